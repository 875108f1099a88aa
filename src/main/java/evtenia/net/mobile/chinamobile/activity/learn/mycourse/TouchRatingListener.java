/*
 * Star-rating touch handler: the touched view's string tag is parsed as the rank, saved to
 * commentLevel, and used to redraw its sibling stars. Touches on views without a tag change
 * nothing.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import evtenia.net.mobile.chinamobile.R;

class TouchRatingListener implements View.OnTouchListener {

    final CourseDetailActivity activity;

    TouchRatingListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        String tag = (String) v.getTag();
        if (tag != null) {
            activity.commentLevel = Integer.parseInt(tag);
            // Stars are the parent's children from index 1. With tag '2' and 6 children, children
            // 1 and 2 get the filled drawable and 3 to 5 the empty one.
            for (int i = 0; i < activity.commentLevel; i++) {
                ((LinearLayout) v.getParent()).getChildAt(i + 1)
                        .setBackgroundResource(R.drawable.a_star_gr);
            }
            for (int i = activity.commentLevel; i < ((LinearLayout) v.getParent())
                    .getChildCount() - 1; i++) {
                ((LinearLayout) v.getParent()).getChildAt(i + 1)
                        .setBackgroundResource(R.drawable.a_star_gk);
            }
        }
        // The event is not consumed, so it still passes on to later handlers.
        return false;
    }
}
