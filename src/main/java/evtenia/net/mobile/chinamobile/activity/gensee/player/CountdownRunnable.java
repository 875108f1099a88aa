/*
 * Each run shows the seconds left on the shared CountdownTimer in the fragment's hand text, then
 * lowers the hand at zero or below, or reruns itself one second later.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.player;

import evtenia.net.mobile.chinamobile.activity.gensee.skip.CountdownTimer;

class CountdownRunnable implements Runnable {
	final GenseeVideoFragment fragment;

	CountdownRunnable(GenseeVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handTimeText.setText(CountdownTimer.getInstance().remainingSeconds
				+ "");
		if (CountdownTimer.getInstance().remainingSeconds <= 0) {
			fragment.lowerHand();
		} else {
			fragment.handLayout.postDelayed(this, 1000);
		}
	}
}
