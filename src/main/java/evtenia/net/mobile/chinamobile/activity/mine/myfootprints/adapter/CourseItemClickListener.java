/*
 * Forwards a tap on a whole course row to the adapter, which opens the course detail or toggles
 * selection. The call is wrapped in a click trace event.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CourseItemClickListener implements View.OnClickListener {
    final CourseFootprintAdapter adapter;
    final int position;

    CourseItemClickListener(CourseFootprintAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The position is the one captured when the row was last bound.
        adapter.onItemAction(v, position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
