/*
 * Passes every touch on the video area to the fragment's gesture detector, whose result tells the
 * view whether the event was consumed.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.player;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
	final GenseeVideoFragment fragment;

	TouchListener(GenseeVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return fragment.gestureDetector.onTouchEvent(event);
	}
}
