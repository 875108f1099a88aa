/*
 * Shows a drawable through an image matrix that pinches scale between 1x and MAX_SCALE and that
 * one-finger drags move once zoomed in. Every change to the matrix goes through fixBounds. On an
 * axis where the image is no larger than the view, fixBounds centres it; on a larger axis it pulls
 * a gapped edge flush with the view, then recomputes the edge flags. A new drawable or a new view
 * size resets to a centred fit at scale 1. onTouchEvent feeds each event to the scale detector
 * before it handles panning.
 */
package evtenia.net.mobile.chinamobile.view.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that zooms with two fingers and pans with one. The gallery pages only while the image
 * is not zoomed in (canPagerScroll) or sits at the edge it is dragged away from (onLeftEdge,
 * onRightEdge).
 */
public class TouchImageView extends ImageView {

	/**
	 * Ceiling for scale, which is the zoom relative to the fitted image and not the matrix's
	 * absolute factor.
	 */
	private static final float MAX_SCALE = 3f;

	/**
	 * fixBounds always writes the on and at flags together, so each pair holds the same value.
	 */
	public boolean onLeftEdge = true;
	public boolean onRightEdge = true;
	public boolean atLeftEdge = true;
	public boolean atRightEdge = true;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final PointF last = new PointF();
	private float scale = 1f;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the step so scale stays within 1 to MAX_SCALE: at scale 2.5, a pinch
				// factor of 1.5 becomes 3 / 2.5 = 1.2.
				float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
				scale *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixBounds();
				return true;
			}
		});
	}

	public boolean canPagerScroll() {
		return scale <= 1f;
	}

	public boolean canScrollPager() {
		return canPagerScroll();
	}

	/** Back to the whole image, fitted and centred. */
	public void resetScale() {
		scale = 1f;
		fitImage();
	}

	private void fitImage() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		// The smaller ratio makes the whole image visible: a 400x200 image in a 200x300 view fits
		// at 0.5 and is 100 px tall, so it is shifted down (300 - 100) / 2 = 100 px.
		float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.reset();
		matrix.postScale(fit, fit);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fit) / 2, (getHeight() - d.getIntrinsicHeight() * fit) / 2);
		fixBounds();
	}

	/** Keeps the image over the view and updates the edge flags. */
	private void fixBounds() {
		Drawable d = getDrawable();
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(r);
			float dx = 0, dy = 0;
			if (r.width() <= getWidth()) {
				dx = (getWidth() - r.width()) / 2 - r.left;
			} else if (r.left > 0) {
				dx = -r.left;
			} else if (r.right < getWidth()) {
				dx = getWidth() - r.right;
			}
			if (r.height() <= getHeight()) {
				dy = (getHeight() - r.height()) / 2 - r.top;
			} else if (r.top > 0) {
				dy = -r.top;
			} else if (r.bottom < getHeight()) {
				dy = getHeight() - r.bottom;
			}
			matrix.postTranslate(dx, dy);
			// One pixel of slack keeps float rounding from clearing a flag when the image sits
			// flush with the view.
			onLeftEdge = atLeftEdge = r.left + dx >= -1;
			onRightEdge = atRightEdge = r.right + dx <= getWidth() + 1;
		}
		setImageMatrix(matrix);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetScale();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetScale();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans only when zoomed in and not during a pinch; last is still updated, so the next
			// drag step starts from here without a jump.
			if (!scaleDetector.isInProgress() && scale > 1f) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				fixBounds();
			}
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			// When one of two fingers lifts, last moves to the remaining finger, so the pan
			// continues from it without jumping.
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(keep), event.getY(keep));
			break;
		}
		default:
			break;
		}
		return true;
	}
}
