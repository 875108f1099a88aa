/*
 * Result callback for a task run before exit. Whatever the result, it calls leaveRoom on the
 * calling thread, then posts ExitRunnable to the UI thread to choose the next screen.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import com.gensee.taskret.OnTaskRet;

class TaskFinishCallback implements OnTaskRet {
    final NewGenseePlayerActivity activity;

    TaskFinishCallback(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskRet(boolean ret, int id, String desc) {
        this.activity.leaveRoom();
        this.activity.runOnUiThread(new ExitRunnable(this));
    }
}
