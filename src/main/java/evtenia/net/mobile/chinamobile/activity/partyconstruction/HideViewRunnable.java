/*
 * Hides the course detail activity's evaluateLayout when run, reaching the activity through the
 * keyboard listener that posts it.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.view.View;

class HideViewRunnable implements Runnable {
    final KeyboardStateListener listener;

    HideViewRunnable(KeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.evaluateLayout.setVisibility(View.GONE);
    }
}
