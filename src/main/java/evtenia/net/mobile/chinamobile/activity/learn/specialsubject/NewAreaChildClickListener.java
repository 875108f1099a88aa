/*
 * Opens CourseDetailActivity when a course row is tapped. It builds a fresh Course from the
 * CourseItem held in the activity's groupCourses, copying its name, start time and id, and flags
 * the request with "newStyle".
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;

class NewAreaChildClickListener implements ExpandableListView.OnChildClickListener {

	final NewSpecailAreaDetailActivity activity;

	NewAreaChildClickListener(NewSpecailAreaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Bundle bundle = new Bundle();
		Intent courseDetailIntent = new Intent();
		Course course = new Course();
		// List group positions run one ahead of groupCourses indices, so group 2 reads
		// groupCourses index 1. Group 0 has no entry there.
		CourseItem courseItem = activity.groupCourses.get(groupPosition - 1).get(
				childPosition);

		course.setName(courseItem.getName());
		course.setStartTime(courseItem.getStartTime());
		// The CourseItem keeps its course id as a String. Long.valueOf throws
		// NumberFormatException if the id is not numeric. The same value becomes both id and
		// courseId.
		course.setId(Long.valueOf(courseItem.getCourseId()));
		course.setCourseId(Long
				.valueOf(courseItem.getCourseId()));

		bundle.putSerializable("currentCourse", course);
		bundle.putBoolean("newStyle", true);
		courseDetailIntent.putExtras(bundle);
		courseDetailIntent
				.setClass(activity, CourseDetailActivity.class);
		// The result uses request code 1. Returning false leaves the click unconsumed.
		activity.startActivityForResult(courseDetailIntent, 1);
		return false;
	}
}
