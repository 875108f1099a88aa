/*
 * Child list click handler for ExercisesScreenActivity. It marks the tapped item selected and
 * stores its id in sortId, without sending any request.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.model.course.ResourceItem;

class ScreenYearItemClickListener implements
		AdapterView.OnItemClickListener {
	final ExercisesScreenActivity activity;

	ScreenYearItemClickListener(ExercisesScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int index, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, index, this);
		activity.childAdapter.setSelected(index);
		ResourceItem currentItem = (ResourceItem) activity.childAdapter
				.getItem(index);
		// Each tap overwrites sortId, so only the most recent choice is kept.
		activity.sortId = currentItem.getId();
		activity.childAdapter.notifyDataSetChanged();
		NBSEventTraceEngine.onItemClickExit();
	}
}
