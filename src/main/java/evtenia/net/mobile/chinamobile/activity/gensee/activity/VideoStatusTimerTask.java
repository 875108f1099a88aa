/*
 * A TimerTask that chooses what the video area shows from the activity's roomJoined,
 * activeVideoId, liveodActive and asActive fields. It calls rtSdk to display or undisplay a video
 * and then posts code 4, 9 or 5 to playerHandler.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import java.util.TimerTask;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class VideoStatusTimerTask extends TimerTask {
    final NewGenseePlayerActivity activity;

    VideoStatusTimerTask(NewGenseePlayerActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Runs on the timer thread, and every view change goes through playerHandler message codes.
     */
    public void run() {
        LogUtils.logDebug("activeId:"+this.activity.activeVideoId);
        // Not joined sends 5. When joined with id 0, it sends 4 after displayVideo when
        // liveodActive is set, 4 after unDisplayVideo when only asActive is set, and 9 otherwise.
        // When joined with a non-zero id, it sends 4 only when asActive is set and nothing
        // otherwise.
        if (this.activity.roomJoined) {
            if (this.activity.activeVideoId == 0L) {
                if (this.activity.liveodActive) {
                    this.activity.rtSdk.displayVideo(9151314442816847872L, null);
                    this.activity.playerHandler.sendEmptyMessage(4);
                } else if (this.activity.asActive) {
                    // activeVideoId is 0 on this path, so 0 is the id passed to unDisplayVideo.
                    this.activity.rtSdk.unDisplayVideo(this.activity.activeVideoId, null);
                    this.activity.playerHandler.sendEmptyMessage(4);
                } else {
                    this.activity.playerHandler.sendEmptyMessage(9);
                }
            } else if (this.activity.asActive) {
                this.activity.rtSdk.unDisplayVideo(this.activity.activeVideoId, null);
                this.activity.playerHandler.sendEmptyMessage(4);
            }
        } else {
            this.activity.playerHandler.sendEmptyMessage(5);
        }

    }
}
