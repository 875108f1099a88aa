/*
 * Retry button on the detail screen's error view: it swaps the error layout for the loading layout
 * and requests page 1 again.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;

class DetailRetryClickListener implements View.OnClickListener {
	final InteractDetailActivity activity;

	DetailRetryClickListener(InteractDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// Ignored while a request is running, so repeated taps neither change the layouts nor send
		// duplicate requests.
		if (!activity.isLoading) {
			activity.errorLayout.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.currentPage = 1;
			activity.sendTopicRequest(String.valueOf(activity.currentPage), AppConfig.appTypeId, "");
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
