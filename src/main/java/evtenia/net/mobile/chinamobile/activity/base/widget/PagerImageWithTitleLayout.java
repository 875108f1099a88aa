/*
 * Banner page view that holds an image sized to screen width by width / 1.57, with a one-line
 * white title on a half-transparent black strip along the bottom. Callers set the bitmap and title
 * text, or reach the two child views through getters. dispatchTouchEvent returns false, so touches
 * never reach the children and the event is reported unhandled to the parent.
 */
package evtenia.net.mobile.chinamobile.activity.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.R;

/**
 * 包含ImageView和Title的横向滚动view，该类用于兼容不同屏幕大小的统一高宽比例的横向滚动条
 * 
 * 
 */
public class PagerImageWithTitleLayout extends RelativeLayout {

	private int height;
	private int screenWidth;
	private final Gallery.LayoutParams imageParams;
	private TextView titleView;
	private ImageView image;
	/**
	 * -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the strip is full width and as tall as its
	 * text.
	 */
	RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
			-1, -2);
	private Context context;

	public PagerImageWithTitleLayout(Context context) {
		super(context);
		this.context = context;

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		this.height = (int) Math.round(screenWidth / 1.57);
		// On a 720 px wide screen this is 720 x 459 (720 / 1.57 = 458.6, rounded).
		imageParams = new Gallery.LayoutParams(screenWidth, height);
		initViews();
	}

	public PagerImageWithTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		this.height = (int) Math.round(screenWidth / 1.57);
		imageParams = new Gallery.LayoutParams(screenWidth, height);
		initViews();
	}

	private void initViews() {
		image = new ImageView(context);
		image.setLayoutParams(imageParams);
		image.setScaleType(ScaleType.FIT_XY);
		image.setBackgroundResource(R.drawable.default_course_bg);
		titleParams
				.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		titleView = new TextView(context);
		titleView.setLayoutParams(titleParams);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setBackgroundColor(Color.BLACK);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TruncateAt.END);
		// getBackground is non-null because setBackgroundColor just set it. Alpha 127 of 255 makes
		// the strip about half transparent.
		titleView.getBackground().setAlpha(127);
		// On a 1080 px screen the right padding is 270 px. Titles longer than the remaining width
		// end with an ellipsis.
		titleView.setPadding(15, 0, (screenWidth/4), 0);// 设置宽度比屏幕的3/4
		titleView.setTextSize(18);
		titleView.setTextColor(Color.WHITE);
		// The image is added first, so the title draws on top of it.
		addView(image);
		addView(titleView);
	}
	
	public void setPagerTitleWidth(int width) {
	}


	public void setPageImageBitmap(Bitmap bitmap) {
		image.setImageBitmap(bitmap);
		System.gc();
	}

	public void setPageTitle(String title) {
		titleView.setText(title);
	}

	public TextView getTextView() {
		return titleView;
	}

	public ImageView getImage() {
		return image;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// super is not called, so no touch reaches the image or title.
		return false;
	}

}
