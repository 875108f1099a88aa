/*
 * Selects tab 1 of DiscussTopicDetailActivity through switchTab. SecondTabClickListener passes 2,
 * so the number passed, not the listener, picks the tab that is shown.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FirstTabClickListener implements View.OnClickListener {
    final DiscussTopicDetailActivity activity;

    FirstTabClickListener(DiscussTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.switchTab(1);
        NBSEventTraceEngine.onClickEventExit();
    }

}
