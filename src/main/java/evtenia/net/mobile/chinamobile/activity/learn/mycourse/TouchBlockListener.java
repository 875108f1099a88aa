/*
 * Touch handler that consumes every event by returning true, so touches on its view go no further.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {

    final CourseDetailActivity activity;

    TouchBlockListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
