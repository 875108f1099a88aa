/*
 * Only reports item clicks to the trace engine through its enter and exit calls. It does nothing
 * with the tapped item and never reads the activity.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NewAreaItemClickListener implements AdapterView.OnItemClickListener {

	final NewSpecailAreaDetailActivity activity;

	NewAreaItemClickListener(NewSpecailAreaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		NBSEventTraceEngine.onItemClickExit();
	}

}
