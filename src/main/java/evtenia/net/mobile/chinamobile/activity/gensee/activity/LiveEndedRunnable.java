/*
 * UI-thread task that passes a fixed end-of-session notice text to the player activity's message
 * dialog.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

class LiveEndedRunnable implements Runnable {
    final NewGenseePlayerActivity activity;

    LiveEndedRunnable(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showMessageDialog("本次直播已结束，谢谢观看");
    }
}
