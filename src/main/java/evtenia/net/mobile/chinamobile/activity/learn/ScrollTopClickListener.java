/*
 * Scrolls LearnClassifyingActivity's course list back to its first row when the bound view is
 * clicked, wrapped in NBSEventTraceEngine calls for click tracing.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ScrollTopClickListener implements View.OnClickListener {

	final LearnClassifyingActivity activity;

	ScrollTopClickListener(LearnClassifyingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		this.activity.courseListView.setSelection(0);
		NBSEventTraceEngine.onClickEventExit();
	}

}
