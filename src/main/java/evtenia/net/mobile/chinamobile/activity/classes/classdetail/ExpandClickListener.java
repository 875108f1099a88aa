package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExpandClickListener implements View.OnClickListener {
	final TimetableFragment fragment;

	ExpandClickListener(TimetableFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Hides the refresh view and shows loadingView3 before calling loadData.
	 */
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
	    fragment.clickRefreshView.setVisibility(View.GONE);
		fragment.loadingView3.setVisibility(View.VISIBLE);
		fragment.loadData();
		NBSEventTraceEngine.onClickEventExit();
	}
}
