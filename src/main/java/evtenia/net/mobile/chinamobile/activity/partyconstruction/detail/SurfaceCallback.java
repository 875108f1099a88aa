/*
 * Follows the video surface's lifecycle: destruction sets a flag, creation restarts playback when
 * resumeFlag is set, and a size change reattaches the display to the player.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.util.Log;
import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final VideoPlayerFragment fragment;

    SurfaceCallback(VideoPlayerFragment videoFragment) {
        fragment = videoFragment;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        fragment.surfaceDestroyed = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // While the error screen is showing, a recreated surface is ignored, so it does not start
        // playback over the error. PlayerMessageHandler clears resumeFlag on prepare.
        if (!fragment.showingError) {
            fragment.surfaceDestroyed = false;
            if (fragment.resumeFlag) {
                fragment.startPlayback();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("Mp4Fragment", "SurfaceHolder 大小被改变");
        // The holder is reattached only when a player exists, since the surface can change before
        // one is created.
        if(fragment.mediaPlayer != null) fragment.mediaPlayer.setDisplay(holder);
    }
}
