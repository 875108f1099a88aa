package evtenia.net.mobile.chinamobile.activity;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class MobileExitCallback extends ConfirmDialog {
	final MobileMainActivity activity;

	MobileExitCallback(MobileMainActivity activity,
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
		activity.currentDialog.cancelDialog();
		activity.finish();

	}
}
