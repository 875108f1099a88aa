/*
 * Answers every message the same way, whatever its what or payload: it dismisses the topic detail
 * screen's dialogs and shows a short prompt toast.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SelectImageHandler extends Handler {

    final DiscussTopicDetailActivity activity;

    SelectImageHandler(DiscussTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissDialogs();
        Toast.makeText(activity, "请选择图片文件！", Toast.LENGTH_SHORT).show();
    }
}
