/*
 * On click, calls switchTab(2) on the topic detail activity, between the trace engine's enter and
 * exit calls; SelectTabOneListener does the same with 1.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 选择第二个标签的点击监听
 */
class SelectTabTwoListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    SelectTabTwoListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 切换标签
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.switchTab(2);
        NBSEventTraceEngine.onClickEventExit();
    }
}
