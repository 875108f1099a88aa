/*
 * Starts the forget-password flow for ExternalLoginActiviy when the user confirms. It flags
 * forget-password mode and stores the trimmed account field as the login name. It encrypts that
 * name with a CryptoHelper created on demand, requests by the encrypted name with id 0, and then
 * closes resetPwdDialog. Cancelling does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.content.Context;

import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class ExternalLoginConfirmDialog extends ConfirmDialog {

	final ExternalLoginActiviy activity;

	ExternalLoginConfirmDialog(ExternalLoginActiviy activity,
			Context context, int theme,
			boolean cancelable, boolean canceledOnTouchOutside) {
		super(context, theme, cancelable, canceledOnTouchOutside);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.isForgetPwd = true;
		if (activity.currentUser == null)
			activity.currentUser = new UserInfo2();
		activity.currentUser.setLoginName(activity.accountEdit.getText().toString()
				.trim());
		// The helper is created only if the activity has none yet, because encryptFixed below
		// needs it.
		if (activity.cipherUtil == null) {
			activity.cipherUtil = CryptoHelper.getInstance(activity
					.getApplicationContext());
		}
		activity.encryptedName = activity.cipherUtil.encryptFixed(activity.currentUser
				.getLoginName());
		activity.requestMobileLogin(activity.encryptedName, 0L);
		activity.resetPwdDialog.cancelDialog();
	}
	
	@Override
	public void onCancel() {
	}

};
