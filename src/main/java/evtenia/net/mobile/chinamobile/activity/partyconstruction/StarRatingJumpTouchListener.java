/*
 * Touch listener for a row of rating stars that stores the touched star's level on the detail
 * screen and repaints the row. The touched view's tag holds its level as a decimal string. The
 * parent LinearLayout's first child is skipped, children 1 to level get the filled star, and the
 * remaining children get the empty star.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import evtenia.net.mobile.chinamobile.R;

class StarRatingJumpTouchListener implements View.OnTouchListener {
    final JumpCourseDetailActivity activity;

    StarRatingJumpTouchListener(final JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        String tag = (String) v.getTag();
        if (tag != null) {
            activity.selectedLevel = Integer.parseInt(tag);
            // For tag "3" in a row of six children, children 1 to 3 are filled and children 4 to 5
            // are emptied.
            for (int i = 0; i < activity.selectedLevel; i++) {
                ((LinearLayout) v.getParent()).getChildAt(i + 1).setBackgroundResource(R.drawable.a_star_gr_jump);
            }
            for (int i = activity.selectedLevel; i < ((LinearLayout) v.getParent()).getChildCount()-1; i++) {
                ((LinearLayout) v.getParent()).getChildAt(i + 1).setBackgroundResource(R.drawable.a_star_gk_jump);
            }

        }
        // Returning false lets the touch go on to the view's other handlers.
        return false;
    }
}
