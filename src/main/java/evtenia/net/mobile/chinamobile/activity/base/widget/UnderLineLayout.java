/*
 * Row of equal-width cells, one per tab, each centering a colored line. Only one cell is visible
 * at a time, and setUnderLinePosition moves that visibility to mark the selected tab. Line size,
 * color and tab count come from XML attributes. setUnderLine must run before any position is set,
 * because it creates the cells.
 */
package evtenia.net.mobile.chinamobile.activity.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.ResourceIds;

/**
 * 用于切换页面时出现标识线的布局
 * 
 * 
 */
public class UnderLineLayout extends LinearLayout {

	public int tabCount;
	private int lineWidth;
	private int lineHeight;
	private int lineColor;
	private RelativeLayout.LayoutParams imageParams;
	private int currentPosition;
	LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(0, 5,
			1.0f);
	/**
	 * Zero width with weight 1 splits the row evenly across cells, and -1 height fills the layout.
	 */
	LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0,
			-1, 1.0f);
	private Context context;

	public UnderLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs,
				ResourceIds.Styleable.UnderLineLayout);
		// Indices follow the UnderLineLayout styleable: 1 is line height, 0 line width, 2 color
		// and 3 tab count. Missing values fall back to 0 or transparent.
		lineHeight = (int) a.getDimension(1, 0);

		lineWidth = (int) a.getDimension(0, 0);

		lineColor = a.getColor(2, context.getResources().getColor(R.color.transparent));

		tabCount = a.getInteger(3, 0);

		// The TypedArray returns to the framework pool and must not be read after this.
		a.recycle();
		this.setSaveEnabled(true);
		
	}

	public void setUnderLine(int width) {
		this.removeAllViews();
		// The width argument, not the lineWidth attribute, sets each line's width. Every line
		// image shares this params object, and each call replaces it.
		imageParams = new RelativeLayout.LayoutParams(width, lineHeight) ;
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT , RelativeLayout.TRUE);
		this.addView(getUnderLineLayout());
		// tabCount is decremented in place after the first cell is added. With 4 tabs this builds
		// one visible and three hidden cells and leaves the field at 3, which a later call starts
		// from.
		tabCount--;
		for (int i = 0; i < tabCount; i++) {
			RelativeLayout otherLayout = getUnderLineLayout();
			
			otherLayout.setVisibility(View.INVISIBLE);
			this.addView(otherLayout);
		}
	}

	private RelativeLayout getUnderLineLayout() {
		RelativeLayout currentLayout = new RelativeLayout(context);
		currentLayout.setLayoutParams(itemParams);
		currentLayout.addView(getUnderLineImageView());
		return currentLayout;
	}

	private ImageView getUnderLineImageView() {
		ImageView currentLine = new ImageView(context);
		currentLine.setBackgroundColor(lineColor);
		currentLine.setLayoutParams(imageParams);
		currentLine.setScaleType(ScaleType.FIT_XY);
		return currentLine;
	}

	public void setUnderLinePosition(int position) {
		((RelativeLayout) this.getChildAt(currentPosition))
				.setVisibility(View.INVISIBLE);
		((RelativeLayout) this.getChildAt(position))
				.setVisibility(View.VISIBLE);
		currentPosition = position;
	}

}
