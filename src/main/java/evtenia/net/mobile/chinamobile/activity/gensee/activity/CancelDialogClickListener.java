/*
 * Click handler for a dialog's cancel button: it clears the shared static AppConfig.isPushEnabled
 * flag and cancels the dialog it was built with. The work sits between NBSEventTraceEngine enter
 * and exit calls so the click is traced.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.view.dialog.CustomDialog;

class CancelDialogClickListener implements View.OnClickListener {
    final NewGenseePlayerActivity activity;
    final CustomDialog dialog;

    CancelDialogClickListener(NewGenseePlayerActivity widget, CustomDialog dialog) {
        this.activity = widget;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The enter call must pair with the exit call at the end, and that exit runs only if
        // nothing in between throws.
        NBSEventTraceEngine.onClickEventEnter(view, this);

        AppConfig.isPushEnabled = false;
        dialog.cancel();

        NBSEventTraceEngine.onClickEventExit();
    }
}
