/*
 * Click handler for the left cell of a VoteDetailAdapter2 row: it keeps the adapter and the item
 * index fixed when the row is bound and, between the trace enter and exit calls, has the adapter
 * open that item.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class VoteLeftClickListener implements View.OnClickListener {
    final VoteDetailAdapter2 adapter;
    final int position;

    VoteLeftClickListener(VoteDetailAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        adapter.openVoteDetail(position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
