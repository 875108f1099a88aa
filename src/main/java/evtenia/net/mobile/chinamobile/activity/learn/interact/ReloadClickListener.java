/*
 * A click calls toggleInputMode on the topic detail activity, between the trace engine's click
 * enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ReloadClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    ReloadClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.toggleInputMode();
        NBSEventTraceEngine.onClickEventExit();
    }
}
