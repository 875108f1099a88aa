/*
 * Connects the more-data list's pull gestures to paged loading. Refresh and load-more both call
 * loadData, and refresh always restarts at page 1.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class MoreDataRefreshListener implements XListView.XListViewListener {
	final HomePageMoreDataActivity activity;

	MoreDataRefreshListener(HomePageMoreDataActivity homePageMoreDataActivity) {
		activity = homePageMoreDataActivity;
	}

	@Override
	public void onRefresh() {
		activity.adapter.cleared = false;
		activity.page = 1;
		activity.loadData();
	}

	@Override
	public void onLoadMore() {
		// 已加载全部数据时从第一页重新加载
		if (activity.adapter.getCount() >= activity.totalCount) {
			// For example, with totalCount 20 and 20 items already shown, the next load-more
			// starts over at page 1.
			activity.page = 1;
			activity.adapter.cleared = false;
		}
		activity.loadData();
	}

	@Override
	public void onPulling() {
		// The pull time is kept on the activity and shown as the list's refresh time.
		activity.lastRefreshDate = new Date();
		activity.listView.setRefreshTime(DateUtils
				.formatDateTime(activity.lastRefreshDate));
	}
}
