/*
 * Two-button dialog: the confirm button only closes it, while the cancel button closes it and
 * opens the phone registration screen.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.activity.register.RegisterPhoneActivity;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class RegisterPromptDialog extends ConfirmDialog {

	final MainActivity activity;

	RegisterPromptDialog(MainActivity activity,Context context,
			int messageResId,String okText,String cencelText,boolean cancelable,boolean flag) {
		super(context, messageResId, okText, cencelText, cancelable, flag);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.dialog.cancelDialog();
	}

	@Override
	public void onCancel() {
		activity.dialog.cancelDialog();
		Intent intent = new Intent(activity,RegisterPhoneActivity.class);
		activity.startActivity(intent);
	}
}
