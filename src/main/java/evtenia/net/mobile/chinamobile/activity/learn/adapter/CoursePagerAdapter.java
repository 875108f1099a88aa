/*
 * Drives the image banner inside the course list header. The constructor wires this adapter into
 * the header's pager. setCourses rebuilds one page layout per course, and the pager then asks
 * instantiateItem for pages, each of which sets its title and starts an asynchronous image load.
 * The dot indicators follow the selected page. Because every page reports POSITION_NONE, each data
 * change makes the pager recreate all pages from the new layouts.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.BasePagerAdapter;
import evtenia.net.mobile.chinamobile.activity.base.adapter.OnDataViewClickListener;
import evtenia.net.mobile.chinamobile.activity.base.widget.CustomViewPager;
import evtenia.net.mobile.chinamobile.activity.base.widget.DotsLayout;
import evtenia.net.mobile.chinamobile.activity.base.widget.PagerImageWithTitleLayout;
import evtenia.net.mobile.chinamobile.model.course.Course;

public class CoursePagerAdapter extends BasePagerAdapter implements ViewPager.OnPageChangeListener {

	private ArrayList<PagerImageWithTitleLayout> pageLayouts;
	
	private ArrayList<Course> courses;

	private DotsLayout dotsLayout;
	private CustomViewPager viewPager;


	public CoursePagerAdapter(Context context, RelativeLayout headerView, OnDataViewClickListener handler) {
		super(context);
		
		dotsLayout = (DotsLayout) headerView.findViewById(R.id.dotView);
		viewPager = (CustomViewPager) headerView.findViewById(R.id.viewPager);
		viewPager.setAdapter(this);
		viewPager.setOnDataViewClickListenner(handler);
		viewPager.setOnPageChangeListener(this);
		// Keeps up to three pages on each side of the current one alive, so nearby pages are not
		// rebuilt while swiping.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0);
		
		courses = new ArrayList<Course>();
		pageLayouts = new ArrayList<PagerImageWithTitleLayout>();
	}

	public void setCourses(ArrayList<Course> tempCourses) {
		if (tempCourses != null) {
			courses.clear();
			courses.addAll(tempCourses);
			refreshPages();
		}
	}
	
	/**
	 * Builds a fresh layout for every course instead of reusing old ones, then resets the dots and
	 * the pager to page 0; an empty list gives no pages and zero dots.
	 */
	private void refreshPages() {
		int length = courses.size();

		pageLayouts.clear();

		for (int i = 0; i < length; i++) {
			PagerImageWithTitleLayout contentView = new PagerImageWithTitleLayout(context);
			pageLayouts.add(i, contentView);
		}
		
		dotsLayout.setDotNumber(length);
		dotsLayout.setCurrentDotPosition(0);
		
		viewPager.setCurrentItem(0);
		viewPager.getAdapter().notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return pageLayouts != null ? pageLayouts.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// pageLayouts and courses share indexes, and refreshPages keeps their sizes equal, so a
		// valid position indexes both.
		PagerImageWithTitleLayout contentView = pageLayouts.get(position);
		Course course = courses.get(position);
		contentView.setPageTitle(course.getTitle());

		bitmapUtils.display(contentView, course.getImageUrl(), new PagerImageLoadCallback(this));
		((ViewPager) container).addView(contentView, 0);
		return contentView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object instanceof PagerImageWithTitleLayout) {
			PagerImageWithTitleLayout contentView = (PagerImageWithTitleLayout) object;
			((ViewPager) container).removeView(contentView);
		}
	}

	@Override
	public void onPageSelected(int position) {
		dotsLayout.setCurrentDotPosition(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
