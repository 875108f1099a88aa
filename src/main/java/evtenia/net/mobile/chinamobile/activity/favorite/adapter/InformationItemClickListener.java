/*
 * Row click handler for the information list; it passes the position captured at bind time to the
 * adapter's handleItemClick, wrapped in trace enter and exit calls so that the click is recorded.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class InformationItemClickListener implements View.OnClickListener {
    final InformationFavoriteAdapter adapter;
    final int position;

    InformationItemClickListener(InformationFavoriteAdapter adapter,
                                 int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.adapter.handleItemClick(v, this.position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
