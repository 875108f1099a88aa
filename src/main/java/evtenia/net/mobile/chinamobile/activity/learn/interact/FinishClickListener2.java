/*
 * Click listener that finishes InteractDetailActivity, closing the topic-list screen, with the
 * finish call wrapped in event-trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FinishClickListener2 implements View.OnClickListener {

	final InteractDetailActivity activity;

	FinishClickListener2(InteractDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}

}
