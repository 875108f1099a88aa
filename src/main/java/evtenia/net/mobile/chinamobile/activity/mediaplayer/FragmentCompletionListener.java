/*
 * Logs playback completion and posts empty message 16 to the fragment's uiHandler, leaving all
 * end-of-playback handling to that handler.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.media.MediaPlayer;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class FragmentCompletionListener implements MediaPlayer.OnCompletionListener {
    final Mp4Fragment fragment;

    FragmentCompletionListener(Mp4Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.logDebug("onCompletion");
        this.fragment.uiHandler.sendEmptyMessage(16);
    }
}
