/*
 * Lets a grid item be picked up by holding it and then dragged. dispatchTouchEvent sees every
 * gesture first. On down, it snapshots the touched item into dragBitmap and posts
 * longClickRunnable after DRAG_RESPONSE_MS; leaving the item or lifting the finger cancels that.
 * Once isDrag is set, onTouchEvent consumes the gesture: it moves the drawn snapshot with the
 * finger, tries a swap and posts scrollRunnable, while dispatchDraw paints the snapshot over the
 * children. A swap is tried only while animationEnd is true. animateReorder slides the items
 * between two slots.
 */
package evtenia.net.mobile.chinamobile.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose items can be picked up with a long press (DragRunnable) and dragged: the item's
 * image follows the finger, the grid scrolls near its top and bottom (ScrollRunnable), and the
 * items between the old and the new slot slide along (animateReorder). Dropping the item shows it
 * again.
 */
public class DragGridView extends GridView {

	/**
	 * How long, in ms, a finger must stay on an item before the drag starts.
	 */
	private static final long DRAG_RESPONSE_MS = 1000;

	boolean animationEnd = true;
	boolean isDrag;
	Vibrator vibrator;
	View startDragItemView;
	Bitmap dragBitmap;
	int downX, downY, moveX, moveY;
	int dragPosition = INVALID_POSITION;
	/**
	 * Set on each down to one quarter and three quarters of the grid height, for example 200 and
	 * 600 for an 800 px grid.
	 */
	int downScrollBorder, upScrollBorder;
	final Handler handler = new Handler();
	final Runnable scrollRunnable = new ScrollRunnable(this);
	private final Runnable longClickRunnable = new DragRunnable(this);
	private int offsetX, offsetY;
	private int dragImageX, dragImageY;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			dragPosition = pointToPosition(downX, downY);
			if (dragPosition != INVALID_POSITION) {
				// dragPosition is an adapter position; subtracting the first visible position
				// gives the child index.
				startDragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
				// The offset from the item's corner to the finger keeps the grab point under the
				// finger. Example: a touch 30 px into the item later draws the image's left edge
				// 30 px left of the finger.
				offsetX = downX - startDragItemView.getLeft();
				offsetY = downY - startDragItemView.getTop();
				upScrollBorder = getHeight() / 4;
				downScrollBorder = getHeight() * 3 / 4;
				// Bitmap.createBitmap throws on a zero width or height, so an item not yet laid
				// out gets no snapshot and no long press.
				if (startDragItemView.getWidth() > 0 && startDragItemView.getHeight() > 0) {
					dragBitmap = Bitmap.createBitmap(startDragItemView.getWidth(), startDragItemView.getHeight(), Bitmap.Config.ARGB_8888);
					startDragItemView.draw(new Canvas(dragBitmap));
					handler.postDelayed(longClickRunnable, DRAG_RESPONSE_MS);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving off the item before the drag starts cancels the pending long press, so a
			// scroll does not turn into a drag.
			if (startDragItemView != null && !isDrag
					&& (ev.getX() < startDragItemView.getLeft() || ev.getX() > startDragItemView.getRight()
							|| ev.getY() < startDragItemView.getTop() || ev.getY() > startDragItemView.getBottom())) {
				handler.removeCallbacks(longClickRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(longClickRunnable);
			handler.removeCallbacks(scrollRunnable);
			break;
		default:
			break;
		}
		// Every event still goes to super, so the grid keeps scrolling and clicking until a drag
		// takes over in onTouchEvent.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no active drag or no snapshot, the grid handles the event as usual.
		if (!isDrag || dragBitmap == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveX = (int) ev.getX();
			moveY = (int) ev.getY();
			createDragImage(dragBitmap, moveX, moveY);
			onSwapItem(moveX, moveY);
			handler.post(scrollRunnable);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Both the view now at dragPosition and the original item are made visible again,
			// since swaps may have hidden either one.
			isDrag = false;
			View item = getChildAt(dragPosition - getFirstVisiblePosition());
			if (item != null) {
				item.setVisibility(View.VISIBLE);
			}
			if (startDragItemView != null) {
				startDragItemView.setVisibility(View.VISIBLE);
			}
			invalidate();
			break;
		default:
			break;
		}
		// Returning true keeps the rest of the gesture coming here while a drag is active.
		return true;
	}

	/** Shows the dragged item's image where the finger is (x, y). */
	void createDragImage(Bitmap bitmap, int x, int y) {
		// These coordinates are the snapshot's top-left corner, which dispatchDraw reads;
		// invalidate schedules that redraw.
		dragImageX = x - offsetX;
		dragImageY = y - offsetY;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so the snapshot stays on top of them.
		if (isDrag && dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, dragImageX, dragImageY, null);
		}
	}

	private void onSwapItem(int x, int y) {
		int target = pointToPosition(x, y);
		// Nothing happens over a gap, over the item's current slot, or while animationEnd is
		// false.
		if (target != dragPosition && target != INVALID_POSITION && animationEnd) {
			View from = getChildAt(dragPosition - getFirstVisiblePosition());
			View to = getChildAt(target - getFirstVisiblePosition());
			if (from != null) {
				// The old slot's view is shown again and the target's view is hidden, so the
				// empty-looking slot follows the finger.
				from.setVisibility(View.VISIBLE);
			}
			if (to != null) {
				to.setVisibility(View.INVISIBLE);
			}
			ViewTreeObserver observer = getViewTreeObserver();
			// The target slot goes to a pre-draw listener, which runs before the frame that the
			// invalidate below requests.
			observer.addOnPreDrawListener(new PreDrawListener(this, observer, target));
			invalidate();
		}
	}

	/** Slides the items between the two positions one slot towards the slot left free. */
	void animateReorder(int oldPosition, int newPosition) {
		boolean forward = newPosition > oldPosition;
		List<android.animation.Animator> animators = new ArrayList<android.animation.Animator>();
		// Math.max keeps the modulo below from using a zero or negative column count.
		int columns = Math.max(1, getNumColumns());
		for (int pos = Math.min(oldPosition, newPosition); pos <= Math.max(oldPosition, newPosition); pos++) {
			// The view at newPosition is skipped. Every other on-screen view from the lower to the
			// higher position starts at a neighbouring slot and animates back to zero translation.
			if (pos == newPosition) {
				continue;
			}
			View view = getChildAt(pos - getFirstVisiblePosition());
			if (view == null) {
				continue;
			}
			float dx, dy = 0;
			if (!forward) {
				// Backward moves start each view one slot before its own. With 4 columns, pos 5
				// starts one width to the right (slot 4), and pos 4 starts three widths right and
				// one row up (slot 3).
				dx = (pos % columns == 0) ? view.getWidth() * (columns - 1) : -view.getWidth();
				dy = (pos % columns == 0) ? -view.getHeight() : 0;
			} else {
				// Forward moves start each view one slot after its own. With 4 columns, pos 2
				// starts one width to the right (slot 3), and pos 3 starts three widths left and
				// one row down (slot 4).
				dx = ((pos + 1) % columns == 0) ? -view.getWidth() * (columns - 1) : view.getWidth();
				dy = ((pos + 1) % columns == 0) ? view.getHeight() : 0;
			}
			animators.add(ObjectAnimator.ofFloat(view, "translationX", dx, 0f));
			animators.add(ObjectAnimator.ofFloat(view, "translationY", dy, 0f));
		}
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animators);
		set.setDuration(300);
		set.addListener(new DragAnimatorListener(this));
		set.start();
	}
}
