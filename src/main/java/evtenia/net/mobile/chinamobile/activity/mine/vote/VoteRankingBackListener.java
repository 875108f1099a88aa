/*
 * Back button for VoteRankingActivity that finishes the activity on every click, with no search
 * state to unwind.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

	/*
	 * 头标题返回按钮点击事件
	 */
class VoteRankingBackListener implements android.view.View.OnClickListener {
	final VoteRankingActivity activity;

	VoteRankingBackListener(VoteRankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
