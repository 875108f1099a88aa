/*
 * Click handler for one VoteListAdapter2 row: it keeps the adapter and the row position fixed when
 * bound and, between the trace enter and exit calls, passes that position to onItemClick.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class VoteListClickListener implements View.OnClickListener {
    final VoteListAdapter2 adapter;
    final int position;

    VoteListClickListener(VoteListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        adapter.onItemClick(position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
