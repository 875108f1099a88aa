/*
 * Click handler that asks the player activity to finish and then cancels the dialog it holds, with
 * NBSEventTraceEngine enter and exit calls around both steps.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.view.dialog.CustomDialog;

class FinishClickListener implements View.OnClickListener {
    final NewGenseePlayerActivity activity;
    final CustomDialog dialog;

    FinishClickListener(NewGenseePlayerActivity widget, CustomDialog dialog) {
        this.activity = widget;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);

        // The cancel comes after finish() is requested, within the same click.
        this.activity.finish();
        this.dialog.cancel();

        NBSEventTraceEngine.onClickEventExit();
    }
}
