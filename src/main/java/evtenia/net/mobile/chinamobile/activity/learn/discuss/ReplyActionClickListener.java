/*
 * Toggles the reply screen's face panel on each click. Whether the panel opens or closes depends
 * on toggleFacePanel() and the activity's state, not on this listener.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ReplyActionClickListener implements View.OnClickListener {

    final DiscussReplyCommentActivity activity;

    ReplyActionClickListener(DiscussReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.toggleFacePanel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
