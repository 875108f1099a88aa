/*
 * Handles any message by dismissing the reply activity's dialogs and showing a short toast asking
 * for a picture file; the message is not read.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ReplyPhotoErrorHandler extends Handler {
    final DiscussReplyCommentActivity activity;

    ReplyPhotoErrorHandler(DiscussReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissDialogs();
        Toast.makeText(activity, "请选择图片文件！", Toast.LENGTH_SHORT).show();
        return;
    }
}
