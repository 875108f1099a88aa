/*
 * A ViewPager fixed at screen width by width/1.93 that turns a tap into a click on the current
 * page. dispatchTouchEvent tracks each gesture from ACTION_DOWN. Horizontal movement over 5 pixels
 * cancels the pending click, and a mostly vertical drag lets the parent intercept again. Every
 * event is still passed to ViewPager, so swiping works as usual.
 */
package evtenia.net.mobile.chinamobile.view.customViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import evtenia.net.mobile.chinamobile.activity.base.adapter.OnDataViewClickListener;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

/**
 * 滚动图片轮播
 */
public class CustomViewPager extends ViewPager {
	private OnDataViewClickListener clickListener;
	private boolean clickPending = false;
	private float downX, downY;
	private int screenWidth = getResources().getDisplayMetrics().widthPixels;
	/**
	 * Example: a 1080-pixel-wide screen gives 1080 / 1.93 = 559.6, rounded to 560.
	 */
	private int pagerHeight = (int) Math.round(screenWidth / 1.93);
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces whatever size ViewPager measured with the fixed size, then measures the
		// children with the original specs.
		setMeasuredDimension(screenWidth, pagerHeight);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		// Blocks ancestor interception on every event, so a scrolling parent can't take the
		// gesture until the vertical check below releases it.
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
			// More than 10 pixels vertically with under 5 horizontally counts as a vertical
			// scroll. A horizontal move of exactly 5 neither cancels the click nor releases the
			// parent.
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
