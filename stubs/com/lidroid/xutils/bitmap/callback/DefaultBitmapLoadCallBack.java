// Stand-in for xUtils 2's DefaultBitmapLoadCallBack: shows the loading image, then the bitmap or the
// failed image, in an ImageView's image or any other view's background.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Here the loading image reaches the view only through this class's onLoadStarted. xUtils's
 * BitmapUtils sets it on the view itself, whatever callback is used.
 */
public class DefaultBitmapLoadCallBack<T extends View> extends BitmapLoadCallBack<T> {

	@Override
	public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
		if (config != null && config.getLoadingDrawable() != null) {
			show(container, config.getLoadingDrawable());
		}
	}

	@Override
	public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
		}
	}

	@Override
	public void onLoadFailed(T container, String uri, Drawable failedDrawable) {
		if (failedDrawable != null) {
			show(container, failedDrawable);
		}
	}

	private static void show(View container, Drawable drawable) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackground(drawable);
		}
	}
}
