/*
 * An OnTaskRet callback with an empty onTaskRet; the task's success flag, code and message are all
 * dropped.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import com.gensee.taskret.OnTaskRet;

class SilentTaskCallback implements OnTaskRet {
    final NewGenseePlayerActivity activity;

    SilentTaskCallback(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    public void onTaskRet(boolean success, int code, String message) {
    }
}
