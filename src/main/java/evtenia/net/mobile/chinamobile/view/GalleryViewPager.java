/*
 * A ViewPager that shares horizontal drags with a zoomable image: the pager's own touch handling
 * runs only when the image says the pager may scroll, or when the image sits at an edge and the
 * drag moves away from that edge. Both onInterceptTouchEvent and onTouchEvent record the down
 * point, get a drag delta from computeMoveDelta and apply the same edge rules. touchImage must be
 * set before any touch arrives, since both handlers read it. Short taps in the intercept path are
 * timed so that a second tap within 600 ms posts no GalleryRunnable.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.touchview.TouchImageView;

public class GalleryViewPager extends ViewPager {

	/**
	 * Its canPagerScroll(), onLeftEdge and onRightEdge decide every routing choice below, so it
	 * must be non-null before the first touch.
	 */
	public TouchImageView touchImage;
	PointF downPoint = new PointF();
	protected OnTouchExitListener touchExitListener;
	boolean tapPending;
	PointF tapStartPoint = new PointF();
	long lastTapTime = 0;

	public interface OnTouchExitListener {
		public void onTouchExit();
	}

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the first pointer's offset from the last down point as {dx, dy} for MOVE and UP,
	 * records the point on DOWN, and returns null for DOWN and every other action; e.g. down at
	 * (100,50) and move to (70,52) gives {-30, 2}.
	 */
	private float[] computeMoveDelta(MotionEvent event) {
		float[] delta = null;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downPoint = new PointF(event.getX(0), event.getY(0));
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			PointF currentPoint = new PointF(event.getX(0), event.getY(0));
			delta = new float[] { currentPoint.x - downPoint.x,
					currentPoint.y - downPoint.y };
			break;
		}
		return delta;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = false;
		LogUtils.logDebug("galleryonTouchEvent");
		// the pager always sees the ACTION_UP
		if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP){
			super.onTouchEvent(event);
		}
		float[] moveDelta = computeMoveDelta(event);
		if (touchImage.canPagerScroll()) {
			res = super.onTouchEvent(event);
		} else if (moveDelta != null && touchImage.onRightEdge
				&& moveDelta[0] < 0) {// left
			res = super.onTouchEvent(event);
		} 
		else if (moveDelta != null && touchImage.onLeftEdge
				&& moveDelta[0] > 0) {// right
			res = super.onTouchEvent(event);
		} else if (moveDelta == null && (touchImage.onLeftEdge || touchImage.onRightEdge)) {
			res =  super.onTouchEvent(event);
		}
		return res ;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean res = false;
		LogUtils.logDebug("galleryonInterceptTouchEvent");
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			downPoint.set(event.getX(), event.getY());
			tapStartPoint.set(downPoint);
			break;
		}
		case MotionEvent.ACTION_UP:
			LogUtils.logDebug("galleryonInterceptACTION_UP");
			// Tap detection uses a fixed 10-pixel slop on each axis, measured from the down point.
			int xDiff = (int) Math.abs(event.getX() - tapStartPoint.x);
			int yDiff = (int) Math.abs(event.getY() - tapStartPoint.y);
			final int scaledTouchSlop = 10;
			if (xDiff < scaledTouchSlop && yDiff < scaledTouchSlop) {
				tapPending = true;
				long eventTime = System.currentTimeMillis();
				// Trace: a tap at t=1000 ms posts the runnable; a tap at 1400 ms is within 600 ms,
				// so tapPending clears and nothing is posted for it.
				if (eventTime - lastTapTime <= 600) {
					lastTapTime = 0;
					tapPending = false;
				}
				lastTapTime = eventTime;
				if (tapPending) {
					new Handler().postDelayed(new GalleryRunnable(this), 600);
				}
			}
			super.onInterceptTouchEvent(event);
			break;
		}

		float[] moveDelta = computeMoveDelta(event);
		if (touchImage.canPagerScroll()) {
			// An IllegalArgumentException from the pager's intercept is swallowed, leaving res
			// false.
			try{
				res = super.onInterceptTouchEvent(event);
			}catch(IllegalArgumentException e){
				
			}
		} else if (moveDelta != null && touchImage.onRightEdge
				&& moveDelta[0] < 0) {// left
			res = super.onInterceptTouchEvent(event);
		} else if (moveDelta != null && touchImage.onLeftEdge
				&& moveDelta[0] > 0) {// right
			res = super.onInterceptTouchEvent(event);
		} else if (moveDelta == null && (touchImage.onLeftEdge || touchImage.onRightEdge)) {
			res = super.onInterceptTouchEvent(event);
		}
		return res;
	}

	public void setOnTouchExitListener(OnTouchExitListener touchExitListener) {
		this.touchExitListener = touchExitListener;
	}

}
