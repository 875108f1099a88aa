/*
 * Runs the activity's timed and error messages. What 0 refreshes the loading-speed text, 1 sets a
 * long-loading hint, 3 tears playback down into the refresh screen, 4 and 6 show the play error,
 * and 5 refreshes progress. The error path shares timeStampCounter with the listeners, so a resume
 * position is saved once per prepare.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.time.Clock;

class ActivityMessageHandler extends Handler {
    final MP4PlayerActivity activity;

    ActivityMessageHandler(MP4PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Time since the previous tick, taken from the shared Clock. timeStamp then moves
                // forward, so each tick reports its own interval on every visible loading layer.
                long timestamp = Clock.currentTime - this.activity.timeStamp;
                if (this.activity.logoLayer.getVisibility() == View.VISIBLE) {
                    this.activity.showSpeed(timestamp, this.activity.bufferingText1);
                }
                if (this.activity.refreshLayout.getVisibility() == View.VISIBLE) {
                    this.activity.showSpeed(timestamp, this.activity.bufferingText2);
                }
                if (this.activity.bufferingLayout.getVisibility() == View.VISIBLE) {
                    this.activity.showSpeed(timestamp, this.activity.bufferingText3);
                }
                this.activity.timeStamp = Clock.currentTime;
                break;
            case 1:
                // timeOutFlag 0, 1 or any other value sends the same long-loading string to a
                // different text view.
                if (this.activity.timeOutFlag == 0) {
                    this.activity.loadingRemindText.setText(R.string.mp4player_loading_long_time);
                } else if (this.activity.timeOutFlag == 1) {
                    this.activity.errorText.setText(R.string.mp4player_loading_long_time);
                } else {
                    this.activity.mp4LoadingRemindText.setText(R.string.mp4player_loading_long_time);
                }
                break;
            case 3:
                // Resets to a stopped, not-prepared state. Clearing isKill stops the completion
                // listener from finishing the activity, and isShowError stops the surface callback
                // from restarting playback.
                this.activity.cancelTimeouts();
                this.activity.isError = false;
                this.activity.isShowError = true;
                this.activity.isStop = true;
                this.activity.cancelPlayTimer();
                this.activity.isKill = false;
                this.activity.mediaPlayerPrepared = false;
                this.activity.bufferingCount = 0;
                this.activity.bufferingLayout.setVisibility(View.GONE);
                this.activity.refreshLayout.setVisibility(View.VISIBLE);
                this.activity.stopProxy();
                // timeOutFlag 0 just hides the logo layer. Any other value turns the refresh
                // layout into the video-error view, with the spinner and speed text replaced by
                // the static image.
                if (this.activity.timeOutFlag == 0) {
                    this.activity.logoLayer.setVisibility(View.GONE);
                } else {
                    this.activity.errorText.setText(R.string.mp4player_video_error);
                    this.activity.loadingProgressBar.setVisibility(View.GONE);
                    this.activity.bufferingText2.setVisibility(View.GONE);
                    this.activity.loadingImageView.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                // Same once-per-prepare save as the error listener, before showing the error.
                this.activity.timeStampCounter++;
                if (this.activity.timeStampCounter == 1 && this.activity.position != 0) {
                    this.activity.studyRecordManager.savePlayTime(this.activity.courseId, this.activity.chapterId, this.activity.position);
                }
                this.activity.showPlayError();
                break;
            case 5:
                this.activity.updateProgress();
                break;
            case 6:
                // Shows the error without counting it or saving the position.
                this.activity.showPlayError();
                break;
            default:
                break;
        }
    }
}
