/*
 * Click handler that switches the activity's tab host to tab 2 unless youkeFlag equals "T", in
 * which case it shows the unregister dialog; youkeFlag must be non-null, and the trace engine
 * enter and exit calls wrap the handling.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TabClickListener implements View.OnClickListener {

	final MainActivity activity;

	TabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (!activity.youkeFlag.equals("T")) {
			// 直接跳转至培训
			activity.tabHost.setCurrentTab(2);
		} else {
			activity.showUnregisterDialog();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
