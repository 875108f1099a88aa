/*
 * Dismisses the given CustomDialog when the bound view is clicked. The call sits between the
 * NetworkBench click-trace enter and exit hooks, so the tracing agent records the whole handler.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class DialogDismissListener implements View.OnClickListener {
	

	final LoginActivity activity;
	final CustomDialog dialog;
	
	DialogDismissListener(LoginActivity activity, CustomDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		// The enter hook runs before any work and the exit hook runs last, so the traced span
		// covers the dismiss call.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		dialog.dismiss();
		NBSEventTraceEngine.onClickEventExit();
	}

};
