/*
 * Adds one to the activity's study time on each timer tick, unless the activity is marked as
 * paused.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import java.util.TimerTask;

class WebViewStudyTimeTask extends TimerTask {
	final WebViewAcitvity activity;

	WebViewStudyTimeTask(WebViewAcitvity activity) {
		this.activity = activity;
	}

	public void run() {
		if (!activity.paused) {
			activity.studyTime++;
		}
	}
}
