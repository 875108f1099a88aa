package evtenia.net.mobile.chinamobile.activity;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class ExitCallback extends ConfirmDialog {
	final MainActivity activity;

	ExitCallback(MainActivity activity,
			Context paramString, int paramInt1, boolean paramBoolean1,
			boolean paramBoolean2) {
		super(paramString, paramInt1, paramBoolean1, paramBoolean2);
		this.activity = activity;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {
		activity.dialog.cancelDialog();
		activity.finish();

	}
}
