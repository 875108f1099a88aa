/*
 * Countdown listener that copies the milliseconds left into the detail screen's voteCountdown. The
 * vote button checks that field before it allows a vote.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import evtenia.net.mobile.chinamobile.utils.CountdownTimer;

class PlayTimeListener implements CountdownTimer.CountdownListener {
    final JumpCourseDetailActivity activity;

    PlayTimeListener(final JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity. voteCountdown = millisUntilFinished;
    }

    @Override
    public void onFinish() {

    }
}
