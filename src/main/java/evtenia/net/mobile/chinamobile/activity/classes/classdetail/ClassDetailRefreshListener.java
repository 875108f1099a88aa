/*
 * Turns XListView gestures into loads of ClassDetailFragment; refresh and load-more both end in
 * requestLoad with the fragment's pageTitle, while pulling only stamps the refresh time.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

final class ClassDetailRefreshListener implements XListView.XListViewListener {
	final ClassDetailFragment fragment;
	
	ClassDetailRefreshListener(ClassDetailFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// Network type -1 is treated as no network: needsReset is set and pageNumber is kept.
		// Otherwise paging restarts at page 1.
		if (MlsApplication.instance.getNetworkType() == -1) {
			fragment.adapter.needsReset = true;
		} else {
			fragment.adapter.needsReset = false;
			fragment.pageNumber = 1;
		}
		ClassDetailFragment.requestLoad(fragment, fragment.pageTitle);
	}

	@Override
	public void onPulling() {
		fragment.lastUpdateTime = new Date();
		fragment.listView.setRefreshTime(DateUtils
				.formatDate(fragment.lastUpdateTime));
	}
	
	
	
	@Override
	public void onLoadMore() {
		// When every reported row is already shown, load-more starts over at page 1.
		if (fragment.adapter.getCount() >= fragment.itemCount) {
			fragment.pageNumber = 1;
			fragment.adapter.needsReset = false;
		}
		ClassDetailFragment.requestLoad(fragment, fragment.pageTitle);
	}

	
	
}
