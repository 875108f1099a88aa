/*
 * Handles a tap on an expanded tree row's icon: reads the row position that
 * CourseTreeAdapter.getView stored in the icon's tag and passes it to toggleNode, which collapses
 * that node.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CollapseClickListener implements View.OnClickListener {
	final CourseTreeAdapter adapter;

	CollapseClickListener(CourseTreeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		int position = (Integer) view.getTag();
		adapter.toggleNode(position);
		NBSEventTraceEngine.onClickEventExit();
	}

}
