package evtenia.net.mobile.chinamobile.activity;

import android.content.Context;

import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class PlaceholderCallback extends ConfirmDialog {
	final MainActivity activity;

	PlaceholderCallback(MainActivity paramMainActivity,
			Context paramString, int paramInt1, int paramInt2, int paramInt3,
			boolean paramBoolean1, boolean paramBoolean2) {
		super(paramString, paramInt1, paramInt2, paramInt3, paramBoolean1,
				paramBoolean2);
		this.activity = paramMainActivity;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {

	}
}
