/*
 * Connects the XListView gestures to ExerciseListFragment paging. Each fetch goes through
 * loadData, so a gesture during a pending request only shows a toast.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class ExerciseListRefreshListener implements XListView.XListViewListener {
	final ExerciseListFragment fragment;

	ExerciseListRefreshListener(ExerciseListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		fragment.adapter.replace = false;
		fragment.pageNumber = 1;
		fragment.loadData(fragment.pageTitle);
	}

	/**
	 * 下拉
	 */
	@Override
	public void onPulling() {
		// Pulling only updates the shown refresh time; no request is made.
		fragment.lastUpdateTime = new Date();
		fragment.listView.setRefreshTime(DateUtils.formatDate(fragment.lastUpdateTime));
	}

	@Override
	public void onLoadMore() {
		LogUtils.logInfo("count====>" + fragment.adapter.getCount() + "------total====> "
				+ fragment.itemCount);
		// Once all items are loaded, load-more starts over at item 1. Otherwise requestExercises
		// continues after the shown items: 20 shown of 45 requests from 21.
		if (fragment.adapter.getCount() >= fragment.itemCount) {
			fragment.pageNumber = 1;
			fragment.adapter.replace = false;
		}
		fragment.loadData(fragment.pageTitle);
	}
}
