/*
 * Turns the list's pull-to-refresh, pull gesture and load-more events into changes to the
 * fragment's paging state, then reloads with the current search keyword kept in pageTitle.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class BestNewRefreshListener implements XListView.XListViewListener {
	
	final BestNewFragment fragment;
	
	BestNewRefreshListener(BestNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// A network type of -1 keeps the current page number, so refresh does not reset paging.
		if (MlsApplication.instance.getNetworkType() == -1) {
			fragment.adapter.isRefresh = true;
		} else {
			fragment.adapter.isRefresh = false;
			fragment.pageNumber = 1;
		}
		fragment.loadData(fragment.pageTitle);
	}
	
    @Override
    public void onPulling() {
        // While pulling, the shown refresh time is updated to now.
        fragment.lastUpdateTime = new Date();
        fragment.listView.setRefreshTime(DateUtils.formatDate(fragment.lastUpdateTime));
    }

	@Override
	public void onLoadMore() {
		// Once all rows are shown, load-more restarts from page 1 instead of asking past the end.
		// For example, with 40 of 40 rows shown the next request starts at index 1.
		if(fragment.adapter.getCount() >= fragment.itemCount) {
			fragment.pageNumber = 1;
			fragment.adapter.isRefresh = false;
		}
		fragment.loadData(fragment.pageTitle);
	}

}
