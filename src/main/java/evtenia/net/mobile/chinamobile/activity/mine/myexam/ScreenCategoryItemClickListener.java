/*
 * Category list click handler for ExercisesScreenActivity. It marks the tapped root item selected,
 * requests the courses under that item's id, then redraws the root list so the new selection
 * shows.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.model.course.ResourceItem;

class ScreenCategoryItemClickListener implements
		AdapterView.OnItemClickListener {
	final ExercisesScreenActivity activity;

	ScreenCategoryItemClickListener(ExercisesScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int index, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, index, this);
		activity.rootAdapter.setSelected(index);
		ResourceItem currentItem = (ResourceItem) activity.rootAdapter
				.getItem(index);
		// The request takes the id as text, so the numeric id is converted with String.valueOf.
		activity.requestCourses(String.valueOf(currentItem.getId()));
		activity.rootAdapter.notifyDataSetChanged();
		NBSEventTraceEngine.onItemClickExit();
	}
}
