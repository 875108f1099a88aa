/*
 * Close handler for the "no" button of the delete-comment dialog: it cancels the dialog between
 * the trace engine's enter and exit calls and sends no request.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class CancelClickListener implements View.OnClickListener {

    final CourseCommentFragment outer;
    final CustomDialog dialog;

    CancelClickListener(CourseCommentFragment fragment,
                        CustomDialog dialog) {
        outer = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Cancelling only dismisses the dialog; submitComment is never reached from here.
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
