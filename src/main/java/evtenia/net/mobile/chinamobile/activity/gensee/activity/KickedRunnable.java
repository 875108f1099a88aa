/*
 * UI-thread task that passes a fixed notice text to the player activity's message dialog.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

class KickedRunnable implements Runnable {
    final NewGenseePlayerActivity activity;

    KickedRunnable(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showMessageDialog("抱歉，您已被踢出");
    }
}
