/*
 * Dialog button handler that closes the dialog and resumes the exam countdown.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ExamDetailActivity activity;

    DialogCancelListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The timer is unpaused by clearing its flag, and currentIndex steps back by one, so an
        // index of 5 becomes 4.
        activity.countdownTimer.paused = false;
        activity.currentIndex = activity.currentIndex - 1;
    }
}
