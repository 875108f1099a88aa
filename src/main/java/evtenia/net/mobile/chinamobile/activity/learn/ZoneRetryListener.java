package evtenia.net.mobile.chinamobile.activity.learn;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ZoneRetryListener implements View.OnClickListener {
	final HotCourseFragment zoneFragment;

	ZoneRetryListener(HotCourseFragment zonefragment) {
		zoneFragment = zonefragment;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		zoneFragment.loadingView.setVisibility(View.VISIBLE);
		zoneFragment.errorView.setVisibility(View.INVISIBLE);
		// Retry reloads from page 1 with the current keyword and firstLoad true, the same as an
		// online pull-to-refresh.
		zoneFragment.pageNumber = 1;
		zoneFragment.adapter.firstLoad = true;
		zoneFragment.loadCourses(zoneFragment.pageTitle);
		NBSEventTraceEngine.onClickEventExit();
	}
}
