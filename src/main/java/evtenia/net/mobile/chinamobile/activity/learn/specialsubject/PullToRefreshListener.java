/*
 * Pull-to-refresh callback. A pull sets listRefreshed and calls startLoading. Unlike the retry
 * button, it leaves pageIndex and the loading views as they are. Load-more and state changes are
 * ignored.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;

class PullToRefreshListener implements PullToRefreshLayout.PullRefreshCallback {

		final NewSpecailAreaDetailActivity activity;

		PullToRefreshListener(NewSpecailAreaDetailActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			activity.listRefreshed = true;
			activity.startLoading();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		}

		@Override
		public void onStateChanged(int state) {
		}
	}
