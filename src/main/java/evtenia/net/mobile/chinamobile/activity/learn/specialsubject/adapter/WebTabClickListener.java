/*
 * Web tab handler: it highlights tab 2, hides the introduction texts and shows the web container
 * that holds the panels.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.os.Handler;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class WebTabClickListener implements View.OnClickListener {
	final AreaDetailAdapter adapter;
	final Handler handler;

	WebTabClickListener(AreaDetailAdapter aDetailAdapter, Handler handler) {
		adapter = aDetailAdapter;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		adapter.selectTab(2);
		adapter.emptyIntroText.setVisibility(View.GONE);
		adapter.introRichText.setVisibility(View.GONE);
		adapter.webContainer.setVisibility(View.VISIBLE);
		// Message 7 is sent when coming from another tab; the flags then mark the web tab as
		// selected.
		if (adapter.courseTabSelected || !adapter.webTabSelected) {
			adapter.courseTabSelected = false;
			adapter.webTabSelected = true;
			handler.sendEmptyMessage(7);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
