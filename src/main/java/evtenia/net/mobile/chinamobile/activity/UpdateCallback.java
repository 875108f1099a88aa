/*
 * Update prompt for MainActivity built on UpdateDialog. Here the no button starts the update: it
 * calls requestAppUpdate, installs an UpdateProgressHandler as activity.handler, shows a
 * horizontal progress dialog the user cannot cancel, and calls startBackgroundSync. The yes button
 * closes the prompt and, only when versionInfo.getIndex() is 1, stops downloads and exits.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.view.UpdateDialog;

/***
 * 升级提醒对话框
 */
class UpdateCallback extends UpdateDialog {
	final MainActivity activity;

	UpdateCallback(MainActivity activity,
			Activity dialogActivity, String content, int noText, int yesText,
			boolean hideButton, boolean isCancel) {
		super(dialogActivity, content, noText, yesText, hideButton,
				isCancel);
		this.activity = activity;
	}

	@Override
	public void onNoClick() {
		activity.updateDialog.cancel();
		activity.requestAppUpdate();
		activity.handler = new UpdateProgressHandler(this);
		

		activity.progressDialog = new ProgressDialog(this.activity);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		activity.progressDialog.setTitle("版本更新");
		// A starting maximum only; a what 0 message resets it to the file size in KB.
		activity.progressDialog.setMax(100);
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();
		activity.startBackgroundSync();
	}

	@Override
	public void onYesClick() {
		activity.updateDialog.cancel();
		// Any other index value leaves the app running after the prompt closes.
		if (1 == activity.versionInfo.getIndex()) {
			Intent intent = new Intent(
					"evtenia.net.mobile.chinamobile.service.DownloadService");
			intent.putExtra("what", -1);
			activity.sendBroadcast(intent);
			((MlsApplication) activity.getApplication()).getActivityStack()
					.finishAll();
			activity.removeDownloads();
			activity.finish();
		}
	}

}
