/*
 * OnTaskRet callback built around the activity's PhoneCallListener; its onTaskRet returns
 * immediately and reads none of its arguments.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import com.gensee.taskret.OnTaskRet;

class TaskRetListenerA implements OnTaskRet {
    final NewGenseePlayerActivity.PhoneCallListener activity;

    TaskRetListenerA(NewGenseePlayerActivity.PhoneCallListener widget) {
        this.activity = widget;
    }

    @Override
    public void onTaskRet(boolean bOK, int taskId, String message) {
    }
}
