/*
 * Handles taps on course rows in the subject area's expandable list. A tap on the trailing row
 * after a group's courses requests the next batch for that group. Any other tap opens the course
 * detail screen with a Course built from the tapped item. Group 0 of the list is a header, so
 * group position n maps to index n - 1 of the activity's subjectLists and zoneItems.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;

/**
 * 子项课程点击监听
 */
class ChildCourseClickListener implements android.widget.ExpandableListView.OnChildClickListener {
    final PartySpecialAreaDetailActivity activity;

    ChildCourseClickListener(PartySpecialAreaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        Course course = new Course();

        // 点击加载更多
        if (childPosition == activity.subjectLists.get(groupPosition - 1)
                .size()
                && childPosition % 10 == 0) {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.loadSubjectDetails(activity.zoneItems
                    .get(groupPosition - 1).getId(), groupPosition);
            return false;
        }
        CourseItem item = activity.subjectLists.get(groupPosition - 1)
                .get(childPosition);

        course.setName(item.getName());
        course.setTeacher(item.getCredit());
        course.setId(Long.valueOf(item.getId()));
        course.setCourseId(Long.valueOf(item.getId()));

        bundle.putSerializable("currentCourse", course);
        bundle.putBoolean("newStyle", true);
        intent.putExtras(bundle);
        intent.setClass(activity, JumpCourseDetailActivity.class);
        // Request code 1 identifies this launch when the result comes back to the activity.
        activity.startActivityForResult(intent, 1);
        return false;
    }
}
