/*
 * Shows VideoPlayerFragment's buffering overlay while the player reports buffering, and hides it
 * when buffering ends or the first video frame is rendered; other info codes are only logged.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.media.MediaPlayer;
import android.view.View;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class PlayerInfoListener implements MediaPlayer.OnInfoListener {
    final VideoPlayerFragment owner;

    PlayerInfoListener(VideoPlayerFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaplayer, int what, int extra) {
        LogUtils.logDebug("onInfo:" + what);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // 开始缓冲
                owner.bufferingLayout.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // 缓冲完成
                owner.bufferingLayout.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // 得到了第一桢，可开始播放
                owner.bufferingLayout.setVisibility(View.GONE);
                break;
        }
        // Returning false tells MediaPlayer the info was not consumed, for every code including
        // the three handled above.
        return false;
    }
}
