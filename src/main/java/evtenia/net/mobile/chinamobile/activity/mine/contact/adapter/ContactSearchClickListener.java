/*
 * Opens ContactPersonDetailActivity for a tapped search result, sending its list position as
 * dataPosition and the record's getDuration value as userId.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact.adapter;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.mine.contact.ContactPersonDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;

/**
 * 搜索类的点击listener
 */
class ContactSearchClickListener implements View.OnClickListener {
	final ContactSearchAdapter adapter;
	final int position;
	final CourseInfo contact;
	ContactSearchClickListener(ContactSearchAdapter adapter, int position, CourseInfo contact) {
		this.adapter = adapter;
		this.position = position;
		this.contact = contact;
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The adapter's package-visible activity field supplies the context, and the
		// NBSEventTraceEngine enter and exit calls surround the whole click.
		Intent intent = new Intent(adapter.activity, ContactPersonDetailActivity.class);
		intent.putExtra("dataPosition", position);
		intent.putExtra("userId", contact.getDuration());
		adapter.activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
