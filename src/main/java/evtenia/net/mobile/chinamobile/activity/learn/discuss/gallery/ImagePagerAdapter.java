/*
 * Base pager adapter for a full-screen image gallery whose pages are the View objects themselves.
 * It reacts only when ViewPager reports a new primary page. At that point it resets the zoom of
 * the image held in the pager's touchImage, records the new position and tells the
 * PositionListener. Creating pages is left to subclasses, and saveState keeps nothing.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss.gallery;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.lidroid.xutils.BitmapUtils;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.GalleryViewPager;
import evtenia.net.mobile.chinamobile.view.touchview.TouchImageView;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Static, so the BitmapUtils taken from the application by the first adapter is shared by
     * every later instance.
     */
    protected static BitmapUtils bitmapUtils;
    /**
     * Starts at -1, so the first setPrimaryItem call, e.g. for page 0, always counts as a change.
     */
    protected int position = -1;
    protected final List<String> urls;
    protected final Activity activity;
    protected PositionListener listener;

    public ImagePagerAdapter(Activity activity, List<String> urls) {
        this.urls = urls;
        this.activity = activity;
        if (bitmapUtils == null) {
            MlsApplication app = (MlsApplication) activity.getApplication();
            bitmapUtils = app.getCourseBitmapUtils();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtils.logDebug("destroyItem");
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this repeatedly for the same page. The guard limits the reset and the
        // listener callback to one per actual page change.
        if (this.position != position) {
            GalleryViewPager pager = (GalleryViewPager) container;
            // 切换页面时还原上一张图片的缩放
            TouchImageView image = pager.touchImage;
            // The reset is skipped while the pager holds no image.
            if (pager.touchImage != null)
                image.resetScale();
            this.position = position;
            if (listener != null)
                listener.onPositionChanged(this.position);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so a view matches only the object it was instantiated
        // as.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    public interface PositionListener {
        public void onPositionChanged(int position);
    }

}
