/*
 * Keeps four indicator dots in step with a ViewPager. On each page selection it sets the selected
 * page's dot to page_focused and resets other dots to page_unfocused. Only selection matters; the
 * scroll and state callbacks do nothing. The listener owns no pager state, so the dots must match
 * the pager's first page when it is attached.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import evtenia.net.mobile.chinamobile.R;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener{
	private Context context;
	private ImageView dot0;
	private ImageView dot1;
	private ImageView dot2;
	private ImageView dot3;
	
	/**
	 * dot0 to dot3 stand for pages 0 to 3 in that order. The context is used only to load the two
	 * dot drawables.
	 */
	public PageIndicatorListener(Context context,ImageView dot0,ImageView dot1,ImageView dot2,ImageView dot3) {
		super();
		this.context = context;
		this.dot0 = dot0;
		this.dot1 = dot1;
		this.dot2 = dot2;
		this.dot3 = dot3;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Any position other than 0 to 3 matches no case and leaves every dot as it was.
		switch(position){
		// Page 0 resets only dot1 and leaves dot2 and dot3 untouched.
		case 0:
			dot0.setImageDrawable(context.getResources().getDrawable(R.drawable.page_focused));
			dot1.setImageDrawable(context.getResources().getDrawable(R.drawable.page_unfocused));
			break;
		// Pages 1, 2 and 3 reset all three other dots, so any earlier selection is cleared.
		case 1:
			dot1.setImageDrawable(context.getResources().getDrawable(R.drawable.page_focused));
			dot0.setImageDrawable(context.getResources().getDrawable(R.drawable.page_unfocused));
			dot2.setImageDrawable(context.getResources().getDrawable(R.drawable.page_unfocused));
			dot3.setImageDrawable(context.getResources().getDrawable(R.drawable.page_unfocused));
			break;
		case 2:
			dot3.setImageDrawable(context.getResources().getDrawable(R.drawable.page_unfocused));
			dot2.setImageDrawable(context.getResources().getDrawable(R.drawable.page_focused));
			dot1.setImageDrawable(context.getResources().getDrawable(R.drawable.page_unfocused));
			dot0.setImageDrawable(context.getResources().getDrawable(R.drawable.page_unfocused));
			break;
		case 3:
			dot3.setImageDrawable(context.getResources().getDrawable(R.drawable.page_focused));
			dot2.setImageDrawable(context.getResources().getDrawable(R.drawable.page_unfocused));
			dot1.setImageDrawable(context.getResources().getDrawable(R.drawable.page_unfocused));
			dot0.setImageDrawable(context.getResources().getDrawable(R.drawable.page_unfocused));
			break;
		}
	}

}
