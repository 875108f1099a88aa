/*
 * Opens DiscussActivity for the current area, with the static subjectId as "trainid" and the
 * activity title as "trainTitle". Unlike the new area's listener, it shows no register prompt and
 * checks no user type.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.discuss.DiscussActivity;

class SpecialAreaDiscussClickListener implements View.OnClickListener {

	final SpecialAreaDetailActivity activity;

	SpecialAreaDiscussClickListener(SpecialAreaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		Intent intent = new Intent();
		intent.putExtra("trainid", SpecialAreaDetailActivity.subjectId);
		intent.putExtra("trainTitle", activity.title);
		intent.setClass(activity, DiscussActivity.class);
		activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
