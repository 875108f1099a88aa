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
	/**
	 * Any message hides the controls, whatever its what value.
	 */
	final Mp4Fragment  fragment;
	
	ControlsHideHandler2(Mp4Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		fragment.controlsShown = false;
		// Only bars that are showing get the exit animation, so a hidden bar does not replay it.
		if (fragment.headerBar.getVisibility()==View.VISIBLE) {
			 Animation hiddenAction =AnimationUtils.loadAnimation(fragment.context, R.anim.head_out_to_up);
			 fragment.headerBar.setAnimation(hiddenAction);
			 fragment.headerBar.setVisibility(View.GONE);
		}
		if (fragment.bottomBar.getVisibility()==View.VISIBLE) {
			  Animation hiddenAction = AnimationUtils.loadAnimation(fragment.context, R.anim.bottom_out_to_down);
			  fragment.bottomBar.setAnimation(hiddenAction);
			  fragment.bottomBar.setVisibility(View.GONE);
			 }
		if (fragment.verticalBar.getVisibility()==View.VISIBLE) {
			 Animation hiddenAction = AnimationUtils.loadAnimation(fragment.context, R.anim.verbar_out_to_left);
			 fragment.verticalBar.setAnimation(hiddenAction);
			 fragment.verticalBar.setVisibility(View.GONE);
		}
		if (fragment.episodePanel.getVisibility()==View.VISIBLE) {
			 Animation hiddenAction = AnimationUtils.loadAnimation(fragment.context, R.anim.episode_out_to_right);
			 fragment.episodePanel.setAnimation(hiddenAction);
			 fragment.episodePanel.setVisibility(View.GONE);
		}
		fragment.cancelHideControls();
	}
}
