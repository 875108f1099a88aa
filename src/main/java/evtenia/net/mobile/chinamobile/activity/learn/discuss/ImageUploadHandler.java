/*
 * Shows the upload outcome on the UI thread after dismissing the add-topic activity's dialogs; on
 * success it inserts the image into the topic.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ImageUploadHandler extends Handler {
	final DiscussAddTopicActivity activity;

	ImageUploadHandler(DiscussAddTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		this.activity.dismissDialogs();
		// what 1 with a bitmap inserts it using the "path" value, and what 0 reports failure;
		// anything else, including what 2 or what 1 without a bitmap, shows the file-too-large
		// toast.
		if (message.what == 1 && message.obj != null) {
			Toast.makeText(this.activity, "上传成功!", Toast.LENGTH_SHORT).show();
			this.activity.insertImage(
					message.getData().getString("path"),
					(Bitmap) message.obj);
		} else if (message.what == 0) {
			Toast.makeText(this.activity, "上传失败!",Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this.activity, "文件过大!", Toast.LENGTH_SHORT).show();
		}
	}
}
