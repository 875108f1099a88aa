/*
 * Closes the dialog it was built with when clicked, and does nothing else.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class DialogCancelListener implements View.OnClickListener {
	final MoreInfo moreInfo;
	final CustomDialog dialog;

	DialogCancelListener(MoreInfo moreInfo, CustomDialog dialog) {
		this.moreInfo = moreInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The enter and exit calls bracket the handler so the trace engine records this click, so
		// keep them paired around any added work.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		NBSEventTraceEngine.onClickEventExit();
	}
}
