/*
 * A TimerTask that sends code 16 to the activity's playerHandler, which hides the drag close icon
 * and clears the drag video background.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import java.util.TimerTask;

class ClearOverlayTimerTask extends TimerTask {
    final NewGenseePlayerActivity activity;

    ClearOverlayTimerTask(NewGenseePlayerActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        this.activity.playerHandler.sendEmptyMessage(16);
    }
}
