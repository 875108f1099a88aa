/*
 * Click listener that opens AddTopicActivity for the current zone, passing the detail screen's
 * zoneId as the "zoneid" extra.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AddTopicClickListener implements View.OnClickListener {

	final InteractDetailActivity activity;

	AddTopicClickListener(InteractDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Cleared before the new screen starts; InteractDetailActivity decides what this flag
		// means when it is shown again.
		activity.isRefresh=false;
		Intent intent = new Intent();
		intent.putExtra("zoneid", activity.zoneId);
		intent.setClass(activity, AddTopicActivity.class);
		activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}

}
