/*
 * Shrinks a view's layout height linearly from a starting height toward zero while the animation
 * runs, then hides the view with GONE at the final frame.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints.adapter;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {
    final int initialHeight;
    final ThemeFootprintAdapter adapter;
    final View view;

    CollapseAnimation(ThemeFootprintAdapter adapter, View view, int originalHeight) {
        this.adapter = adapter;
        this.view = view;
        this.initialHeight = originalHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,Transformation transformation) {
        // The final frame hides the view rather than setting height 0, so it takes no space; its
        // layout height is left at the last value set.
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        }else{
            LayoutParams lp = view.getLayoutParams();
            // Example: with initialHeight 200 and interpolatedTime 0.25, the cast gives 50, so the
            // height becomes 150. requestLayout is needed for the new height to take effect.
            lp.height = initialHeight - (int) (initialHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
