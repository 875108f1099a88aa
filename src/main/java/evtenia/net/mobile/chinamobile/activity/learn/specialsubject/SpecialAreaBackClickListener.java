/*
 * Back button for the older area detail screen. A non-live screen finishes. A live one starts
 * MainActivity with the activity's version as "ver", while this activity stays open beneath it.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.MainActivity;

class SpecialAreaBackClickListener implements View.OnClickListener {

	final SpecialAreaDetailActivity activity;

	SpecialAreaBackClickListener(SpecialAreaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (!activity.isLive) {
			activity.finish();
		} else {
			Intent intent = new Intent(activity,
					MainActivity.class);
			intent.putExtra("ver", activity.version);
			activity.startActivity(intent);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
