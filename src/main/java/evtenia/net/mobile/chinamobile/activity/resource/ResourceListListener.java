/*
 * Handles the resource list's pull gestures. A refresh checks connectivity and reloads with the
 * cache bypassed, and pulling updates the refresh time label.
 */
package evtenia.net.mobile.chinamobile.activity.resource;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class ResourceListListener implements XListView.XListViewListener {

	final ResourceActivity activity;

	ResourceListListener(final ResourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		int networkType = MlsApplication.instance.getNetworkType();
		// A network type of -1 is treated as no connection: a toast is shown and the refresh
		// animation stops without loading.
		if (networkType == -1) {
			ToastHelper.showToast(R.string.network_error);
			activity.listView.stopRefresh();
		}else {
			// forceRefresh makes loadData skip the cache, though loadData still ignores the call
			// while another load runs.
			activity.forceRefresh = true;
			activity.loadData();
		}
	}

	/**
	 * Left empty because the list footer is hidden in initViews.
	 */
	@Override
	public void onLoadMore() {
	}

	@Override
	public void onPulling() {
		//拉动时显示刷新时间
		activity.lastRefreshDate = new Date();
		// While pulling, the label shows the current time.
		activity.listView.setRefreshTime(DateUtils.formatRefreshTime(activity.lastRefreshDate));
	}
}
