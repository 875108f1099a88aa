/*
 * Starts the forget-password flow for LoginActivity when the user confirms. It flags
 * forget-password mode and stores the trimmed name field as the login name. It encrypts that name
 * with a CryptoHelper created on demand, sends it to sendSmsPhone with id 0, and then closes
 * resetPwdDialog. Cancelling does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.content.Context;

import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class LoginConfirmDialog extends ConfirmDialog {

	final LoginActivity activity;

	LoginConfirmDialog(LoginActivity activity,
			Context context, int theme,
			boolean cancelable, boolean canceledOnTouchOutside) {
		super(context, theme, cancelable, canceledOnTouchOutside);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.isForgetPwd = true;
		if (activity.user == null)
			activity.user = new UserInfo2();
		activity.user.setLoginName(activity.nameEdit.getText().toString()
				.trim());
		// The helper is created only if the activity has none yet, because encryptFixed below
		// needs it.
		if (activity.cryptoHelper == null) {
			activity.cryptoHelper = CryptoHelper.getInstance(activity
					.getApplicationContext());
		}
		activity.encryptedName = activity.cryptoHelper.encryptFixed(activity.user
				.getLoginName());
		activity.sendSmsPhone(activity.encryptedName, 0L);
		activity.resetPwdDialog.cancelDialog();
	}

	@Override
	public void onCancel() {

	}

};
