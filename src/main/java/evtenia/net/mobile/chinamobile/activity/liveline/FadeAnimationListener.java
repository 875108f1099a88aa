package evtenia.net.mobile.chinamobile.activity.liveline;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {
    final LiveInfoWebActivity.TitleSwipeListener owner;

    FadeAnimationListener(LiveInfoWebActivity.TitleSwipeListener owner) {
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
        Log.d("showend---------------", "!!!");
        // With no timer running, startTimer starts it. Otherwise the count resets to 0, which
        // gives the title another ten seconds before it hides.
        if (!owner.activity.timerRunning) {
            owner.activity.startTimer();
        } else {
            owner.activity.elapsedSeconds = 0;
        }
        // The title is made visible in both branches once the animation ends.
        owner.activity.titleLayout.setVisibility(View.VISIBLE);
    }
}
