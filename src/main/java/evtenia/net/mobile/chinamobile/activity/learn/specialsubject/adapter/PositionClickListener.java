/*
 * Forwards a row click to SpecialSubjectAdapter.onItemClick with the position captured when the
 * listener was made; the NBSEventTraceEngine calls bracket the forward for click tracing.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PositionClickListener implements View.OnClickListener {
	final SpecialSubjectAdapter adapter;
	final int position;

	PositionClickListener(SpecialSubjectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		adapter.onItemClick(position);
		NBSEventTraceEngine.onClickEventExit();
	}
}
