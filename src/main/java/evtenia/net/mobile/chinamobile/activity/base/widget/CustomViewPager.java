/*
 * ViewPager that forces its size to full screen width and a height of that width divided by 1.57.
 * A tap without sideways travel becomes an item-click for the page on screen. During a gesture it
 * stops parents from intercepting touches, and hands the gesture back for mostly vertical moves.
 */
package evtenia.net.mobile.chinamobile.activity.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import evtenia.net.mobile.chinamobile.activity.base.adapter.OnDataViewClickListener;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

/**
 * 自定义ViewPager，该类用于兼容不同屏幕大小的统一高宽比例的横向滚动条
 * 
 * 
 */
@SuppressWarnings("deprecation")
public class CustomViewPager extends ViewPager {

	private int screenWidth;
	private int height;
	private float downX;
	private float downY;
	private boolean clickPending = false;
	private OnDataViewClickListener dataViewClickListener;

	public CustomViewPager(Context context) {
		super(context);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// For a 1080 px wide screen: 1080 / 1.57 = 687.9, rounded to 688 px high.
		this.height = (int) Math.round(screenWidth / 1.57);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		this.height = (int) Math.round(screenWidth / 1.57);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The fixed size replaces the result of super.onMeasure. Children are then measured
		// against the original specs.
		setMeasuredDimension(screenWidth, height);
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		// Every event first claims the gesture; only the vertical-move case below releases it.
		this.requestDisallowInterceptTouchEvent(true);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			clickPending = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// More than 5 px of horizontal travel from the down point counts as a swipe, so no
			// click fires on up.
			if (Math.abs(downX - x) > 5) {
				clickPending = false;
			}
			// Under 5 px sideways and over 10 px vertically lets the parent intercept; for
			// example, dx 2 and dy 15 hands scrolling to an enclosing scroll view.
			if (Math.abs(downX - x) < 5 && Math.abs(downY - y) > 10) {
				this.requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			// The click reports getCurrentItem, the page shown, not a hit test on the touch point.
			if (clickPending) {
				if (dataViewClickListener != null) {
					dataViewClickListener.onItemClick(this.getCurrentItem());
				}
				LogUtils.logInfo("读取数据");
				clickPending = false;
			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}


	/**
	 * 设置ViewPager预加载view的数量
	 */
	@Override
	public void setOffscreenPageLimit(int params) {
		super.setOffscreenPageLimit(params);
	}

	public void setOnDataViewClickListenner(OnDataViewClickListener listener) {
		this.dataViewClickListener = listener;
	}

}
