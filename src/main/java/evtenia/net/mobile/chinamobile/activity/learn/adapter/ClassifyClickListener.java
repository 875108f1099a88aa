/*
 * Forwards a row click in the course classification list to CourseClassifyAdapter.onItemClick with
 * the position fixed when the row was bound, wrapped in trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ClassifyClickListener implements View.OnClickListener {
	final CourseClassifyAdapter adapter;
	final int position;
	
	ClassifyClickListener(CourseClassifyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		//记录点击
		adapter.onItemClick(position);
		NBSEventTraceEngine.onClickEventExit();
	}

}
