/*
 * Calls prepareFacePanel() on the reply screen at each ACTION_DOWN and ignores the rest of the
 * gesture.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {

    final DiscussReplyCommentActivity activity;

    HideKeyboardTouchListener(DiscussReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.prepareFacePanel();
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
