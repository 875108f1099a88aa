/*
 * Applies a finished page load to VoteListActivity for any message code. It first clears
 * isLoading. Then it appends the loaded votes to the adapter and updates the footer, or shows the
 * refresh view when the batch is empty.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.os.Handler;
import android.os.Message;
import android.view.View;

	/*
	 * handler
	 */
class VoteListHandler extends Handler {

	final VoteListActivity activity;

	VoteListHandler(final VoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.isLoading = false;
		if (activity.votes.size() > 0) {
			activity.adapter.appendVotes(activity.votes);

			activity.loadingView.setVisibility(View.GONE);

			activity.updateFooter();
		} else {
			activity.updateRefreshView();
		}
	}
}
