/*
 * Click handler that reloads the vote data by calling loadVotes with an empty string. The
 * NBSEventTraceEngine enter and exit calls bracket the click.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class LikeVoteLoadListener implements android.view.View.OnClickListener {
	final LikeVoteActivity activity;

	LikeVoteLoadListener(LikeVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		activity.loadVotes("");
		NBSEventTraceEngine.onClickEventExit();
	}
}
