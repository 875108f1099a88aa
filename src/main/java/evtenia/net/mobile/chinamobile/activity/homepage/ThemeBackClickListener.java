/*
 * Finishes the theme screen on a tap; the finish call is the only action between the trace
 * engine's click enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ThemeBackClickListener implements View.OnClickListener {
	final HomePageThemeActivity activity;

	ThemeBackClickListener(HomePageThemeActivity homePageThemeActivity) {
		activity = homePageThemeActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
