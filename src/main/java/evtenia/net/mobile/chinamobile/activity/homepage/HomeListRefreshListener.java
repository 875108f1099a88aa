/*
 * Drives pull-to-refresh on the home list. A refresh either reports that there is no network, or
 * marks the cache dirty and reloads the home data. Each pull stamps the current time as the list's
 * refresh time, and load-more does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class HomeListRefreshListener implements XListView.XListViewListener {
	final HomePageActivity activity;

	HomeListRefreshListener(HomePageActivity homePageActivity) {
		activity = homePageActivity;
	}

	@Override
	public void onRefresh() {
		// Network type -1 is treated as no connection, so the refresh spinner stops at once.
		if (MlsApplication.instance.getNetworkType() == -1) {
			ToastHelper.showToast(R.string.network_error);
			activity.listView.stopRefresh();
		} else {
			// The dirty flag makes RefreshTimeRunnable check the stored likes update time again on
			// its next run.
			activity.cacheDirty = true;
			activity.listAdapter.clearOnUpdate = false;
			activity.loadHomeData();
		}
	}

	@Override
	public void onPulling() {
		activity.updateTime = new Date();
		activity.listView.setRefreshTime(DateUtils
				.formatDateTime(activity.updateTime));
	}

	@Override
	public void onLoadMore() {
	}
}
