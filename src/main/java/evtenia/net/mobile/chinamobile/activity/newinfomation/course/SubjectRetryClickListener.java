/*
 * Retries after a failed load by hiding the list and the error view, showing the loading layout
 * and reloading SubjectListFragment from page 1.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation.course;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SubjectRetryClickListener implements View.OnClickListener{

	final SubjectListFragment fragment;
	
	SubjectRetryClickListener(SubjectListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// The trace enter and exit calls wrap the body and must stay paired.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		fragment.listView.setVisibility(View.INVISIBLE);
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		fragment.refreshView.setVisibility(View.INVISIBLE);
		fragment.pageNo = 1;
		fragment.adapter.isInitialLoad = false;
		fragment.refresh();
		NBSEventTraceEngine.onClickEventExit();
		
	}
}
