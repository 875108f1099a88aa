/*
 * Forwards a click on an InformationListAdapter row to onItemClick, using the position captured
 * when the row was bound, and reports the event to the tracing engine around the call.
 */
package evtenia.net.mobile.chinamobile.activity.information.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class InfoItemClickListener implements View.OnClickListener {

	final InformationListAdapter adapter;
	final int position;

	InfoItemClickListener(InformationListAdapter adapter, int position) {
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
