/*
 * Confirm dialog that BaseActivity shows for id 11: confirming finishes only the owning activity,
 * and onCancel is empty.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

/**
 * 退出首页
 */
class ExitOfflineLoginDialog extends ConfirmDialog {
	final BaseActivity activity;
	ExitOfflineLoginDialog(BaseActivity activity, Context context, int titleResId, int yesResId, int noResId, boolean cancelOnNo, boolean hideButton) {
		super(context, titleResId, yesResId, noResId, cancelOnNo, hideButton);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		this.activity.finish();
	}

	@Override
	public void onCancel() {
	}
}
