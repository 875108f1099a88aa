/*
 * Click handler that starts loading the self-test exam by calling the activity's loadExam. It
 * keeps no state of its own.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SelfTestDetailClickListener implements View.OnClickListener
{
    final SelfTestDetailActivity activity;
    
    SelfTestDetailClickListener(SelfTestDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.loadExam();
        NBSEventTraceEngine.onClickEventExit();
    }
}
