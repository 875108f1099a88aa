/*
 * OnTaskRet callback that does nothing when called, so the result of any SDK task given this
 * listener is discarded.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import com.gensee.taskret.OnTaskRet;

class QuietTaskRetListener implements OnTaskRet {
    final NewGenseePlayerActivity activity;

    QuietTaskRetListener(NewGenseePlayerActivity widget) {
        this.activity = widget;
    }

    @Override
    public void onTaskRet(boolean bOK, int taskId, String message) {
    }
}
