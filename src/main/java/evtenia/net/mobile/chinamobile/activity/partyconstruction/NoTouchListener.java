/*
 * Touch listener that swallows every touch on the view it is attached to.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.MotionEvent;
import android.view.View;

class NoTouchListener implements View.OnTouchListener {
    final JumpCourseDetailActivity activity;

    NoTouchListener(final JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so the view's own touch handling never sees it.
        return true;
    }
}
