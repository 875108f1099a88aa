/*
 * Selects tab 2 of DiscussTopicDetailActivity through switchTab. It is the twin of
 * FirstTabClickListener, which passes 1, and adds nothing beyond that number.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SecondTabClickListener implements View.OnClickListener {

    final DiscussTopicDetailActivity activity;

    SecondTabClickListener(DiscussTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.switchTab(2);
        NBSEventTraceEngine.onClickEventExit();
    }
}
