package evtenia.net.mobile.chinamobile.activity;

import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class MobileLogoutCallback extends ConfirmDialog {
	final MobileMainActivity activity;

	MobileLogoutCallback(MobileMainActivity activity,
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
		//注销相关
		Intent localIntent = new Intent(
				"evtenia.net.mobile.chinamobile.service.DownloadService");
		localIntent.putExtra("what", -1);
		activity.sendBroadcast(localIntent);
		activity.deleteSyncedRecords();
		
		((MlsApplication) this.activity.getApplication()).getActivityStack().finishAll();
		
		activity.preferences.edit().putInt("automaticLogin", 0).commit();

		this.activity.finish();

	}
}
