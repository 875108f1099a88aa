/*
 * Click handler that retries a timetable load: it hides the fragment's refresh prompt, shows the
 * loading layout, then asks the fragment to fetch again, all between the click-trace enter and
 * exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExpandClickListener implements View.OnClickListener {
	final TimetableFragment fragment;

	ExpandClickListener(TimetableFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Hides the refresh view and shows loadingLayout before calling loadData.
	 */
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
	    fragment.clickRefreshView.setVisibility(View.GONE);
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		fragment.loadData();
		NBSEventTraceEngine.onClickEventExit();
	}
}
