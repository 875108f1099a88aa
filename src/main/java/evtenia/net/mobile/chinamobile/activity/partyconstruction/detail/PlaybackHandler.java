/*
 * Handles the video fragment's playback events, keyed by msg.what: buffering-text refresh,
 * long-loading notice, error screens, progress refresh, previous/next icons and end of chapter.
 * All state lives on the fragment and is shared with PlayerMessageHandler. killed, set there on
 * prepare, gates the chapter advance here. seekPending, set there during gesture seeks, holds off
 * the progress refresh. Codes not listed in the switch do nothing.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

class PlaybackHandler extends Handler {
    final VideoPlayerFragment fragment;

    PlaybackHandler(VideoPlayerFragment videoFragment) {
        fragment = videoFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // delta is how far lastStartTime, which each buffering update recomputes, has
                // moved since the last run. It goes to clearText for each visible loading screen.
                // lastTimestamp is then advanced so the next delta covers only new buffering.
                long delta = fragment.lastStartTime - fragment.lastTimestamp;
                if (fragment.logoLayout.getVisibility() == View.VISIBLE) {
                    fragment.clearText(delta, fragment.bufferingText1);
                }
                if (fragment.errorLayout.getVisibility() == View.VISIBLE) {
                    fragment.clearText(delta, fragment.bufferingText2);
                }
                if (fragment.bufferingLayout.getVisibility() == View.VISIBLE) {
                    fragment.clearText(delta, fragment.bufferingText3);
                }
                fragment.lastTimestamp = fragment.lastStartTime;
                break;
            case 1:
                // hideDelay picks which screen gets the long-loading notice: 0 the loading remind
                // text, 1 the error text, any other value the MP4 buffering text.
                if (fragment.hideDelay == 0) {
                    fragment.loadingRemindText.setText(R.string.mp4player_loading_long_time);
                } else if (fragment.hideDelay == 1) {
                    fragment.errorText.setText(R.string.mp4player_loading_long_time);
                } else {
                    fragment.mp4LoadingText.setText(R.string.mp4player_loading_long_time);
                }
                break;
            case 3:
                // Error stop: the flags are reset so a later prepare starts fresh. killed becomes
                // false, so a completion arriving afterwards does not advance the chapter. The
                // players are then released.
                fragment.cancelControlTimer();
                fragment.hasError = false;
                fragment.showingError = true;
                fragment.stopped = true;
                fragment.killed = false;
                fragment.proxyStarted = false;
                fragment.bufferingCount = 0;
                fragment.errorLayout.setVisibility(View.VISIBLE);
                fragment.releaseAll();
                // With hideDelay 0 only the logo screen is hidden. Otherwise the error text is set
                // and the spinner is swapped for the static loading image.
                if (fragment.hideDelay == 0) {
                    fragment.logoLayout.setVisibility(View.GONE);
                } else {
                    fragment.errorText.setText(R.string.mp4player_video_error);
                    fragment.loadingProgress.setVisibility(View.GONE);
                    fragment.bufferingText2.setVisibility(View.GONE);
                    fragment.loadingImage.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                // Same first-error rule as ErrorListener: the saved position is written once, when
                // the counter first reaches 1.
                fragment.lastSeekTarget++;
                if (fragment.lastSeekTarget == 1 && fragment.savedPosition != 0) {
                    long currentTime = System.currentTimeMillis();
                    fragment.learnRecordDao.savePlayRecord(fragment.courseId, fragment.chapterId, fragment.savedPosition, currentTime);
                }
                fragment.showError();
                break;
            case 5:
                // While a gesture seek is pending the refresh is skipped, so the player's position
                // does not overwrite the target shown on the bars.
                if (!fragment.seekPending) {
                    fragment.refreshProgress();
                }
                break;
            case 6:
                fragment.showError();
                break;
            case 7:
                // Both branches leave the buttons enabled and only change the icon. With 3
                // chapters, point 0 shows video_back and video_forward_on, and point 2 shows
                // video_back_on and video_forward.
                if (fragment.chapterPoint == 0) {
                    fragment.preButtonIcon.setBackgroundResource(R.drawable.video_back);
                    fragment.preLayout.setClickable(true);
                    fragment.preLayout.setFocusable(true);
                    fragment.preLayout.setEnabled(true);
                } else {
                    fragment.preButtonIcon.setBackgroundResource(R.drawable.video_back_on);
                    fragment.preLayout.setClickable(true);
                    fragment.preLayout.setFocusable(true);
                    fragment.preLayout.setEnabled(true);
                }
                if (fragment.chapterPoint + 1 == fragment.chapterList.size()) {
                    fragment.nextButtonIcon.setBackgroundResource(R.drawable.video_forward);
                    fragment.nextLayout.setClickable(true);
                    fragment.nextLayout.setFocusable(true);
                    fragment.nextLayout.setEnabled(true);
                } else {
                    fragment.nextButtonIcon.setBackgroundResource(R.drawable.video_forward_on);
                    fragment.nextLayout.setClickable(true);
                    fragment.nextLayout.setFocusable(true);
                    fragment.nextLayout.setEnabled(true);
                }
                break;
            case 16:
                // Completion acts only while killed is true, which holds after a successful
                // prepare and before an error stop.
                if (fragment.killed) {
                    VideoPlayerFragment.finished = true;
                    if (fragment.chapterList.size() == 1) {
                        fragment.exitPlayback();
                    } else {
                        // The finished chapter's record is saved with position 0 so it restarts
                        // from the beginning, and then the next index is played. With 3 chapters
                        // and point 2, the index becomes 3, fails the bound check, and playback
                        // exits.
                        long currentTime = System.currentTimeMillis();
                        fragment.learnRecordDao.savePlayRecord(fragment.courseId, fragment.chapterId, 0, currentTime);
                        fragment.chapterPoint = fragment.chapterPoint + 1;
                        if (fragment.chapterPoint < fragment.chapterList.size()) {
                            fragment.playEpisode(fragment.chapterPoint);
                        } else {
                            fragment.exitPlayback();
                        }
                    }
                }
                break;
        }
    }
}
