/*
 * Shows InfoItems as a swipeable banner of PagerImageWithTitleLayout pages, with a DotsLayout
 * marking the current page. The constructor hooks this adapter into the pager inside the given
 * layout. setItems copies the items and builds one page layout per item. The pager then calls
 * instantiateItem, which fills each page's title and starts an image load that ImageLoadCallback
 * handles.
 */
package evtenia.net.mobile.chinamobile.activity.information.adapter;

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
import evtenia.net.mobile.chinamobile.model.information.InfoItem;

public class BannerPagerAdapter extends BasePagerAdapter implements
		ViewPager.OnPageChangeListener {

	private CustomViewPager viewPager;
	private ArrayList<PagerImageWithTitleLayout> pageLayouts;
	private ArrayList<InfoItem> items;
	private DotsLayout dotsLayout;
	private int currentPosition = 0;

	/**
	 * pagerLayout must contain a DotsLayout with id dotView and a CustomViewPager with id
	 * viewPager, or the casts fail.
	 */
	public BannerPagerAdapter(Context context, RelativeLayout pagerLayout,
			OnDataViewClickListener listenner) {
		super(context);

		dotsLayout = (DotsLayout) pagerLayout.findViewById(R.id.dotView);
		viewPager = (CustomViewPager) pagerLayout.findViewById(R.id.viewPager);
		// The pager may ask for getCount here, before pageLayouts exists, which is why getCount
		// checks for null.
		viewPager.setAdapter(this);
		viewPager.setOnDataViewClickListenner(listenner);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0);

		items = new ArrayList<InfoItem>();
		pageLayouts = new ArrayList<PagerImageWithTitleLayout>();
	}

	/**
	 * 设置Banner所需列表
	 */
	public void setItems(ArrayList<InfoItem> newItems) {

		// A null list keeps the current pages, while an empty one clears them and sets zero dots.
		if (newItems != null) {
			items.clear();
			items.addAll(newItems);
			rebuildPages(); // 重建Banner
		}
	}

	/**
	 * Builds a fresh layout for every item, resets the dots, notifies, then turns the pager to
	 * page 0 (after the notify, so the pager never sees the new count unannounced).
	 */
	private void rebuildPages() {
		int count = items.size();

		pageLayouts.clear(); // 首先清空原来的每页布局集合

		for (int i = 0; i < count; i++) {
			PagerImageWithTitleLayout layoutItem = new PagerImageWithTitleLayout(
					context);
			// Index i matches items[i], which is the pairing instantiateItem relies on.
			pageLayouts.add(i, layoutItem);
		}

		// 初始化小圆点布局
		dotsLayout.setDotNumber(count);
		dotsLayout.setCurrentDotPosition(0); // 默认设置当前指向0

		currentPosition = getCount();
		viewPager.getAdapter().notifyDataSetChanged();

		// 从第一项开始呈现数据
		viewPager.setCurrentItem(0);
	}

	@Override
	public int getCount() {
		return (pageLayouts != null ? pageLayouts.size() : 0);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The prebuilt layout for this position is reused. destroyItem detaches it so it can be
		// added again later.
		PagerImageWithTitleLayout pageLayout = pageLayouts.get(position);
		InfoItem newItem = items.get(position);
		pageLayout.setPageTitle(newItem.getTitle());

		this.bitmapUtils.display(pageLayout, newItem.getSmallImage(),
				new ImageLoadCallback(BannerPagerAdapter.this));

		((ViewPager) container).addView(pageLayout, 0);
		return pageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object instanceof PagerImageWithTitleLayout) {
			PagerImageWithTitleLayout pageLayout = (PagerImageWithTitleLayout) object;
			((ViewPager) container).removeView(pageLayout);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the dot indicator on the page the user has landed on.
		dotsLayout.setCurrentDotPosition(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager discard every page on notifyDataSetChanged and instantiate them again,
		// so the layouts from rebuildPages are the ones displayed.
		return POSITION_NONE;
	}

}
