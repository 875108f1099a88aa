/*
 * Reports upload results for AddTopicActivity on the handler's thread, always dismissing its
 * dialogs first.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 *　上传图片处理器
 */
class UploadHandler extends Handler {

    UploadHandler(AddTopicActivity activity) {
        this.activity = activity;
    }

    private final AddTopicActivity activity;

    @Override
    public void handleMessage(Message msg) {
        activity.dismissDialogs();
        // what 1 with a bitmap in obj inserts the image using the bundle's path string, and what 0
        // reports failure. Anything else, including what 2 or what 1 without a bitmap, shows the
        // file-too-large toast.
        if (msg.what == 1 && msg.obj != null) {
            Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
            String json = msg.getData().getString("path");
            activity.insertImage(json, (Bitmap) msg.obj);
        } else if(msg.what == 0) {
            Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(activity, "文件过大",Toast.LENGTH_SHORT).show();
        }
    }
}
