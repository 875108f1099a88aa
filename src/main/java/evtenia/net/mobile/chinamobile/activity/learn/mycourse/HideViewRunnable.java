/*
 * Runnable that hides the activity's evaluate layout, reaching the activity through the keyboard
 * listener that posts it after the keyboard closes.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.View;

class HideViewRunnable implements Runnable {
    final KeyboardStateListener parent;

    HideViewRunnable(KeyboardStateListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.evaluateLayout.setVisibility(View.GONE);
    }
}
