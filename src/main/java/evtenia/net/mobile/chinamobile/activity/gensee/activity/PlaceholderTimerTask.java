/*
 * A TimerTask whose run method returns at once, so each scheduled run has no effect.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import java.util.TimerTask;

class PlaceholderTimerTask extends TimerTask {
    final NewGenseePlayerActivity activity;

    PlaceholderTimerTask(NewGenseePlayerActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
    }
}
