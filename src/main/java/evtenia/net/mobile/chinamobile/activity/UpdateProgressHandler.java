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
		final UpdateCallback activity;

		UpdateProgressHandler(UpdateCallback paramUpdateCallback) {
			this.activity = paramUpdateCallback;
		}

		public void handleMessage(Message paramMessage) {
			if (paramMessage.what == 100) {
				this.activity.activity2.progressDialog.cancel();
				Toast.makeText(this.activity.activity2, "更新失败，网络连接异常",
						Toast.LENGTH_SHORT).show();
				activity.activity2.showDialog(3);
			} else if (paramMessage.what == 0) {
				activity.activity2.progressDialog.setMax(Integer.valueOf(paramMessage
						.getData().getInt("fileLen")));
			} else if (paramMessage.what == 1) {
				activity.activity2.progressDialog.setProgress(Integer.valueOf(paramMessage
						.getData().getInt("sum")));
			}
			
			else {
				activity.activity2.progressDialog.setProgress(activity.activity2.progressDialog.getMax());
				activity.activity2.progressDialog.cancel();
				Intent localIntent = new Intent();
				localIntent.setAction("android.intent.action.VIEW");
				File localFile = new File(paramMessage.getData()
						.getString("path"));
				if (!(localFile.exists()))
					return;
				localIntent.setDataAndType(Uri.fromFile(localFile),
						"application/vnd.android.package-archive");
				localIntent.addFlags(268435456);
				activity.activity2.startActivity(localIntent);
			}

			super.handleMessage(paramMessage);
		}
	}
