/*
 * SDK result callback created with the activity's PhoneCallListener whose onTaskRet has an empty
 * body, so each result passed in is dropped.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import com.gensee.taskret.OnTaskRet;

class TaskRetListenerC implements OnTaskRet {
    final NewGenseePlayerActivity.PhoneCallListener activity;

    TaskRetListenerC(NewGenseePlayerActivity.PhoneCallListener listener) {
        this.activity = listener;
    }

    @Override
    public void onTaskRet(boolean ok, int id, String msg) {
    }
}
