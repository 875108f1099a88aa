/*
 * Opens the search screen on click and passes it a fixed "style" string extra; this activity is
 * not finished, so going back returns to it.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.search.SearchActivity;

class OpenSearchClickListener implements View.OnClickListener {

	final LearnClassifyingActivity activity;
	
	OpenSearchClickListener(LearnClassifyingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);

		Intent intent = new Intent(activity, SearchActivity.class);
		intent.putExtra("style", "课程");
		activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
