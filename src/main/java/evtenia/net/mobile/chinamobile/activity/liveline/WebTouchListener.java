/*
 * Hands every touch on the view to the activity's gesture detector and returns its result, so a
 * touch counts as consumed only when the detector handled it.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import android.view.MotionEvent;
import android.view.View;

class WebTouchListener implements View.OnTouchListener {
    final LiveInfoWebActivity activity;

    WebTouchListener(LiveInfoWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return activity.gestureDetector.onTouchEvent(motionEvent);
    }
}
