/*
 * Item-click listener for the topic list of InteractDetailActivity, opening TopicDetailActivity
 * with the zone id and the tapped topic's id.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicItemClickListener implements AdapterView.OnItemClickListener {

	final InteractDetailActivity activity;

	TopicItemClickListener(InteractDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// position 0 is the list header
		if (position < 1 || (position - 1) >= activity.topics.size()) {
			NBSEventTraceEngine.onItemClickExit();
			return;
		}
		activity.isRefresh = false;
		Intent intent = new Intent();
		intent.putExtra("zoneid", activity.zoneId);
		// The topic id is held as a string and parsed to long here; a non-numeric id throws
		// NumberFormatException.
		intent.putExtra("topicid", Long.parseLong(activity.topics.get(
				position - 1).getTopicId()));
		intent.setClass(activity, TopicDetailActivity.class);
		activity.startActivity(intent);
		NBSEventTraceEngine.onItemClickExit();
	}

}
