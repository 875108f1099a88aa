/*
 * Opens SearchActivity from the resource screen's search button, passing a style extra set to the
 * course label.
 */
package evtenia.net.mobile.chinamobile.activity.resource;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.search.SearchActivity;

class ResourceSearchClickListener implements View.OnClickListener {

	final ResourceActivity activity;

	ResourceSearchClickListener(final ResourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent(activity,
				SearchActivity.class);
		intent.putExtra("style", "课程");
		activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
