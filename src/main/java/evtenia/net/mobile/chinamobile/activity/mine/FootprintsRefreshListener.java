/*
 * Connects the XListView's refresh, load-more and pulling events to the footprints activity. It
 * picks the page and keyword before each loadData call, using searchText only when it is non-empty
 * and the adapter is in search mode.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.text.TextUtils;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class FootprintsRefreshListener implements XListView.XListViewListener {
	final MyFootprintsActivity	activity;

	FootprintsRefreshListener(MyFootprintsActivity myFootprintsActivity) {
		activity = myFootprintsActivity;
	}

	@Override
	public void onRefresh() {
		// With a network type of -1, the current page is kept and firstPage is set to TRUE; any
		// other type restarts from page 1.
		if (MlsApplication.instance.getNetworkType() == -1) {
			activity.adapter.firstPage = Boolean.TRUE;
		} else {
			activity.adapter.firstPage = Boolean.FALSE;
			activity.currentPage = 1;
		}

		if (!TextUtils.isEmpty(activity.searchText) && activity.adapter.useAltSource) {
			activity.loadData(activity.searchText);
		} else {
			activity.loadData("");
		}
	}

	@Override
	public void onLoadMore() {
		// 判断是否大于总数
		if (activity.adapter.getCount() >= activity.total) {
			// Once every item is loaded, for example 20 shown out of a total of 20, paging starts
			// again at page 1 instead of asking past the end.
			activity.currentPage = 1;
			activity.adapter.firstPage = Boolean.FALSE;
		}

		if (!TextUtils.isEmpty(activity.searchText) && activity.adapter.useAltSource) {
			activity.loadData(activity.searchText);
		} else {
			activity.loadData("");
		}
	}

	@Override
	public void onPulling() {
		// Stamps the moment of the pull so the list header shows when it was last refreshed.
		activity.refreshDate = new Date();
		activity.listView.setRefreshTime(DateUtils.formatDate(activity.refreshDate));
	}
}
