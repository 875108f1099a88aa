/*
 * Closes the AddTopicActivity it was built with when the view is clicked, with the finish call
 * wrapped in NBSEventTraceEngine's click enter and exit hooks.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FinishClickListener implements View.OnClickListener {
		final AddTopicActivity activity;

		FinishClickListener(AddTopicActivity addTopicActivity) {
			activity = addTopicActivity;
		}

		@Override
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			activity.finish();
			NBSEventTraceEngine.onClickEventExit();
		}
	}
