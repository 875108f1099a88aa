/*
 * Exit confirmation for MobileMainActivity: confirming closes activity.currentDialog and finishes
 * the activity. The cancel callback is empty, so declining does only what ConfirmDialog itself
 * does.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class MobileExitCallback extends ConfirmDialog {
	final MobileMainActivity activity;

	MobileExitCallback(MobileMainActivity activity,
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
		activity.currentDialog.cancelDialog();
		activity.finish();

	}
}
