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
class MobileUpdateProgressHandler extends Handler {
		final MobileUpdateCallback activity;

		MobileUpdateProgressHandler(MobileUpdateCallback paramUpdateCallback) {
			this.activity = paramUpdateCallback;
		}

		public void handleMessage(Message paramMessage) {
			if (paramMessage.what == 100) {//下载失败
				this.activity.activity.progressDialog.cancel();
				Toast.makeText(this.activity.activity, "更新失败，网络连接异常",
						Toast.LENGTH_SHORT).show();
				activity.activity.showDialog(3);
			} else if (paramMessage.what == 0) {//获取apk大小
				activity.activity.progressDialog.setMax(Integer.valueOf(paramMessage
						.getData().getInt("fileLen")));
			} else if (paramMessage.what == 1) {//更新进度
				activity.activity.progressDialog.setProgress(Integer.valueOf(paramMessage
						.getData().getInt("sum")));
			}
			
			else {//下载成功
				activity.activity.progressDialog.setProgress(activity.activity.progressDialog.getMax());
				activity.activity.progressDialog.cancel();
				Intent localIntent = new Intent();
				localIntent.setAction("android.intent.action.VIEW");
				File localFile = new File(paramMessage.getData()
						.getString("path"));
				if (!(localFile.exists()))
					return;
				localIntent.setDataAndType(Uri.fromFile(localFile),
						"application/vnd.android.package-archive");
				localIntent.addFlags(268435456);
				activity.activity.startActivity(localIntent);
			}

			super.handleMessage(paramMessage);
		}
	}
