/*
 * Reacts to preparation finishing, in this order: it stores the duration, sends message 7 to
 * uiHandler, starts the progress timer and marks the player prepared. It then fits the surface to
 * the video and sends message 15 with the duration to volumeHandler.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.media.MediaPlayer;
import android.os.Message;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayerFragment fragment;

    PreparedListener(VideoPlayerFragment videoFragment) {
        fragment = videoFragment;
    }

    @Override
    public void onPrepared(MediaPlayer objPlayer) {
        LogUtils.logDebug("onPrepared");
        // The duration is stored before any message goes out, so the handlers that compute with it
        // see the real length.
        fragment.duration = objPlayer.getDuration();
        fragment.uiHandler.sendEmptyMessage(7);
        fragment.startProgressTimer();
        fragment.mediaPrepared = true;
        fragment.adjustSurfaceSize(objPlayer);
        Message msg = new Message();
        msg.what = 15;
        msg.arg1 = objPlayer.getDuration();
        fragment.volumeHandler.sendMessage(msg);
    }
}
