/*
 * A Runnable that logs the activity's activeVideoId and then hides the video fragment's loading
 * layout, default layout and default video layout, all with GONE; ShowVideoRunnable does the
 * reverse for the two default layouts.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class HideVideoRunnable implements Runnable {
    final NewGenseePlayerActivity activity;

    HideVideoRunnable(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        LogUtils.logDebug("activeId:" + this.activity.activeVideoId);
        this.activity.videoFragment.getLoadingLayout().setVisibility(View.GONE);
        this.activity.videoFragment.defaultLayout.setVisibility(View.GONE);
        this.activity.videoFragment.defaultVideoLayout.setVisibility(View.GONE);
    }
}
