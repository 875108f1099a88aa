/*
 * Click listener whose only job is to call startLoad on the vote detail activity, between the
 * click tracing calls.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 加载点击监听器。
 */
class VoteDetailActionClickListener implements View.OnClickListener {

    final VoteDetailActivity activity;

    VoteDetailActionClickListener(VoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.startLoad();
        NBSEventTraceEngine.onClickEventExit();
    }
}
