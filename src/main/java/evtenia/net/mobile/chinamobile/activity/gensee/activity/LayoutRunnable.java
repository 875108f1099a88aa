/*
 * UI-thread task that puts a broadcast message into the scrolling text bar under the title.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;
import android.widget.RelativeLayout;

class LayoutRunnable implements Runnable {
    final NewGenseePlayerActivity activity;
    final String text;

    LayoutRunnable(NewGenseePlayerActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        // In landscape the bar is hidden, but its text is still set and scrolling still starts, so
        // the content and layout are updated even while the bar is hidden.
        if (this.activity.landscape) {
            this.activity.broadcastLayout.setVisibility(View.GONE);
        } else {
            this.activity.broadcastLayout.setVisibility(View.VISIBLE);
        }
        this.activity.broadcastText.setText(this.text);
        this.activity.broadcastText.measure(this.activity.getWindowManager());
        this.activity.broadcastText.startScroll();
        // Full screen width with wrap_content height, placed below anchorView.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.activity.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // New params replace the old ones on every run, so any earlier layout rules on
        // broadcastLayout are dropped.
        params.addRule(RelativeLayout.BELOW, this.activity.titleLayout.getId());
        this.activity.broadcastLayout.setLayoutParams(params);
    }
}
