/*
 * Acts on playback end only while isKill is set. It marks the activity finished, saves resume
 * position 0 so the chapter reopens at its start, and closes with a result.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.media.MediaPlayer;

class ActivityCompletionListener implements MediaPlayer.OnCompletionListener {
    final MP4PlayerActivity activity;

    ActivityCompletionListener(MP4PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (this.activity.isKill) {
            this.activity.isFinish = true;
            this.activity.studyRecordManager.savePlayTime(this.activity.courseId, this.activity.chapterId, 0);
            this.activity.finishWithResult();
        }
    }
}
