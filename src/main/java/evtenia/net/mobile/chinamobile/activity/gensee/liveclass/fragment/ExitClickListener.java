/*
 * Exit handler for SignUpActivity. If a sign-up result was set, it first stores result code 778
 * with an empty Intent. It then finishes the activity when isLive is false; when isLive is true it
 * starts MainActivity with the ver extra and leaves the activity open.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.MainActivity;

class ExitClickListener implements View.OnClickListener {

	final SignUpActivity activity;

	ExitClickListener(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (activity.resultSet) {
			Intent intent = new Intent();
			activity.setResult(778, intent);
		}
		if (!activity.isLive) {
			activity.finish();
		} else {
			Intent intent = new Intent();
			intent.putExtra("ver", activity.version);
			intent.setClass(activity, MainActivity.class);
			activity.startActivity(intent);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
