/*
 * Confirmation dialog for the home page. Its confirm button only closes the activity's dialog,
 * while its cancel button closes the dialog and opens phone registration.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.activity.register.RegisterPhoneActivity;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class RegisterPromptDialog extends ConfirmDialog {
	final HomePageActivity activity;

	RegisterPromptDialog(HomePageActivity homePageActivity, Context context,
			int resId, String message, String btnText, boolean twoButton,
			boolean notCancel) {
		super(context, resId, message, btnText, twoButton, notCancel);
		activity = homePageActivity;
	}

	@Override
	public void onConfirm() {
		activity.dialog.cancelDialog();
	}

	@Override
	public void onCancel() {
		activity.dialog.cancelDialog();
		// The dialog is cancelled before the registration screen starts.
		Intent intent = new Intent(activity,
				RegisterPhoneActivity.class);
		activity.startActivity(intent);
	}
}
