/*
 * When an animation ends, shows the activity's title layout and starts its timer. If the timer is
 * already running, it resets the elapsed count to zero instead, which restarts the layout's hide
 * countdown.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

class DataWebViewAnimationListener implements Animation.AnimationListener {
	final DataWebViewAcitvity activity;

	DataWebViewAnimationListener(DataWebViewAcitvity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		Log.d("showend---------------", "!!!");
		if (!activity.timerRunning) {
			activity.startTimer();
		} else {
			activity.elapsedSeconds = 0;
		}
		activity.titleLayout.setVisibility(View.VISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
