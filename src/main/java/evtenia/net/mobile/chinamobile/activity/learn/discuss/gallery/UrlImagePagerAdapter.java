/*
 * Creates one full-size UrlTouchImageView per URL in the constructor and returns that same view
 * each time ViewPager asks for its page. It keeps the pager's touchImage pointed at the current
 * page's inner image.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss.gallery;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.GalleryViewPager;
import evtenia.net.mobile.chinamobile.view.touchview.UrlTouchImageView;

public class UrlImagePagerAdapter extends ImagePagerAdapter {
    List<UrlTouchImageView> images = new ArrayList<UrlTouchImageView>();

    public UrlImagePagerAdapter(Activity activity, List<String> urls) {
        super(activity, urls);
        for (String url : urls) {
            UrlTouchImageView img = new UrlTouchImageView(activity);
            img.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            images.add(img);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        GalleryViewPager pager = (GalleryViewPager) container;
        // Runs after super, so the base class resets the outgoing page's image before touchImage
        // is pointed at the new page.
        pager.touchImage = ((UrlTouchImageView) object).getImageView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtils.logDebug("instantiateItem::" + position);
        UrlTouchImageView img = images.get(position);
        // The URL, prefixed with the server base URL, is set only on first instantiation, so a
        // page scrolled back into range is not given its URL again.
        if (!img.hasDisplayUrl()) {
            img.setDisplayUrl(AppConfig.serverBaseUrl + urls.get(position));
        }
        container.addView(img, 0);
        return img;
    }
}
