/*
 * Relays ticks and the finish of a CountdownTimer to the exam activity through its handler.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import evtenia.net.mobile.chinamobile.utils.CountdownTimer;

class CountdownCallbackAdapter implements CountdownTimer.CountdownListener {
    final ExamDetailActivity activity;

    CountdownCallbackAdapter(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long remainingSecond) {
        // The remaining time is stored before message 1 is sent, so the handler reads this tick's
        // value. Finishing sends message 2 instead.
        activity.remainingSeconds = remainingSecond;
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFinish() {
        activity.handler.sendEmptyMessage(2);
    }
}
