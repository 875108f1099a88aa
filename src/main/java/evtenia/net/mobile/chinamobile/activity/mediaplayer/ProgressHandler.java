/*
 * On any message, writes the player's current position as mm:ss into positionText once a duration
 * is known.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;

class ProgressHandler extends Handler {
    final MP4PlayerActivity activity;

    ProgressHandler(MP4PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.mediaPlayer != null) {
            int position = this.activity.mediaPlayer.getCurrentPosition();
            if (this.activity.durationSeconds > 0) {
                // The millisecond position is formatted as a Date, so 125000 gives 02:05. Minutes
                // wrap after an hour: 3725000 also gives 02:05.
                this.activity.positionText.setText(new SimpleDateFormat("mm:ss").format(Integer.valueOf(position)));
            }
        }
    }
}
