/*
 * Opens ContactPersonDetailActivity for a tapped contact row, passing the row position as
 * dataPosition and the record's getDuration value as userId, with the work bracketed by the
 * NBSEventTraceEngine enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact.adapter;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.mine.contact.ContactPersonDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;

/**
 * 点击进入联系人详情
 */
class ContactItemClickListener implements View.OnClickListener {
	final ContactAdapter adapter;
	final int position;
	final CourseInfo contact;
	ContactItemClickListener(ContactAdapter adapter, int position, CourseInfo contact) {
		this.adapter = adapter;
		this.position = position;
		this.contact = contact;
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The adapter's activity is the context, so the detail screen is started from the screen
		// that hosts the list.
		Intent intent = new Intent(adapter.activity, ContactPersonDetailActivity.class);
		intent.putExtra("dataPosition", position);
		intent.putExtra("userId", contact.getDuration());
		adapter.activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
