/*
 * Tracks the activity's video surface, with logging. Destruction sets surfaceDestroyed, creation
 * restarts playback, and a size change attaches the player to the holder.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.util.Log;
import android.view.SurfaceHolder;

class Mp4SurfaceCallback implements SurfaceHolder.Callback {
    final MP4PlayerActivity activity;

    Mp4SurfaceCallback(MP4PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("MP4PlayerActivity", "SurfaceHolder 被销毁");
        this.activity.surfaceDestroyed = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("MP4PlayerActivity", "SurfaceHolder 被创建");
        // Unlike the fragment's callback, there is no resume flag. Every re-creation restarts
        // playback unless isShowError is set, which the reset message does.
        if (!this.activity.isShowError) {
            this.activity.surfaceDestroyed = false;
            this.activity.startPlayback();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("MP4PlayerActivity", "SurfaceHolder 大小被改变");
        // Skipped when no player exists yet.
        if (this.activity.mediaPlayer != null) {
            this.activity.mediaPlayer.setDisplay(holder);
        }
    }
}
