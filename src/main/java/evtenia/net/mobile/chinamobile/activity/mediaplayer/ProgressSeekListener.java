/*
 * Tracks the progress bar: changing is true while the user drags, and on release the bar's
 * progress in ms goes to the fragment's volumeHandler as message 14, the code PlayerMessageHandler
 * uses to seek.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.os.Message;
import android.widget.SeekBar;

/**
 * seek监听
 * */
class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final Mp4Fragment  fragment;
	
	ProgressSeekListener(Mp4Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		fragment.changing = false;
		int progress = seekBar.getProgress();
		Message msg = new Message();
		msg.what = 14;
		msg.arg1 = progress;
		fragment.volumeHandler.sendMessage(msg);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		fragment.changing = true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Also records the gesture and programmatic progress changes, so pendingSeekPos tracks
		// whatever the bar shows.
		fragment.pendingSeekPos = progress;
	}
}
