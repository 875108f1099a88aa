/*
 * Handler that receives upload results for ReplyCommentActivity, dismissing its dialogs first and
 * then reporting success, failure or an oversized file.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadResultHandler2 extends Handler {

	final ReplyCommentActivity activity;

	UploadResultHandler2(ReplyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissDialogs();
		// Code 1 with a bitmap inserts the image at the returned path; code 0 is failure, and
		// every other case, including code 1 without a bitmap, is reported as too large.
		if (msg.what == 1 && msg.obj != null) {
			Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT)
					.show();
			Bitmap bitmap = (Bitmap) msg.obj;
			String path = (String) msg.getData().get("path");
			activity.insertImage(path, bitmap);
		} else if (msg.what == 0) {
			Toast.makeText(activity.context, "上传失败",
					Toast.LENGTH_SHORT).show();
		} else{
			Toast.makeText(activity.context, "文件过大",
					Toast.LENGTH_SHORT).show();
		}
	}
}
