/*
 * Hides the player overlay whenever it receives a message, whatever its code: each of the four
 * panels that is visible gets its own exit animation and is set to GONE, and panels already hidden
 * are left alone.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import evtenia.net.mobile.chinamobile.R;

/**
 * 隐藏操作栏。。。。
 * */
class ControlsHideHandler2 extends Handler {
	final Mp4Fragment  fragment;
	
	ControlsHideHandler2(Mp4Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// Cleared first so that the next tap on the video area, handled in ControlClickListener,
		// shows the panels again.
		fragment.controlPanelShowing = false;
		if (fragment.titleLayout.getVisibility()==View.VISIBLE) {
			 Animation hiddenAction =AnimationUtils.loadAnimation(fragment.context, R.anim.head_out_to_up);
			 fragment.titleLayout.setAnimation(hiddenAction);
			 fragment.titleLayout.setVisibility(View.GONE);
		}
		if (fragment.controlLayout.getVisibility()==View.VISIBLE) {
			  Animation hiddenAction = AnimationUtils.loadAnimation(fragment.context, R.anim.bottom_out_to_down);
			  fragment.controlLayout.setAnimation(hiddenAction);
			  fragment.controlLayout.setVisibility(View.GONE);
			 }
		if (fragment.volumeBrightnessLayout.getVisibility()==View.VISIBLE) {
			 Animation hiddenAction = AnimationUtils.loadAnimation(fragment.context, R.anim.verbar_out_to_left);
			 fragment.volumeBrightnessLayout.setAnimation(hiddenAction);
			 fragment.volumeBrightnessLayout.setVisibility(View.GONE);
		}
		if (fragment.episodePanel.getVisibility()==View.VISIBLE) {
			 Animation hiddenAction = AnimationUtils.loadAnimation(fragment.context, R.anim.episode_out_to_right);
			 fragment.episodePanel.setAnimation(hiddenAction);
			 fragment.episodePanel.setVisibility(View.GONE);
		}
		// Ends the hide timer, just as the click listener does when it hides the panels itself.
		fragment.cancelHideTimer();
	}
}
