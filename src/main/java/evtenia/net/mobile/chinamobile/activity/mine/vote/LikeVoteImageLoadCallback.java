/*
 * Bitmap callback for the vote header image. It keeps the library's default display behaviour,
 * then sizes headImage to the screen width. Completion goes through showLoadedImage and the start
 * of a load through showFailedImage, each of which calls the matching DefaultBitmapLoadCallBack
 * method.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

class LikeVoteImageLoadCallback extends DefaultBitmapLoadCallBack {
	final LikeVoteActivity activity;

	LikeVoteImageLoadCallback(LikeVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig bitmapdisplayconfig,
	              BitmapLoadFrom bitmapfrom) {
		showLoadedImage((ImageView)view, url, bitmap, bitmapdisplayconfig, bitmapfrom);
	}

	@Override
	public void onLoadStarted(View view, String url, BitmapDisplayConfig bitmapdisplayconfig) {
		showFailedImage((ImageView) view, url, bitmapdisplayconfig);
	}

	public void showFailedImage(ImageView imageview, String url, BitmapDisplayConfig bitmapdisplayconfig) {
		super.onLoadStarted(imageview, url, bitmapdisplayconfig);
	}

	public void showLoadedImage(ImageView imageview, String url, Bitmap bitmap,
	                            BitmapDisplayConfig bitmapdisplayconfig, BitmapLoadFrom bitmapfrom) {
		super.onLoadCompleted(imageview, url, bitmap, bitmapdisplayconfig, bitmapfrom);
		// Height keeps the bitmap's aspect ratio at full screen width, using integer division. A
		// 1080-pixel-wide screen and a 750×300 bitmap give 1080*300/750 = 432.
		activity.headerLayoutParams = new LinearLayout.LayoutParams(activity.screenWidth, activity.screenWidth * bitmap.getHeight()
				/ bitmap.getWidth());

		// FIT_XY stretches the image into the computed box, which already has the bitmap's
		// proportions.
		activity.headImage.setScaleType(ImageView.ScaleType.FIT_XY);
		activity.headImage.setLayoutParams(activity.headerLayoutParams);
	}
}
