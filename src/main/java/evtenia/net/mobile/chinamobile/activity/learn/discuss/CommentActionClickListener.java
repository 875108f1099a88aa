package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CommentActionClickListener implements View.OnClickListener {
    final DiscussCommentListActivity activity;

    CommentActionClickListener(DiscussCommentListActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the tap to onFaceButtonClick on the activity; this listener keeps no state of its
     * own.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.onFaceButtonClick();
        NBSEventTraceEngine.onClickEventExit();
    }
}
