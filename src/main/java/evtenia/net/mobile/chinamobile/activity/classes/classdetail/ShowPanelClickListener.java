/*
 * Click handler that reloads the timetable: it shows the fragment's loading layout and calls
 * loadData, between the click-trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ShowPanelClickListener implements View.OnClickListener {
	final TimetableFragment fragment;

	ShowPanelClickListener(TimetableFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Shows loadingLayout before loadData. Unlike ExpandClickListener, it leaves clickRefreshView
	 * as it is.
	 */
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		fragment.loadData();
		NBSEventTraceEngine.onClickEventExit();
	}
}
