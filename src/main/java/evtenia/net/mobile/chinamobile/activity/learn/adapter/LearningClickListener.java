/*
 * Forwards a click on a row of LearningAdapter to its onItemClick, using the position captured
 * when getView created this listener, between trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class LearningClickListener implements View.OnClickListener {
	final LearningAdapter adapter;
	final int position;

	LearningClickListener(LearningAdapter adapter, int position) {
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
