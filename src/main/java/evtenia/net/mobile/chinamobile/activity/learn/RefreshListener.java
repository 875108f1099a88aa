/*
 * Relays XListView gestures to BestNewFragment by setting its fields directly and calling
 * requestCourses. Pull-to-refresh without a network shows an error and stops; otherwise it
 * restarts at page one with refreshing set, which bypasses the cache.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class RefreshListener implements XListView.XListViewListener {
	
	final BestNewFragment activity;
	
	RefreshListener(BestNewFragment bestNewFragment) {
		this.activity=bestNewFragment;
	}

	@Override
	public void onRefresh() {
		if (MlsApplication.instance.getNetworkType() == -1) {
			ToastHelper.showToast(R.string.network_error);
			activity.adapter.firstPage = false;
			activity.listView.stopRefresh();
		} else {
			activity.offlineMode = false;
			activity.adapter.firstPage = true;
			activity.pageNumber = 1;
			LogUtils.logDebug("大于15分钟");
			activity.refreshing = true;
			activity.requestCourses(activity.pageTitle);
		}
	}

	@Override
	public void onPulling() {
		activity.lastUpdateTime = new Date();
		activity.listView.setRefreshTime(DateUtils.formatDate(activity.lastUpdateTime));
	}

	@Override
	public void onLoadMore() {
		// When every item counted by itemCount is already shown, pageNumber goes back to 1 with
		// firstPage false, so the request fetches page one again without rebuilding the banners.
		if (activity.adapter.getDataSize() >= activity.itemCount) {
			activity.pageNumber = 1;
			activity.adapter.firstPage = false;
		}
		activity.loadingMore = true;
		activity.requestCourses(activity.pageTitle);
	}
}
