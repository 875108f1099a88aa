/*
 * Counts timer ticks on the activity and, only when the count reaches exactly 10, tells the
 * handler to hide the title layout.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import java.util.TimerTask;

class DataWebViewTimerTask extends TimerTask {
	final DataWebViewAcitvity activity;

	DataWebViewTimerTask(DataWebViewAcitvity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.elapsedSeconds += 1;
		if (activity.elapsedSeconds == 10) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
