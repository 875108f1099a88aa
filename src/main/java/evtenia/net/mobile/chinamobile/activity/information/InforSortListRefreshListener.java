/*
 * Handles InforSortActivity's list gestures. Refresh and load-more both call requestList, which
 * gets the stored keyword only in search mode (showInterestOnly) and an empty string otherwise.
 * Load-more wraps back to page 1 once the adapter holds totalCount items. Pulling only stamps and
 * shows the refresh time.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.text.TextUtils;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class InforSortListRefreshListener implements XListView.XListViewListener {

    final InforSortActivity activity;

    InforSortListRefreshListener(final InforSortActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 with needsReset cleared.
        activity.adapter.needsReset = false;
        activity.pageIndex = 1;
        if (!TextUtils.isEmpty(activity.keyword)
                && activity.adapter.showInterestOnly) {
            activity.requestList(activity.keyword);
        } else {
            activity.requestList("");
        }
    }

    @Override
    public void onLoadMore() {
        //显示数量达到总数量时，从第一页重新加载
        if (activity.adapter.getCount() >= activity.totalCount) {
            activity.pageIndex = 1;
            activity.adapter.needsReset = false;
        }
        if (!TextUtils.isEmpty(activity.keyword)
                && activity.adapter.showInterestOnly) {
            activity.requestList(activity.keyword);
        } else {
            activity.requestList("");
        }
    }

    @Override
    public void onPulling() {
        // Only the refresh time changes while pulling; no request starts here.
        activity.lastRefreshDate = new Date();
        activity.listView.setRefreshTime(DateUtils
                .formatTime(activity.lastRefreshDate));
    }
}
