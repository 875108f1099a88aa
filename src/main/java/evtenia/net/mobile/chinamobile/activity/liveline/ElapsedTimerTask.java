/*
 * Each run adds one to the activity's elapsedSeconds. Only the run that makes it exactly 10 sends
 * message 0, so the message is not sent again until the count is reset.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import java.util.TimerTask;

class ElapsedTimerTask extends TimerTask {
    final LiveInfoWebActivity activity;

    ElapsedTimerTask(LiveInfoWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.elapsedSeconds++;
        if (activity.elapsedSeconds == 10) {
            activity.handler.sendEmptyMessage(0);
        }
    }

}
