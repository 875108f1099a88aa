/*
 * Click handler for normal-mode course rows that turns the list position into a data index. With a
 * header row, the first headerCount courses live in the banner, so position 1 maps to index
 * headerCount.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CoursePositionClickListener implements View.OnClickListener {

	final CourseListAdapter adapter;
	final int position;

	CoursePositionClickListener(CourseListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (adapter.hasHeader) {
			adapter.onItemClick(position + adapter.headerCount - 1);
		} else {
			adapter.onItemClick(position);
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
