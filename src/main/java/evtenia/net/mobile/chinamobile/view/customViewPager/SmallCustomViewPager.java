/*
 * A ViewPager fixed at screen width by width/4.4 that reports a tap as a click on the current
 * page. Each gesture starts at ACTION_DOWN with a pending click. Horizontal movement over 5 pixels
 * cancels it, and a release with the click still pending calls the listener if one is set. A
 * mostly vertical move hands interception back to the parent, and ViewPager still receives every
 * event.
 */
package evtenia.net.mobile.chinamobile.view.customViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import evtenia.net.mobile.chinamobile.activity.base.adapter.OnDataViewClickListener;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

/**
 * 较小图片轮播
 */
public class SmallCustomViewPager extends ViewPager {
	private OnDataViewClickListener clickListener;
	private boolean clickPending = false;
	private float downX, downY;
	private int screenWidth = getResources().getDisplayMetrics().widthPixels;
	/**
	 * Example: 1080 pixels wide gives 1080 / 4.4 = 245.45, rounded to 245.
	 */
	private int pagerHeight = (int) Math.round(screenWidth / 4.4);
	public SmallCustomViewPager(Context context) {
		super(context);
	}
	public SmallCustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The fixed size overrides ViewPager's own measurement, and then the children are measured
		// with the incoming specs.
		setMeasuredDimension(screenWidth, pagerHeight);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		// Sent on every event, so ancestors stay blocked until a vertical drag releases them
		// below.
		requestDisallowInterceptTouchEvent(true);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			clickPending = true;
			break;
		case MotionEvent.ACTION_UP:
			if (clickPending) {
				if (clickListener != null) {
					clickListener.onItemClick(getCurrentItem());
				}
				LogUtils.logInfo("读取数据");
				clickPending = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(downX - x) > 5) {
				clickPending = false;
			}
			// The release needs over 10 pixels vertically with under 5 horizontally. At exactly 5
			// horizontally the click stays pending and the parent stays blocked.
			if (Math.abs(downY - y) > 10 && Math.abs(downX - x) < 5) {
				requestDisallowInterceptTouchEvent(false);
			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void setOffscreenPageLimit(int limit) {
		super.setOffscreenPageLimit(limit);
	}
	
	// 点击事件监听
	public void setOnDataViewClickListenner(OnDataViewClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
