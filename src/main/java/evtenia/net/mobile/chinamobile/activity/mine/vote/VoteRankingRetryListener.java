/*
 * Retry button for VoteRankingActivity. It shows the loading view, hides the refresh view and
 * restarts the request from page 1 with an empty string, the same call the refresh listener makes.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

	/*
	 * 重新加载按钮点击事件
	 */
class VoteRankingRetryListener implements android.view.View.OnClickListener {
	final VoteRankingActivity activity;

	VoteRankingRetryListener(VoteRankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.refreshView.setVisibility(View.INVISIBLE);
		activity.page = 1;
		activity.startRequest("");
		NBSEventTraceEngine.onClickEventExit();
	}
}
