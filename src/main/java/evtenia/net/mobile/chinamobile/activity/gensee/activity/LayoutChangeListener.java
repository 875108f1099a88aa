package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

/**
 * Watches the chat frame for the soft keyboard: when the frame's bottom rises by more than the
 * threshold, the keyboard has opened and the floating video window is hidden so it does not cover
 * the input, as the chat fragment does for its own keyboard.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
	final NewGenseePlayerActivity activity;
	final int threshold;

	LayoutChangeListener(NewGenseePlayerActivity activity, int threshold) {
		this.activity = activity;
		this.threshold = threshold;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
			int oldTop, int oldRight, int oldBottom) {
		if (bottom + threshold < oldBottom) {
			activity.dragView.setVisibility(View.GONE);
		}
	}
}
