/*
 * Forwards a row click to ClassEnrollAdapter.onItemClick with the position captured when the row
 * was bound, wrapped in the click-trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.search.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class EnrollItemClickListener implements View.OnClickListener {
	final int position;
	final ClassEnrollAdapter adapter;

	EnrollItemClickListener(ClassEnrollAdapter adapter, int pos){
		super();
		this.position = pos;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		adapter.onItemClick(position);
		NBSEventTraceEngine.onClickEventExit();
	}
}
