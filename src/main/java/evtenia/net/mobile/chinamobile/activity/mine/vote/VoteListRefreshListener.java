/*
 * Pull-to-refresh and load-more callbacks for the XListView in VoteListActivity. Both end in
 * loadFirstPage, after page and the adapter's listCleared flag have been set.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

	/*
	 * 下拉刷新回调
	 */
class VoteListRefreshListener implements XListView.XListViewListener {
	final VoteListActivity activity;

	VoteListRefreshListener(VoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts at page 1 with listCleared reset.
		activity.adapter.listCleared = false;
		activity.page = 1;
		activity.loadFirstPage();
	}

	@Override
	public void onPulling() {
		// Pulling stamps the current time and hands it, formatted, to the list view as its refresh
		// time.
		activity.refreshDate = new Date();
		activity.listView.setRefreshTime(DateUtils.format(activity.refreshDate));
	}

	@Override
	public void onLoadMore() {
		// Once the adapter holds total or more items, load-more starts over from page 1. Otherwise
		// page is left as is; 20 of 35 loaded keeps the current page.
		if (activity.adapter.getCount() >= activity.total) {
			activity.page = 1;
			activity.adapter.listCleared = false;
		}
		activity.loadFirstPage();
	}
}
