/*
 * Dialog that BaseActivity shows for id 13, with exitapp as the yes button and offlinelogin as the
 * no button. Confirm finishes the owning activity; cancel closes the dialog through
 * activity.dialog and then calls enterOfflineMode.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

/**
 * 服务连接异常提示，可退出或离线登录
 */
class ServiceConnectErrorDialog extends ConfirmDialog {
	final BaseActivity activity;

	ServiceConnectErrorDialog(BaseActivity activity, Context context,
			int titleResId, int yesResId, int noResId, boolean cancelOnNo,
			boolean hideButton) {
		super(context, titleResId, yesResId, noResId, cancelOnNo, hideButton);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		this.activity.finish();
	}

	@Override
	public void onCancel() {
		this.activity.dialog.cancelDialog();
		this.activity.enterOfflineMode();
	}
}
