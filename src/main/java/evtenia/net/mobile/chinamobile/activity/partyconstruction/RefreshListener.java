/*
 * Drives refresh and paging of the search result list. A refresh restarts the current query from
 * page 1, pulling updates the shown refresh time, and load more fetches the next page until the
 * adapter holds totalCount items.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * 搜索刷新监听
 */
class RefreshListener implements XListView.XListViewListener {
    final PartySpecialAreaDetailActivity activity;

    RefreshListener(PartySpecialAreaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.courseAdapter.hasLoaded = false;
        // Page 1 restarts paging; SearchResultCallback advances pageIndex after each successful
        // response.
        activity.pageIndex = 1;
        activity.searchSubjects(activity.searchEdit.getText().toString().trim());
    }

    @Override
    public void onPulling() {
        // The time is kept on the activity before being formatted for the list header.
        activity.lastRefreshDate = new Date();
        activity.searchListView.setRefreshTime(DateUtils.formatDate(activity.lastRefreshDate));
    }

    @Override
    public void onLoadMore() {
        // Once the adapter holds totalCount items, load more fetches nothing further;
        // for example, with 25 of 25 shown, no page is fetched.
        if (activity.courseAdapter.getCount() >= activity.totalCount) {
            return;
        }
        activity.searchSubjects(activity.searchEdit.getText().toString().trim());
    }
}
