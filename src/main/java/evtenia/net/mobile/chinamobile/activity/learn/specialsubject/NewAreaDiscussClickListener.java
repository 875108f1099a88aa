/*
 * Opens DiscussActivity for the current area, passing the area id and the activity title.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.discuss.DiscussActivity;

class NewAreaDiscussClickListener implements View.OnClickListener {

		final NewSpecailAreaDetailActivity activity;

		NewAreaDiscussClickListener(NewSpecailAreaDetailActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// A user whose isYouke is "T" gets the register prompt and never reaches the discussion.
			// isYouke must not be null.
			if (activity.isYouke.equals("T")) {
				activity.showRegisterDialog();
				
			} else {
				Intent intent = new Intent();
				// subjectId is a static field of the activity class, so every instance shares the
				// value most recently stored there.
				intent.putExtra("trainid", NewSpecailAreaDetailActivity.subjectId);
				intent.putExtra("trainTitle", activity.title);
				intent.setClass(activity, DiscussActivity.class);
				activity.startActivity(intent);
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}
