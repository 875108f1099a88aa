/*
 * Shows the outcome of an image upload on the reply screen: every message first dismisses the
 * activity's dialogs, then a toast is chosen by what.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadResultHandler2 extends Handler {

    final DiscussReplyCommentActivity activity;

    UploadResultHandler2(DiscussReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissDialogs();
        // Only what 1 with a bitmap in obj inserts the image at the "path" bundle string. what 0
        // means the upload failed; every other case, including 2, gets the file-too-large toast.
        if (msg.what == 1 && msg.obj != null) {
            Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
            activity.insertImage((String) msg.getData().get("path"), (Bitmap) msg.obj);
        } else if (msg.what == 0) {
            Toast.makeText(activity.context, "上传失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.context, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }
}
