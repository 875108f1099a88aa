/*
 * Tracks the fragment's video surface. It flags destruction, restarts playback on re-creation when
 * resumeFlag asks for it, and attaches the player to a resized surface.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.util.Log;
import android.view.SurfaceHolder;

class FragmentSurfaceCallback implements SurfaceHolder.Callback {
    final Mp4Fragment fragment;

    FragmentSurfaceCallback(Mp4Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.fragment.surfaceDestroyed = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // While an error is showing, surfaceDestroyed stays true and nothing restarts.
        if (!this.fragment.showingError) {
            this.fragment.surfaceDestroyed = false;
            if (this.fragment.resumeFlag) {
                this.fragment.startPlayback();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("Mp4Fragment", "SurfaceHolder 大小被改变");
        // setDisplay runs only when a player exists.
        if (this.fragment.mediaPlayer != null) {
            this.fragment.mediaPlayer.setDisplay(holder);
        }
    }
}
