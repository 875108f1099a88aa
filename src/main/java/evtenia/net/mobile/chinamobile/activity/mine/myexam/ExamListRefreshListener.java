/*
 * Drives paging of the fragment's exam list from XListView gestures. Refresh and load-more both
 * call loadExams with the fragment's title after adjusting the shared page number and the
 * adapter's replace flag. Pulling stamps the current time as the refresh time.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class ExamListRefreshListener implements XListView.XListViewListener {
	final MyExamFragment fragment;

	ExamListRefreshListener(MyExamFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.adapter.replace = false;
		fragment.pageNumber = 1;
		fragment.loadExams(fragment.pageTitle);
	}

	@Override
	public void onPulling() {
		fragment.lastUpdateTime = new Date();
		fragment.listView.setRefreshTime(DateUtils.formatDate(fragment.lastUpdateTime));
	}

	@Override
	public void onLoadMore() {
		// Once the adapter holds at least itemCount rows, paging restarts from page 1 instead of
		// asking for a further page.
		if (fragment.adapter.getCount() >= fragment.itemCount) {
			fragment.pageNumber = 1;
			fragment.adapter.replace = false;
		}
		fragment.loadExams(fragment.pageTitle);
	}
}
