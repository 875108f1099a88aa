/*
 * Handles a tap on the error footer. It shows the loading view, hides the error view and reloads
 * from page one with the current search text, between NBSEventTraceEngine enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RetryClickListener implements View.OnClickListener {

	final BestNewFragment activity;
	
	RetryClickListener(BestNewFragment bestNewFragment) {
		this.activity=bestNewFragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.errorView.setVisibility(View.INVISIBLE);
		activity.pageNumber = 1;
		activity.adapter.firstPage = true;
		activity.requestCourses(activity.pageTitle);
		NBSEventTraceEngine.onClickEventExit();
	}
}
