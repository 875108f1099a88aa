/*
 * Closes the add-topic screen when its view is clicked, by finishing the activity between the
 * tracing engine's enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AddTopicCloseListener implements View.OnClickListener {
	final DiscussAddTopicActivity activity;

	AddTopicCloseListener(DiscussAddTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		this.activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
