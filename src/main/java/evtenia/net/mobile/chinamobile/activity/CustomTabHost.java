/*
 * A TabHost that counts the tabs added to it and, on each tab switch, plays a slide animation on
 * the newly shown view, chosen by comparing the old and new tab indexes. The four slide animations
 * are loaded once in the constructor and reused on every switch. Exceptions thrown by the
 * framework's addTab and setCurrentTab are caught, printed and recorded in the static tabError,
 * which every instance shares.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import evtenia.net.mobile.chinamobile.R;

public class CustomTabHost extends TabHost {
	/**
	 * Incremented on each addTab call; setCurrentTab compares indexes against tabCount - 1 to
	 * recognise the last tab.
	 */
	private int tabCount;
	public static boolean tabError = false;
	private Animation leftInAnim;
	private Animation leftOutAnim;
	private Animation rightInAnim;
	private Animation rightOutAnim;
	
	public CustomTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		leftInAnim=AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
		leftOutAnim=AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
		rightInAnim=AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
		rightOutAnim=AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
	}
	
	public int getTabCount() {
		return tabCount;
	}

	@Override
	public void addTab(TabSpec tabSpec) {
		tabCount++;
		try {
			super.addTab(tabSpec);
		} catch (Exception e) {
			tabError = true;
			e.printStackTrace();
		}
	}

	@Override
	public void setCurrentTab(int index) {
		// Read before the switch, so it is the tab shown until now.
		int lastTabPosition = getCurrentTab();
		try {
			super.setCurrentTab(index);
		} catch (Exception e) {
			tabError = true;
			e.printStackTrace();
		}
		if (getCurrentView() != null) {
			// Wrap-around cases are checked first. With 4 tabs, moving from tab 3 to tab 0 plays
			// the left animations as a forward step would, and moving from 0 to 3 plays the right
			// ones.
			if (lastTabPosition == tabCount - 1 && index == 0){
				
				getCurrentView().startAnimation(leftOutAnim);
			}else if(lastTabPosition == 0 && index == tabCount - 1){
				
				getCurrentView().startAnimation(rightOutAnim);
			}else{
				// Outside the wrap-around cases, equal indexes match neither branch, so no
				// animation starts.
				if(index > lastTabPosition){
					
					getCurrentView().startAnimation(leftOutAnim);
				}else if(index < lastTabPosition){
					
					getCurrentView().startAnimation(rightOutAnim);
				}
			}
			
		}
		if (getCurrentView() != null) {
			if (lastTabPosition == tabCount - 1 && index == 0){
				
				getCurrentView().startAnimation(leftInAnim);
			}else if(lastTabPosition == 0 && index == tabCount - 1){
				
				getCurrentView().startAnimation(rightInAnim);
			}else {
				if(index > lastTabPosition){
					
					getCurrentView().startAnimation(leftInAnim);
				}else if(index < lastTabPosition){
					
					getCurrentView().startAnimation(rightInAnim);
				}
			}
		}
	}
}
