/*
 * Logout confirmation for MainActivity. Confirming closes activity.dialog, broadcasts what -1 to
 * the DownloadService action, removes downloads, finishes every stacked activity, clears automatic
 * login and finishes the activity; declining does nothing here.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class LogoutCallback extends ConfirmDialog {
	final MainActivity activity;

	LogoutCallback(MainActivity activity,
			Context context, int titleResId, boolean hideButtons,
			boolean cancelOnNo) {
		super(context, titleResId, hideButtons, cancelOnNo);
		this.activity = activity;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {
		activity.dialog.cancelDialog();
		//注销相关
		Intent intent = new Intent(
				"evtenia.net.mobile.chinamobile.service.DownloadService");
		intent.putExtra("what", -1);
		activity.sendBroadcast(intent);
		activity.removeDownloads();
		
		((MlsApplication) this.activity.getApplication()).getActivityStack().finishAll();
		
		// commit writes synchronously, so automaticLogin is already 0 in storage before the
		// activity finishes.
		activity.prefs.edit().putInt("automaticLogin", 0).commit();

		this.activity.finish();

	}
}
