/*
 * Resumes playback when a seek completes, but only while the buffering overlay is visible. In that
 * case it switches the play buttons to their pause images, hides the overlay and starts the media
 * player.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.media.MediaPlayer;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

class PlayerSeekListener implements MediaPlayer.OnSeekCompleteListener {

	final VideoPlayerFragment activity;
	PlayerSeekListener(VideoPlayerFragment activity){
		this.activity = activity;
	}
	@Override
	public void onSeekComplete(MediaPlayer mediaPlayer) {
		LogUtils.logDebug("onSeekComplete");
		// When the overlay is not visible, nothing changes here, so a completed seek alone does
		// not start the player.
		if (activity.bufferingLayout.getVisibility() == View.VISIBLE) {
			activity.playButtonIcon
			.setBackgroundResource(R.drawable.btn_pause_selector_jump_horizontal);
			activity.initPlayButton
			.setBackgroundResource(R.drawable.btn_pause_selector_jump_vertical);
			activity.activity.playImage
					.setBackgroundResource(R.drawable.course_bottom_pause);
			activity.bufferingLayout.setVisibility(View.GONE);
			activity.mediaPlayer.start();
		}
	}
}
