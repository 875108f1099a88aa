/*
 * A ViewPager whose swiping can be switched off: while scrollable is false, both touch handlers
 * return false without calling the pager, so drags are neither intercepted nor turned into page
 * changes. setCurrentPage still changes pages from code in either state.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IsCanScrollViewPager extends ViewPager{
	private boolean scrollable=true;
	public IsCanScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return this.scrollable?super.onTouchEvent(event):false;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		return this.scrollable?super.onInterceptTouchEvent(event):false;
	}
	public void setScrollble(boolean flag){
		this.scrollable=flag;
	}


	public void setCurrentPage(int item, boolean smoothScroll) {
		setCurrentItem(item, smoothScroll);
	}
}
