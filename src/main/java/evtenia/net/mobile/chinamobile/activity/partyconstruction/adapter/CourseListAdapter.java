/*
 * Binds a growing list of CourseItem rows into a ListView: each row shows a thumbnail, a title,
 * some tags and view, comment and favorite counts whose visibility depends on the item's type
 * code. Rows are recycled through a ViewHolder kept in the view's tag, so getView resets every
 * visibility and empties the tag container before filling them in. addItems replaces the list on
 * its first call and appends on later calls, then asks the list to redraw. Each bound row gets a
 * CourseClickListener carrying this adapter and the row position.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;

public class CourseListAdapter extends BaseAdapter {

    /**
     * Package-private so CourseClickListener can read the item of a tapped row.
     */
    List<CourseItem> items = new ArrayList<CourseItem>();
    private LayoutInflater inflater;
    /**
     * Used to build tag views, read resources and start the detail activity from the click
     * listener.
     */
    Activity activity;

    /**
     * False until the first addItems call; setting it back to false makes the next addItems
     * replace the list instead of appending.
     */
    public boolean hasLoaded;
    private BitmapUtils imageLoader;

    public CourseListAdapter(Activity activity) {
        this.activity = activity;
        if (inflater == null)
            inflater = LayoutInflater.from(this.activity);
        if (imageLoader == null) {
            // The image loader comes from the application object, so the activity's application
            // context must be an MlsApplication or this cast fails.
            imageLoader = ((MlsApplication) this.activity
                    .getApplicationContext()).getCourseBitmapUtils();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are only stable while the list is
        // appended to and not replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        CourseItem item = items.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.special_list_item, null);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.like_listitem_image_one);
            holder.title = (TextView) convertView
                    .findViewById(R.id.home_favorite_title_one);
            holder.viewCount = (TextView) convertView
                    .findViewById(R.id.home_favorite_eye_one);
            holder.commentCount = (TextView) convertView
                    .findViewById(R.id.home_favorite_comment_one);
            holder.eyeIcon = (ImageView) convertView.findViewById(R.id.home_favorite_eye);
            holder.collectCount = (TextView) convertView
                    .findViewById(R.id.home_favorite_collection_one);
            holder.mobileEyeIcon = (ImageView) convertView
                    .findViewById(R.id.mhome_favorite_eye);
            holder.tagLayout = (LinearLayout) convertView
                    .findViewById(R.id.home_like_sign_layout);
            holder.divider = convertView.findViewById(R.id.view_one);
            holder.discoveryLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_discovery);
            holder.commentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_Comment);
            holder.favoriteLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_favorite);

            // Storing the holder in the tag lets a recycled view skip the findViewById lookups on
            // later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(item.getTitle());
        String tags = item.getTags();
        // A recycled row still holds the previous item's tag views, so they are removed before the
        // new ones are added.
        holder.tagLayout.removeAllViews();
        if (tags != null && !CommonUtils.isBlank(tags)) {
            String[] tagStr = tags.split(",");

            // at most four tags are shown
            for (int i = 0; i < tagStr.length; i++) {
                if (i < 4) {
                    TextView tv = new TextView(activity);
                    tv.setText(tagStr[i]);
                    tv.setTextSize(11);
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

                    // With tags "a,b,c,d,e" only a to d get views; the first has no left gap, the
                    // rest have a 2dp gap, and all have 2dp below.
                    if (i == 0) {
                        ll.setMargins(0, 0, 0,
                                DensityUtils.dip2px(activity, 2));
                    } else {
                        ll.setMargins(DensityUtils.dip2px(activity, 2), 0, 0,
                                DensityUtils.dip2px(activity, 2));
                    }

                    tv.setLayoutParams(ll);
                    tv.setTextColor(activity.getResources()
                            .getColor(R.color.photolinegrey));
                    tv.setBackgroundResource(R.drawable.home_favorite_type_textview);
                    holder.tagLayout.addView(tv);

                }

            }
        }

        String type = item.getType();
        // Both counts arrive as strings and must parse as decimal integers, or Integer.valueOf
        // throws NumberFormatException and the row is not bound.
        int viewCount = Integer.valueOf(item.getViewCount());
        int commentCount = Integer.valueOf(item.getCommentCount());
        String favoriteCount = item.getFavoriteCount();

        // All four views are made visible first because a recycled row may still have views hidden
        // for an earlier item's type; the branches then hide views per type, and a type not listed
        // shows everything.
        holder.commentCount.setVisibility(View.VISIBLE);
        holder.eyeIcon.setVisibility(View.VISIBLE);
        holder.collectCount.setVisibility(View.VISIBLE);
        holder.mobileEyeIcon.setVisibility(View.VISIBLE);
        if ("C".equals(type) || "G".equals(type)) {
            holder.collectCount.setVisibility(View.GONE);
            holder.eyeIcon.setVisibility(View.GONE);
        } else if ("T".equals(type)) {
            holder.commentCount.setVisibility(View.GONE);
            holder.eyeIcon.setVisibility(View.GONE);
            holder.collectCount.setVisibility(View.GONE);
            holder.mobileEyeIcon.setVisibility(View.GONE);
        } else if ("Z".equals(type)) {
            holder.commentCount.setVisibility(View.GONE);
            holder.eyeIcon.setVisibility(View.GONE);

        }

        // Counts above 10000 are scaled: 25000 gives 2.5, which goes through
        // CommonUtils.formatOneDecimal and gets the unit character appended; exactly 10000 is
        // shown as the raw string.
        if (viewCount > 10000) {
            double newViewCount = viewCount / 10000.0;
            holder.viewCount.setText((CommonUtils
                    .formatOneDecimal(newViewCount)) + "\u4E07");
        } else {
            holder.viewCount.setText(item.getViewCount());
        }

        // Comment counts follow the same scaling rule as view counts.
        if (commentCount > 10000) {
            double newCommentCount = commentCount / 10000.0;
            holder.commentCount.setText((CommonUtils
                    .formatOneDecimal(newCommentCount)) + "\u4E07");
        } else {
            holder.commentCount.setText(item.getCommentCount());
        }

        holder.collectCount.setText(favoriteCount);

        holder.divider.setVisibility(View.GONE);
        this.imageLoader.display(holder.thumbnail,
                "http://" + AppConfig.serverDomain + item.getImagePath());

        // A new listener is set on each bind so a recycled row always opens the item now at its
        // position.
        convertView.setOnClickListener(new CourseClickListener(this, position));

        return convertView;
    }

    /**
     * A first call with 3 items leaves 3 rows whatever the list held before; a second call with 2
     * more leaves 5.
     */
    public void addItems(List<CourseItem> aItems) {
        if (!hasLoaded) {
            this.items.clear();
            hasLoaded = true;
        }

        this.items.addAll(aItems);
        notifyDataSetChanged();
    }

    /**
     * Child views of one row, looked up once per inflated view.
     */
    class ViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public TextView viewCount;
        public TextView commentCount;
        public ImageView eyeIcon;
        public TextView collectCount;
        public ImageView mobileEyeIcon;
        public LinearLayout tagLayout;
        public View divider;
        public RelativeLayout discoveryLayout;
        public RelativeLayout commentLayout;
        public RelativeLayout favoriteLayout;
    }

}
