/*
 * Connects the XListView's refresh, pulling and load-more gestures to SubjectListFragment by
 * writing its paging fields directly and then calling loadSubjects with the current pageTitle
 * keyword.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class SubjectRefreshListener implements XListView.XListViewListener {
	final SubjectListFragment fragment;

	SubjectRefreshListener(SubjectListFragment listFragment) {
		fragment = listFragment;
	}

	@Override
	public void onRefresh() {
		// Offline, the refresh is only stopped with a toast and no request is sent.
		if (MlsApplication.instance.getNetworkType() == -1) {
			ToastHelper.showToast(R.string.network_error);
			fragment.subjectAdapter.refreshed = true;
			fragment.listView.stopRefresh();
		} else {
			fragment.offlineRefresh = false;
			// 刷新数据，调用服务器端接口；
			fragment.subjectAdapter.refreshed = false;
			// Page 1 makes requestSubjects use start index 1.
			fragment.pageNumber = 1;
			fragment.refreshing = true;
			fragment.loadSubjects(fragment.pageTitle);
		}
	}

	@Override
	public void onPulling() {
		fragment.lastUpdateTime = new Date();
		String refreshTime = DateUtils.format(fragment.lastUpdateTime);
		fragment.listView.setRefreshTime(refreshTime);
	}

	@Override
	public void onLoadMore() {
		// 加载下一页数据
		if (fragment.subjectAdapter.getCount() >= fragment.itemCount) {
			fragment.pageNumber = 1;
			fragment.subjectAdapter.refreshed = false;
		}
		fragment.loadingMore = true;
		fragment.loadSubjects(fragment.pageTitle);
	}
}
