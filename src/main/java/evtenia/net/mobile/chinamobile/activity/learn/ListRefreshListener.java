/*
 * Passes pull-to-refresh and load-more events from the course list to the activity's page loader.
 * Both paths query the search text only when it is non-empty and the adapter is in search mode;
 * otherwise an empty query loads the default list.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.text.TextUtils;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class ListRefreshListener implements XListView.XListViewListener {
	
	final LearnClassifyingActivity activity;
	
	ListRefreshListener(LearnClassifyingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.listAdapter.firstPage = false;
		activity.currentPage = 1;

		//触发搜索在线课程
		if (!TextUtils.isEmpty(activity.searchText) && activity.listAdapter.useAltSource) {
			activity.loadPage(activity.searchText);
		} else {
			activity.loadPage("");
		}

	}

	@Override
	public void onPulling() {
		activity.lastRefreshDate = new Date();
		activity.courseListView.setRefreshTime(DateUtils.formatDate(activity.lastRefreshDate));
	}

	@Override
	public void onLoadMore() {
		// Once the adapter holds at least total items, paging restarts from page 1 instead of
		// asking beyond the last page.
		if (activity.listAdapter.getCount() >= activity.total) {
			activity.currentPage = 1;
			activity.listAdapter.firstPage = false;
		}
		
		//触发搜索在线课程
		if (!TextUtils.isEmpty(activity.searchText) && activity.listAdapter.useAltSource) {
			activity.loadPage(activity.searchText);
		} else {
			activity.loadPage("");
		}
		
	}
}
