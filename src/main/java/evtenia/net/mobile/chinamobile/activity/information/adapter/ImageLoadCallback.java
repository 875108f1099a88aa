/*
 * Receives the result of a banner image load. On success it puts the bitmap into the page's
 * PagerImageWithTitleLayout. On failure it only logs, so the page gets no new image.
 */
package evtenia.net.mobile.chinamobile.activity.information.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import evtenia.net.mobile.chinamobile.activity.base.widget.PagerImageWithTitleLayout;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

class ImageLoadCallback extends BitmapLoadCallBack<View> {
	final BannerPagerAdapter adapter;

	ImageLoadCallback(BannerPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		// A container of any other view type is ignored, even though the load succeeded.
		if (container instanceof PagerImageWithTitleLayout) {
			PagerImageWithTitleLayout pageLayout = (PagerImageWithTitleLayout) container;
			pageLayout.setPageImageBitmap(bitmap);
			LogUtils.logInfo("图片加载完成");
		}
	}

	@Override
	public void onLoadFailed(View container, String uri, Drawable drawable) {
		LogUtils.logError("图片加载失败！");
	}
}
