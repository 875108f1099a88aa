/*
 * Handles a click for a JumpDialog and picks how it closes from the dialog's cancelOnNo flag. When
 * the flag is false it calls cancelDialog(), and when true it calls onCancel(), between the
 * NBSEventTraceEngine enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExpandClickListener implements View.OnClickListener {
    final JumpDialog toggleTarget;

    ExpandClickListener(JumpDialog jumpDialog) {
        this.toggleTarget = jumpDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (!toggleTarget.cancelOnNo) {
            toggleTarget.cancelDialog();
        } else {
            toggleTarget.onCancel();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
