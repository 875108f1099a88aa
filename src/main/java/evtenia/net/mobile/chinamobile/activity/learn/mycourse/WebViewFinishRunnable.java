/*
 * When run, finishes the given activity and then stops its heartbeat and study timer.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

class WebViewFinishRunnable implements Runnable {
	final WebViewAcitvity activity;

	WebViewFinishRunnable(WebViewAcitvity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.finish();
		activity.stopHeartbeat();
		activity.stopStudyTimer();
	}
}
