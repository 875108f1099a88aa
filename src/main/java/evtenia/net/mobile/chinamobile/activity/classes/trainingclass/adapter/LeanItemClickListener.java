/*
 * Forwards a tap on a learning-list row to the adapter's onItemClick, using the position fixed
 * when the listener was made, between the trace engine's enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class LeanItemClickListener implements View.OnClickListener {

    final LeanListAdapter adapter;
    private int position;

    LeanItemClickListener(LeanListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        adapter.onItemClick(this.position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
