/*
 * Connects XListView gestures to HotCourseFragment: an online pull-to-refresh reloads page 1 and
 * sets firstLoad, load-more requests another page, and pulling stamps the refresh time.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class ZoneRefreshListener implements XListView.XListViewListener {
	final HotCourseFragment fragment;

	ZoneRefreshListener(HotCourseFragment zonefragment) {
		fragment = zonefragment;
	}

	@Override
	public void onRefresh() {
		if (MlsApplication.instance.getNetworkType() == -1) {
			ToastHelper.showToast(R.string.network_error);
			// firstLoad is false when a pull fails offline and true for an online refresh.
			fragment.adapter.firstLoad = false;
			fragment.listView.stopRefresh();
		} else {
			// 刷新数据，调用服务器端接口；
			fragment.isOffline = false;
			fragment.adapter.firstLoad = true;
			// Page 1 restarts the list from its beginning for the current pageTitle keyword.
			fragment.pageNumber = 1;
			fragment.skipLoad = true;
			fragment.loadCourses(fragment.pageTitle);
		}
	}

	@Override
	public void onLoadMore() {
		// 加载下一页数据
		if (fragment.adapter.getCount() >= fragment.itemCount) {
			fragment.pageNumber = 1;
			fragment.adapter.firstLoad = false;
		}
		fragment.pendingRecommend = true;
		fragment.loadCourses(fragment.pageTitle);
	}

	@Override
	public void onPulling() {
		fragment.lastUpdateTime = new Date();
		String refreshTime = DateUtils.format(fragment.lastUpdateTime);
		fragment.listView.setRefreshTime(refreshTime);
	}
}
