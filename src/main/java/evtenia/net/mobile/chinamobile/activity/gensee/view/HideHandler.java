/*
 * On message 0, hides the owner's hiddenView and clears targetView's background on the handler's
 * thread. Other message codes are ignored.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideHandler extends Handler {
	final CustomView owner;

	HideHandler(CustomView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 0: hide the overlay and clear the background
			owner.hiddenView.setVisibility(View.INVISIBLE);
			owner.targetView.setBackgroundColor(Color.TRANSPARENT);
			break;
		}
	}
}
