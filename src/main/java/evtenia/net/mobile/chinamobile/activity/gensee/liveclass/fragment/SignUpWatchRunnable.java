/*
 * Delayed task that SignUpHandler posts for early entry: when run, it starts
 * NewGenseePlayerActivity with the activity's liveId extra, with no tap needed from the user.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.content.Intent;

import evtenia.net.mobile.chinamobile.activity.gensee.activity.NewGenseePlayerActivity;

class SignUpWatchRunnable implements Runnable {

	final SignUpHandler handler;

	SignUpWatchRunnable(SignUpHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.putExtra("liveId", handler.activity.liveId);
		intent.setClass(handler.activity, NewGenseePlayerActivity.class);
		handler.activity.startActivity(intent);
	}
}
