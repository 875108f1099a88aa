/*
 * Applies document and control-bar changes to GenseePlayerFragment on the handler's looper, so
 * other threads, such as the timer thread that runs HideTask, request them by message. Unknown
 * codes are ignored.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlayerHandler  extends Handler{
	
	public static final int OPEN_DOC = 0;

	public static final int CLOSE_DOC = 1;

	public static final int HIDE_CONTROL = 2;

	public static final int HIDE_PLAYER_STATE = 3;
	
	final GenseePlayerFragment owner;
	
	PlayerHandler(GenseePlayerFragment fragment){
		owner = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case OPEN_DOC:
			owner.docShown = true;
			owner.docDefaultLayout.setVisibility(View.GONE);
			break;
		case CLOSE_DOC:
			owner.docShown = false;
			owner.docDefaultLayout.setVisibility(View.VISIBLE);
			break;
		case HIDE_CONTROL:
			// The title bar is hidden only outside portrait video mode, matching
			// DocViewEventListener, which leaves the title bar alone in that mode.
			if ((!owner.activity.videoMode || owner.landscape)
					&& owner.activity.titleLayout.getVisibility() == View.VISIBLE) {
				owner.activity.titleLayout.setVisibility(View.GONE);
			}
			if (owner.playerStateLayout.getVisibility() == View.VISIBLE) {
				owner.playerStateLayout.setVisibility(View.GONE);
			}
			// After an auto-hide the timer is dropped, and the next tap creates a new one.
			owner.cancelHide();
			break;
		// Unlike HIDE_CONTROL, this hides the title bar in every mode and keeps the timer, so a
		// pending auto-hide can still fire later.
		case HIDE_PLAYER_STATE:
			if (owner.playerStateLayout.getVisibility() == View.VISIBLE) {
				owner.playerStateLayout.setVisibility(View.GONE);
			}
			if (owner.activity.titleLayout.getVisibility() == View.VISIBLE) {
				owner.activity.titleLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
