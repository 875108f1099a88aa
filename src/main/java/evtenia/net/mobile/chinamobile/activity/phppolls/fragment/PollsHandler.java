/*
 * Applies a finished load to SurveyListFragment on the handler's looper. It clears the loading
 * flag, then either appends the fetched surveys, hides the loading view and calls onLoadComplete,
 * or calls updateRefreshView when none arrived.
 */
package evtenia.net.mobile.chinamobile.activity.phppolls.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 问卷调查列表
 * 
 *
 */
class PollsHandler extends Handler {

	final SurveyListFragment fragment;

	PollsHandler(SurveyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.loading = false;
		if (fragment.surveys.size() > 0) {
			fragment.adapter.appendItems(fragment.surveys);
			fragment.loadingView.setVisibility(View.GONE);
			fragment.onLoadComplete();
		} else {
			fragment.updateRefreshView();
		}
	}
}
