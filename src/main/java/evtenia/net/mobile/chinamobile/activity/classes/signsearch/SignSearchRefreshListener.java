/*
 * Receives XListView's refresh, load-more and pulling callbacks for SignSearchActivity and keeps a
 * reference to it; all three handlers have empty bodies, so these gestures start no work.
 */
package evtenia.net.mobile.chinamobile.activity.classes.signsearch;

import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class SignSearchRefreshListener implements XListView.XListViewListener{
	final SignSearchActivity activity;

	/**
	 * 构造方法
	 */
	SignSearchRefreshListener(SignSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onPulling() {

	}
}
