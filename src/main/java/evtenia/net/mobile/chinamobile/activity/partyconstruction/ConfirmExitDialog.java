/*
 * Confirmation dialog for a link whose user does not match the stored one: confirm re-sends the
 * login with the activity's pid, while cancel calls finishAll on the application's activity stack
 * and exits the process.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.JumpDialog;

class ConfirmExitDialog extends JumpDialog{
	final JumpSplashActivity activity;

	@Override
	public void onConfirm() {
		// Closed through exitDialog, which showDjInfoDialog points at this instance before showing
		// it.
		activity.exitDialog.cancelDialog();
		((JumpSplashActivity) activity).sendLoginRequest(activity.pid);
	}

	@Override
	public void onCancel() {
		activity.exitDialog.cancelDialog();
		((JumpSplashActivity) activity).app.getActivityStack().finishAll();
		System.exit(0);
	}

	ConfirmExitDialog( JumpSplashActivity activity,
			Context context,  String message, int yesBtnTxtRes, int noBtnTxtRes, boolean isShowYesBtn, boolean isShowNoBtn) {
		super(context, message, yesBtnTxtRes, noBtnTxtRes, isShowYesBtn, isShowNoBtn);
		this.activity = activity;
	}

}
