/*
 * Yes button of the delete-comment dialog. It closes the dialog, then sends the delete request.
 */
package evtenia.net.mobile.chinamobile.activity.learn.callback;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class DeleteConfirmListener implements View.OnClickListener {

	final CourseCommentFragment fragment;
	final long commentId;
	final CustomDialog dialog;
	final int position;

	DeleteConfirmListener(CourseCommentFragment fragment,CustomDialog dialog,long commentId,int position) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.commentId = commentId;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		// The comment id goes in the liveId slot with replyId -1, empty content and type 4, which
		// CommentRequestCallback treats as a delete and follows with a page-1 reload.
		fragment.submitComment(commentId, -1, position, "", 4);
		NBSEventTraceEngine.onClickEventExit();
	}

}
