/*
 * Passes each touch to the activity's gesture detector and consumes the event only when the
 * detector handles it; otherwise the view still receives it.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
	final WebViewAcitvity activity;

	WebViewTouchListener(WebViewAcitvity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (this.activity.gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return false;
	}
}
