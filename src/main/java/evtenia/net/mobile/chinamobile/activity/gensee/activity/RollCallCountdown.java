/*
 * Self-reposting countdown for the roll-call popup. Each run writes the remaining seconds to
 * popup.timeText as MM:SS and decrements the count. It then reposts itself one second later on the
 * same view, until the count drops below zero and it calls popup.showEnded().
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

class RollCallCountdown implements Runnable {
    final RollCallPopup popup;
    final int startSeconds;
    private int remaining;

    RollCallCountdown(RollCallPopup widget, int seconds) {
        this.popup = widget;
        this.startSeconds = seconds;
        this.remaining = seconds;
    }

    @Override
    public void run() {
        // Sixty seconds or fewer are shown as 00:SS, with a zero pad below 10; for example 45
        // gives 00:45 and 7 gives 00:07.
        if (this.remaining <= 60) {
            if (this.remaining >= 10) {
                this.popup.timeText.setText("00:" + this.remaining);
            } else {
                this.popup.timeText.setText("00:0" + this.remaining);
            }
        } else if (this.remaining / 60 >= 10 && this.remaining % 60 >= 10) {
            this.popup.timeText.setText(this.remaining / 60 + ":" + this.remaining % 60);
        } else if (this.remaining / 60 < 10 && this.remaining % 60 >= 10) {
            this.popup.timeText.setText("0" + this.remaining / 60 + ":" + this.remaining % 60);
        } else if (this.remaining / 60 < 10 && this.remaining % 60 < 10) {
            this.popup.timeText.setText("0" + this.remaining / 60 + ":0" + this.remaining % 60);
        } else if (this.remaining / 60 >= 10 && this.remaining % 60 < 10) {
            this.popup.timeText.setText(this.remaining / 60 + ":0" + this.remaining % 60);
        }
        this.remaining--;  //每秒倒计时
        // With a start of 0, the text reads 00:00 once, then remaining becomes -1 and the popup
        // ends without another tick.
        if (this.remaining < 0) {
            this.popup.showEnded();
            return;
        }
        // Posting through the view runs the next tick on the UI thread, and calling
        // removeCallbacks with this runnable on timeText stops the countdown.
        this.popup.timeText.postDelayed(this, 1000L);
    }
}
