/*
 * Runs ReadingActivity's load steps on its thread, chosen by message code. Code 0 loads the first
 * page and starts the progress timer, and 1 marks a failure, showing the retry view only if
 * nothing has loaded. Code 2 stops the progress timer and requests data again, and 3 loads a later
 * reply into preloadWebView and restarts the timer.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ReadingMessageHandler extends Handler {
	final ReadingActivity	activity;

	ReadingMessageHandler(ReadingActivity readingActivity) {
		activity = readingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// 加载正文
				activity.loading = false;
				activity.loadingLayout.setVisibility(View.GONE);
				activity.messageRemindLayout.setVisibility(View.GONE);
				activity.contentWebView.loadUrl(activity.pageUrl);
				// Set only after loadUrl, so every later reply takes the message 3 path.
				activity.contentLoaded = true;
				activity.startProgressTimer(activity.durationSeconds);
				break;
			case 1:
				if (!activity.contentLoaded) {
					activity.loadingLayout.setVisibility(View.GONE);
					activity.messageRemindLayout.setVisibility(View.VISIBLE);
				}
				activity.loading = false;
				break;
			case 2:
				if (activity.progressTimer != null) {
					activity.progressTimer.stop();
				}
				activity.requestData();
				activity.loading = false;
				break;
			case 3:
				activity.preloadWebView.loadUrl(activity.pageUrl);
				activity.startProgressTimer(activity.durationSeconds);
				break;
		}
	}
}
