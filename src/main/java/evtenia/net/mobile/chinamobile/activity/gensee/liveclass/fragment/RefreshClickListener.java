/*
 * Retry handler for a failed detail load: it shows the loading view, hides the refresh view and
 * calls getData, whose outcome SignUpHandler's default branch later turns back into detail or
 * refresh views.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RefreshClickListener implements View.OnClickListener {

	final SignUpActivity activity;

	RefreshClickListener(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.refreshView.setVisibility(View.INVISIBLE);
		activity.getData();
		NBSEventTraceEngine.onClickEventExit();
	}

}
