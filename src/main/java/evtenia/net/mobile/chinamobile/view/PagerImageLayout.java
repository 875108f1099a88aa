/*
 * A RelativeLayout holding a single full-width ImageView, with a fixed background drawable behind
 * the image and a height set by a width:height ratio of 1.93. dispatchTouchEvent returns false, so
 * neither the layout nor its image handles any touch, and every touch is left to the parent.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import evtenia.net.mobile.chinamobile.R;

public class PagerImageLayout extends RelativeLayout {
	private Context context;
	private int screenWidth;
	private int imageHeight;
	private final android.widget.Gallery.LayoutParams imageParams;
	private ImageView pageImage;

	public PagerImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// E.g. 1080 px wide gives 1080/1.93 ≈ 559.6, rounded to 560.
		imageHeight = (int) Math.round(screenWidth / 1.93);
		imageParams = new Gallery.LayoutParams(screenWidth, imageHeight);
		initImage();
	}
	
	private void initImage() {
		pageImage = new ImageView(context);
		pageImage.setLayoutParams(imageParams);
		// FIT_XY stretches any bitmap to exactly screenWidth × imageHeight, ignoring its own
		// aspect ratio.
		pageImage.setScaleType(ImageView.ScaleType.FIT_XY);
		pageImage.setBackgroundResource(R.drawable.course_detail_top);
		addView(pageImage);
	}
	
	public void setPageImageBitmap(Bitmap bitmap) {
		this.pageImage.setImageBitmap(bitmap);
		// Requests a garbage collection after each bitmap swap.
		System.gc();
	}
	
	public ImageView getImage() {
		return pageImage;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return false;
	}

}
