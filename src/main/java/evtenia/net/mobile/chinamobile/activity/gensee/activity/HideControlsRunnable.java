/*
 * A Runnable that hides the activity's drag view and local video view with GONE, so neither keeps
 * layout space; ShowControlsRunnable shows them again.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

class HideControlsRunnable implements Runnable {
    final NewGenseePlayerActivity activity;

    HideControlsRunnable(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.dragView.setVisibility(View.GONE);
        this.activity.localVideoView.setVisibility(View.GONE);
    }
}
