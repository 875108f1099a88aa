/*
 * Click handler for InfomationSecondTabFragment's retry footer. It shows only the loading layout,
 * resets pageIndex to 1 and isInitialLoad, and calls refresh, with the work wrapped in
 * NBSEventTraceEngine enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation.course;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SecondRefreshClickListener implements View.OnClickListener {
	final InfomationSecondTabFragment owner;

	SecondRefreshClickListener(InfomationSecondTabFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		this.owner.listView.setVisibility(View.INVISIBLE);
		this.owner.loadingLayout.setVisibility(View.VISIBLE);
		this.owner.refreshView.setVisibility(View.INVISIBLE);
		this.owner.pageIndex = 1;
		this.owner.adapter.isInitialLoad = false;
		this.owner.refresh();
		NBSEventTraceEngine.onClickEventExit();
	}
}
