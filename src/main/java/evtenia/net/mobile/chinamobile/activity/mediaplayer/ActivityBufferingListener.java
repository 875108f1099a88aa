/*
 * Reacts to buffer-progress reports for the full-screen player. It stores the buffered percent
 * and, for online playback, pauses behind a buffering overlay when too little is buffered ahead,
 * then resumes once enough is. With no network it records the position once and shows the play
 * error instead. Nothing runs until the activity marks the player prepared, and the seek bar's
 * secondary progress follows the buffered share.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.media.MediaPlayer;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

class ActivityBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final MP4PlayerActivity activity;

    ActivityBufferingListener(MP4PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        this.activity.mediaPlayerBufferPercent = percent;
        if (this.activity.mediaPlayerPrepared) {
            if (this.activity.onlineFlag) {
                // Played share in percent: position and durationSeconds come from the player in
                // the same unit, so 300000 of 600000 gives 50. With 51 percent buffered, the test
                // below gives 1 × 600000 / 10 = 60000 > 5, so playback resumes.
                float playedPercent = Float.parseFloat("" + this.activity.mediaPlayer.getCurrentPosition()) / this.activity.durationSeconds * 100.0f;
                // Enough data is buffered ahead of the playback position: resume playing
                if (percent == 100 || !((percent - playedPercent) * this.activity.durationSeconds / 10.0f <= 5.0f)) {
                    if (this.activity.bufferingLayout.getVisibility() == View.VISIBLE) {
                        this.activity.bufferingLayout.setVisibility(View.GONE);
                        if (!this.activity.mediaPlayer.isPlaying()) {
                            this.activity.mediaPlayer.start();
                            this.activity.playButton.setBackgroundResource(R.drawable.ic_media_pause);
                        }
                        this.activity.cancelTimeouts();
                    }
                } else if (this.activity.application.getNetworkType() == -1) {
                    this.activity.cancelTimeouts();
                    this.activity.timeStampCounter++;
                    if (this.activity.timeStampCounter == 1 && this.activity.position != 0) {
                        this.activity.studyRecordManager.savePlayTime(this.activity.courseId, this.activity.chapterId, this.activity.position);
                    }
                    this.activity.showPlayError();
                } else if (this.activity.bufferingLayout.getVisibility() == View.GONE) {
                    if (this.activity.mediaPlayer.isPlaying()) {
                        this.activity.mediaPlayer.pause();
                        this.activity.playButton.setBackgroundResource(R.drawable.ic_media_play);
                    }
                    this.activity.scheduleTimeout(2);
                    this.activity.bufferingLayout.setVisibility(View.VISIBLE);
                }
            }
            // The seek bar max is durationSeconds, so this puts percent into the same unit: 600000
            // at 40 percent gives 240000.
            this.activity.seekBar.setSecondaryProgress((this.activity.durationSeconds * percent) / 100);
        }
    }
}
