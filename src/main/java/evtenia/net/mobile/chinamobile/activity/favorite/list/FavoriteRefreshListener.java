package evtenia.net.mobile.chinamobile.activity.favorite.list;

import android.view.View;

import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;

class FavoriteRefreshListener implements PullToRefreshLayout.PullRefreshCallback{
	final FavoriteInfoFragment owner;
	
	FavoriteRefreshListener(FavoriteInfoFragment fragment){
		owner = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-down restarts from page 1 and replaces the list rather than appending to it.
		owner.pageNumber = 1;
		owner.loadedCount = 0;// 数据加载的起始数
		owner.adapter.refreshing = false;
		owner.loadingView.setVisibility(View.GONE);
		owner.requestCourses("");
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		LogUtils.logDebug("onLoadMore");
		// Load-more requests only while loadedCount is below itemCount. Otherwise it just ends the
		// loading state so the layout is not left waiting.
		if (owner.loadedCount < owner.itemCount) {
			owner.adapter.refreshing = true;
			owner.loadingView.setVisibility(View.VISIBLE);
			owner.requestCourses("");

		} else {
			pullToRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);

		}
	}

	@Override
	public void onStateChanged(int state) {
		
	}
}
