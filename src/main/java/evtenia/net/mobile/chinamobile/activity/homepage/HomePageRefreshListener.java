/*
 * Drives paging of the home page list from pull gestures. Refresh and load-more both adjust the
 * page number and the adapter's cleared flag, which are shared on the activity, and then call its
 * loadData. A pull stamps the current time as the refresh time shown on the list.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class HomePageRefreshListener implements XListView.XListViewListener {

    final HomePageThemeActivity activity;

    HomePageRefreshListener(HomePageThemeActivity homePageThemeActivity) {
        activity = homePageThemeActivity;
    }

    @Override
    public void onRefresh() {
        activity.adapter.cleared = false;
        activity.page = 1;
        activity.loadData();
    }

    @Override
    public void onLoadMore() {
        // When the adapter already holds at least totalCount items, load-more starts over from
        // page 1 as a refresh would; otherwise page is left unchanged before loadData runs.
        if (activity.adapter.getCount() >= activity.totalCount) {
            activity.page = 1;
            activity.adapter.cleared = false;
        }
        activity.loadData();
    }

    @Override
    public void onPulling() {
        // The date is stored on the activity as well as shown, so lastRefreshDate always matches
        // the text on the list header.
        activity.lastRefreshDate = new Date();
        activity.listView.setRefreshTime(DateUtils.formatDate(activity.lastRefreshDate));
    }
}
