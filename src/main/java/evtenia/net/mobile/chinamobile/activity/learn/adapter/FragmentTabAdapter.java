/*
 * A pager adapter that passes the fragment manager and the given fragment list straight to
 * FragmentListPagerAdapter and adds no behavior of its own.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.activity.base.adapter.FragmentListPagerAdapter;

public class FragmentTabAdapter extends FragmentListPagerAdapter {
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public FragmentTabAdapter(android.support.v4.app.FragmentManager fm,
			ArrayList<? extends Fragment> fragments) {
		super(fm, fragments);
		
	}

}
