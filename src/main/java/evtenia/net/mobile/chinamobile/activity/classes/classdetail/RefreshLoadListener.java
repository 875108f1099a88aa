/*
 * Pull-to-refresh callbacks for the timetable list: a refresh reloads through the fragment unless
 * the network type reads -1, and each pull stamps the current time into the list header.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class RefreshLoadListener implements XListView.XListViewListener {
	final TimetableFragment fragment;

	RefreshLoadListener(TimetableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		if (MlsApplication.instance.getNetworkType() == -1) {
			ToastHelper.showToast(R.string.network_error);
			// stopRefresh ends the pull state here, because loadData is not called on this branch.
			fragment.listView.stopRefresh();
		} else {
			fragment.loadData();
		}
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onPulling() {
		fragment.lastUpdateTime = new Date();
		fragment.listView.setRefreshTime(DateUtils.formatDate(fragment.lastUpdateTime));
	}
}
