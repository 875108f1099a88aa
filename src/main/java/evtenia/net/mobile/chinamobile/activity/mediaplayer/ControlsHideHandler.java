/*
 * On any message, hides the title and control bars and clears controlsShowing, so the next touch
 * shows them again. INVISIBLE keeps the bars' space in the layout.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ControlsHideHandler extends Handler {
    final MP4PlayerActivity activity;

    ControlsHideHandler(MP4PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.controlsShowing = false;
        this.activity.titleLayout.setVisibility(View.INVISIBLE);
        this.activity.controlLayout.setVisibility(View.INVISIBLE);
        this.activity.cancelControlsHide();
    }
}
