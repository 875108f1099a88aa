/*
 * Handles the room join result: it logs the flag and stores it in the activity's roomReady. On
 * failure it shows a join-failed toast, and on success it refreshes the activity's video view.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;

import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class JoinResultCallback implements OnTaskRet {
    final NewGenseePlayerActivity activity;

    JoinResultCallback(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    public void onTaskRet(boolean success, int code, String message) {
        GenseeLog.i("join ret = " + success);
        if (!success) {
            this.activity.roomReady = false;
            ToastHelper.showToast("加入失败");
        } else {
            this.activity.roomReady = true;
            this.activity.refreshVideoView();
        }
    }
}
