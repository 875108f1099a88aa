/*
 * Click handler that SignUpHandler attaches to the state button after a successful sign-up; it
 * reaches SignUpActivity through the handler's activity field and starts NewGenseePlayerActivity
 * with that activity's liveId as the liveId extra.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.gensee.activity.NewGenseePlayerActivity;

class SignUpWatchClickListener implements View.OnClickListener {

	final SignUpHandler handler;

	SignUpWatchClickListener(SignUpHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent();
		intent.putExtra("liveId", handler.activity.liveId);
		intent.setClass(handler.activity, NewGenseePlayerActivity.class);
		handler.activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
