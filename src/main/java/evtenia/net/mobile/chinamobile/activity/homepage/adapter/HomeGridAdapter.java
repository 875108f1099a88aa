/*
 * Fills a grid of course cards from a list of CourseItem, each showing the title, the type name
 * and an image loaded asynchronously from the server. The caller's list is held by reference.
 * Every image view gets the size from the layout params passed in, and the title is matched to
 * that width. Cells are recycled through a ViewHolder stored as the view's tag.
 */
package evtenia.net.mobile.chinamobile.activity.homepage.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;

public class HomeGridAdapter extends BaseAdapter {

    /** 存放课程 */
    private List<CourseItem> courses;

    /** 为每一个item设置宽高 */
    private RelativeLayout.LayoutParams itemParams;
    private Activity activity;

    /**
     * The courses list is kept as given, not copied, so the caller's changes show after
     * notifyDataSetChanged. A null list makes getCount throw.
     */
    public HomeGridAdapter(Activity activity, List<CourseItem> courses, RelativeLayout.LayoutParams itemParams) {
        this.activity = activity;
        this.courses = courses;
        this.itemParams = itemParams;
        
        // Each adapter builds its own loader, caching under ChinaMobileLearning/cache with two
        // threads and my_course_default as the placeholder and failure image.
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(this.activity, Environment.getExternalStorageDirectory()
                    + "/ChinaMobileLearning/cache/");
            bitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.my_course_default)//
                    .configDefaultLoadFailedImage(R.drawable.my_course_default);
        }
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private BitmapUtils bitmapUtils;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseItem model = this.courses.get(position);
        ViewHolder holder;
        // Only a newly inflated view is looked up and sized. A recycled view keeps its holder and
        // sizing, and only its text and image are set again below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_info_gridview_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.info_grid_title);
            holder.type = (TextView) convertView.findViewById(R.id.info_grid_type);
            holder.image = (ImageView) convertView.findViewById(R.id.info_grid_item_img);
            // Every image shares the one itemParams object, so all cells take its width and
            // height.
            holder.image.setLayoutParams(this.itemParams);
            // 设置标题的宽度与图片相同
            ViewGroup.LayoutParams titleParams = holder.title.getLayoutParams();
            // For example, an itemParams width of 200 px gives a 200 px wide title, exactly as
            // wide as the image above it.
            titleParams.width = this.itemParams.width;
            holder.title.setLayoutParams(titleParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(model.getTitle());
        holder.type.setText(model.getTypeName());
        // display runs on every bind, recycled views included, so the image view is pointed at the
        // current course's URL and not a stale one.
        bitmapUtils.display(holder.image, "http://" + AppConfig.serverDomain + model.getImagePath());
        return convertView;
    }

    /**
     * Holds the three child views found once per inflated cell, so binding avoids repeated
     * findViewById calls.
     */
    class ViewHolder {
        ImageView image;
        TextView title;
        TextView type;
    }
}
