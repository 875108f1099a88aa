package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.support.v4.view.ViewPager;

class VoteDetailPageChangeListener implements ViewPager.e {

    final VoteDetailHandler handler;

    VoteDetailPageChangeListener(VoteDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void a(int index) {
        // 标签悬浮时，切换页面后滚回标签位置
        if (handler.activity.stateFlag) {
            // selectedTab is the y offset set by the scroll listener, so this returns to where the
            // tabs start floating.
            handler.activity.scrollView.smoothScrollTo(0, handler.activity.selectedTab);
        }
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {

    }

    @Override
    public void a_(int value) {

    }
}
