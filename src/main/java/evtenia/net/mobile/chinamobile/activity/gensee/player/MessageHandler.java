/*
 * Runs the fragment's hide requests on the handler's looper thread, since the hide TimerTask runs
 * on the Timer's own thread. Message 0, the timeout, hides the state bar, also hides the tool bar
 * when a document shows or in landscape, closes the more-menu and discards the timer.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

class MessageHandler extends Handler {
	final GenseeVideoFragment fragment;

	MessageHandler(GenseeVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (fragment.activity.isDocVisible() || fragment.landscape) {
				if (fragment.activity.toolLayout.getVisibility() == RelativeLayout.VISIBLE) {
					fragment.activity.toolLayout.setVisibility(RelativeLayout.GONE);
				}
			}

			if (fragment.stateLayout.getVisibility() == View.VISIBLE) {
				fragment.stateLayout.setVisibility(View.GONE);
			
			}
			

			if (fragment.activity.getMoreMenu() != null
					&& fragment.activity.getMoreMenu().isShowing()) {
				fragment.activity.getMoreMenu().dismiss();
			}

			fragment.cancelHide();
			break;
		
		// Message 1, sent on rotation and by the landscape close button, hides both bars and
		// leaves the timer alone.
		case 1:
			if (fragment.stateLayout.getVisibility() == View.VISIBLE) {
				fragment.stateLayout.setVisibility(View.GONE);
			}

			if (fragment.activity.toolLayout.getVisibility() == View.VISIBLE) {
				fragment.activity.toolLayout.setVisibility(View.GONE);
			}
			break;
		}
	}
}
