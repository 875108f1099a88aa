/*
 * Session-expiry dialog that BaseActivity shows for id 15 and keeps in its timeoutDialog field.
 * Confirming cancels the dialog, sends the download service a broadcast with what=-1, drops
 * unfinished downloads, and finishes the owning activity and every activity on the stack. It then
 * starts LoginActivity from an intent built on the application context.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.view.JumpDialog;

/**
 * 会话过期时操作
 */
class LogoutDialog extends JumpDialog {
	final BaseActivity activity;

	LogoutDialog(BaseActivity activity, Context context, int titleResId,
			int yesResId, int noResId, boolean cancelOnNo, boolean hideButton) {
		super(context, titleResId, yesResId, noResId, cancelOnNo, hideButton);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.timeoutDialog.cancelDialog();
		Intent service = new Intent(
				"evtenia.net.mobile.chinamobile.service.DownloadService");
		service.putExtra("what", -1);
		activity.sendBroadcast(service);
		activity.deleteOfflineCourses();
		activity.finish();
		activity.app.getActivityStack().finishAll();
		Intent intent = new Intent(activity.app, LoginActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onCancel() {

	}
}
