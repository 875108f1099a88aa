/*
 * Click handler that asks the activity's rtSdk to leave the room and then cancels the dialog, with
 * NBSEventTraceEngine enter and exit calls around both steps.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.view.dialog.CustomDialog;

class LeaveClickListener implements View.OnClickListener {
    final NewGenseePlayerActivity activity;
    final CustomDialog dialog;

    LeaveClickListener(NewGenseePlayerActivity widget, CustomDialog dialog) {
        this.activity = widget;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);

        // Passing null as the callback means no leave result is delivered to this listener.
        this.activity.rtSdk.leave(false, null);
        this.dialog.cancel();

        NBSEventTraceEngine.onClickEventExit();
    }
}
