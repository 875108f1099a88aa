/*
 * Turns a tap on a course row into a launch of JumpCourseDetailActivity. The listener holds the
 * adapter and the row position, looks up the CourseItem at tap time, copies its title, image path
 * and id into a new Course, and starts the activity for a result through the adapter's activity.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.partyconstruction.JumpCourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;

class CourseClickListener implements View.OnClickListener {
    CourseClickListener(CourseListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        Course currentCourse = new Course();
        // The position is resolved against the adapter's current list when the tap happens, not
        // when the row was bound, so it must still be in range of adapter.items.
        CourseItem item = (CourseItem) adapter.items.get(position);
        currentCourse.setTitle(item.getTitle());
        currentCourse.setImageUrl(item.getImagePath());
        currentCourse.setCourseId(Long.valueOf(item.getId()));
        currentCourse.setId(Long.valueOf(item.getId()));
        bundle.putSerializable("currentCourse", currentCourse);
        bundle.putBoolean("newStyle", true);
        intent.putExtras(bundle);
        intent.setClass(adapter.activity, JumpCourseDetailActivity.class);
        // Request code 1 is the code the adapter's activity gets back with the result of the
        // detail screen.
        adapter.activity.startActivityForResult(intent, 1);
        NBSEventTraceEngine.onClickEventExit();
    }

    final CourseListAdapter adapter;
    final int position;
}
