/*
 * Drives an image carousel. setItems copies a course list, refreshPages builds one title-and-image
 * page per course, and the ViewPager draws them through instantiateItem while a row of dots tracks
 * the selected page. pageItems and pageLayouts stay at the same length and order, so position n
 * maps to course n. Images load asynchronously through the inherited bitmapUtils, and
 * PagerImageLoadListener puts each bitmap into its page.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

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

/**
 * 轮播图片的滚动适配器
 */
public class ImagePagerAdapter extends BasePagerAdapter implements
		ViewPager.OnPageChangeListener {

	// 保存轮播滚动图的点容器
	private DotsLayout dotsLayout;
	private CustomViewPager viewPager;

	/**
	 * 保存数据项
	 */
	private ArrayList<Course> pageItems;

	/**
	 * 保存滚动数据项
	 */
	private ArrayList<PagerImageWithTitleLayout> pageLayouts;

	/**
	 * 构造
	 */
	public ImagePagerAdapter(Context context, RelativeLayout holderView,
			OnDataViewClickListener listener) {
		super(context);

		// holderView must contain both a dotView and a viewPager, since neither lookup is checked
		// for null.
		dotsLayout = (DotsLayout) holderView.findViewById(R.id.dotView);

		viewPager = (CustomViewPager) holderView.findViewById(R.id.viewPager);
		viewPager.setAdapter(this);
		viewPager.setOnDataViewClickListenner(listener);
		viewPager.setOnPageChangeListener(this);
		// Keeps up to three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0);
		pageItems = new ArrayList<Course>();
		pageLayouts = new ArrayList<PagerImageWithTitleLayout>();
	}

	/**
	 * 设置数据项
	 * 
	 * @param items
	 */
	public void setItems(ArrayList<Course> items) {
		// A null list is ignored and leaves the current pages as they are; an empty list clears
		// them.
		if (items != null) {
			this.pageItems.clear();
			this.pageItems.addAll(items);
			refreshPages();
		}
	}

	/**
	 * 刷新列表
	 */
	private void refreshPages() {
		int size = this.pageItems.size();
		// With no items the dots are hidden. Three items, for example, give three dots with the
		// first one selected.
		if (size == 0) {
			dotsLayout.setVisibility(View.GONE);
		} else {
			dotsLayout.setVisibility(View.VISIBLE);
		}

		// Fresh layouts replace the old ones on every refresh rather than being reused.
		pageLayouts.clear();
		for (int i = 0; i < size; i++) {
			PagerImageWithTitleLayout view = new PagerImageWithTitleLayout(
					context);
			pageLayouts.add(i, view);
		}
		dotsLayout.setDotNumber(size);
		dotsLayout.setCurrentDotPosition(0);
		// Because getItemPosition answers POSITION_NONE, this notification makes the pager drop
		// and rebuild every page.
		viewPager.getAdapter().notifyDataSetChanged();
		viewPager.setCurrentItem(0);
	}

	@Override
	public int getCount() {

		return pageLayouts != null ? pageLayouts.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The title and image are bound each time the pager asks for the page, which happens again
		// after every refresh.
		PagerImageWithTitleLayout view = pageLayouts.get(position);
		Course course = pageItems.get(position);
		view.setPageTitle(course.getTitle());

		bitmapUtils.display(view, course.getImageUrl(),
				new PagerImageLoadListener(this));

		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only carousel pages are removed from the container; other objects are ignored.
		if (object instanceof PagerImageWithTitleLayout) {
			PagerImageWithTitleLayout view = (PagerImageWithTitleLayout) object;
			((ViewPager) container).removeView(view);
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
