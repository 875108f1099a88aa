/*
 * An OnTaskRet callback whose onTaskRet does nothing, so the success flag, code and message of the
 * task are dropped.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import com.gensee.taskret.OnTaskRet;

class NullTaskCallback implements OnTaskRet {
    final NewGenseePlayerActivity activity;

    NullTaskCallback(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    public void onTaskRet(boolean success, int code, String message) {
    }
}
