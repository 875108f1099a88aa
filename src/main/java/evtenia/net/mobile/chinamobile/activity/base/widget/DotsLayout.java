/*
 * Horizontal row of page-indicator dots. setDotNumber rebuilds the row with the first dot marked
 * current and the rest unmarked. setCurrentDotPosition moves the mark by restyling only the
 * previously selected child and the new one, which selectedPosition tracks.
 */
package evtenia.net.mobile.chinamobile.activity.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import evtenia.net.mobile.chinamobile.R;

/**
 * 用于横向滚动条的圆点部分
 * 
 * 
 */
public class DotsLayout extends LinearLayout {

	private final Context context;
	private int dotCount = 0;
	/**
	 * One params object is shared by every dot, so the 13x13 px size and 5 px left margin apply to
	 * all of them.
	 */
	LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(13, 13);
	private int selectedPosition;

	public DotsLayout(Context context) {
		super(context);
		this.context = context;

		this.setOrientation(LinearLayout.HORIZONTAL);
		dotParams.setMargins(5, 0, 0, 0);
	}

	public DotsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		this.setOrientation(LinearLayout.HORIZONTAL);
		dotParams.setMargins(5, 0, 0, 0);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void createDots() {
		this.removeAllViews();
		ImageView currentDot = new ImageView(context);
		currentDot.setLayoutParams(dotParams);
		// Gravity is set after the first dot takes the params, but the object is shared, so it
		// still reaches every dot.
		dotParams.gravity = Gravity.CENTER_VERTICAL;
		currentDot.setImageResource(R.drawable.current_show_index_img);
		this.addView(currentDot);

		// Adds dotCount - 1 unmarked dots, so a count of 0 or 1 still leaves the single current
		// dot.
		for (int i = 0; i < dotCount - 1; i++) {
			ImageView otherDot = new ImageView(context);
			otherDot.setLayoutParams(dotParams);
			otherDot.setImageResource(R.drawable.current_unshow_index_img);
			this.addView(otherDot);
		}
	}

	public void setDotNumber(int count) {
		dotCount = count;
		selectedPosition = 0;
		createDots();
	}

	public void setCurrentDotPosition(int position) {
		// Before any dots exist, getChildAt returns null and the call does nothing. position must
		// be below the dot count.
		ImageView iView = (ImageView) this.getChildAt(selectedPosition);
		if (iView != null) {
			iView.setImageResource(R.drawable.current_unshow_index_img);

			iView = (ImageView) this.getChildAt(position);
			iView.setImageResource(R.drawable.current_show_index_img);

			selectedPosition = position;

		}
	}

	public int getSelfWidth() {
		return this.getWidth();
	}
}
