/*
 * Receives asynchronous image-load results for banner pages and sets the loaded bitmap on the page
 * layout; containers of any other type are ignored.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import evtenia.net.mobile.chinamobile.activity.base.widget.PagerImageWithTitleLayout;

class PagerImageLoadCallback extends BitmapLoadCallBack<View> {

	final CoursePagerAdapter pagerAdapter;
	
	PagerImageLoadCallback(CoursePagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}


	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

		if (container instanceof PagerImageWithTitleLayout) {
			((PagerImageWithTitleLayout) container).setPageImageBitmap(bitmap);
		}

	}


	/**
	 * A failed load changes nothing, so the page keeps its title without an image from this
	 * callback.
	 */
	@Override
	public void onLoadFailed(View container, String uri, Drawable drawable) {
		
	}

}
