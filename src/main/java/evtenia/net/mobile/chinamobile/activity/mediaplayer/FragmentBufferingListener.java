/*
 * Forwards each buffer-percent update to the fragment's volumeHandler as message what 13, with the
 * percent in arg1, rather than touching views here.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.media.MediaPlayer;
import android.os.Message;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class FragmentBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final Mp4Fragment fragment;

    FragmentBufferingListener(Mp4Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogUtils.logDebug("onBufferingUpdate:" + percent);
        Message msg = new Message();
        msg.what = 13;
        msg.arg1 = percent;
        this.fragment.volumeHandler.sendMessage(msg);
    }
}
