/*
 * Pager adapter over a fixed list of prebuilt views. Each page key is the View itself, which is
 * added to the ViewPager when instantiated and removed when destroyed.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
	public List<View> pages;

	public ViewListPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(View viewpager, int position, Object object) {
		((ViewPager) viewpager).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	/**
	 * Inserts the page view at child index 0 and returns that same view as the key.
	 * isViewFromObject then matches the key by identity.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == (object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	/**
	 * Returns null, so this adapter saves no pager state to restore.
	 */
	@Override
	public Parcelable saveState() {

		return null;
	}

	/**
	 * Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
	 * keeping existing ones.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
