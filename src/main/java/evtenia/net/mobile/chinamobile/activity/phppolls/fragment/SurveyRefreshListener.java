/*
 * Connects XListView gestures to SurveyListFragment2. Refresh and load-more both end in
 * reloadSurveys, and onPulling only updates the shown refresh time.
 */
package evtenia.net.mobile.chinamobile.activity.phppolls.fragment;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * XListView监听
 * 
 *
 */
class SurveyRefreshListener implements XListView.XListViewListener {
	final SurveyListFragment2 fragment;

	SurveyRefreshListener(SurveyListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// Example: with totalCount 30 and 30 rows shown, loading restarts from record 1 instead of
		// asking past the end.
		if (fragment.adapter.getCount() >= fragment.totalCount) {
			fragment.pageIndex = 1;
			fragment.adapter.listCleared = false;
		}
		fragment.reloadSurveys();
	}

	@Override
	public void onPulling() {
		fragment.lastRefreshDate = new Date();
		fragment.listView.setRefreshTime(DateUtils
				.formatDate(fragment.lastRefreshDate));
	}

	@Override
	public void onRefresh() {
		fragment.adapter.listCleared = false;
		fragment.pageIndex = 1;
		fragment.reloadSurveys();
	}
}
