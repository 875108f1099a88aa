/*
 * Collapses a view by shrinking its layout height from the given starting height toward zero as
 * the animation runs, then hides it on the last frame.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {
    final InformationFavoriteAdapter adapter;
    final View view;
    final int height;

    CollapseAnimation(InformationFavoriteAdapter adapter, View view, int height) {
        super();
        this.adapter = adapter;
        this.view = view;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // The final frame hides the view with GONE instead of leaving it at height zero.
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            // Height falls linearly with progress: with height 200 at interpolated time 0.25 the
            // view is 200 - 50 = 150 pixels tall, and requestLayout applies the new height.
            view.getLayoutParams().height = height - (int) (height * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
