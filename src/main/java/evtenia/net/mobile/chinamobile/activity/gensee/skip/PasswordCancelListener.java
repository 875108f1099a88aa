/*
 * Handles the password dialog's cancel button. Outside live mode it only closes the dialog; in
 * live mode it finishes the host activity.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.skip;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PasswordCancelListener implements View.OnClickListener {
    final GenseeSkipper skipper;

    PasswordCancelListener(GenseeSkipper skipper) {
        this.skipper = skipper;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (!skipper.live)
            skipper.passwordDialog.dismiss();
        else {
            skipper.activity.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
