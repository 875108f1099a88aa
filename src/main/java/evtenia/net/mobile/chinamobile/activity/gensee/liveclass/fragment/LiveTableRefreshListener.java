/*
 * Links XListView gestures to LiveTableFragment's paging state. Pull-to-refresh restarts at page
 * one, load-more either continues or starts over from page one, and pulling updates the shown
 * refresh time.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

//下拉刷新和加载更多，触发更新
class LiveTableRefreshListener implements XListView.XListViewListener {
    final LiveTableFragment fragment;

    LiveTableRefreshListener(LiveTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.adapter.cleared = false;
        fragment.livePageNumber = 1;
        fragment.refreshData();
    }

    @Override
    public void onLoadMore() {
        // When every reported row is already shown, load-more starts over from page one instead of
        // asking past the end; for example, 20 rows with a totalCount of 20 resets the page.
        if (fragment.adapter.getCount() >= fragment.totalCount) {
            fragment.livePageNumber = 1;
            fragment.adapter.cleared = false;
        }
        fragment.refreshData();
    }

    @Override
    public void onPulling() {
        fragment.lastRefreshDate = new Date();
        fragment.listView.setRefreshTime(DateUtils.formatDate(fragment.lastRefreshDate));
    }
}
