/*
 * Shows the outcome of an image upload on the handler's thread. It first dismisses the activity's
 * dialogs, then on success passes the uploaded path and preview bitmap to insertImage.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadResultHandler extends Handler {
    final DiscussCommentListActivity activity;

    UploadResultHandler(DiscussCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissDialogs();
        // A what of 1 counts as success only with a bitmap in obj, and what 0 is a failed upload.
        // Every other case, including 2 or a 1 without a bitmap, shows the file-too-large toast.
        if (msg.what == 1 && msg.obj != null) {
            Toast.makeText(activity.context, "上传成功", Toast.LENGTH_SHORT).show();
            activity.insertImage(((String) msg.getData().get("path")), (Bitmap) msg.obj);
        } else if (msg.what == 0) {
            Toast.makeText(activity.context, "上传失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.context, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }
}
