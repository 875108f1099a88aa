package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.graphics.Color;
import android.view.View;

class ResetVideoBackgroundRunnable implements Runnable {
    final NewGenseePlayerActivity activity;

    ResetVideoBackgroundRunnable(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Has the same effect as ClearVideoBackgroundRunnable: transparent background, placeholder
     * gone.
     */
    public void run() {
        activity.videoFragment.videoLayout.setBackgroundColor(Color.TRANSPARENT);
        activity.videoFragment.placeholderView.setVisibility(View.GONE);
    }
}
