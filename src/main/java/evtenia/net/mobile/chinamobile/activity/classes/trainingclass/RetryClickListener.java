/*
 * Handles taps on the error footer. It shows the loading view, hides the footer and reloads from
 * page 1 with the current keyword, between the trace engine's click enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RetryClickListener implements View.OnClickListener {
	
	final BestNewFragment fragment;
	
	RetryClickListener(BestNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		fragment.loadingView.setVisibility(View.VISIBLE);
		fragment.errorView.setVisibility(View.INVISIBLE);
		fragment.pageNumber = 1;
		fragment.adapter.isRefresh = false;
		fragment.loadData(fragment.pageTitle);
		NBSEventTraceEngine.onClickEventExit();
	}

}
