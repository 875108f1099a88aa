package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.widget.RelativeLayout;

class LayoutRunnable implements Runnable {
    final NewGenseePlayerActivity activity;
    final String text;

    LayoutRunnable(NewGenseePlayerActivity newGenseePlayerActivity, String str) {
        this.activity = newGenseePlayerActivity;
        this.text = str;
    }

    @Override
    public void run() {
        // The broadcast bar is hidden in landscape and shown in portrait.
        if (this.activity.landscape) {
            this.activity.broadcastLayout.setVisibility(8);
        } else {
            this.activity.broadcastLayout.setVisibility(0);
        }
        this.activity.broadcastText.setText(this.text);
        // The text is set before attachTo and show, so the first display already has the new
        // broadcast.
        this.activity.broadcastText.measure(this.activity.getWindowManager());
        this.activity.broadcastText.startScroll();
        // Full screen width with wrap_content height (-2), placed below anchorView (verb 3 is
        // RelativeLayout.BELOW).
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.activity.screenWidth, -2);
        params.addRule(3, this.activity.titleLayout.getId());
        this.activity.broadcastLayout.setLayoutParams(params);
    }
}
