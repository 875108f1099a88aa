/*
 * Routes XListView gestures for SurveyListFragment. Refresh resets pageIndex to 1 and the
 * adapter's needsReset flag before calling refreshData. Load-more does the same reset only once
 * the adapter holds totalCount rows or more; otherwise it keeps paging. onPulling stamps the
 * current time as the refresh time.
 */
package evtenia.net.mobile.chinamobile.activity.phppolls.fragment;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class PollsRefreshListener implements XListView.XListViewListener {
	final SurveyListFragment fragment;

	PollsRefreshListener(SurveyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		if (fragment.adapter.getCount() >= fragment.totalCount) {
			fragment.pageIndex = 1;
			fragment.adapter.needsReset = false;
		}
		fragment.refreshData();
	}

	@Override
	public void onPulling() {
		fragment.refreshDate = new Date();
		fragment.listView.setRefreshTime(DateUtils.formatDate(fragment.refreshDate));
	}

	@Override
	public void onRefresh() {
		fragment.adapter.needsReset = false;
		fragment.pageIndex = 1;
		fragment.refreshData();
	}
}
