/*
 * Click listener that asks the owning AddTopicActivity to toggle its face panel, with the handling
 * wrapped between event-trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ActionClickListener2 implements View.OnClickListener {

	final AddTopicActivity activity;

	ActionClickListener2(AddTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.toggleFacePanel();
		NBSEventTraceEngine.onClickEventExit();
	}

}
