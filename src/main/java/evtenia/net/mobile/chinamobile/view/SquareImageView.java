/*
 * Sets its measured height equal to its measured width, so the image is always laid out as a
 * square sized by its width.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}
	
	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The base pass runs first so that getMeasuredWidth holds the width the parent allowed.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 高度与宽度一致，保持正方形
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
