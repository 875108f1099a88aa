/*
 * Forwards a click to the activity's onFaceButtonClick, wrapped in the click-trace enter and exit
 * calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CommentActionClickListener implements View.OnClickListener {
    final DiscussCommentListActivity activity;

    CommentActionClickListener(DiscussCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.onFaceButtonClick();
        NBSEventTraceEngine.onClickEventExit();
    }
}
