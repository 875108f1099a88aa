/*
 * Relays countdown ticks to LiveInfoActivity. Each tick stores the milliseconds left in
 * remainingTime and sends message 0 to the activity's handler. onFinish does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import evtenia.net.mobile.chinamobile.utils.CountdownTimer;

class LiveIdCallback implements CountdownTimer.CountdownListener {
    final LiveInfoActivity activity;

    LiveIdCallback(LiveInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.remainingTime = millisUntilFinished;
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onFinish() {

    }
}
