/*
 * Retry handler for the comment list's error state. When no load is running, it swaps the error
 * view for the loading view and requests page 1 again.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;

class CommentRefreshClickListener implements View.OnClickListener {
    final DiscussCommentListActivity activity;   //设置该类要访问的对象

    CommentRefreshClickListener(DiscussCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // 加载
        if (!activity.loading) {
            activity.errorView.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
            // Resetting to page 1 makes the retry reload from the first page instead of continuing
            // from where paging stopped.
            activity.currentPage = 1;
            activity.requestComments(String.valueOf(activity.currentPage), AppConfig.appTypeId, "");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
