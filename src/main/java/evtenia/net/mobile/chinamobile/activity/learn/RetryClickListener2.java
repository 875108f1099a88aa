/*
 * Retries the category tree load when the error view is tapped, swapping it for the loading view;
 * loadCourses only toasts if a request is already running.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RetryClickListener2 implements View.OnClickListener {
	final LearnClassifyingFragment fragment;

	RetryClickListener2(LearnClassifyingFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		this.fragment.errorView.setVisibility(View.INVISIBLE);
		this.fragment.loadingView.setVisibility(View.VISIBLE);
		this.fragment.loadCourses();
		NBSEventTraceEngine.onClickEventExit();
	}
}
