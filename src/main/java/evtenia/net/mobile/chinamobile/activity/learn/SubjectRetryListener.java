/*
 * Handles taps on the error footer by showing the loading view, hiding the error view and
 * reloading page 1 with the current keyword, inside NetworkBench's click trace enter and exit
 * calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SubjectRetryListener implements View.OnClickListener {
	final SubjectListFragment fragment;

	SubjectRetryListener(SubjectListFragment listFragment) {
		fragment = listFragment;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		fragment.loadingView.setVisibility(View.VISIBLE);
		fragment.errorView.setVisibility(View.INVISIBLE);
		fragment.pageNumber = 1;
		fragment.subjectAdapter.refreshed = false;
		fragment.loadSubjects(fragment.pageTitle);
		NBSEventTraceEngine.onClickEventExit();
	}
}
