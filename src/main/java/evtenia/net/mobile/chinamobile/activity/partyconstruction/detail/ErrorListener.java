/*
 * Handles a media player error: it records the position in seconds, stops the control timer and
 * shows the error screen.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.media.MediaPlayer;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayerFragment fragment;

    ErrorListener(VideoPlayerFragment videoFragment) {
        fragment = videoFragment;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.logDebug("onError");
        fragment.timestamp = fragment.mediaPlayer.getCurrentPosition() / 1000;
        fragment.cancelControlTimer();
        // lastSeekTarget counts errors since PlayerMessageHandler's message 15 last reset it to 0.
        // The saved start position is therefore written only on the first error, and only when it
        // is nonzero.
        fragment.lastSeekTarget++;
        if (fragment.lastSeekTarget == 1 && fragment.savedPosition != 0) {
            long currentTime = System.currentTimeMillis();
            fragment.learnRecordDao.savePlayRecord(fragment.courseId, fragment.chapterId, fragment.savedPosition, currentTime);
        }
        fragment.showError();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
