/*
 * An OnTaskRet callback that, whatever the task result, calls rtSdk.initWithParam with the
 * activity's sessionId and the activity itself, but only when sessionId is not null.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import com.gensee.taskret.OnTaskRet;

class InitParamCallback implements OnTaskRet {
    final NewGenseePlayerActivity activity;

    InitParamCallback(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    public void onTaskRet(boolean success, int code, String message) {
        if (this.activity.sessionId != null) {
            this.activity.rtSdk.initWithParam("", this.activity.sessionId, this.activity);
        }
    }
}
