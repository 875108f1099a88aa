/*
 * Reacts to taps on the player's document view. A single tap toggles the control bar and, outside
 * portrait video mode, shows the hand button and toggles the activity's title bar. A double tap
 * toggles full screen, and horizontal swipes are not consumed.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.player;

import android.view.View;

import com.gensee.pdu.GSDocView;

class DocViewEventListener implements  GSDocView.OnDocViewEventListener{
	
	final GenseePlayerFragment owner;
	
	DocViewEventListener(GenseePlayerFragment fragment){
		owner= fragment;
	}
	
	@Override
	public boolean onSingleClicked(GSDocView view) {
		// In portrait video mode the hand button is hidden and the title bar is left as it is.
		if (owner.activity.videoMode && !owner.landscape) {
			owner.handLayout.setVisibility(View.GONE);
		} else {
			owner.handLayout.setVisibility(View.VISIBLE);
			if (owner.activity.titleLayout.getVisibility() == View.GONE) {
				owner.activity.titleLayout.setVisibility(View.VISIBLE);
			} else {
				owner.activity.titleLayout.setVisibility(View.GONE);
			}
		}

		if (owner.playerStateLayout.getVisibility() == View.GONE) {
			owner.playerStateLayout.setVisibility(View.VISIBLE);
			// Showing the bar starts a 5-second auto-hide; hiding it by tap cancels that timer.
			owner.scheduleHide();
		} else {
			owner.playerStateLayout.setVisibility(View.GONE);
			owner.cancelHide();
		}
		return true;
	}


	@Override
	public boolean onEndHDirection(GSDocView view,
			int direction, int distance) {
		return false;
	}

	@Override
	public boolean onDoubleClicked(GSDocView view) {
		owner.toggleFullScreen();
		return true;
	}
}
