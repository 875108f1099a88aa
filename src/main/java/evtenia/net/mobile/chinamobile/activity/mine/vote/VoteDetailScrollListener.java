/*
 * Scroll listener for the vote detail StickyScrollView. It works out where the tab bar sits and
 * shows the floating copy of the tabs once the view is scrolled to that point.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;

import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.StickyScrollView;

class VoteDetailScrollListener implements StickyScrollView.OnScrollChangedListener {

    final VoteDetailActivity activity;

    VoteDetailScrollListener(VoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int y) {
        LogUtils.logDebug("scrollY:" + y);
        // The threshold is the tab layout's top, plus the description's layout height when it is
        // expanded: a top of 400 and a height of 200 give 600. If contentText is INVISIBLE,
        // selectedTab keeps its last value.
        int tabTop = activity.tabLayout.getTop();
        if (activity.contentText.getVisibility() == View.GONE) {
            activity.selectedTab = tabTop;
        } else if (activity.contentText.getVisibility() == View.VISIBLE) {
            int height = activity.contentText.getLayoutParams().height;
            activity.selectedTab = tabTop + height;
        }
        // At or past that offset the floating tabs show and stateFlag is set, which the page
        // listener reads.
        if (y >= activity.selectedTab) {
            activity.newTabLayout.setVisibility(View.VISIBLE);
            activity.stateFlag = true;
        } else {
            activity.newTabLayout.setVisibility(View.GONE);
            activity.stateFlag = false;
        }
    }
}
