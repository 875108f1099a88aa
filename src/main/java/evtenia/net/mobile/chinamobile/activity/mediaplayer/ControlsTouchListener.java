package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.view.MotionEvent;
import android.view.View;

class ControlsTouchListener implements View.OnTouchListener {
    final MP4PlayerActivity activity;

    ControlsTouchListener(MP4PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are ignored while isError is set. Each touch flips the title and control bars,
        // and only showing them calls scheduleControlsHide.
        if (!this.activity.isError) {
            if (this.activity.controlsShowing) {
                this.activity.controlsShowing = false;
                this.activity.titleLayout.setVisibility(View.GONE);
                this.activity.controlLayout.setVisibility(View.GONE);
            } else {
                this.activity.controlsShowing = true;
                this.activity.titleLayout.setVisibility(View.VISIBLE);
                this.activity.controlLayout.setVisibility(View.VISIBLE);
                this.activity.scheduleControlsHide();
            }
        }
        // Returning false leaves the event to other handlers.
        return false;
    }
}
