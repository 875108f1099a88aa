/*
 * Drives the activity's progress dialog from download messages. Message 0 sets the maximum from
 * "fileLen" and message 1 sets the current progress from "sum". Message 100 closes the dialog,
 * shows a failure toast and deletes the files. Any other code is treated as a finished download.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.utils.XorCrypto;

 class DownloadHandler extends Handler {
	 final TrainClassDetailActivity activity;

	    DownloadHandler(TrainClassDetailActivity activity) {
	        this.activity = activity;
	    }

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				activity.progressDialog.cancel();
				ToastHelper.showToast("更新失败，网络连接异常", Toast.LENGTH_SHORT);
				activity.removeDownloadFiles();
			} else if (msg.what == 0) {
				//设置progressdialog的对话框总长度
				activity.progressDialog.setMax(Integer.valueOf(msg.getData().getInt("fileLen")));
			} else if(msg.what == 1){
				//刷新对话框进度
				activity.progressDialog.setProgress(Integer.valueOf(msg.getData().getInt("sum")));
			} 
			else {
				// On completion the bar is first filled to its maximum and the dialogs are closed.
				// Then the file at filePath goes through XorCrypto.encryptFileToTemp with a
				// constant key into tempPath. An empty tempPath shows an error toast; otherwise
				// openCourseFile opens the result.
				activity.progressDialog.setProgress(activity.progressDialog.getMax());

				//操作完成啦，取消掉对话框
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				activity.dismissDownloadDialog();
				//解密文件
				activity.tempPath = XorCrypto.encryptFileToTemp(activity.filePath, "FILE_KEY_PLACEHOLDER");
				if("".equals(activity.tempPath)){
					ToastHelper.showToast("解密文件失败", Toast.LENGTH_SHORT);
				}else{
					activity.openCourseFile(activity.tempPath);
				}
			}	
			super.handleMessage(msg);
		}
	}
