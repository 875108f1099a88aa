/*
 * Confirm dialog that BaseActivity builds for id 1. Confirming sends a broadcast with the
 * DownloadService action and what=-1, finishes every activity on the application's stack, and ends
 * the process with System.exit(0); cancelling does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

/**
 * 确认是否退出app
 */
class ExitAppDialog extends ConfirmDialog {
	final BaseActivity activity;

	ExitAppDialog(BaseActivity activity, Context context, int titleResId,
			int yesResId, int noResId, boolean cancelOnNo, boolean hideButton) {
		super(context, titleResId, yesResId, noResId, cancelOnNo, hideButton);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(
				"evtenia.net.mobile.chinamobile.service.DownloadService");
		intent.putExtra("what", -1);
		activity.sendBroadcast(intent);

		activity.app.getActivityStack().finishAll();
		System.exit(0);
	}

	@Override
	public void onCancel() {
	}
}
