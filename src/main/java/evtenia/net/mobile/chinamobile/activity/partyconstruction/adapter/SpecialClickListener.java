/*
 * Opens the screen that fits a favorite item's type code when its row is tapped. Type "K" builds a
 * Course from the item and starts JumpCourseDetailActivity; "C" and "G" start
 * PartySpecialAreaDetailActivity with the item id as "zoneId"; a null or other type starts
 * nothing. Activities are started through the FavoriteAdapter's activity field.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.partyconstruction.JumpCourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.PartySpecialAreaDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;

class SpecialClickListener implements View.OnClickListener {
    /**
     * The item itself is captured rather than a position, so a tap opens the item the row was
     * bound with even if the list changes later.
     */
    SpecialClickListener(FavoriteAdapter host, CourseItem item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        String type = item.getType();
        if (type != null) {
            if ("K".equals(type)) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                Course currentCourse = new Course();
                currentCourse.setTitle(item.getTitle());
                currentCourse.setImageUrl(item.getImagePath());
                currentCourse.setCourseId(Long.valueOf(item.getId()));
                currentCourse.setId(Long.valueOf(item.getId()));
                bundle.putSerializable("currentCourse", currentCourse);
                bundle.putBoolean("newStyle", true);
                intent.putExtras(bundle);
                intent.setClass(host.activity, JumpCourseDetailActivity.class);
                // Unlike CourseClickListener this uses startActivity, so no result comes back to
                // the host.
                host.activity.startActivity(intent);
            } else if ("C".equals(type) || "G".equals(type)) {
                Intent intent = new Intent();
                intent.putExtra("zoneId", Long.valueOf(item.getId()));
                intent.setClass(host.activity, PartySpecialAreaDetailActivity.class);
                host.activity.startActivity(intent);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    final FavoriteAdapter host;
    final CourseItem item;
}
