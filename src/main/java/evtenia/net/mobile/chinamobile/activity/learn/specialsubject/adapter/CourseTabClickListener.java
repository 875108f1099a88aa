/*
 * Course tab handler: it highlights tab 1 and hides the introduction texts and the web container.
 * Only when the course tab was not already selected does it update the flags and send message 5 to
 * the handler.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.os.Handler;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CourseTabClickListener implements View.OnClickListener {
	final AreaDetailAdapter adapter;
	final Handler handler;

	CourseTabClickListener(AreaDetailAdapter aDetailAdapter, Handler handler) {
		adapter = aDetailAdapter;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		adapter.selectTab(1);
		adapter.emptyIntroText.setVisibility(View.GONE);
		adapter.introRichText.setVisibility(View.GONE);
		adapter.webContainer.setVisibility(View.GONE);
		// The guard keeps repeated taps on the selected tab from sending the message again.
		if (!adapter.courseTabSelected) {
			adapter.webTabSelected = false;
			adapter.courseTabSelected = true;
			handler.sendEmptyMessage(5);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
