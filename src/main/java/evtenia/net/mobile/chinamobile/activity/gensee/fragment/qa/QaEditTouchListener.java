/*
 * Hides the player activity's drag view whenever the question input is touched.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.fragment.qa;

import android.view.MotionEvent;
import android.view.View;

class QaEditTouchListener implements View.OnTouchListener {

    final QaFragment fragment;

    QaEditTouchListener(QaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.playerActivity.dragView.setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the EditText still handles focus and
        // cursor placement.
        return false;
    }

}
