/*
 * Tracks each gesture through downRow, the visible row view under the first touch, and openRow,
 * the one row left slid open. A row slides by scrolling its own content to an x between 0 and
 * rightViewWidth. A mostly horizontal move past the touch slop turns the gesture into a swipe,
 * either in onInterceptTouchEvent or, if the list already handles the gesture, in onTouchEvent. On
 * release the row snaps fully open or shut at the halfway mark.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows slide left to show a right-hand action view (e.g. delete) of width
 * rightViewWidth; the row's adapter lays that view out beside the item. Opening one row closes
 * the one open before; the listener hears of each row that opens.
 */
public class SwipeListView extends ListView {

	private int rightViewWidth;
	private OnRightListener onRightListener;
	private final int touchSlop;
	private float downX, downY;
	private boolean swiping;
	private int downPosition = INVALID_POSITION;
	private View downRow;
	private View openRow;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public interface OnRightListener {
		void onRightClick(int position, boolean open);
	}

	public void setRightViewWidth(int width) {
		rightViewWidth = width;
		// Width 0 also turns swiping off, since every swipe check requires rightViewWidth > 0, so
		// any open row is closed here.
		if (width == 0 && openRow != null) {
			openRow.scrollTo(0, 0);
			openRow = null;
		}
	}

	public int getRightViewWidth() {
		return rightViewWidth;
	}

	public void setOnRightListener(OnRightListener listener) {
		onRightListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			downPosition = pointToPosition((int) downX, (int) downY);
			// pointToPosition gives an adapter position; subtracting the first visible position
			// turns it into a child index.
			downRow = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
			if (openRow != null && openRow != downRow) {
				openRow.scrollTo(0, 0);
				openRow = null;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && rightViewWidth > 0 && downRow != null) {
			float dx = ev.getX() - downX;
			// Swipe only when the horizontal travel beats both the slop and the vertical travel,
			// leaving vertical scrolls to the list.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping && ev.getAction() == MotionEvent.ACTION_MOVE && rightViewWidth > 0 && downRow != null
				&& Math.abs(ev.getX() - downX) > touchSlop
				&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			swiping = true;
			// The list already saw the start of this gesture, so it gets a cancel to drop its
			// press and scroll state.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping || downRow == null) {
			return super.onTouchEvent(ev);
		}
		int start = downRow == openRow ? rightViewWidth : 0;
		// Example with width 200: a closed row dragged 120 px left gives x = 120; an open row
		// dragged 150 px right gives 200 - 150 = 50.
		int x = Math.max(0, Math.min(rightViewWidth, start + (int) (downX - ev.getX())));
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			downRow.scrollTo(x, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			// Past half the width the row snaps open (120 > 100 in the example above), otherwise
			// it snaps shut; the listener hears only of a row that was not already open.
			if (x > rightViewWidth / 2) {
				downRow.scrollTo(rightViewWidth, 0);
				if (openRow != downRow && onRightListener != null) {
					onRightListener.onRightClick(downPosition, true);
				}
				openRow = downRow;
			} else {
				downRow.scrollTo(0, 0);
				if (openRow == downRow) {
					openRow = null;
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** The row that is slid open, or null. */
	public View getCurrentItemView() {
		return openRow;
	}

	/** Slides a row closed. */
	public void closeItem(View row) {
		if (row != null) {
			row.scrollTo(0, 0);
			if (row == openRow) {
				openRow = null;
			}
		}
	}
}
