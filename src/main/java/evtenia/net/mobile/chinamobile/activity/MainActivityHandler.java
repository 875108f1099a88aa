/*
 * Handler that shows the update dialog for every message it receives, ignoring the message's what
 * and data.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.os.Handler;
import android.os.Message;

class MainActivityHandler extends Handler {

	final MainActivity activity;

	MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.showUpdateDialog();
	}
}
