/*
 * Container for one ImageView with a default background. Its size is fixed to screen width by
 * width / 1.57, whatever the parent offers. setImageBitmap replaces the picture shown.
 */
package evtenia.net.mobile.chinamobile.activity.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import evtenia.net.mobile.chinamobile.R;

/**
 * 按屏幕宽度统一高宽比例的ImageView的包含布局
 * 
 * 
 */
@SuppressWarnings("deprecation")
public class SingleImageLayout extends RelativeLayout {

	private int height;
	private int screenWidth;
	private final Gallery.LayoutParams imageParams;
	private ImageView imageView;
	private Context context;

	/**
	 * There is only a Context constructor, so this view can be created in code but not inflated
	 * from XML.
	 */
	public SingleImageLayout(Context context) {
		super(context);
		this.context = context;

		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		this.height = (int) Math.round(screenWidth / 1.57);
		imageParams = new Gallery.LayoutParams(screenWidth, height);
		initImageView();
	}

	private void initImageView() {
		imageView = new ImageView(context);
		// The child gets the same fixed size as the container, and FIT_XY stretches any bitmap to
		// fill it.
		imageView.setLayoutParams(imageParams);
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setBackgroundResource(R.drawable.recommend_inf_default);
		addView(imageView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size is replaced by the fixed one; a 1080 px screen gives 1080 x 688
		// whatever spec the parent passes.
		setMeasuredDimension(screenWidth, height);
	}

	public void setImageBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		System.gc();
	}
}
