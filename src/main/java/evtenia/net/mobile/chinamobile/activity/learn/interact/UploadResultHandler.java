/*
 * Handles upload results for the topic detail screen. It always closes dialogs first, then maps
 * msg.what to a toast; a what of 1 with a bitmap in obj also inserts the image along with the
 * bundle's "path" string.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 文件上传完成的Handler
 */
class UploadResultHandler extends Handler {
    final TopicDetailActivity activity;

    UploadResultHandler(TopicDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        this.activity.dismissDialogs();
        // A what of 1 without a bitmap, like 2 or any other code except 0, falls through to the
        // "file too large" toast.
        if ((msg.what == 1) && (msg.obj != null)) {
            Toast.makeText(this.activity.context, "上传成功", Toast.LENGTH_SHORT).show();
            this.activity.insertImage(((String) msg.getData().get("path")), (Bitmap) msg.obj);
        } else if (msg.what == 0)
            Toast.makeText(this.activity.context, "上传失败", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this.activity.context, "文件过大", Toast.LENGTH_SHORT).show();
    }
}
