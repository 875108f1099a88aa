/*
 * Seeks the activity's player when the user releases the seek bar. During the drag, isChanging is
 * set and progress changes do nothing.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.view.View;
import android.widget.SeekBar;

import evtenia.net.mobile.chinamobile.R;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MP4PlayerActivity activity;

    SeekBarListener(MP4PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.isChanging = false;
        int progress = seekBar.getProgress();
        if (this.activity.mediaPlayer != null) {
            // Online, not already buffering and not fully buffered: pause, show the buffering
            // overlay with its hint and arm timeout 2 before seeking, so playback waits for data
            // at the new point.
            if (this.activity.onlineFlag && this.activity.bufferingLayout.getVisibility() == View.GONE && this.activity.mediaPlayerBufferPercent != 100) {
                if (this.activity.mediaPlayer.isPlaying()) {
                    this.activity.mediaPlayer.pause();
                    this.activity.playButton.setBackgroundResource(R.drawable.ic_media_play);
                }
                this.activity.bufferingLayout.setVisibility(View.VISIBLE);
                this.activity.mp4LoadingRemindText.setText(R.string.bufferingupdate_loading);
                this.activity.scheduleTimeout(2);
            }
            // Progress is in the same unit as the seek bar max, the player's duration in
            // milliseconds.
            this.activity.mediaPlayer.seekTo(progress);
            // Posts message 0 on timeoutHandler right after the seek.
            this.activity.timeoutHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // isChanging stays true for the whole drag and is cleared on release.
        this.activity.isChanging = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
