/*
 * Retry button on InteractActivity's error view: it swaps the error view for the loading view and
 * requests page 1 again.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;

class RetryClickListener implements View.OnClickListener {
	final InteractActivity activity;

	RetryClickListener(InteractActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// Taps during a running load are ignored, leaving the views and the page unchanged.
		if (!activity.isLoading) {
			activity.errorView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.currentPage = 1;
			activity. requestPage(String.valueOf(activity.currentPage), AppConfig.appTypeId, "");
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
