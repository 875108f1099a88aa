/*
 * Click handler on a course row's delete area; it passes the item's course id, the row view and
 * its bound position to the adapter's requestDelete.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.ClickGuard;

class CourseDeleteClickListener implements View.OnClickListener {
	final CourseFavoriteAdapter adapter;
	final CourseItem courseItem;
	final View itemView;
	final int position;

	CourseDeleteClickListener(CourseFavoriteAdapter adapter,
                              CourseItem courseItem, View itemView, int position) {
		this.adapter = adapter;
		this.courseItem = courseItem;
		this.itemView = itemView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// A click that ClickGuard.isFastClick reports as too quick is dropped. Both branches call
		// onClickEventExit, so every onClickEventEnter is paired with an exit.
		if (ClickGuard.isFastClick()) {
			NBSEventTraceEngine.onClickEventExit();
		} else {
			this.adapter.requestDelete(this.courseItem.getCourseId(), this.itemView, this.position);
			NBSEventTraceEngine.onClickEventExit();
		}
	}
}
