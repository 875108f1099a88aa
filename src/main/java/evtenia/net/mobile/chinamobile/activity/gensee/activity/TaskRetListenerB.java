/*
 * Task-result callback holding a PhoneCallListener from the player activity; onTaskRet ignores the
 * flag, id and message it receives.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import com.gensee.taskret.OnTaskRet;

class TaskRetListenerB implements OnTaskRet {
    final NewGenseePlayerActivity.PhoneCallListener activity;

    TaskRetListenerB(NewGenseePlayerActivity.PhoneCallListener listener) {
        this.activity = listener;
    }

    @Override
    public void onTaskRet(boolean bOK, int taskId, String message) {
    }
}
