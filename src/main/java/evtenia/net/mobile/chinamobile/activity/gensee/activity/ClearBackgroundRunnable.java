/*
 * Runnable that makes the activity's video fragment show its video directly, by setting the
 * default video layout's background fully transparent and hiding the default layout.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

class ClearBackgroundRunnable implements Runnable {
    final NewGenseePlayerActivity activity;

    ClearBackgroundRunnable(NewGenseePlayerActivity widget) {
        this.activity = widget;
    }

    @Override
    public void run() {
        // Reaches the views through activity.videoFragment on each run, so that fragment and its
        // layouts must exist by then.
        this.activity.videoFragment.defaultVideoLayout.setBackgroundColor(0x00000000);
        this.activity.videoFragment.defaultLayout.setVisibility(View.GONE);
    }
}
