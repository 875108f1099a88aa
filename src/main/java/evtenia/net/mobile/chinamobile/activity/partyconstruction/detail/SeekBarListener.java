/*
 * Tracks the main seek bar. Every progress change is copied into seekTarget, and changing is true
 * while a finger is on the bar. Only on release is message 14 sent to volumeHandler with the bar's
 * position, so the seek runs once per drag.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.os.Message;
import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayerFragment fragment;

    SeekBarListener(VideoPlayerFragment videoFragment) {
        fragment = videoFragment;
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
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.seekTarget = progress;
    }
}
