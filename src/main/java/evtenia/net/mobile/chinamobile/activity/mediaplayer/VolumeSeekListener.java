/*
 * When the user releases the vertical volume bar, its progress goes to the fragment's
 * volumeHandler as message 8, the code PlayerMessageHandler uses to set the stream volume.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.os.Message;

import evtenia.net.mobile.chinamobile.view.VerticalSeekBar;

/**
 * 音量设置值监听器
 * 
 * */
class VolumeSeekListener implements VerticalSeekBar.OnSeekChangeListener {
	final Mp4Fragment fragment;
	
	VolumeSeekListener(Mp4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStartTracking(VerticalSeekBar seekBar) {
	}

	@Override
	public void onStopTracking(VerticalSeekBar seekBar) {
		int progress = seekBar.getProgress();
		Message msg = new Message();
		msg.what = 8;
		msg.arg1 = progress;
		fragment.volumeHandler.sendMessage(msg);
	}
}
