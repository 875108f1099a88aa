/*
 * Switches between the original post and its comments by switchType: type 1 hides the detail
 * layout, shows the loading view and loads the topic detail, and any other value reloads the
 * comments.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 切换原贴与评论
 */
class ToggleClickListener implements View.OnClickListener {

    ToggleClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity activity;

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.switchType == 1) {
            activity.detailLayout.setVisibility(View.GONE);
            activity.loadingRoot.setVisibility(View.VISIBLE);
                activity.loadTopicDetail();
        } else {
                activity.reloadComments();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
