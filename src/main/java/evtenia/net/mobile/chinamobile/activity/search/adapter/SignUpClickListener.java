/*
 * Opens SignUpActivity for one course, passing its id and the course object, and starts it through
 * the activity of the holder's adapter.
 */
package evtenia.net.mobile.chinamobile.activity.search.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.classes.classdetail.SignUpActivity;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;

class SignUpClickListener implements View.OnClickListener {
	final ClassEnrollAdapter.EnrollViewHolder holder;
	final CourseInfo course;
	
	SignUpClickListener(ClassEnrollAdapter.EnrollViewHolder holder, CourseInfo course){
		super();
		this.holder = holder;
		this.course = course;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("id", course.getId());
		bundle.putSerializable("currentCourse", course);
		intent.putExtras(bundle);
		intent.setClass(holder.adapter.context, SignUpActivity.class);
		// Request code 2 lets the activity's result handler tell a sign-up return apart from the
		// detail screen's code 1.
		holder.adapter.activity.startActivityForResult(intent, 2);
		NBSEventTraceEngine.onClickEventExit();
	}
}
