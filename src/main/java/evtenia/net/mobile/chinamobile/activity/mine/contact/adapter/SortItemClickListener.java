/*
 * Opens ContactPersonDetailActivity for a tapped row of the sorted contact list, with userId and
 * dataPosition extras, using startActivityForResult with request code 1 so the starting activity's
 * onActivityResult gets the detail screen's result.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact.adapter;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.mine.contact.ContactPersonDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;

/**
 * 排序的点击listener
 */
class SortItemClickListener implements View.OnClickListener {
	final ContactSortAdapter adapter;
	final CourseInfo contact;
	final int position;
	SortItemClickListener(ContactSortAdapter adapter, CourseInfo contact, int position) {
		this.adapter = adapter;
		this.contact = contact;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent();
		intent.putExtra("userId", contact.getDuration());
		intent.putExtra("dataPosition", position);
		// The target class is set after the extras; the order does not matter, since the intent is
		// only sent on the next line.
		intent.setClass(adapter.activity, ContactPersonDetailActivity.class);
		adapter.activity.startActivityForResult(intent, 1);
		NBSEventTraceEngine.onClickEventExit();
	}
}
