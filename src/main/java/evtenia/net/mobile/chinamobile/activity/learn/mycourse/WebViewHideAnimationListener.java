package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.View;
import android.view.animation.Animation;

/** End of the title's hide animation: the title bar goes away. */
class WebViewHideAnimationListener implements Animation.AnimationListener {

    final WebViewAcitvity.WebViewHost owner;

    WebViewHideAnimationListener(WebViewAcitvity.WebViewHost owner) {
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
