/*
 * Receives finished image loads for the carousel. When the target view is a
 * PagerImageWithTitleLayout, the bitmap goes into that page; any other view is left untouched.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import evtenia.net.mobile.chinamobile.activity.base.widget.PagerImageWithTitleLayout;

/**
 * 滚动图片加载监听器
 */
class PagerImageLoadListener extends BitmapLoadCallBack<View> {
	final ImagePagerAdapter adapter;

	PagerImageLoadListener(ImagePagerAdapter imagePagerAdapter) {
		adapter = imagePagerAdapter;
	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
		if (container instanceof PagerImageWithTitleLayout) {
			PagerImageWithTitleLayout child = (PagerImageWithTitleLayout) container;
			child.setPageImageBitmap(bitmap);
		}
	}

	/**
	 * A failed load is ignored, so the page keeps whatever image it already showed.
	 */
	@Override
	public void onLoadFailed(View container, String uri, Drawable drawable) {
	}

}
