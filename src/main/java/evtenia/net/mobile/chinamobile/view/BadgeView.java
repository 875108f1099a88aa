/*
 * Draws a small TextView badge over a target view. The constructor puts a FrameLayout into the
 * target's slot in its parent, keeping the target's index and layout params. It then adds the
 * target so it fills the frame, and the badge on top at wrap-content size. A target without a
 * parent gets no frame, and the badge stays detached. applyPosition turns badgePosition and the
 * margins into FrameLayout gravity and margins, and each setter reruns it.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count badge on a corner of another view. The target is wrapped in a FrameLayout in its place
 * and the badge drawn over it; it stays hidden until show().
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private int badgePosition = POSITION_TOP_RIGHT;
	private int horizontalMargin;
	private int verticalMargin;

	public BadgeView(Context context, View target) {
		super(context);
		// Hidden from the start; show and hide only toggle visibility.
		setVisibility(GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent != null) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			// The target must leave its parent before it can be added to the frame, since a view
			// can have only one parent.
			parent.removeView(target);
			FrameLayout frame = new FrameLayout(context);
			parent.addView(frame, index, params);
			frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			applyPosition();
		}
	}

	private void applyPosition() {
		// Does nothing until the badge sits in a FrameLayout, for example when the target had no
		// parent.
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
			return;
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			break;
		// Any unknown position value falls back to top right, the same as the initial
		// badgePosition.
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		// The same margins go on opposite sides, and gravity decides which ones count: with
		// top-right gravity, margins (8, 4) put the badge 8 px in from the right edge and 4 px
		// down from the top.
		lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
		setLayoutParams(lp);
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
		applyPosition();
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		horizontalMargin = horizontal;
		verticalMargin = vertical;
		applyPosition();
	}

	public void setOffset(int horizontal, int vertical) {
		setBadgeMargin(horizontal, vertical);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
