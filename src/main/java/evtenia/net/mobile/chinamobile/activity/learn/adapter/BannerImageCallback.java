/*
 * Takes the result of a banner image load and, when the target view is a banner page, hands the
 * loaded bitmap to it. BannerPagerAdapter creates one of these for each page it instantiates. A
 * failed load changes nothing, so the page keeps only its title.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import evtenia.net.mobile.chinamobile.activity.base.widget.PagerImageWithTitleLayout;

class BannerImageCallback
  extends BitmapLoadCallBack<View>
{
  final BannerPagerAdapter owner;

  BannerImageCallback(BannerPagerAdapter owner)
  {
    this.owner = owner;
  }

  @Override
  public void onLoadFailed(View view, String uri, Drawable drawable)
  {
  }

  @Override
  public void onLoadCompleted(View container, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
    // Any other view type is ignored, so the cast below is reached only for banner pages.
    if ((container instanceof PagerImageWithTitleLayout)) {
      PagerImageWithTitleLayout page = (PagerImageWithTitleLayout)container;
      page.setPageImageBitmap(bitmap);
    }
  }
}
