/*
 * Load callback for the cover image started in AreaDetailAdapter.addCoverImage: a finished load
 * puts the bitmap on the SingleImageLayout, and a failed load does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import evtenia.net.mobile.chinamobile.activity.base.widget.SingleImageLayout;

class BitmapLoadCallback extends BitmapLoadCallBack<View> {

	final AreaDetailAdapter adapter;

	BitmapLoadCallback(AreaDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {

		// The cast requires the target view to be a SingleImageLayout, which is what addCoverImage
		// passes.
		SingleImageLayout image = (SingleImageLayout) container;
		image.setImageBitmap(bitmap);

	}

	/**
	 * On failure the view keeps whatever it showed before.
	 */
	@Override
	public void onLoadFailed(View container, String uri, Drawable drawable) {
	}
}
