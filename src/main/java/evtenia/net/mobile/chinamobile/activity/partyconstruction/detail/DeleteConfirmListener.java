/*
 * Confirm handler of the delete-comment dialog: it closes the dialog, then asks the fragment to
 * send operation 4 for the stored comment id and list position.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class DeleteConfirmListener implements View.OnClickListener {
    final CourseCommentFragment outer;
    final CustomDialog dialog;
    final long commentId;
    final int position;

    DeleteConfirmListener(CourseCommentFragment fragment,
                          CustomDialog dialog, long commentId, int position) {
        outer = fragment;
        this.dialog = dialog;
        this.commentId = commentId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        // The delete goes out with parent id -1 and empty content; position is passed on to
        // CommentRequestCallback through submitComment.
        outer.submitComment(commentId, -1, position, "", 4);
        NBSEventTraceEngine.onClickEventExit();
    }
}
