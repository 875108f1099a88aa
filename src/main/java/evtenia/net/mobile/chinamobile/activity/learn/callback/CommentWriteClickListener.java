/*
 * Opens the host's comment input for a new comment when the fragment's evaluate bar is clicked.
 */
package evtenia.net.mobile.chinamobile.activity.learn.callback;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;

class CommentWriteClickListener implements View.OnClickListener {

	final CourseCommentFragment fragment;

	CommentWriteClickListener(CourseCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// introduction must already be set through onDataTransfer, or calling getId() on it fails
		// with a NullPointerException.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		((CourseDetailActivity) fragment.getHostActivity())
				.showEvaluateInput(fragment.introduction.getId().longValue(), fragment.resourceId, "", -1,0);
		NBSEventTraceEngine.onClickEventExit();
	}

}
