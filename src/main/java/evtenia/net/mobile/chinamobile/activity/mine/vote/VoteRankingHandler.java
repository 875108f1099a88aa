/*
 * Applies loaded ranking data to VoteRankingActivity for any message code. It hands the votes to
 * the adapter and shows the time bar only when timeInfo is non-empty. It then hides the loading
 * view, updates the footer and clears isLoading last.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.os.Handler;
import android.os.Message;
import android.view.View;

	/*
	 * handler
	 */
class VoteRankingHandler extends Handler {

	final VoteRankingActivity activity;

	VoteRankingHandler(final VoteRankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.adapter.setVotes(activity.votes);
		// timeInfo must be non-null here, since equals is called on it.
		if (activity.timeInfo.equals("")) {
			activity.searchLayout.setVisibility(View.GONE);
		} else {
			activity.searchLayout.setVisibility(View.VISIBLE);
			activity.searchTime.setText(activity.timeInfo);
		}

		activity.loadingView.setVisibility(View.INVISIBLE);
		activity.updateFooter();
		activity.isLoading = false;
	}
}
