/*
 * Click handler that starts the player screen for the current live session: it copies
 * SignUpActivity's liveId into an Intent extra named liveId and launches NewGenseePlayerActivity
 * from that activity, between the click trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.gensee.activity.NewGenseePlayerActivity;

class DetailWatchClickListener implements View.OnClickListener {

	final SignUpActivity activity;

	DetailWatchClickListener(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent();
		intent.putExtra("liveId", activity.liveId);
		intent.setClass(activity, NewGenseePlayerActivity.class);
		activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
