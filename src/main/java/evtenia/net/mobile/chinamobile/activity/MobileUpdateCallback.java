/*
 * Update prompt for MobileMainActivity. Confirming swaps in a MobileUpdateProgressHandler as
 * uiHandler, shows a horizontal progress dialog the user cannot cancel, and calls
 * startVersionDownload. Declining just closes the prompt, or shuts the app down when
 * versionInfo.getUpdateType() is 1.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

/***
 * 升级提醒对话框
 */
class MobileUpdateCallback extends ConfirmDialog {
	final MobileMainActivity activity;

	MobileUpdateCallback(MobileMainActivity activity, Context context,String message,  int yesResId, int noResId,
			boolean hideButtons, boolean cancelOnNo) {
		super(context, message,yesResId, noResId, hideButtons,
				cancelOnNo);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.currentDialog.cancelDialog();
		//启动版本更新
		activity.uiHandler = new MobileUpdateProgressHandler(this);
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		activity.progressDialog.setTitle("版本更新");
		// A starting maximum only; a what 0 message later replaces it with the file size in KB.
		activity.progressDialog.setMax(100);
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();
		activity.startVersionDownload();
		
	}


	@Override
	public void onCancel() {
		activity.currentDialog.cancelDialog();
		if (1 == activity.versionInfo.getUpdateType()) {
			Intent intent = new Intent(
					"evtenia.net.mobile.chinamobile.service.DownloadService");
			intent.putExtra("what", -1);
			activity.sendBroadcast(intent);
			((MlsApplication) activity.getApplication()).getActivityStack().finishAll();
			//删除同步记录，退出应用
			activity.deleteSyncedRecords();
			activity.finish();
		}
	}

}
