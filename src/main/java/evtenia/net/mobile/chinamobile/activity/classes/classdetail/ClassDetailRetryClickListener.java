/*
 * On a click on the error view, shows the loading view, hides the error view and reloads the
 * classmate list from page 1, between trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ClassDetailRetryClickListener implements View.OnClickListener {
	final ClassDetailFragment fragment;
	
	ClassDetailRetryClickListener(ClassDetailFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		
		fragment.loadingView.setVisibility(View.VISIBLE);
		fragment.errorView.setVisibility(View.INVISIBLE);

		// Resetting pageNumber makes fetchPage request from start index 1.
		fragment.pageNumber = 1;
		fragment.adapter.needsReset = false;
		ClassDetailFragment.requestLoad(fragment, fragment.pageTitle);
		NBSEventTraceEngine.onClickEventExit();
	}

	
	
	
}
