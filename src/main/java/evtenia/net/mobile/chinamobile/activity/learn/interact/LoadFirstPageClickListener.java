/*
 * Retry handler for the topic detail screen's error view. It calls submitReply with the page as a
 * string, AppConfig.appTypeId and an empty last argument.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;

class LoadFirstPageClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    LoadFirstPageClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Ignored while a load is running. Otherwise it hides the error layout, shows
        // loading and restarts from page 1.
        if (!this.activity.isLoading) {
            this.activity.errorLayout.setVisibility(View.GONE);
            this.activity.loadingView.setVisibility(View.VISIBLE);
            // Resetting to 1 means a retry always starts from the first page, whatever page was
            // reached before.
            this.activity.currentPage = 1;
            this.activity.submitReply(String.valueOf(this.activity.currentPage), AppConfig.appTypeId, "");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
