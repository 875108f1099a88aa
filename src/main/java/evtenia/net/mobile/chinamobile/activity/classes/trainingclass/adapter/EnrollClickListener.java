/*
 * Opens the sign-up screen for one enrollment row's course when its button is pressed. The holder
 * is passed in so the listener can use the enclosing adapter's context and activity to start that
 * screen for a result with request code 2.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.classes.classdetail.SignUpActivity;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;

class EnrollClickListener implements View.OnClickListener {
    final CourseInfo course;
    final EnrollListAdapter.EnrollHolder holder;

    EnrollClickListener(EnrollListAdapter.EnrollHolder holder, CourseInfo course) {
        this.holder = holder;
        this.course = course;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("id", course.getId());
        bundle.putSerializable("currentCourse", course);

        intent.putExtras(bundle);
        intent.setClass(holder.adapter.context, SignUpActivity.class);
        // Uses the same extras, target and request code as EnrollListAdapter.onItemClick, so both
        // the button and a row tap start the screen the same way.
        holder.adapter.activity.startActivityForResult(intent, 2);
        NBSEventTraceEngine.onClickEventExit();
    }
}
