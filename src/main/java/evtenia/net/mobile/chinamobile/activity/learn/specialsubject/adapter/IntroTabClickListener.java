/*
 * Introduction tab handler: it highlights tab 0, hides the web container and shows either the
 * empty-introduction text or the rich introduction.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.os.Handler;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class IntroTabClickListener implements View.OnClickListener {
	final AreaDetailAdapter adapter;
	final Handler handler;

	IntroTabClickListener(AreaDetailAdapter aDetailAdapter, Handler handler) {
		adapter = aDetailAdapter;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		adapter.selectTab(0);
		// Nothing is shown when there are no intro courses; an empty introduction shows the empty
		// text, and any other introduction shows the rich text.
		if (adapter.introCourses.size() != 0) {
			if (adapter.introCourses.get(0).getIntroduction().equals("")) {
				adapter.emptyIntroText.setVisibility(View.VISIBLE);
			} else {
				adapter.introRichText.setVisibility(View.VISIBLE);

			}

		}
		adapter.webContainer.setVisibility(View.GONE);
		// Message 4 is sent only when leaving the course or web tab; both flags false marks the
		// introduction tab as selected.
		if (adapter.courseTabSelected || adapter.webTabSelected) {
			adapter.webTabSelected = false;
			adapter.courseTabSelected = false;
			handler.sendEmptyMessage(4);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
