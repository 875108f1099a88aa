/*
 * Second SDK task-result callback with an empty body, so it drops the success flag, id and
 * description it receives.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import com.gensee.taskret.OnTaskRet;

class EmptyTaskCallbackTwo implements OnTaskRet {
    final NewGenseePlayerActivity activity;

    EmptyTaskCallbackTwo(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskRet(boolean ret, int id, String desc) {
    }
}
