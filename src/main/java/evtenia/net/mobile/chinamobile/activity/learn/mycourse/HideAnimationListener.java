package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.View;
import android.view.animation.Animation;

/** End of the title's hide animation: the title bar goes away. */
class HideAnimationListener implements Animation.AnimationListener {
	final DataWebViewAcitvity activity;

	HideAnimationListener(DataWebViewAcitvity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.titleLayout.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
