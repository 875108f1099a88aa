/*
 * An OnTaskRet callback for gensee tasks whose onTaskRet ignores the success flag, code and
 * message, so no action follows the task.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import com.gensee.taskret.OnTaskRet;

class IgnoredTaskCallback implements OnTaskRet {
    final NewGenseePlayerActivity activity;

    IgnoredTaskCallback(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    public void onTaskRet(boolean success, int code, String message) {
    }
}
