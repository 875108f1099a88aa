/*
 * Animation listener that acts only when the animation ends. It starts the activity's study timer
 * if studying is false, otherwise it resets elapsedSeconds to 0, and then it shows the title
 * layout.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

class WebViewAnimationListener implements Animation.AnimationListener {

    final WebViewAcitvity.WebViewHost owner;

    WebViewAnimationListener(WebViewAcitvity.WebViewHost owner) {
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
        // When studying is already true the timer is not restarted; only the seconds counter goes
        // back to zero.
        if (!owner.activity.studying) {
            owner.activity.startStudyTimer();
        } else {
            owner.activity.elapsedSeconds = 0;
        }
        owner.activity.titleLayout.setVisibility(View.VISIBLE);
    }
}
