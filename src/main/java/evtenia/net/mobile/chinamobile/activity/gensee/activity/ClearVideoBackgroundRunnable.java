/*
 * A Runnable that, when run, makes the video fragment's default video layout background
 * transparent and sets its default layout to GONE, so that layout gives up its space.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.graphics.Color;
import android.view.View;

class ClearVideoBackgroundRunnable implements Runnable {
    final NewGenseePlayerActivity activity;

    ClearVideoBackgroundRunnable(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.videoFragment.defaultVideoLayout.setBackgroundColor(Color.TRANSPARENT);
        activity.videoFragment.defaultLayout.setVisibility(View.GONE);
    }
}
