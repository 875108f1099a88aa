/*
 * Feeds XListView refresh, load-more and pull events of MyClassActivity into its loadPage with the
 * current searchText.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

final class MyClassRefreshListener implements XListView.XListViewListener {
	
	
	final MyClassActivity activity;
	
	
	MyClassRefreshListener(MyClassActivity activity) {
		super();
		this.activity = activity;
	}
	
	
	@Override
	public void onRefresh() {
		// With no network (type -1) a toast is shown and the refresh spinner stops, but loadPage
		// still runs. With a network, offline mode ends and paging restarts at 1.
		if (MlsApplication.instance.getNetworkType() == -1) {
			ToastHelper.showToast(R.string.network_error);
			activity.adapter.refreshed = true;
			activity.listView.stopRefresh();
		} else {
			activity.offlineMode = false;
			activity.adapter.refreshed = false;
			activity.page = 1;
		}
		activity.loadPage(activity.searchText);
	}

	@Override
	public void onLoadMore() {
		// Once the adapter holds total rows, load-more restarts at page 1.
		if (activity.adapter.getCount() >= activity.total) {
			activity.page = 1;
			activity.adapter.refreshed = false;
		}
		activity.loadPage(activity.searchText);
	}

	@Override
	public void onPulling() {
		activity.lastRefreshTime = new Date();
		activity.listView.setRefreshTime(DateUtils
				.formatDate(activity.lastRefreshTime));
	}
}
