/*
 * Routes touch events between a zoomable image and page swiping, and tells single taps from double
 * taps. Both touch entry points measure the finger's travel since the last ACTION_DOWN. They pass
 * the event to ViewPager only when currentImage allows paging, or when the drag heads away from an
 * edge the image has already reached; otherwise the event stays with the image. On an ACTION_UP
 * with little travel, onInterceptTouchEvent records a tap and posts a TouchExitRunnable 600 ms
 * later. That runnable reads the shared tapped flag, so a second tap inside the window cancels the
 * exit. currentImage must be set before any touch arrives.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.touchview.TouchImageView;

/**
 * 该控件实现了与图片缩放的滑动冲突处理，以及单击与双击的区分处理
 */
public class GalleryViewPager extends ViewPager {
    /**
     * Every touch event calls its canScrollPager and reads its atLeftEdge and atRightEdge flags to
     * decide what reaches ViewPager.
     */
    public TouchImageView currentImage;
    PointF lastPoint = new PointF();
    PointF downPoint = new PointF();
    /**
     * Time of the last counted tap, compared with the next tap for the 600 ms double-tap window.
     */
    long lastTapTime = 0;
    /**
     * Set by a single tap and cleared by a quick second one; TouchExitRunnable reads it when its
     * delay ends.
     */
    boolean tapped;
    protected OnTouchExitListener touchExitListener;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null for ACTION_DOWN and for every action other than MOVE and UP. For MOVE and UP it
     * returns {dx, dy} measured from the DOWN point, because lastPoint is not updated during
     * moves. Example: down at x=200, then a move to x=150, gives dx=-50, a leftward drag.
     */
    private float[] computeDelta(MotionEvent ev) {
        float[] delta = null;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastPoint = new PointF(ev.getX(0), ev.getY(0));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                PointF current = new PointF(ev.getX(0), ev.getY(0));
                delta = new float[]{current.x - lastPoint.x, current.y
                        - lastPoint.y};
                break;
        }
        return delta;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtils.logDebug("galleryonTouchEvent");
        boolean result = false;
        // ACTION_UP always reaches ViewPager, even when the checks below withhold
        // the event.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onTouchEvent(ev);
        }
        float[] delta = computeDelta(ev);
        // Negative dx at the right edge is a drag toward the next page, and positive dx at the
        // left edge is a drag toward the previous one. A null delta (a DOWN) is passed on at
        // either edge so ViewPager can begin tracking.
        if (currentImage.canScrollPager()) {
            result = super.onTouchEvent(ev);
        } else if (delta != null && currentImage.atRightEdge
                && delta[0] < 0) {
            result = super.onTouchEvent(ev);
        } else if (delta != null && currentImage.atLeftEdge
                && delta[0] > 0) {
            result = super.onTouchEvent(ev);
        } else if (delta == null
                && (currentImage.atLeftEdge || currentImage.atRightEdge)) {
            result = super.onTouchEvent(ev);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.logDebug("galleryonInterceptTouchEvent");
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastPoint.set(ev.getX(), ev.getY());
                downPoint.set(lastPoint);
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.logDebug("galleryonInterceptACTION_UP");
                int diffX = (int) Math.abs(ev.getX() - downPoint.x);
                int diffY = (int) Math.abs(ev.getY() - downPoint.y);
                // Travel under 10 pixels on both axes counts as a tap, e.g. 4 px right and 7 px
                // down.
                if (diffX < 10 && diffY < 10) {
                    tapped = true;
                    long now = System.currentTimeMillis();
                    // 600毫秒内的第二次点击视为双击，取消单击退出
                    if (now - lastTapTime <= 600) {
                        lastTapTime = 0;
                        tapped = false;
                    }
                    lastTapTime = now;
                    if (tapped) {
                        // The Handler is created on the thread handling touch; the runnable ends
                        // the screen only if tapped is still true 600 ms later.
                        new Handler().postDelayed(new TouchExitRunnable(this), 600L);
                    }
                }
                // ViewPager sees every UP here, tap or not, before the edge checks below run.
                super.onInterceptTouchEvent(ev);
        }
        float[] delta = computeDelta(ev);
        boolean result = false;
        if (currentImage.canScrollPager()) {
            // An IllegalArgumentException thrown by ViewPager is swallowed, and the event is left
            // unintercepted with result false.
            try {
                result = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {

            }
        } else if (delta != null && currentImage.atRightEdge
                && delta[0] < 0) {
            result = super.onInterceptTouchEvent(ev);
        } else if (delta != null && currentImage.atLeftEdge
                && delta[0] > 0) {
            result = super.onInterceptTouchEvent(ev);
        } else if (delta == null
                && (currentImage.atLeftEdge || currentImage.atRightEdge)) {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    /**
     * 设置单击事件
     */
    public void setOnTouchExitListener(OnTouchExitListener listener) {
        touchExitListener = listener;
    }

    public interface OnTouchExitListener {
        public void onTouchExit();
    }

}
