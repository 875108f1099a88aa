/*
 * Pager adapter over a caller-supplied fragment list, one page per element in list order. It
 * remembers the fragment last made primary so it can move the menu and user-visible flags from the
 * old page to the new one when the user switches.
 */
package evtenia.net.mobile.chinamobile.activity.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Held by reference, so changes made to the caller's list appear after notifyDataSetChanged.
	 */
	private ArrayList<? extends Fragment> fragments;
	private Fragment currentFragment;

	public FragmentListPagerAdapter(FragmentManager fm,
			ArrayList<? extends Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/***
	 * 重写该方法，改变描用户调用notifyDataSetChange()后数据没有刷新的问题
	 */
	@Override
	public int getItemPosition(Object object) {
		// Every object reports POSITION_NONE, so each notifyDataSetChanged makes the pager tear
		// down and rebuild all current pages rather than keep them.
		return PagerAdapter.POSITION_NONE;
	}

	// 切换当前显示的fragment时，转移两个可见状态标记
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// The pager calls this repeatedly for the same page, and the identity check skips those
		// calls. On a switch from page 0 to page 1, the old fragment is hidden before the new one
		// is shown.
		if (fragment != currentFragment) {
			if (currentFragment != null) {
				currentFragment.setMenuVisibility(false);
				currentFragment.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentFragment = fragment;
		}
	}

}
