/*
 * A Runnable that shows the local video view, drag view and drag video layout. It then lays out
 * the drag window by the activity's landscape flag, using layoutDragView in portrait and
 * shrinkDragVideo in landscape.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

class ShowControlsRunnable implements Runnable {
    final NewGenseePlayerActivity activity;

    ShowControlsRunnable(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.localVideoView.setVisibility(View.VISIBLE);
        this.activity.dragView.setVisibility(View.VISIBLE);
        this.activity.dragVideoLayout.setVisibility(View.VISIBLE);
        if (!this.activity.landscape) {
            this.activity.layoutDragView();
        } else {
            this.activity.shrinkDragVideo();
        }
    }
}
