/*
 * Handler that shows MobileMainActivity's update dialog for every message it receives, whatever
 * its what code.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final MobileMainActivity activity;

	RefreshHandler(MobileMainActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		this.activity.showUpdateDialog();
	}
}
