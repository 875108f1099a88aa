/*
 * On click, calls switchTab(1) on the topic detail activity, between the trace engine's enter and
 * exit calls; SelectTabTwoListener does the same with 2.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 选择第一个标签的点击监听
 */
class SelectTabOneListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    SelectTabOneListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 切换标签
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.switchTab(1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
