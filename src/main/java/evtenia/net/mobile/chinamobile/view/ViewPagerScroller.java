/*
 * ScrollView that intercepts touches only for mostly vertical scrolls, leaving horizontal swipes
 * to an enclosing ViewPager. A reflection helper, reachable under three names, targets the pager's
 * mScroller field.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.lang.reflect.Field;

/**
 * 设置ViewPager使用自定义ScrollerView拦截，达到识别ScrollerView滚动时阻止ViewPager切换的目的
 */
public class ViewPagerScroller extends ScrollView {
    private GestureDetector gestureDetector;
    
    public ViewPagerScroller(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureScrollListener());
    }
    
    public ViewPagerScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureScrollListener());
    }    
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both conditions must hold, and && short-circuits, so the gesture detector only receives
        // events that the ScrollView itself would intercept.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }
    
    class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Example: distanceX 3 and distanceY 8 count as vertical and return true; equal
            // distances return false.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
    
    /**
     * 注入ViewPager的控制器
     * @param viewPager
     */
    public void injectScroller(ViewPager viewPager) {
        // Sets ViewPager's declared field "mScroller" to this view by reflection. Any failure is
        // printed, and the pager is left as it was.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The same call under the names other callers use.
    public void attach(ViewPager aViewPager) {
        injectScroller(aViewPager);
    }

    public void attachTo(ViewPager aViewPager) {
        injectScroller(aViewPager);
    }
}
