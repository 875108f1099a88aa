/*
 * Supplies ViewPager pages from a list of fragments and adds one tab view per page to a
 * PagerSlidingTabStrip. The constructor attaches the adapter to the pager while the list is still
 * empty. Pages and tabs are then added together through addFragment, where idx picks the tab's
 * name from the LoginInfo list while the fragment goes to the end.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.detail.LoginInfo;
import evtenia.net.mobile.chinamobile.view.PagerSlidingTabStrip;

/**
 * 投票 fragment viewpage adapter
 */
@SuppressLint("Recycle")
public class VotePagerAdapter extends FragmentPagerAdapter {

    // 导航栏
    protected PagerSlidingTabStrip tabStrip;
    private final Context context;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private ViewPager viewPager;
    List<LoginInfo> tabs = new ArrayList<LoginInfo>();

    public VotePagerAdapter(android.support.v4.app.FragmentManager fm,
                              PagerSlidingTabStrip tabStrip, List<LoginInfo> tabs,
                              ViewPager viewPager, Context context) {
        super(fm);
        this.context = context;
        this.tabStrip = tabStrip;
        this.viewPager = viewPager;
        this.tabs = tabs;
        // Attached before any fragment exists, so the pager first sees a count of 0. addFragment
        // does not notify the pager of new pages.
        this.viewPager.setAdapter(this);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // 刷新数据：返回 -2 (POSITION_NONE)，使页面重建
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * idx must be a valid index into tabs, and it need not match the position the fragment gets.
     */
    public void addFragment(Fragment fragment, int idx) {
        fragments.add(fragment);
        // 为每一个tab（点击的美化按钮） 添加一个item
        View tab = LayoutInflater.from(context).inflate(
                R.layout.base_viewpage_fragment_tab_item, null, false);
        ((TextView) tab.findViewById(R.id.tab_title)).setText(tabs
                .get(idx).getName());
        tabStrip.addTab(tab);
    }
}
