/*
 * A click listener that cancels the dialog it was given, with the cancel call placed between the
 * trace engine's enter and exit hooks so the click is recorded.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DialogCancelClickListener implements View.OnClickListener{

    final BaseActivity activity;
    final Dialog dialog;

    DialogCancelClickListener(BaseActivity baseActivity, Dialog dialog) {
        activity = baseActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
    	NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        // The exit hook runs only if cancel returns normally.
        NBSEventTraceEngine.onClickEventExit();
    }
}
