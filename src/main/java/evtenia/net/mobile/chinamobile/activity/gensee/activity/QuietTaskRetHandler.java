/*
 * SDK task-result callback whose onTaskRet returns at once, so the success flag, task id and
 * message it receives are dropped.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import com.gensee.taskret.OnTaskRet;

class QuietTaskRetHandler implements OnTaskRet {
    final NewGenseePlayerActivity activity;

    QuietTaskRetHandler(NewGenseePlayerActivity widget) {
        this.activity = widget;
    }

    @Override
    public void onTaskRet(boolean bOK, int taskId, String message) {
    }
}
