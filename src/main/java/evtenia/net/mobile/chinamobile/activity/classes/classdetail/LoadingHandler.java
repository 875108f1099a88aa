/*
 * Main-thread handler that applies TrainClassDetailActivity's loading state to its views. The
 * spinner is hidden on every message, and msg.what then decides whether the message area shows.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

/**
 * Loading states from onLoadingState: 0 loaded, 1 failed (tap to retry), 2 no data.
 */
class LoadingHandler extends Handler {
	final TrainClassDetailActivity activity;

	LoadingHandler(TrainClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingLayout.setVisibility(View.GONE);
		switch (msg.what) {
		case 0:
			activity.messageRemindLayout.setVisibility(View.GONE);
			break;
		case 1:
			activity.messageRemindLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			// The no-data case reuses the retry area, putting in the not-found picture and text. A
			// later case 1 message shows them as they were left, since it only changes visibility.
			activity.refreshButton.setBackgroundResource(R.drawable.not_found_serach_data_img);
			activity.loadingText.setText(R.string.not_found_search_data);
			activity.messageRemindLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
