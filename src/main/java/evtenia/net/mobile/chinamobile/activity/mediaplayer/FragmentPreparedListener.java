/*
 * Once the player is prepared, stores the duration and allows playback on the host activity. It
 * posts message 7 to uiHandler, starts the progress timer and sizes the video.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.media.MediaPlayer;
import android.os.Message;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class FragmentPreparedListener implements MediaPlayer.OnPreparedListener {
    final Mp4Fragment fragment;

    FragmentPreparedListener(Mp4Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.logDebug("onPrepared");
        this.fragment.durationMs = mp.getDuration();
        this.fragment.activity.canPlay = true;
        this.fragment.uiHandler.sendEmptyMessage(7);
        this.fragment.startProgressTimer();
        this.fragment.mediaPrepared = true;
        this.fragment.adjustVideoSize(mp);
        // The duration also goes to volumeHandler as what 15, in arg1.
        Message msg = new Message();
        msg.what = 15;
        msg.arg1 = mp.getDuration();
        this.fragment.volumeHandler.sendMessage(msg);
    }
}
