/*
 * A click calls onFaceClicked on the reply activity, between the trace engine's click enter and
 * exit calls, which bracket every path through the handler.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ReplyCancelClickListener implements View.OnClickListener {
    final ReplyCommentActivity activity;

    ReplyCancelClickListener(ReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.onFaceClicked();
        NBSEventTraceEngine.onClickEventExit();
    }
}
