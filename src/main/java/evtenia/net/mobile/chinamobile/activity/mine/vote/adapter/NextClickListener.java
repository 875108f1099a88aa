/*
 * Click handler for the right cell of a VoteDetailAdapter row. It stores a flat index into the
 * adapter's vote list, not the row number, and passes that index to openVoteDetail inside trace
 * calls.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NextClickListener implements View.OnClickListener {
    final VoteDetailAdapter adapter;
    final int position;

    NextClickListener(VoteDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        adapter.openVoteDetail(position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
