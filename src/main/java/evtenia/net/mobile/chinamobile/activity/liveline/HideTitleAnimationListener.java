package evtenia.net.mobile.chinamobile.activity.liveline;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the title bar once its slide-out animation ends.
 */
class HideTitleAnimationListener implements Animation.AnimationListener {
    final LiveInfoWebActivity.TitleSwipeListener owner;

    HideTitleAnimationListener(LiveInfoWebActivity.TitleSwipeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.activity.titleLayout.setVisibility(View.GONE);
    }
}
