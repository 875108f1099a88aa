/*
 * Reloads the topic detail from page one. It hides the error layout, shows the loading view,
 * resets currentPage to 1 and requests that page through submitReply.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;

class LoadFirstPageClickListener implements View.OnClickListener {

    final DiscussTopicDetailActivity activity;

    LoadFirstPageClickListener(DiscussTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // A click while a load is running does nothing. For example, from page 3 a click sends "1"
        // and leaves currentPage at 1.
        if (!activity.isLoading) {
            activity.errorLayout.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.currentPage = 1;
            activity.submitReply(String.valueOf(activity.currentPage), AppConfig.appTypeId, "");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
