/*
 * Handles a click on a CustomDialog button by closing the dialog and calling submitAnswers on the
 * exam activity again, so a failed submission can be retried from the dialog.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class DismissAndRetryClickListener implements View.OnClickListener {
    final ExamDetailActivity activity;
    final CustomDialog dialog;

    DismissAndRetryClickListener(ExamDetailActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole handler, so the resubmission is counted
        // as part of this click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog closes first, then the answers are submitted again with it gone.
        dialog.cancel();
        activity.submitAnswers();
        NBSEventTraceEngine.onClickEventExit();
    }
}
