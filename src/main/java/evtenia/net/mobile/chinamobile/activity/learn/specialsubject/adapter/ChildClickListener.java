/*
 * Opens CourseDetailActivity for one child course of a CourseExpandableAdapter, passing the course
 * and type 0 in the extras and waiting for a result with request code 1.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;

class ChildClickListener implements View.OnClickListener {
	final int groupPosition;
	final int childPosition;
	final CourseExpandableAdapter adapter;

	ChildClickListener(CourseExpandableAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Looks the course up at click time by the positions captured when the row was bound, so
		// it reads whatever children list the adapter holds at that moment.
		Course course = (Course) adapter.children.get(groupPosition).get(childPosition);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("currentCourse", course);
		bundle.putInt("type", 0);

		intent.putExtras(bundle);
		intent.setClass(adapter.activity, CourseDetailActivity.class);
		adapter.activity.startActivityForResult(intent, 1);
		NBSEventTraceEngine.onClickEventExit();
	}
}
