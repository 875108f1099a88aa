/*
 * Retry click for SurveyListFragment. It hides the list and refresh view, shows the loading view,
 * and resets pageIndex to 1 and the adapter's needsReset flag before calling refreshData.
 * Click-tracing enter and exit calls bracket the work.
 */
package evtenia.net.mobile.chinamobile.activity.phppolls.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RetryClickListener implements View.OnClickListener {
	final SurveyListFragment fragment;

	RetryClickListener(SurveyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		fragment.listView.setVisibility(View.INVISIBLE);
		fragment.loadingView.setVisibility(View.VISIBLE);
		fragment.refreshView.setVisibility(View.INVISIBLE);
		fragment.pageIndex = 1;
		fragment.adapter.needsReset = false;
		fragment.refreshData();
		NBSEventTraceEngine.onClickEventExit();
	}
}
