/*
 * Delayed exit step that finishes the listener's activity and then stops its heartbeat and study
 * timer.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

class WebViewExitRunnable implements Runnable {
	final WebViewExitClickListener owner;

	WebViewExitRunnable(WebViewExitClickListener listener) {
		owner = listener;
	}

	public void run() {
		owner.activity.finish();
		owner.activity.stopHeartbeat();
		owner.activity.stopStudyTimer();
	}
}
