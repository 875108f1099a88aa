/*
 * Exit confirmation for MainActivity: confirming closes activity.dialog and finishes the activity,
 * while declining does nothing beyond what ConfirmDialog itself does.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class ExitCallback extends ConfirmDialog {
	final MainActivity activity;

	ExitCallback(MainActivity activity,
			Context context, int titleResId, boolean hideButtons,
			boolean cancelOnNo) {
		super(context, titleResId, hideButtons, cancelOnNo);
		this.activity = activity;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {
		activity.dialog.cancelDialog();
		activity.finish();

	}
}
