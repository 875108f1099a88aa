package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class ShowActiveIdRunnable implements Runnable {
    final NewGenseePlayerActivity activity;

    ShowActiveIdRunnable(NewGenseePlayerActivity newGenseePlayerActivity) {
        this.activity = newGenseePlayerActivity;
    }

    @Override
    public void run() {
        LogUtils.logDebug("activeId:" + this.activity.activeVideoId);
        // Hides the placeholder (8 is View.GONE) and shows both the live and doc views (0 is
        // View.VISIBLE).
        this.activity.videoFragment.getLoadingLayout().setVisibility(8);
        this.activity.videoFragment.getRemoteVideoView().setVisibility(0);
        this.activity.videoFragment.defaultVideoLayout.setVisibility(0);
    }
}
