/*
 * Closes VoteDetailMoreInfoActivity. When a current vote is set, it first returns that vote and
 * voteList to the caller with result code 1.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

	/*
	 * 关闭详情按钮点击事件
	 */
class VoteDetailMoreInfoCloseListener implements View.OnClickListener {
	final VoteDetailMoreInfoActivity activity;

	VoteDetailMoreInfoCloseListener(VoteDetailMoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// With no current vote no result is set here, so the caller gets whatever result the
		// activity already held.
		if (activity.currentVote != null) {
			Intent intent = new Intent();
			intent.putExtra("currentVote", activity.currentVote);
			intent.putExtra("voteList", activity.voteList);
			activity.setResult(1, intent);
		}
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
