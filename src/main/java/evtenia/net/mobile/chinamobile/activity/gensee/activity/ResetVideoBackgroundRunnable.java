/*
 * A Runnable that sets the video fragment's default video layout background to transparent and
 * removes its default layout with GONE, so the area behind it shows through.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.graphics.Color;
import android.view.View;

class ResetVideoBackgroundRunnable implements Runnable {
    final NewGenseePlayerActivity activity;

    ResetVideoBackgroundRunnable(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.videoFragment.defaultVideoLayout.setBackgroundColor(Color.TRANSPARENT);
        activity.videoFragment.defaultLayout.setVisibility(View.GONE);
    }
}
