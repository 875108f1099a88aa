/*
 * Opens the resource screen from the home page with the home flag set; the tap sits between the
 * trace engine's enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.resource.ResourceActivity;

class ResourceClickListener implements View.OnClickListener {
	final HomePageActivity activity;

	ResourceClickListener(HomePageActivity homePageActivity) {
		activity = homePageActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent();
		// This is the same "home" extra that the classification screen receives from the home page
		// listeners.
		intent.putExtra("home", true);
		intent.setClass(activity, ResourceActivity.class);
		activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
