/*
 * Routes a click on the topic detail screen to toggleInputMode() on DiscussTopicDetailActivity.
 * The listener keeps no state of its own and does nothing else between the trace engine's enter
 * and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DetailActionClickListener implements View.OnClickListener {

    final DiscussTopicDetailActivity activity;

    DetailActionClickListener(DiscussTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.toggleInputMode();
        NBSEventTraceEngine.onClickEventExit();
    }
}
