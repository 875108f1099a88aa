/*
 * Moves the activity from loading to playing once the player is prepared. It records the duration,
 * resets the error and buffering state and restores the saved resume position. It then switches
 * the screen from the loading layers to the video and starts playback and the controls-hide timer.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

class ActivityPreparedListener implements MediaPlayer.OnPreparedListener {
    final MP4PlayerActivity activity;

    ActivityPreparedListener(MP4PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.logDebug("onPrepared");
        this.activity.isStop = false;
        this.activity.startPlayTimer();
        // getDuration is in milliseconds, the same unit as getCurrentPosition and seekTo. So
        // durationSeconds, the seek bar max and the saved positions all share that unit.
        this.activity.durationSeconds = mp.getDuration();
        this.activity.mediaPlayerPrepared = true;
        this.activity.adjustVideoSize(mp);
        this.activity.isError = false;
        // isKill lets the completion listener finish the activity; the reset message clears it
        // again.
        this.activity.isKill = true;
        this.activity.mediaPlayerPrepared = true;
        this.activity.isShowError = false;
        // Zeroing timeStampCounter lets the next error save the position again.
        this.activity.timeStampCounter = 0;
        this.activity.bufferingCount = 0;
        // Saved resume point for this course and chapter; 0 or less starts from the beginning.
        this.activity.position = this.activity.studyRecordManager.getPlayTime(this.activity.courseId, this.activity.chapterId);
        if (this.activity.position > 0) {
            this.activity.mediaPlayer.seekTo(this.activity.position);
        }
        if (this.activity.refreshLayout.getVisibility() == View.VISIBLE) {
            this.activity.refreshLayout.setVisibility(View.GONE);
        }
        this.activity.titleText.setText(this.activity.chapterTitle);
        this.activity.loadingImageView.setVisibility(View.VISIBLE);
        this.activity.loadingProgressBar.setVisibility(View.GONE);
        this.activity.bufferingText2.setVisibility(View.GONE);
        this.activity.playButton.setBackgroundResource(R.drawable.ic_media_pause);
        this.activity.scheduleControlsHide();
        this.activity.logoLayer.setVisibility(View.GONE);
        Log.i("MP4PlayerActivity", "装载完成");
        this.activity.mediaPlayer.start();
        this.activity.cancelTimeouts();
        this.activity.seekBar.setMax(this.activity.durationSeconds);
    }
}
