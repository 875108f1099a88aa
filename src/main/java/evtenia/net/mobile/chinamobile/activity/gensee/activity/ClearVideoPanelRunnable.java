/*
 * A Runnable that clears the video fragment's default video layout background to transparent and
 * removes the default layout from the screen with GONE, freeing its layout space.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.graphics.Color;
import android.view.View;

class ClearVideoPanelRunnable implements Runnable {
    final NewGenseePlayerActivity activity;

    ClearVideoPanelRunnable(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.videoFragment.defaultVideoLayout.setBackgroundColor(Color.TRANSPARENT);
        activity.videoFragment.defaultLayout.setVisibility(View.GONE);
    }
}
