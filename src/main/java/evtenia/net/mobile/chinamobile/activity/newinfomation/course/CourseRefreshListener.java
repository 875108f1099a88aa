/*
 * Turns the list's refresh, load-more and pulling callbacks into calls on CourseListFragment,
 * setting its package-visible pageNo and adapter flag before refresh so that requestPage computes
 * the right start offset.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation.course;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class CourseRefreshListener implements XListView.XListViewListener {

	final CourseListFragment fragment;
	
	CourseRefreshListener(CourseListFragment fragment ) {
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

		// When the shown rows already reach the server total, load-more restarts from page 1;
		// otherwise pageNo is kept, so the start follows the shown rows.
		if (fragment.adapter.getCount() >= fragment.totalCount) {
			fragment.pageNo = 1;
			fragment.adapter.isInitialLoad = false;
		}
		fragment.refresh();
		
	}

	@Override
	public void onPulling() {
		// Updates only the refresh-time label to the current time while the user pulls.
		fragment.lastRefreshDate = new Date();
		fragment.listView.setRefreshTime(DateUtils
				.formatDate(fragment.lastRefreshDate));
		
	}
	
}
