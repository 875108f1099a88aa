/*
 * UI-thread task run when a video becomes active. It logs the active video id and switches the
 * video fragment from its loading view to the video views.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class ShowActiveIdRunnable implements Runnable {
    final NewGenseePlayerActivity activity;

    ShowActiveIdRunnable(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The id is only logged; the view changes below do not depend on it.
        LogUtils.logDebug("activeId:" + this.activity.activeVideoId);
        // Hides the placeholder and shows both the live and doc views.
        this.activity.videoFragment.getLoadingLayout().setVisibility(View.GONE);
        this.activity.videoFragment.getRemoteVideoView().setVisibility(View.VISIBLE);
        this.activity.videoFragment.defaultVideoLayout.setVisibility(View.VISIBLE);
    }
}
