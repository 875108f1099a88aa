/*
 * Retries the more-data list from page 1 on a tap, hiding the list and refresh view and showing
 * the loading view while loadData runs.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class LoadMoreClickListener implements View.OnClickListener {
	final HomePageMoreDataActivity activity;

	LoadMoreClickListener(HomePageMoreDataActivity homePageMoreDataActivity) {
		activity = homePageMoreDataActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.listView.setVisibility(View.INVISIBLE);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.refreshView.setVisibility(View.INVISIBLE);
		// page and cleared are reset before loadData, in the same order the refresh listener uses.
		activity.page = 1;
		activity.adapter.cleared = false;
		activity.loadData();
		NBSEventTraceEngine.onClickEventExit();
	}
}
