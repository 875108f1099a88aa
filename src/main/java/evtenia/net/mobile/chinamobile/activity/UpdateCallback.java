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
	final MainActivity activity2;

	UpdateCallback(MainActivity activity,
			Activity dialogActivity, String content, int noText, int yesText,
			boolean hideButton, boolean isCancel) {
		super(dialogActivity, content, noText, yesText, hideButton,
				isCancel);
		this.activity2 = activity;
	}

	@Override
	public void onNoClick() {
		activity2.updateDialog.cancel();
		activity2.requestAppUpdate();
		activity2.handler = new UpdateProgressHandler(this);
		

		activity2.progressDialog = new ProgressDialog(this.activity2);
		activity2.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		activity2.progressDialog.setTitle("版本更新");
		activity2.progressDialog.setMax(100);
		activity2.progressDialog.setCancelable(false);
		activity2.progressDialog.show();
		activity2.startBackgroundSync();
	}

	@Override
	public void onYesClick() {
		activity2.updateDialog.cancel();
		if (1 == activity2.versionInfo.getIndex()) {
			Intent intent = new Intent(
					"evtenia.net.mobile.chinamobile.service.DownloadService");
			intent.putExtra("what", -1);
			activity2.sendBroadcast(intent);
			((MlsApplication) activity2.getApplication()).getActivityStack()
					.finishAll();
			activity2.removeDownloads();
			activity2.finish();
		}
	}

}
