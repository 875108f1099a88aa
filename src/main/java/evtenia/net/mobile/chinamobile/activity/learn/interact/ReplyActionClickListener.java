/*
 * A click calls toggleInputMode on the reply activity, between the trace engine's click enter and
 * exit calls, which bracket every path through the handler.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ReplyActionClickListener implements View.OnClickListener {
    final ReplyCommentActivity activity;

    ReplyActionClickListener(ReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.toggleInputMode();
        NBSEventTraceEngine.onClickEventExit();
    }
}
