/*
 * Applies SurveyListFragment2's result on the handler's looper. It clears loading, then either
 * appends the parsed items to the adapter and updates the list state, or shows the empty state.
 */
package evtenia.net.mobile.chinamobile.activity.phppolls.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 问卷调查列表
 * 
 */
class SurveyListHandler extends Handler {

	final SurveyListFragment2 fragment;

	SurveyListHandler(SurveyListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.loading = false;
		if (fragment.items.size() > 0) {
			fragment.adapter.appendVotes(fragment.items);
			fragment.loadingView.setVisibility(View.GONE);
			fragment.updateListState();
		} else {
			fragment.updateEmptyState();
		}
	}
}
