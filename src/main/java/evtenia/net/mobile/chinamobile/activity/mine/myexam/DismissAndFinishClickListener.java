/*
 * Handles a click on a CustomDialog button by cancelling the dialog and finishing
 * ExamDetailActivity. The action runs between the NBS click-trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class DismissAndFinishClickListener implements View.OnClickListener {
    final ExamDetailActivity activity;
    final CustomDialog dialog;

    DismissAndFinishClickListener(ExamDetailActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The order is cancel, then finish, so the dialog does not outlive the activity that owns
        // it.
        dialog.cancel();
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
