/*
 * Handles any message by dismissing the reply activity's dialogs and showing a short toast asking
 * for a gallery file; the message contents are not read.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ReplyLibraryErrorHandler extends Handler {
    final DiscussReplyCommentActivity activity;

    ReplyLibraryErrorHandler(DiscussReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissDialogs();
        Toast.makeText(activity, "请选择图库文件！", Toast.LENGTH_SHORT).show();
        return;
    }
}
