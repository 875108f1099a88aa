/*
 * Opens CourseDetailActivity for a tapped child row. The Course stored in groupCourses is passed
 * as "currentCourse" with type 0, under request code 1.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;

class SpecialAreaChildClickListener implements ExpandableListView.OnChildClickListener {

	final SpecialAreaDetailActivity activity;

	SpecialAreaChildClickListener(SpecialAreaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// groupCourses indices run one behind list group positions, so group 1 reads index 0.
		// Group 0 has no entry there.
		Course course = activity.groupCourses.get(groupPosition - 1)
				.get(childPosition);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("currentCourse", course);
		bundle.putInt("type", 0);
		intent.putExtras(bundle);
		intent.setClass(activity, CourseDetailActivity.class);
		activity.startActivityForResult(intent, 1);
		return false;
	}

}
