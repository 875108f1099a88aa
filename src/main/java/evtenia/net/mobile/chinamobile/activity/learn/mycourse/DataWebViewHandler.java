/*
 * Hides the activity's title layout on message 0, which the timer task sends after ten ticks;
 * other codes are ignored.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DataWebViewHandler extends Handler {
	final DataWebViewAcitvity activity;

	DataWebViewHandler(DataWebViewAcitvity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		int what = message.what;
		switch (what) {
		case 0:
			activity.titleLayout.setVisibility(View.GONE);
			return;
		}
	}
}
