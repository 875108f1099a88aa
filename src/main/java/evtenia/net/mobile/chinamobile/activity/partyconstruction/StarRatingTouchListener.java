/*
 * Touch listener for a row of rating stars that stores the touched star's level on the detail
 * screen and repaints the row. The touched view's tag holds its level as a decimal string. Child 0
 * of the parent LinearLayout is skipped, children 1 to level get the filled star, and the rest get
 * the empty star.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import evtenia.net.mobile.chinamobile.R;

//评分星条
class StarRatingTouchListener implements View.OnTouchListener{
    final JumpCourseDetailActivity activity;

    StarRatingTouchListener(final JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        String tag = (String)v.getTag();
        if(tag!=null){
            activity.selectedLevel = Integer.parseInt(tag);
            for (int i = 0; i < activity.selectedLevel; i++) {
                ((LinearLayout) v.getParent()).getChildAt(i + 1).setBackgroundResource(R.drawable.a_star_gr);
            }
            // For tag "2" with five children, children 1 and 2 are filled and children 3 and 4 are
            // emptied.
            for (int i = activity.selectedLevel; i < ((LinearLayout) v.getParent()).getChildCount()-1; i++) {
                ((LinearLayout) v.getParent()).getChildAt(i + 1).setBackgroundResource(R.drawable.a_star_gk);
            }
        }

        // Returning false leaves the touch unconsumed for other handlers.
        return false;
    }
}
