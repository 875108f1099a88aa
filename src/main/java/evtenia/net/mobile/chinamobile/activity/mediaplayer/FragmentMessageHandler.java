/*
 * Runs the fragment's message-driven updates: speed text (0), long-loading hints (1), full reset
 * into the refresh screen (3), error display (4, 6), position polling (5), previous/next button
 * state (7) and end-of-playback chapter advance (16). The error path shares seekTarget with the
 * error listener, so a position is saved once. Message 16 acts only while killed is set.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

class FragmentMessageHandler extends Handler {
    final Mp4Fragment fragment;

    FragmentMessageHandler(Mp4Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Interval from lastBufferedLength to bufferedLength, shown on every visible loading
                // layer. lastBufferedLength then catches up, so the next message measures a fresh
                // interval.
                long timestamp = this.fragment.bufferedLength - this.fragment.lastBufferedLength;
                if (this.fragment.logoLayout.getVisibility() == View.VISIBLE) {
                    this.fragment.updateTimeView(timestamp, this.fragment.bufferingText1);
                }
                if (this.fragment.refreshLayout.getVisibility() == View.VISIBLE) {
                    this.fragment.updateTimeView(timestamp, this.fragment.bufferingText2);
                }
                if (this.fragment.bufferingLayout.getVisibility() == View.VISIBLE) {
                    this.fragment.updateTimeView(timestamp, this.fragment.bufferingText3);
                }
                this.fragment.lastBufferedLength = this.fragment.bufferedLength;
                break;
            case 1:
                // controlMode 0, 1 or any other value sends the same long-loading string to a
                // different text view.
                if (this.fragment.controlMode == 0) {
                    this.fragment.loadingRemindText.setText(R.string.mp4player_loading_long_time);
                } else if (this.fragment.controlMode == 1) {
                    this.fragment.loadingErrorText.setText(R.string.mp4player_loading_long_time);
                } else {
                    this.fragment.mp4LoadingText.setText(R.string.mp4player_loading_long_time);
                }
                break;
            case 3:
                // Returns to a stopped state, then releases through releaseAll. showingError stops
                // the surface callback from restarting playback.
                this.fragment.cancelControlTimer();
                this.fragment.hasError = false;
                this.fragment.showingError = true;
                this.fragment.stopped = true;
                this.fragment.killed = false;
                this.fragment.proxyStarted = false;
                this.fragment.bufferingCount = 0;
                this.fragment.refreshLayout.setVisibility(View.VISIBLE);
                this.fragment.releaseAll();
                // controlMode 0 just hides the logo layout. Any other mode turns the refresh
                // layout into the video-error view, with the spinner and speed text replaced by
                // the static image.
                if (this.fragment.controlMode == 0) {
                    this.fragment.logoLayout.setVisibility(View.GONE);
                } else {
                    this.fragment.loadingErrorText.setText(R.string.mp4player_video_error);
                    this.fragment.loadingProgressBar.setVisibility(View.GONE);
                    this.fragment.bufferingText2.setVisibility(View.GONE);
                    this.fragment.loadingImage.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                // Counts the error; only the first one saves a nonzero position, stamped with the
                // current time.
                this.fragment.seekTarget++;
                if (this.fragment.seekTarget == 1 && this.fragment.position != 0) {
                    this.fragment.studyRecordManager.savePlayRecord(this.fragment.courseId, this.fragment.chapterId, this.fragment.position, System.currentTimeMillis());
                }
                this.fragment.showPlayError();
                break;
            case 5:
                // Position polling is skipped while a seek is pending.
                if (!this.fragment.seekPending) {
                    this.fragment.getPlayerPosition();
                }
                break;
            case 6:
                this.fragment.showPlayError();
                break;
            case 7:
                // Both branches keep the previous and next layouts enabled; only the icon differs.
                // video_back shows on the first chapter and video_forward on the last.
                if (this.fragment.chapterIndex == 0) {
                    this.fragment.preButtonIcon.setBackgroundResource(R.drawable.video_back);
                    this.fragment.preLayout.setClickable(true);
                    this.fragment.preLayout.setFocusable(true);
                    this.fragment.preLayout.setEnabled(true);
                } else {
                    this.fragment.preButtonIcon.setBackgroundResource(R.drawable.video_back_on);
                    this.fragment.preLayout.setClickable(true);
                    this.fragment.preLayout.setFocusable(true);
                    this.fragment.preLayout.setEnabled(true);
                }
                if (this.fragment.chapterIndex + 1 == this.fragment.chapterList.size()) {
                    this.fragment.nextButtonIcon.setBackgroundResource(R.drawable.video_forward);
                    this.fragment.nextLayout.setClickable(true);
                    this.fragment.nextLayout.setFocusable(true);
                    this.fragment.nextLayout.setEnabled(true);
                } else {
                    this.fragment.nextButtonIcon.setBackgroundResource(R.drawable.video_forward_on);
                    this.fragment.nextLayout.setClickable(true);
                    this.fragment.nextLayout.setFocusable(true);
                    this.fragment.nextLayout.setEnabled(true);
                }
                break;
            case 16:
                // killed gates end-of-playback handling; when it is clear, completion does
                // nothing.
                if (this.fragment.killed) {
                    this.fragment.activity.canPlay = false;
                    this.fragment.activity.playImage.setBackgroundResource(R.drawable.mplay);
                    // finished is static, so its value is shared by all fragment instances.
                    Mp4Fragment.finished = true;
                    // A one-chapter list hands off to playNextChapter without saving a record.
                    if (this.fragment.chapterList.size() == 1) {
                        this.fragment.playNextChapter();
                    } else {
                        long time = System.currentTimeMillis();
                        // Saves position 0 so this chapter reopens at its start, then steps to the
                        // next index. With 3 chapters at index 2, the index becomes 3, which is
                        // not below 3, so playNextChapter takes over.
                        this.fragment.studyRecordManager.savePlayRecord(this.fragment.courseId, this.fragment.chapterId, 0, time);
                        this.fragment.chapterIndex++;
                        if (this.fragment.chapterIndex < this.fragment.chapterList.size()) {
                            this.fragment.playChapter(this.fragment.chapterIndex);
                        } else {
                            this.fragment.playNextChapter();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
