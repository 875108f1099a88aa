/*
 * Passes the player's end-of-playback event to the fragment's uiHandler as empty message 16, so
 * the follow-up runs through that handler's queue instead of inside the player callback.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.media.MediaPlayer;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayerFragment fragment;

    CompletionListener(VideoPlayerFragment videoFragment) {
        fragment = videoFragment;
    }

    @Override
    public void onCompletion(MediaPlayer objPlayer) {
        LogUtils.logDebug("onCompletion");
        fragment.uiHandler.sendEmptyMessage(16);
    }
}
