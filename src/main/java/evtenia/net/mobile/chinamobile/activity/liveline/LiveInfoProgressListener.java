/*
 * Maps reports from the activity's progress timer onto its progress bar, which counts down from
 * 100.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ProgressTimer;

class LiveInfoProgressListener implements
		ProgressTimer.ProgressCallback {
	final LiveInfoActivity activity;

	LiveInfoProgressListener(LiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(long progress) {
		LogUtils.logDebug("LiveInfo:" + progress);
		LogUtils.logDebug("adShowTime:"
				+ this.activity.adShowTime);
		// This uses integer division. For example, progress 150 with adShowTime 3 gives 100 - 50 =
		// 50. An adShowTime of 0 throws ArithmeticException.
		this.activity.progressBar
				.setProgress((int) (100L - progress
						/ this.activity.adShowTime));
	}

	@Override
	public void onFinish() {
	}
}
