/*
 * No-button handler for ConfirmDialog. When cancelOnNo is false it cancels the window without
 * calling onCancel; when true it calls onCancel and does not close the window itself.
 */
package evtenia.net.mobile.chinamobile.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NoButtonListener
    implements android.view.View.OnClickListener
{

    final ConfirmDialog owner;

    NoButtonListener(ConfirmDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if(!owner.cancelOnNo)
        {
            owner.cancelDialog();
        } else
        {
            owner.onCancel();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
