/*
 * Forwards MediaPlayer buffering progress to VideoPlayerFragment's volumeHandler as a message with
 * what 13 and the percent in arg1, so the view update runs on that handler's thread rather than
 * inside the player callback.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.media.MediaPlayer;
import android.os.Message;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoPlayerFragment owner;

    BufferingUpdateListener(VideoPlayerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaplayer, int percent) {
        // 缓冲进度监听器
        LogUtils.logDebug(
                "onBufferingUpdate:"
                        + percent);

        // 通知主UI更新缓冲进度
        Message message = new Message();
        message.what = 13;
        message.arg1 = percent;
        owner.volumeHandler.sendMessage(message);
    }
}
