/*
 * Turns a player error into the fragment's error screen, first noting the position and stopping
 * the control timer.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.media.MediaPlayer;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class FragmentErrorListener implements MediaPlayer.OnErrorListener {
    final Mp4Fragment fragment;

    FragmentErrorListener(Mp4Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.logDebug("onError");
        // Position in whole seconds: 61500 ms becomes 61.
        this.fragment.timestamp = this.fragment.mediaPlayer.getCurrentPosition() / 1000;
        this.fragment.cancelControlTimer();
        // seekTarget counts errors here. Only the first one saves a nonzero position, with the
        // current time, as the play record.
        this.fragment.seekTarget++;
        if (this.fragment.seekTarget == 1 && this.fragment.position != 0) {
            this.fragment.studyRecordManager.savePlayRecord(this.fragment.courseId, this.fragment.chapterId, this.fragment.position, System.currentTimeMillis());
        }
        this.fragment.showPlayError();
        return true;
    }
}
