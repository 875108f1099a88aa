/*
 * currentItem indexes into the adapter, and scrollOffset holds how far the column is dragged from
 * rest, in pixels. onTouchEvent turns drag distance into whole item steps through setCurrentItem,
 * which clamps the index and notifies listeners. The remainder stays in scrollOffset for onDraw.
 * Item height comes from the text size, so sizes and drawing depend on setAdapter having run.
 */
package evtenia.net.mobile.chinamobile.view.timepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the adapter's items in a column, the current one in the middle between two
 * lines. Dragging turns the wheel; it settles on the nearest item and tells the listeners.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private NumericWheelAdapter adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private float lastY;
	private float scrollOffset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// The text size comes from the adapter in sp and is converted to pixels; it also fixes the
		// item height.
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize(),
				getResources().getDisplayMetrics()));
		if (currentItem >= adapter.getItemsCount()) {
			// Clamp to the last item of a shorter adapter, or to 0 when it is empty.
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public NumericWheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
		// Listeners hear only a real change, with the old and new indexes rather than the numbers
		// shown.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	private float itemHeight() {
		return textPaint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Tall enough for five items.
		int height = (int) (itemHeight() * VISIBLE_ITEMS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		float itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		// One extra item above and one below the five visible items keeps partly scrolled items
		// drawn at the edges.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			CharSequence text = adapter.getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset;
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Offsetting by half of ascent plus descent centres the glyphs vertically on y.
			canvas.drawText(text.toString(), getWidth() / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops a parent scroll view from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down, which gives a positive offset, moves to earlier items. Example: item
			// height 50 and offset 120 give 2 steps, so item 5 becomes item 3 and 20 px stay in
			// the offset.
			int steps = (int) (scrollOffset / itemHeight());
			if (steps != 0) {
				int target = currentItem - steps;
				if (target >= 0 && target < adapter.getItemsCount()) {
					scrollOffset -= steps * itemHeight();
					setCurrentItem(target);
				} else {
					// At either end the leftover drag is dropped so the wheel stops there.
					scrollOffset = 0;
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Rounds to the nearest item: an offset of 30 with height 50 is 0.6, one more step,
			// while 20 would be 0.4, no step.
			int step = Math.round(scrollOffset / itemHeight());
			scrollOffset = 0;
			setCurrentItem(currentItem - step);
			break;
		default:
			break;
		}
		return true;
	}
}
