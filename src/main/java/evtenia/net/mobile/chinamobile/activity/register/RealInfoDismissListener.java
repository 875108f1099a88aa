/*
 * Click listener that only dismisses the dialog it was given. The click is wrapped by the event
 * trace engine's enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.register;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class RealInfoDismissListener implements View.OnClickListener {

	final RealInfoActivity activity;
	final CustomDialog dialog;

	RealInfoDismissListener(final RealInfoActivity activity,
			final CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.dismiss();
		NBSEventTraceEngine.onClickEventExit();
	}
}
