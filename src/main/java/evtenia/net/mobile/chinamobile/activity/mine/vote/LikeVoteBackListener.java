/*
 * Handles the back button of LikeVoteActivity in one of three ways, chosen from the activity's
 * flags. In search mode it leaves search. Otherwise it finishes the activity or, when isLive is
 * set, starts MainActivity with versionInfo under "ver".
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.MainActivity;

class LikeVoteBackListener implements android.view.View.OnClickListener {
	final LikeVoteActivity activity;

	LikeVoteBackListener(LikeVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (!activity.inSearch) {

			if (!activity.isLive) {
				activity.finish();
			} else {
				final Intent intent = new Intent(activity, MainActivity.class);
				intent.putExtra("ver", activity.versionInfo);
				activity.startActivity(intent);
			}
		} else {
			// A back press while a request is pending is ignored, so search mode stays open until
			// the handler clears requesting.
			if (!activity.requesting) {
				activity.listView.setVisibility(View.VISIBLE);
				activity.hideSearch();
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
