/*
 * Yes-button listener for ConfirmDialog that calls onConfirm between the click trace enter and
 * exit calls; it does not close the window itself.
 */
package evtenia.net.mobile.chinamobile.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class YesButtonListener implements android.view.View.OnClickListener
{
    final ConfirmDialog owner;
    YesButtonListener(ConfirmDialog owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        owner.onConfirm();
        NBSEventTraceEngine.onClickEventExit();
    }
}
