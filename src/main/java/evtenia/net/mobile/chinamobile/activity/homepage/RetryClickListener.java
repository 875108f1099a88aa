package evtenia.net.mobile.chinamobile.activity.homepage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RetryClickListener implements View.OnClickListener {
	final HomePageActivity activity;

	RetryClickListener(HomePageActivity homePageActivity) {
		activity = homePageActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// clearOnUpdate is reset before every reload, as the pull-to-refresh path does too.
		activity.listAdapter.clearOnUpdate = false;
		activity.loadHomeData();
		NBSEventTraceEngine.onClickEventExit();
	}
}
