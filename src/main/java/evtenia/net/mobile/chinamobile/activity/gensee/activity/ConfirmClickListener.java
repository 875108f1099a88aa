/*
 * Confirm-button handler for a dialog: it clears AppConfig.isPushEnabled, asks the player activity
 * to join the live room, then cancels the dialog. All three steps run inside traced click enter
 * and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.view.dialog.CustomDialog;

class ConfirmClickListener implements View.OnClickListener {
    final NewGenseePlayerActivity activity;
    final CustomDialog dialog;

    ConfirmClickListener(NewGenseePlayerActivity widget, CustomDialog dialog) {
        this.activity = widget;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);

        AppConfig.isPushEnabled = false;
        // The join is requested before the cancel, so the dialog stays up until joinLiveRoom
        // returns.
        this.activity.joinLiveRoom();
        this.dialog.cancel();

        NBSEventTraceEngine.onClickEventExit();
    }
}
