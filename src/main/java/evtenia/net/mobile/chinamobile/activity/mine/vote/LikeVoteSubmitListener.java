/*
 * Opens SubmitVoteActivity and awaits a result under request code 1. It passes the liked votes,
 * vote id, user type, like limit, the submitted and ended flags, and the current vote title.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class LikeVoteSubmitListener implements android.view.View.OnClickListener {
	final LikeVoteActivity activity;

	LikeVoteSubmitListener(LikeVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		Intent intent = new Intent(activity, SubmitVoteActivity.class);
		intent.putExtra("likeList", activity.availableVotesList);
		intent.putExtra("voteId", activity.voteId);
		intent.putExtra("userType", activity.voteType);
		intent.putExtra("likeSum", activity.voteLimit);
		intent.putExtra("isSubmit", activity.hasSubmitted);
		// currentVoteItem must be non-null when this runs, since its title is read here.
		intent.putExtra("voteTitle", activity.currentVoteItem.getVoteTitle());
		intent.putExtra("isFinished", activity.hasEnded);
		activity.startActivityForResult(intent, 1);
		NBSEventTraceEngine.onClickEventExit();
	}
}
