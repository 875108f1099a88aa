/*
 * Countdown listener that copies the remaining milliseconds into the activity's voteCountdown on
 * each tick; the vote click reads that value, and onFinish does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import evtenia.net.mobile.chinamobile.utils.CountdownTimer;

class VoteCountdownListener implements
        CountdownTimer.CountdownListener {

    final CourseDetailActivity activity;

    VoteCountdownListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.voteCountdown = millisUntilFinished;
    }

    @Override
    public void onFinish() {
    }
}
