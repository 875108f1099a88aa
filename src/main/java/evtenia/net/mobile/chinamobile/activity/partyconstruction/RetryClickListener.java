/*
 * Leaves search mode through the activity's exitSearchMode on each click, with the click bracketed
 * by the tracing engine's enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 退出搜索监听
 */
class RetryClickListener implements View.OnClickListener {
    final PartySpecialAreaDetailActivity activity;

    RetryClickListener(PartySpecialAreaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.exitSearchMode();
        NBSEventTraceEngine.onClickEventExit();
    }
}
