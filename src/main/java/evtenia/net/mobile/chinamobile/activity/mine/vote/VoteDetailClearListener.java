/*
 * Clear button for the VoteDetailActivity search field. It empties searchEdit and makes clearView
 * invisible, and it starts no new search. The NBSEventTraceEngine calls bracket the click.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

	/*
	 * 搜索栏清除按钮点击事件
	 */
class VoteDetailClearListener implements android.view.View.OnClickListener {
	final VoteDetailActivity activity;

	VoteDetailClearListener(VoteDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if(!activity.searchEdit.getText().toString().trim().isEmpty()
				||"".equals(activity.searchEdit.getText().toString().trim()))
		{
			activity.searchEdit.setText("");
		}
		activity.clearView.setVisibility(View.INVISIBLE);
		NBSEventTraceEngine.onClickEventExit();
	}
}
