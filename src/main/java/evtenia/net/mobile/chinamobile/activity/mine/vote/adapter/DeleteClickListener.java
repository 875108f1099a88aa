/*
 * Click handler for one VoteDeleteAdapter row's delete area. It keeps the row position from bind
 * time and passes it to the adapter's deleteListener, between NBSEventTraceEngine enter and exit
 * calls.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DeleteClickListener implements View.OnClickListener {
	final VoteDeleteAdapter adapter;
	final int position;

	DeleteClickListener(VoteDeleteAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		adapter.deleteListener.onDelete(position);
		NBSEventTraceEngine.onClickEventExit();
	}
}
