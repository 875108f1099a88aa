/*
 * Click handler for a CourseAdapter row: it fetches the course at its position, calls markClicked
 * on it and starts CourseDetailActivity for a result with request code 1.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;

class CourseClickListener implements View.OnClickListener {
	final int position;
	final CourseAdapter adapter;

	CourseClickListener(CourseAdapter courseAdapter, int position) {
		this.adapter = courseAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Course course = adapter.courses.get(position);
		// markClicked runs before the course is put into the bundle, so the detail screen receives
		// the course as it is after that call.
		course.markClicked(position);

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
