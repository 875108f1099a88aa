/*
 * Listens to the reading screen's delay countdown: ticks are ignored, and when it finishes the
 * loading dialog is dismissed if it is still showing.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import evtenia.net.mobile.chinamobile.utils.CountdownTimer;

class ReadingTimerCallback implements CountdownTimer.CountdownListener {

	final ReadingActivity	activity;

	ReadingTimerCallback(ReadingActivity readingActivity) {
		activity = readingActivity;
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		if (activity.getLoadingDialog() != null && activity.getLoadingDialog().isShowing()) {
			activity.dismissDialogs();
		}
	}
}
