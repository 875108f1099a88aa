/*
 * Retry button shown after a failed load. It hides the list and the refresh view, shows the
 * loading view, then reloads from page 1 with listCleared reset, the same reset that
 * pull-to-refresh does.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

	/*
	 * 加载失败页面重试按钮点击事件
	 */
class VoteListRetryListener implements android.view.View.OnClickListener {
	final VoteListActivity activity;

	VoteListRetryListener(VoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.listView.setVisibility(View.INVISIBLE);

		activity.loadingView.setVisibility(View.VISIBLE);
		activity.refreshView.setVisibility(View.INVISIBLE);
		activity.page = 1;
		activity.adapter.listCleared = false;
		activity.loadFirstPage();
		NBSEventTraceEngine.onClickEventExit();
	}
}
