/*
 * Counts timer ticks and, only when the count reaches exactly 3, tells the handler to hide the
 * title layout.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import java.util.TimerTask;

class WebViewTimerTask extends TimerTask {
	final WebViewAcitvity activity;

	WebViewTimerTask(WebViewAcitvity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.elapsedSeconds += 1;
		if (activity.elapsedSeconds == 3) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
