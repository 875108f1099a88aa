/*
 * Clear button for the VoteListActivity search field. It empties searchEdit and hides clearButton
 * without reloading the list, so a new search needs the search button.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

	/*
	 * 搜索栏清除按钮点击事件
	 */
class VoteListClearListener implements android.view.View.OnClickListener {
	final VoteListActivity activity;

	VoteListClearListener(VoteListActivity activity) {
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
		activity.clearButton.setVisibility(View.INVISIBLE);
		NBSEventTraceEngine.onClickEventExit();
	}
}
