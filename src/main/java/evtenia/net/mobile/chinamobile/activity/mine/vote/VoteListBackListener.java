/*
 * Back button for VoteListActivity. If the adapter is in search mode it resets the search and
 * stays; otherwise it finishes. The adapter's showSearch flag marks search mode and is set by the
 * search button.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

	/*
	 * 头标题返回按钮点击事件
	 */
class VoteListBackListener implements android.view.View.OnClickListener {
	final VoteListActivity activity;

	VoteListBackListener(VoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (activity.adapter.showSearch) {
			activity.resetSearch();
		} else {
			activity.finish();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
