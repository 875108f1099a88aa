/*
 * Click listener for UpdateDialog: if the dialog's cancelable flag is false it just cancels the
 * dialog, otherwise it calls onYesClick. Both run between the click trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ToggleClickListener implements android.view.View.OnClickListener
{
    final UpdateDialog owner;
    ToggleClickListener(UpdateDialog owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if(!owner.cancelable)
        {
            owner.cancel();
        } else
        {
            owner.onYesClick();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
