package evtenia.net.mobile.chinamobile.activity.phppolls.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RetryClickListener implements View.OnClickListener {
	final SurveyListFragment fragment;

	RetryClickListener(SurveyListFragment paramSurveyListFragment) {
		fragment = paramSurveyListFragment;
	}

	@Override
	public void onClick(View paramView) {
		NBSEventTraceEngine.onClickEventEnter(paramView, this);
		fragment.listView.setVisibility(4);
		fragment.loadingView.setVisibility(0);
		fragment.refreshView.setVisibility(4);
		fragment.pageIndex = 1;
		fragment.adapter.needsReset = false;
		fragment.refreshData();
		NBSEventTraceEngine.onClickEventExit();
	}
}
