/*
 * Forwards clicks to the add-topic activity's onFaceButtonClick, the same call EditFocusListener
 * makes when the field loses focus.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HidePanelListener implements View.OnClickListener {
	final DiscussAddTopicActivity activity;

	HidePanelListener(DiscussAddTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		this.activity.onFaceButtonClick();
		NBSEventTraceEngine.onClickEventExit();
	}
}
