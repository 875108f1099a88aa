/*
 * Click handler that asks the owning TopicDetailActivity to open the keyboard, with that call
 * wrapped between the NBSEventTraceEngine click enter and exit hooks.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 动作栏处理
 */
class ActionClickListener implements View.OnClickListener {

    ActionClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity activity;

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.openKeyboard();
        NBSEventTraceEngine.onClickEventExit();
    }
}
