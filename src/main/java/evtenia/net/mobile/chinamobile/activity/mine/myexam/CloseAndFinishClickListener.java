/*
 * Handles a click on a button inside a CustomDialog by closing the dialog and finishing the exam
 * activity, with the work wrapped in the NBS click-trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class CloseAndFinishClickListener implements View.OnClickListener {
    final ExamDetailActivity activity;
    final CustomDialog dialog;

    CloseAndFinishClickListener(ExamDetailActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog is cancelled before the activity finishes, so it is not still showing when
        // the activity goes away.
        dialog.cancel();
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
