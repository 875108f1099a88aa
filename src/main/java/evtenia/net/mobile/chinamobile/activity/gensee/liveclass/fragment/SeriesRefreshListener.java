/*
 * Links XListView gestures to SeriesSpecialDetailActivity's paging. Refresh restarts at page one,
 * load-more either continues or starts over from page one, and pulling updates the shown refresh
 * time.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class SeriesRefreshListener implements XListView.XListViewListener {
    final SeriesSpecialDetailActivity activity;

    SeriesRefreshListener(SeriesSpecialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.adapter.cleared = false;
        activity.introMeasured = true;
        activity.pageIndex = 1;
        activity.getHomePageMoreList();
    }

    @Override
    public void onLoadMore() {
        // Once the adapter holds at least totalCount rows, for example 15 of 15, load-more
        // restarts from page one; otherwise pageIndex is left as it is for the next page.
        if (activity.adapter.getCount() >= activity.totalCount) {
            activity.pageIndex = 1;
            activity.adapter.cleared = false;
        }
        activity.getHomePageMoreList();
    }

    @Override
    public void onPulling() {
        activity.refreshDate = new Date();
        activity.listView.setRefreshTime(DateUtils.formatDate(activity.refreshDate));
    }
}
