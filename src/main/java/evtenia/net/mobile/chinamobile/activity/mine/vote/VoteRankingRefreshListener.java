/*
 * Pull-to-refresh and load-more callbacks for VoteRankingActivity. Each ends in startRequest with
 * an empty string; pulling only records the refresh time.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

	/*
	 * 下拉刷新回调
	 */
class VoteRankingRefreshListener implements XListView.XListViewListener {
	final VoteRankingActivity activity;

	VoteRankingRefreshListener(VoteRankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// page is reset to 1 only when getNetworkType() is not -1; otherwise the request reuses
		// the current page.
		if (MlsApplication.instance.getNetworkType() != -1) {
			activity.page = 1;
		}
		activity.startRequest("");
	}

	@Override
	public void onPulling() {
		activity.refreshDate = new Date();
		activity.listView.setRefreshTime(DateUtils.format(activity.refreshDate));
	}

	@Override
	public void onLoadMore() {
		// Once the adapter holds total or more items, load-more starts over at page 1, e.g. 40 of
		// 40 loaded.
		if (activity.adapter.getCount() >= activity.total) {
			activity.page = 1;
		}
		activity.startRequest("");
	}
}
