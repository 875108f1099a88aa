/*
 * Click listener that closes the data web view screen, with the finish call bracketed by the
 * click-trace engine's enter and exit hooks.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FinishClickListener implements View.OnClickListener {
	FinishClickListener(DataWebViewAcitvity dataActivity) { this.dataActivity = dataActivity; }

	public void onClick(View view) {
		
		NBSEventTraceEngine.onClickEventEnter(view, this);
		this.dataActivity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
	final DataWebViewAcitvity dataActivity;
}
