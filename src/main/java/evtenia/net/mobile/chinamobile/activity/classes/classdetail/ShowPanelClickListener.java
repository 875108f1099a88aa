package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ShowPanelClickListener implements View.OnClickListener {
	final TimetableFragment fragment;

	ShowPanelClickListener(TimetableFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Shows loadingView3 before loadData. Unlike ExpandClickListener, it leaves clickRefreshView
	 * as it is.
	 */
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		fragment.loadingView3.setVisibility(View.VISIBLE);
		fragment.loadData();
		NBSEventTraceEngine.onClickEventExit();
	}
}
