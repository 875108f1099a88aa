/*
 * Drives the fragment's search list from XListView gestures: refresh restarts at page 1, pulling
 * updates the shown refresh time, and load-more asks for the next page with the current keyword.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class PullRefreshListener implements XListView.XListViewListener {

	final LearnClassifyingFragment fragment;

	PullRefreshListener(LearnClassifyingFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onRefresh() {
		this.fragment.searchAdapter.firstPage = false;
		this.fragment.pageNumber = 1;
		LearnClassifyingFragment.requestPage(this.fragment, this.fragment.pageTitle);
	}

	@Override
	public void onPulling() {
		this.fragment.refreshDate = new Date();
		this.fragment.searchListView.setRefreshTime(DateUtils.format(this.fragment.refreshDate));
	}

	@Override
	public void onLoadMore() {
		// When every known result is shown, i.e. the adapter count is at least itemCount,
		// load-more restarts from page 1 instead.
		if (this.fragment.searchAdapter.getCount() >= this.fragment.itemCount) {
			this.fragment.pageNumber = 1;
			this.fragment.searchAdapter.firstPage = false;
		}
		LearnClassifyingFragment.requestPage(this.fragment, this.fragment.pageTitle);
	}

}
