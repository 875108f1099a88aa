/*
 * Pages through a fixed list of prebuilt GridViews. Each page's key object is the view itself.
 * instantiateItem adds the view at an index to the pager, and destroyItem removes it again.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

public class GridPagerAdapter extends PagerAdapter {

	private ArrayList<GridView> views;
	
	public GridPagerAdapter(ArrayList<GridView> views) {
		this.views = views;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity test works because instantiateItem returns the very view it added.
		return view==(object);
	}

	@Override
	public int getCount() {
		return views.size();
	}
	

	@Override
	public void destroyItem(View container, int index, Object object) {
		((ViewPager) container).removeView(views.get(index));
	}

	@Override
	public Object instantiateItem(View container, int index) {
		((ViewPager) container).addView(views.get(index));
		return views.get(index);
	}

}
