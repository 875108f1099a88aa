package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.View;
import android.view.animation.Animation;

/** End of the title's hide animation: the title bar goes away. */
public class HideAnimationListener implements Animation.AnimationListener {
	final View titleLayout;

	public HideAnimationListener(View titleLayout) {
		this.titleLayout = titleLayout;
	}

	public void onAnimationEnd(Animation animation) {
		titleLayout.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
