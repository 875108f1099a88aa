/*
 * Opens CourseDetailActivity when a row of a flat list is tapped. The course comes from the first
 * group of groupCourses and is sent with type 0 under request code 1.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;

class SpecialAreaItemClickListener implements AdapterView.OnItemClickListener {

	final SpecialAreaDetailActivity activity;

	SpecialAreaItemClickListener(SpecialAreaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 进入课程详情
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Position 0 opens nothing, and position n maps to index n-1 of group 0. The row at
		// position 2 therefore opens groupCourses[0][1].
		if (position > 0) {
			Course course = activity.groupCourses.get(0).get(
					position - 1);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("currentCourse", course);
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			intent.setClass(activity,
					CourseDetailActivity.class);
			activity.startActivityForResult(intent, 1);
		}
		NBSEventTraceEngine.onItemClickExit();
	}
}
