/*
 * Exit confirmation dialog. Confirming closes the dialog, broadcasts what -1 on the download
 * service action, removes downloads, finishes this activity and every activity on the application
 * stack, and then opens the login screen. Cancelling does nothing.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class ExitConfirmDialog extends ConfirmDialog {

	final MainActivity activity;

	ExitConfirmDialog(MainActivity activity, Context context,
			int titleResId,int okResId,int cencelResId,boolean flag,boolean bln) {
		super(context, titleResId, okResId, cencelResId, flag,bln);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.dialog.cancelDialog();

		Intent intent = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
		intent.putExtra("what", -1);
		activity.sendBroadcast(intent);
		
		activity.removeDownloads();
		// 关闭程序的操作
		activity.finish();
		activity.app.getActivityStack().finishAll();
		Intent loginIntent = new Intent(activity.app,LoginActivity.class);
		activity.startActivity(loginIntent);

	}

	@Override
	public void onCancel() {

	}

}
