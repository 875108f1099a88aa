/*
 * Handles the back button on the new area detail screen. A non-live screen simply finishes. A live
 * one starts MainActivity with the activity's version as "ver", without finishing itself. The
 * click sits between the trace engine's enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.MainActivity;

class NewAreaBackClickListener implements View.OnClickListener {

		final NewSpecailAreaDetailActivity activity;

		NewAreaBackClickListener(NewSpecailAreaDetailActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			if (!activity.isLive) {
				activity.finish();
			} else {
				Intent intent = new Intent(activity,
						MainActivity.class);
				intent.putExtra("ver",activity. version);
				activity.startActivity(intent);
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}
