/*
 * Runs on the UI thread after TaskFinishCallback has left the room, and picks the next step from
 * the activity's flags.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.content.Intent;

import evtenia.net.mobile.chinamobile.activity.MainActivity;

class ExitRunnable implements Runnable {
    final TaskFinishCallback callback;

    ExitRunnable(TaskFinishCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The flags are checked in order. A live session opens MainActivity with the course
        // version as extra "ver"; otherwise a set pauseFlag calls toggleMicState; otherwise the
        // activity finishes.
        if (this.callback.activity.isLive) {
            Intent intent = new Intent();
            intent.putExtra("ver", this.callback.activity.courseVersion);
            intent.setClass(this.callback.activity, MainActivity.class);
            this.callback.activity.startActivity(intent);
        } else if (this.callback.activity.pauseFlag) {
            this.callback.activity.toggleMicState();
        } else {
            this.callback.activity.finish();
        }
    }
}
