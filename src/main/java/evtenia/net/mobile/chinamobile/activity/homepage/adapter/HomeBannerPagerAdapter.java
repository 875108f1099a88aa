/*
 * Backs the home page banner carousel. The adapter binds itself to the pager found in the given
 * layout, keeps one SmallPagerImageLayout per Banner and keeps a row of dots in step with the
 * selected page. setBanners copies the list and rebuilds the pages. The pager then calls
 * instantiateItem, which starts an asynchronous image download into that page through
 * BannerImageCallback.
 */
package evtenia.net.mobile.chinamobile.activity.homepage.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.OnDataViewClickListener;
import evtenia.net.mobile.chinamobile.activity.base.widget.DotsLayout;
import evtenia.net.mobile.chinamobile.model.banner.Banner;
import evtenia.net.mobile.chinamobile.view.customViewPager.SmallCustomViewPager;
import evtenia.net.mobile.chinamobile.view.customViewPager.SmallPagerImageLayout;

public class HomeBannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    Context context;
    private DotsLayout dotsLayout;
    private SmallCustomViewPager viewPager;

    private ArrayList<Banner> banners;
    private ArrayList<SmallPagerImageLayout> pageLayouts;
    private BitmapUtils bitmapUtils;

    /**
     * The layout must contain dotView1 and viewPager1. The pager is wired before the lists are
     * created, and getCount's null check makes any count taken that early zero.
     */
    public HomeBannerPagerAdapter(Context context, RelativeLayout relativeLayout, OnDataViewClickListener listner) {
        this.context = context;
        this.dotsLayout = (DotsLayout) relativeLayout.findViewById(R.id.dotView1);
        this.viewPager = (SmallCustomViewPager) relativeLayout.findViewById(R.id.viewPager1);
        viewPager.setAdapter(this);
        viewPager.setOnDataViewClickListenner(listner);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);

        banners = new ArrayList<Banner>();
        pageLayouts = new ArrayList<SmallPagerImageLayout>();

        // Images are cached under ChinaMobileLearning/cache on external storage and downloaded on
        // two threads, with home_small_banner shown while loading and on failure.
        bitmapUtils = new BitmapUtils(context, Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
        bitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.home_small_banner)//
                .configDefaultLoadFailedImage(R.drawable.home_small_banner);
    }

    /**
     * A null list is ignored and keeps the current banners. An empty list clears them and hides
     * the dots.
     */
    public void setBanners(ArrayList<Banner> banners) {
        if (banners != null) {
            this.banners.clear();
            this.banners.addAll(banners);
            updatePages();
        }
    }

    private void updatePages() {
        int count = banners.size();
        // Dots are hidden for zero or one banner, since there is nothing to switch between. For
        // example, three banners show three dots with the first one selected.
        if (count == 0 || count == 1) {
            dotsLayout.setVisibility(View.INVISIBLE);
        } else {
            dotsLayout.setVisibility(View.VISIBLE);
        }
        // Old page views are discarded and fresh ones created, so pageLayouts and banners keep
        // equal size and the same index order.
        pageLayouts.clear();
        for (int i = 0; i < count; i++) {
            SmallPagerImageLayout layout = new SmallPagerImageLayout(context);
            pageLayouts.add(i, layout);
        }
        dotsLayout.setDotNumber(count);
        dotsLayout.setCurrentDotPosition(0);
        // The pager's adapter is this object, so this tells the pager about the rebuild.
        viewPager.getAdapter().notifyDataSetChanged();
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
        SmallPagerImageLayout layout = pageLayouts.get(position);
        Banner model = banners.get(position);
        bitmapUtils.display(layout, "http://" + AppConfig.serverDomain + model.getImagePath(), new BannerImageCallback(this));
        ((ViewPager) container).addView(layout, 0);
        return layout;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only SmallPagerImageLayout objects are removed, which matches what instantiateItem
        // returns.
        if (object instanceof SmallPagerImageLayout) {
            SmallPagerImageLayout view = (SmallPagerImageLayout) object;
            ((ViewPager) container).removeView(view);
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
        // Keeps the highlighted dot on the page the user lands on.
        dotsLayout.setCurrentDotPosition(position);
    }
    
    /**
     * 每次调用pageradapter的notifyDataSetChanged()时，该方法都会被调用
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as gone, so after
        // setBanners it instantiates all pages again from the new lists.
        return POSITION_NONE;
    }
}
