/*
 * Maps the list's refresh, load-more and pulling callbacks onto SubjectListFragment, adjusting
 * pageNo and the adapter flag before each refresh so that the request start offset is right.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation.course;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class SubjectRefreshListener implements XListView.XListViewListener {

	final SubjectListFragment fragment;
	
	SubjectRefreshListener(SubjectListFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		fragment.adapter.isInitialLoad = false;
		fragment.pageNo = 1;
		fragment.refresh();
		
	}

	@Override
	public void onLoadMore() {

		// Once every reported row is shown, load-more starts over from page 1; otherwise the
		// current pageNo is kept and the start follows the shown rows.
		if (fragment.adapter.getCount() >= fragment.totalCount) {
			fragment.pageNo = 1;
			fragment.adapter.isInitialLoad = false;
		}
		fragment.refresh();
		
	}

	@Override
	public void onPulling() {
		// Stamps the refresh label with the current time while the user pulls.
		fragment.lastRefreshDate = new Date();
		fragment.listView.setRefreshTime(DateUtils
				.formatDate(fragment.lastRefreshDate));
		
	}
	
}
