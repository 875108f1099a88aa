/*
 * Footer click handler that starts another comment load through refreshComments.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CommentFooterClickListener implements View.OnClickListener {
    final DiscussCommentListActivity activity;

    CommentFooterClickListener(DiscussCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // 加载
        if (!activity.loading) {
            activity.refreshComments();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
