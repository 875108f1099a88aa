package evtenia.net.mobile.chinamobile.activity.gensee.fragment.qa;

import android.view.View;

/**
 * Watches the Q&A layout for the soft keyboard: when its bottom rises by more than the threshold,
 * the keyboard has opened and the room's floating video window is hidden so it does not cover the
 * question input.
 */
class QaLayoutChangeListener implements View.OnLayoutChangeListener {
	final QaFragment fragment;
	final int threshold;

	QaLayoutChangeListener(QaFragment fragment, int threshold) {
		this.fragment = fragment;
		this.threshold = threshold;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
			int oldTop, int oldRight, int oldBottom) {
		if (bottom + threshold < oldBottom) {
			fragment.playerActivity.dragView.setVisibility(View.GONE);
		}
	}
}
