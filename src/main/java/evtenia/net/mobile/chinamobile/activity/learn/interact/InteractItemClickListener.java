/*
 * Item-click listener for the zone list of InteractActivity, opening InteractDetailActivity with
 * the tapped zone's id and title as extras.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class InteractItemClickListener implements AdapterView.OnItemClickListener {

	final InteractActivity activity;

	InteractItemClickListener(InteractActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// position 0 is the list header
		if (position < 1 || (position - 1) >= activity.items.size()) {
			NBSEventTraceEngine.onItemClickExit();
			return;
		}
		// Cleared before leaving the screen; InteractActivity decides what this flag means when it
		// shows again.
		activity.isRefresh = false;
		Intent intent = new Intent();
		intent.putExtra("zoneid", activity.items.get(position - 1).getId());
		intent.putExtra("zonetitle", activity.items.get(position - 1).getTitle());
		intent.setClass(activity, InteractDetailActivity.class);
		activity.startActivity(intent);
		NBSEventTraceEngine.onItemClickExit();
	}

}
