/*
 * Pull and scroll listener for the special-area list. It either restarts paging or continues it,
 * and it stamps the refresh time. Each load goes through loadData after pageNo and the adapter's
 * hasLoaded flag are set.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class ListRefreshListener implements XListView.XListViewListener {
    final JumpSpecialAreaActivity activity;

    ListRefreshListener(final JumpSpecialAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.adapter.hasLoaded = false;
        activity.pageNo = 1;
        activity.loadData();
    }

    @Override
    public void onLoadMore() {
        // Once the adapter holds totalCount or more items, paging wraps to page 1. For example, 20
        // items shown out of 20 in total reloads from the start.
        if (activity.adapter.getCount() >= activity.totalCount) {
            activity.pageNo = 1;
            activity. adapter.hasLoaded = false;
        }
        activity.loadData();
    }

    @Override
    public void onPulling() {
        // The time is taken when pulling starts and shown on the list in formatted form.
        activity. lastRefreshTime = new Date();
        activity. xListView.setRefreshTime(DateUtils.formatDate(activity.lastRefreshTime));
    }
}
