/*
 * Yes-button listener for JumpDialog that calls onConfirm between the click trace enter and exit
 * calls; it does not close the window itself.
 */
package evtenia.net.mobile.chinamobile.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class JumpYesClickListener implements android.view.View.OnClickListener
{
    final JumpDialog owner;
    JumpYesClickListener(JumpDialog owner)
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
