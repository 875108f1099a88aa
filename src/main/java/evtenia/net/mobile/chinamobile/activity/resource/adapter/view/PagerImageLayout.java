/*
 * A RelativeLayout holding one ImageView sized to a screen-wide banner of width / 3.75. It shows a
 * placeholder background until setPageImageBitmap sets the picture, and getImage hands the view
 * out to callers.
 */
package evtenia.net.mobile.chinamobile.activity.resource.adapter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import evtenia.net.mobile.chinamobile.R;

public class PagerImageLayout extends RelativeLayout{
	private Context context;
	private ImageView image;
	private int screenWidth;
	private int itemHeight;
	private final Gallery.LayoutParams layoutParams;
	
	public PagerImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.screenWidth = getResources().getDisplayMetrics().widthPixels;
		this.itemHeight = (int) Math.round(screenWidth / 3.75);
		layoutParams = new Gallery.LayoutParams(screenWidth,itemHeight);
		initImage();
	}
	
	private void initImage(){
		image = new ImageView(context);
		image.setLayoutParams(layoutParams);
		// FIT_XY stretches any bitmap to the exact banner size, ignoring its own aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setBackgroundResource(R.drawable.course_detail_banner);			
		addView(image);
	}
	
	public void setPageImageBitmap(Bitmap bitmap){
		image.setImageBitmap(bitmap);
		// Only a hint to the VM to collect garbage, such as the bitmap just replaced; it may do
		// nothing.
		System.gc();
	}

	public ImageView getImage() {
		return image;
	}
	
	/**
	 * Handles no touch events itself, so the parent gets them all.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return false;
	}
}
