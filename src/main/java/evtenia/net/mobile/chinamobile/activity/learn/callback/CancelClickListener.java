/*
 * Click handler for the No button of the delete-comment dialog. It cancels the dialog and sends no
 * request, wrapped in the click-trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.callback;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class CancelClickListener implements View.OnClickListener {

	final CourseCommentFragment fragment;
	final CustomDialog dialog;

	CancelClickListener(CourseCommentFragment fragment,CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		NBSEventTraceEngine.onClickEventExit();
	}

}
