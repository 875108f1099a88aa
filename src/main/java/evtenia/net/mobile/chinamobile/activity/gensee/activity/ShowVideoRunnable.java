/*
 * A Runnable that logs activeVideoId, hides the video fragment's loading layout, and makes its
 * default layout and default video layout visible, undoing HideVideoRunnable for those two
 * layouts.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class ShowVideoRunnable implements Runnable {
    final NewGenseePlayerActivity activity;

    ShowVideoRunnable(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        LogUtils.logDebug("activeId:"+this.activity.activeVideoId);
            this.activity.videoFragment.getLoadingLayout().setVisibility(View.GONE);
        this.activity.videoFragment.defaultLayout.setVisibility(View.VISIBLE);
        this.activity.videoFragment.defaultVideoLayout.setVisibility(View.VISIBLE);
    }
}
