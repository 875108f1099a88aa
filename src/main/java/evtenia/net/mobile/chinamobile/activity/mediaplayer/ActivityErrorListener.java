/*
 * Turns any player error into the activity's error screen after cancelling timeouts.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.media.MediaPlayer;

class ActivityErrorListener implements MediaPlayer.OnErrorListener {
    final MP4PlayerActivity activity;

    ActivityErrorListener(MP4PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.activity.cancelTimeouts();
        this.activity.timeStampCounter++;
        // timeStampCounter is zeroed on prepare, so only the first error after it saves a nonzero
        // position as the resume point.
        if (this.activity.timeStampCounter == 1 && this.activity.position != 0) {
            this.activity.studyRecordManager.savePlayTime(this.activity.courseId, this.activity.chapterId, this.activity.position);
        }
        this.activity.showPlayError();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
