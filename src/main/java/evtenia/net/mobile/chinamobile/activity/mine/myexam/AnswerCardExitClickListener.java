/*
 * Click handler for a dialog button that cancels the dialog, sets result code 1 with an empty
 * Intent and finishes the answer card activity. The caller can tell this exit apart from the retry
 * button, which uses code 2.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class AnswerCardExitClickListener implements View.OnClickListener
{
    final AnswerCardActivity activity;
    
    final CustomDialog dialog;
    
    AnswerCardExitClickListener(AnswerCardActivity activity, CustomDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        activity.setResult(1, new Intent());
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
