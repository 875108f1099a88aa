/*
 * Ok-button handler for BaseDialog. It calls the optional OnOkClickListener with the dialog's
 * selfRef, then cancels the dialog whether or not a listener was given.
 */
package evtenia.net.mobile.chinamobile.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DialogButtonListener implements android.view.View.OnClickListener
{

    final BaseDialog dialog;
    final BaseDialog.OnOkClickListener listener;

    DialogButtonListener(BaseDialog dialog, BaseDialog.OnOkClickListener listener)
    {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if(listener != null)
        {
            listener.onOkClick(dialog.selfRef);
        }
        // Cancel runs after the callback, so the callback still sees an open dialog.
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
