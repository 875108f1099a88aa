/*
 * Despite its name, this is a confirmation dialog. Confirming closes the activity's confirmDialog
 * and calls saveRegisterAndLogin with the phone field's text. Cancelling does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.register;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class RegisterPhoneCountdownTimer extends ConfirmDialog {

	final RegisterPhoneActivity activity;

	RegisterPhoneCountdownTimer(final RegisterPhoneActivity activity, final Context ctx,
			final int contentId, final int confirmId, final int cancelId,
			final boolean hideButtons, final boolean cancelOnNo) {
		super(ctx, contentId, confirmId, cancelId, hideButtons, cancelOnNo);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.confirmDialog.cancelDialog();
		// The text is passed untrimmed, unlike the trimmed tel that RegisterPhoneHandler puts in
		// its intent.
		String tel = activity.phoneEdit.getText().toString();
		activity.saveRegisterAndLogin(tel);
	}

	@Override
	public void onCancel() {

	}

}
