/*
 * Handles a tap on the error view: it hides the list and the view, shows the loading layout and
 * reloads from page 1.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation.course;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CourseRetryClickListener implements View.OnClickListener{

	final CourseListFragment fragment;
	
	CourseRetryClickListener(CourseListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// The trace enter and exit calls bracket the handler body and must stay paired.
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
