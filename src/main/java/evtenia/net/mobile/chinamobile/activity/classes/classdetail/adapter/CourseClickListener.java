/*
 * Click handler for a course row: it opens the course detail screen, passing the course as a
 * serializable extra together with type 0 and the newStyle flag set to true, and starts it from
 * the owning adapter's context.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;

class CourseClickListener implements View.OnClickListener {
    final CourseExpandableAdapter adapter;
    final Course course;

    CourseClickListener(CourseExpandableAdapter adapter, Course course) {
        this.adapter = adapter;
        this.course = course;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A new listener is made for each bound row, so course is the one that row showed when it
        // was bound.
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putSerializable("currentCourse", course);
        extras.putInt("type", 0);
        extras.putBoolean("newStyle", true);
        intent.putExtras(extras);
        intent.setClass(adapter.context, CourseDetailActivity.class);
        adapter.context.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
