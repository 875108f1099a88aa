/*
 * A ViewPager fixed to the screen width and a height of width / 3.75 that turns taps into item
 * clicks. On ACTION_DOWN, dispatchTouchEvent records the point and arms a tap flag. Sideways
 * travel past 5 px disarms it. An ACTION_UP while the flag is armed passes getCurrentItem to the
 * listener set through setOnDataViewClickListenner.
 */
package evtenia.net.mobile.chinamobile.activity.resource.adapter.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import evtenia.net.mobile.chinamobile.activity.base.adapter.OnDataViewClickListener;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

public class CustomViewPager extends ViewPager{
	private int pageHeight;
	private float downX;
	private float downY;
	/**
	 * Tap flag: armed on ACTION_DOWN, cleared by sideways movement over 5 px or by a reported
	 * click.
	 */
	private boolean change = false;
	private int screenWidth;
	private OnDataViewClickListener dataViewClickListener;
	
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Example: a 1080 px wide screen gives round(1080 / 3.75) = 288 px.
		pageHeight = (int) Math.round(screenWidth / (double)3.75);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the size super just measured, whatever the specs asked for; children are still
		// measured against the original specs.
		setMeasuredDimension(screenWidth, pageHeight);
		measureChildren(widthMeasureSpec, heightMeasureSpec); 
	}
		
	/**
	 * Keeps the parent from intercepting touches unless the gesture is mainly vertical;
	 * a tap without horizontal movement is reported as a click on the current page.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float currentX = event.getX();
		float currentY = event.getY();
		// Sent on every event so the parent cannot intercept unless the move branch below releases
		// it.
		requestDisallowInterceptTouchEvent(true);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = currentX;
			downY = currentY;
			change = true;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if(Math.abs(downX - currentX) > 5){
				change = false;
			}
			// A mostly vertical drag, over 10 px up or down with under 5 px sideways, hands the
			// gesture back to the parent for scrolling.
			if(Math.abs(downY - currentY) > 10 && Math.abs(downX - currentX) < 5 ){
				requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		case MotionEvent.ACTION_UP:{
			if(change){
				if(dataViewClickListener != null){
					dataViewClickListener.onItemClick(getCurrentItem());
				}
				LogUtils.logInfo("读取数据");
				change = false;
			}			
			break;
		}
		}
		return super.dispatchTouchEvent(event);
	}
	           	
    @Override
	public void setOffscreenPageLimit(int limit) {
		super.setOffscreenPageLimit(limit);
	}  

	public void setOnDataViewClickListenner(OnDataViewClickListener clickListener){
		this.dataViewClickListener = clickListener;
	}
}
