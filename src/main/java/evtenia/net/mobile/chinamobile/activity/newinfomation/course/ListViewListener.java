/*
 * Routes XListView gestures to InfomationTabFragment: pull-to-refresh restarts at page 1,
 * load-more continues from pageIndex unless all totalCount rows are shown, and pulling stamps the
 * current time as the refresh time.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation.course;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class ListViewListener implements XListView.XListViewListener {
	final InfomationTabFragment owner;

	ListViewListener(InfomationTabFragment fragment) {
		this.owner = fragment;
	}

	/**
	 * 执行刷新
	 */
	@Override
	public void onRefresh() {
		owner.adapter.isInitialLoad = false;
		owner.pageIndex = 1;
		owner.refresh();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// For example, 30 rows of a total of 30 restart at page 1, while 20 of 30 ask for rows
		// from 21.
		if (owner.adapter.getCount() >= owner.totalCount) {
			owner.pageIndex = 1;
			owner.adapter.isInitialLoad = false;
		}
		owner.refresh();
	}

	/**
	 * 下拉更新时间
	 */
	@Override
	public void onPulling() {
		owner.lastRefreshDate = new Date();
		owner.listView.setRefreshTime(DateUtils.formatDate(owner.lastRefreshDate));
	}
}
