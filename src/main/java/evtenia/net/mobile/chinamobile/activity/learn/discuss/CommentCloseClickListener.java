/*
 * Closes the comment list screen on click by finishing the activity, between the trace engine's
 * enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CommentCloseClickListener implements View.OnClickListener {
    final DiscussCommentListActivity activity;

    CommentCloseClickListener(DiscussCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
