/*
 * Click handler that forwards a tap on the sign-up control to SignUpActivity.sign, wrapped in the
 * click trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SignUpClickListener implements View.OnClickListener {
	final SignUpActivity activity;

	SignUpClickListener(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.sign();
		NBSEventTraceEngine.onClickEventExit();
	}
}
