/*
 * Receives xUtils bitmap load results for banner pages, and HomeBannerPagerAdapter passes one with
 * each display call. A loaded bitmap is set on the page's SmallPagerImageLayout. On failure, the
 * home_small_banner drawable is decoded through the adapter's context and shown instead.
 */
package evtenia.net.mobile.chinamobile.activity.homepage.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.view.customViewPager.SmallPagerImageLayout;

class BannerImageCallback extends BitmapLoadCallBack<View> {
    final HomeBannerPagerAdapter pagerAdapter;

    BannerImageCallback(HomeBannerPagerAdapter homeBannerPagerAdapter) {
        super();
        this.pagerAdapter = homeBannerPagerAdapter;
    }

    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
            BitmapLoadFrom from) {
        // Success checks the container type, so any other kind of view is left untouched.
        if (container instanceof SmallPagerImageLayout) {
            SmallPagerImageLayout imageLayout = (SmallPagerImageLayout) container;
            imageLayout.setPageImageBitmap(bitmap);
        }
    }

    /**
     * Failure casts without a check, so this callback must only be given SmallPagerImageLayout
     * containers, as the banner adapter does.
     */
    @Override
    public void onLoadFailed(View container, String uri, Drawable drawable) {
        ((SmallPagerImageLayout) container).setPageImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(
                this.pagerAdapter.context.getResources(), R.drawable.home_small_banner));
    }
}
