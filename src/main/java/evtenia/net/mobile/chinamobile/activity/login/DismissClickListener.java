/*
 * Closes the CustomDialog it was given when the clicked view fires, with the dismiss placed
 * between the NBSEventTraceEngine enter and exit calls; the stored activity reference is not used
 * in this method.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class DismissClickListener implements View.OnClickListener {
	final ExternalLoginActiviy activity;
	final CustomDialog dialog;
	DismissClickListener(ExternalLoginActiviy loginActivity, CustomDialog dialog) {
		this.activity = loginActivity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.dismiss();
		NBSEventTraceEngine.onClickEventExit();
	}
}
