package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.a.c_2;
import com.lidroid.xutils.a.a.b_2;
import com.lidroid.xutils.a.a.d;

class LikeVoteImageLoadCallback extends d {
	final LikeVoteActivity activity;

	LikeVoteImageLoadCallback(LikeVoteActivity likevoteactivity) {
		activity = likevoteactivity;
	}

	@Override
	public void a(View view, String url, Bitmap bitmap, c_2 bitmapdisplayconfig,
	              b_2 bitmapfrom) {
		showLoadedImage((ImageView)view, url, bitmap, bitmapdisplayconfig, bitmapfrom);
	}

	@Override
	public void b(View view, String url, c_2 bitmapdisplayconfig) {
		showFailedImage((ImageView) view, url, bitmapdisplayconfig);
	}

	public void showFailedImage(ImageView imageview, String url, c_2 bitmapdisplayconfig) {
		super.b(imageview, url, bitmapdisplayconfig);
	}

	public void showLoadedImage(ImageView imageview, String url, Bitmap bitmap,
	                            c_2 bitmapdisplayconfig, b_2 bitmapfrom) {
		// The superclass runs first, then the header is resized to full screen width at the
		// bitmap's aspect ratio.
		super.a(imageview, url, bitmap, bitmapdisplayconfig, bitmapfrom);
		// The height is computed as width × height / width, multiplying before dividing. Example:
		// 1080 × 400 / 800 = 540. A zero bitmap width throws ArithmeticException.
		activity.headerLayoutParams = new LinearLayout.LayoutParams(activity.screenWidth, activity.screenWidth * bitmap.getHeight()
				/ bitmap.getWidth());

		// FIT_XY stretches the bitmap to exactly these layout params.
		activity.headImage.setScaleType(ImageView.ScaleType.FIT_XY);
		activity.headImage.setLayoutParams(activity.headerLayoutParams);
	}
}
