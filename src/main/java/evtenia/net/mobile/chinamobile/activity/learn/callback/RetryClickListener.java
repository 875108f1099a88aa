/*
 * Retry handler on the error view that serves as the list's load-more footer. It shows the loading
 * view, hides the error view and loads the comments again.
 */
package evtenia.net.mobile.chinamobile.activity.learn.callback;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RetryClickListener implements View.OnClickListener {

	final CourseCommentFragment fragment;

	RetryClickListener(CourseCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		fragment.loadingView.setVisibility(View.VISIBLE);
		fragment.errorView.setVisibility(View.INVISIBLE);
		fragment.pageNumber = 1;
		fragment.loadComments();
		NBSEventTraceEngine.onClickEventExit();
	}

}
