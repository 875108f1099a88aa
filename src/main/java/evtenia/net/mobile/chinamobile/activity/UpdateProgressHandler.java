/*
 * Drives MainActivity's update progress dialog from messages. what 100 cancels the dialog, shows a
 * network-error toast and calls showDialog(3). 0 sets the maximum from fileLen, and 1 sets
 * progress from sum. Any other code fills the bar, closes the dialog and opens the APK at the path
 * extra for installation.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

/***
 * 用户更新进度条
 *
 */
class UpdateProgressHandler extends Handler {
		/**
		 * Holds the UpdateCallback; activity.activity reaches the MainActivity that owns
		 * progressDialog.
		 */
		final UpdateCallback activity;

		UpdateProgressHandler(UpdateCallback callback) {
			this.activity = callback;
		}

		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				this.activity.activity.progressDialog.cancel();
				Toast.makeText(this.activity.activity, "更新失败，网络连接异常",
						Toast.LENGTH_SHORT).show();
				activity.activity.showDialog(3);
			} else if (msg.what == 0) {
				activity.activity.progressDialog.setMax(Integer.valueOf(msg
						.getData().getInt("fileLen")));
			} else if (msg.what == 1) {
				activity.activity.progressDialog.setProgress(Integer.valueOf(msg
						.getData().getInt("sum")));
			}
			
			else {
				activity.activity.progressDialog.setProgress(activity.activity.progressDialog.getMax());
				activity.activity.progressDialog.cancel();
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				File apkFile = new File(msg.getData()
						.getString("path"));
				// If the file is missing, no install intent is sent and super.handleMessage is
				// never called.
				if (!(apkFile.exists()))
					return;
				intent.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.activity.startActivity(intent);
			}

			super.handleMessage(msg);
		}
	}
