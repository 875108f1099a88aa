/*
 * Feeds a grid of remote thumbnails. The constructor keeps the full URL list and copies at most
 * the first nine entries of the second list into picUrls. Only picUrls drives getCount, getItem
 * and getView. Images load through an xUtils BitmapUtils with a disk cache under external storage,
 * three loader threads, and one placeholder for both loading and failure.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.BitmapUtils;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;

public class PicGridAdapter extends BaseAdapter {

    private List<String> allUrls;
    private List<String> picUrls;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    public PicGridAdapter(Context context, List<String> list_all, List<String> list_max9) {
        this.inflater = LayoutInflater.from(context);
        String cachePath = Environment.getExternalStorageDirectory() + "/ExampleLearning/cache/";
        bitmapUtils = new BitmapUtils(context, cachePath);
        bitmapUtils.configThreadPoolSize(3);
        bitmapUtils.configDefaultLoadingImage(R.drawable.interact_default_pic)
                .configDefaultLoadFailedImage(R.drawable.interact_default_pic);
        // Stored by reference, not copied. getAllUrls returns this same list, e.g. all twelve URLs
        // while the grid shows nine.
        allUrls = list_all;
        picUrls = new ArrayList<String>();
        for (int i = 0; i < list_max9.size(); i++) {
            // Stops at index 9, so 12 inputs give 9 cells and 5 inputs give 5.
            if (i == 9) {
                break;
            }
            picUrls.add(list_max9.get(i));
        }
    }

    public List<String> getAllUrls() {
        return allUrls;
    }

    @Override
    public int getCount() {
        return picUrls.size();
    }


    @Override
    public Object getItem(int position) {
        return picUrls.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.comment_pic_grid_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.picture);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stored paths are relative; the server base URL is prepended on every bind.
        bitmapUtils.display(holder.image, AppConfig.serverBaseUrl + picUrls.get(position));
        return convertView;
    }

    public final class ViewHolder {
        public ImageView image;
    }

}
