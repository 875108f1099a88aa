/*
 * Handles clicks on the SurveyListFragment2 footer and restarts loading from page 1. It hides the
 * list and footer, shows the loading view, and resets pageIndex and listCleared. Then it calls
 * reloadSurveys, which reads pageIndex, so the reset must come first.
 */
package evtenia.net.mobile.chinamobile.activity.phppolls.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RefreshClickListener implements View.OnClickListener{
	final SurveyListFragment2 fragment;

	RefreshClickListener(SurveyListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		fragment.listView.setVisibility(View.INVISIBLE);
		fragment.loadingView.setVisibility(View.VISIBLE);
		fragment.emptyView.setVisibility(View.INVISIBLE);
		fragment.pageIndex = 1;
		fragment.adapter.listCleared = false;
		// If a request is already running, reloadSurveys does nothing; the running request's
		// result then hides the loading view.
		fragment.reloadSurveys();
		NBSEventTraceEngine.onClickEventExit();
	}

}
