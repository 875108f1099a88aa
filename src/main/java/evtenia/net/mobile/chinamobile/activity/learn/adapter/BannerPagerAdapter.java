/*
 * Drives the image carousel above the course list: it wires itself into the banner layout's pager,
 * keeps one title-and-image page per course, and keeps the dot indicator in step with the selected
 * page. setItems copies the courses, and rebuildPages then creates the pages, sizes the dots and
 * makes the pager recreate every page. instantiateItem fills a page with its course title and
 * starts the image load, and the callback sets the bitmap later. Pages stay in pageViews across
 * destroyItem, which only detaches them, so the same view objects return when the pager
 * instantiates a position again.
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

public class BannerPagerAdapter extends BasePagerAdapter implements ViewPager.OnPageChangeListener {
  private DotsLayout dots;
  private ArrayList<Course> items;
  private CustomViewPager pager;
  private ArrayList<PagerImageWithTitleLayout> pageViews;

  public BannerPagerAdapter(Context context, RelativeLayout bannerLayout, OnDataViewClickListener onClickListener) {
    super(context);
    dots = ((DotsLayout)bannerLayout.findViewById(R.id.dotView));
    pager = ((CustomViewPager)bannerLayout.findViewById(R.id.viewPager));
    // setAdapter runs before items and pageViews are assigned below, so getCount can be asked
    // while pageViews is still null; its null check returns 0 in that window.
    pager.setAdapter(this);
    pager.setOnDataViewClickListenner(onClickListener);
    pager.setOnPageChangeListener(this);
    // Keeps three pages on each side of the current one instantiated, so with up to seven banner
    // pages none are destroyed while swiping.
    pager.setOffscreenPageLimit(3);
    pager.setCurrentItem(0);
  
	items = new ArrayList<Course>();
    pageViews = new ArrayList<PagerImageWithTitleLayout>();
  }

  public void setItems(ArrayList<Course> items)
  {
    // A null list is ignored and the old pages stay; an empty list clears the pages and sets zero
    // dots.
    if (items != null) {
    	this.items.clear();
    	this.items.addAll(items);
      rebuildPages();
    }
  }

  private void rebuildPages() {
    int size = items.size();
    pageViews.clear();
    // Page i matches course i, which instantiateItem relies on when it reads both lists at the
    // same position.
    for (int i = 0; i < size; ++i) {
      PagerImageWithTitleLayout page = new PagerImageWithTitleLayout(context);
      pageViews.add(i, page);
    }
    dots.setDotNumber(size);
    dots.setCurrentDotPosition(0);
    // getItemPosition returns POSITION_NONE, so this notify makes the pager drop its old pages and
    // instantiate new ones. It comes before setCurrentItem, which would otherwise lay out the new
    // count unannounced.
    pager.getAdapter().notifyDataSetChanged();
    pager.setCurrentItem(0);
  }

  @Override
  public int getCount()
  {
    return pageViews != null ? pageViews.size() : 0;
  }

  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    // instantiateItem returns the page view itself as its key, so identity is the match.
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
	 PagerImageWithTitleLayout page = pageViews.get(position);
    Course instance = items.get(position);
    page.setPageTitle(instance.getTitle());
    // The image loads asynchronously, and BannerImageCallback sets the bitmap when it arrives, so
    // the title shows first.
    bitmapUtils.display(page, instance.getImageUrl(), new BannerImageCallback(this));
    ((ViewPager)container).addView(page, 0);
    return page;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    // Only detaches the view; it stays in pageViews for reuse when this position is instantiated
    // again.
    if ((object instanceof PagerImageWithTitleLayout)) {
    	PagerImageWithTitleLayout page = (PagerImageWithTitleLayout)object;
      ((ViewPager)container).removeView(page);
    }
  }

  @Override
  public void onPageSelected(int position) {
    dots.setCurrentDotPosition(position);
  }

  @Override
  public int getItemPosition(Object object) {
    // Reports every page as changed, so each notifyDataSetChanged rebuilds all pages instead of
    // keeping views tied to old positions.
    return POSITION_NONE;
  }
}
