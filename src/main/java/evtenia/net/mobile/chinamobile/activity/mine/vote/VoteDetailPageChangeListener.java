/*
 * Page listener for the vote detail pager; after a page change while the tabs are floating, it
 * scrolls back to the tab position.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.support.v4.view.ViewPager;

class VoteDetailPageChangeListener implements ViewPager.OnPageChangeListener {

    final VoteDetailHandler handler;

    VoteDetailPageChangeListener(VoteDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPageSelected(int index) {
        // 标签悬浮时，切换页面后滚回标签位置
        if (handler.activity.stateFlag) {
            // stateFlag and selectedTab are maintained by VoteDetailScrollListener; x stays 0
            // because the scroll is vertical only.
            handler.activity.scrollView.smoothScrollTo(0, handler.activity.selectedTab);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int value) {

    }
}
