/*
 * Click handler for hot-mode course rows; hot mode has no header row, so the captured list
 * position goes to onItemClick unchanged as the data index.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CourseItemClickListener implements View.OnClickListener {

	final CourseListAdapter adapter;
	final int position;

	CourseItemClickListener(CourseListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		adapter.onItemClick(position);
		NBSEventTraceEngine.onClickEventExit();
	}

}
