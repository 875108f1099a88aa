/*
 * Retry button for the older screen. It shows the loading view, hides the refresh view, resets
 * pageIndex to 1 so loading restarts from the first page, then calls startLoading.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SpecialAreaRetryClickListener implements View.OnClickListener{
	
	final SpecialAreaDetailActivity activity;

	SpecialAreaRetryClickListener(SpecialAreaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.refreshView.setVisibility(View.INVISIBLE);
		activity.pageIndex =1;
		activity.startLoading();
		NBSEventTraceEngine.onClickEventExit();
	}
	
}
