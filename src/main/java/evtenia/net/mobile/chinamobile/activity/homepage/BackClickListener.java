/*
 * Closes the more-data screen when the back view is tapped; the finish call sits between the trace
 * engine's click enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener implements View.OnClickListener {
	final HomePageMoreDataActivity activity;

	BackClickListener(HomePageMoreDataActivity homePageMoreDataActivity) {
		activity = homePageMoreDataActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
