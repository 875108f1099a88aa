/*
 * Click listener that forwards a click to its UpdateDialog's onNoClick, between the click trace
 * engine's enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ActionClickListener implements android.view.View.OnClickListener
{
    final UpdateDialog owner;
    
    ActionClickListener(UpdateDialog owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        owner.onNoClick();
        NBSEventTraceEngine.onClickEventExit();
    }
}
