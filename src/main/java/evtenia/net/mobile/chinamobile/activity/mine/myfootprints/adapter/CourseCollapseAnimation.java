/*
 * Shrinks a row's height from its starting height toward zero as the animation runs, then hides
 * it. willChangeBounds returns true because the view's layout size changes on each frame.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CourseCollapseAnimation extends Animation {
    final CourseFootprintAdapter adapter;
    final View view;
    final int startHeight;

    CourseCollapseAnimation(CourseFootprintAdapter adapter, View view, int startHeight) {
        this.adapter = adapter;
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At the final frame the view is set to GONE instead of being given height zero.
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            // Height falls linearly with the interpolated time. For example, a start height of 200
            // at time 0.25 gives 200 - 50 = 150.
            view.getLayoutParams().height = startHeight
                    - (int) (startHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
