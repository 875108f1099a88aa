/*
 * Pull-to-refresh listener for the like-vote list; only the pulling gesture has an effect,
 * stamping the activity's last refresh time and showing it on the list.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * 刷新监听器。
 */
class LikeVoteRefreshListener implements XListView.XListViewListener {

    final LikeVoteActivity activity;

    LikeVoteRefreshListener(LikeVoteActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty: neither refreshing nor loading more does anything here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onPulling() {
        activity.lastRefreshDate = new Date();
        activity.listView.setRefreshTime(DateUtils.formatDate(activity.lastRefreshDate));
    }
}
