/*
 * Shows the buffering overlay while the player reports buffering. It hides the overlay when
 * buffering ends or the first video frame renders; other codes are only logged.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.media.MediaPlayer;
import android.view.View;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class FragmentInfoListener implements MediaPlayer.OnInfoListener {
    final Mp4Fragment fragment;

    FragmentInfoListener(Mp4Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtils.logDebug("onInfo:" + what);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                this.fragment.bufferingLayout.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                this.fragment.bufferingLayout.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                this.fragment.bufferingLayout.setVisibility(View.GONE);
                break;
        }
        // Returns false for every code, so none is reported as handled.
        return false;
    }
}
