/*
 * Applies the video fragment's volume, gesture-seek, buffering, seek-on-release and prepared
 * events, keyed by msg.what. Codes 8 and 9 convert between a 0–100 slider value and the stream
 * volume. Codes 10 and 11 move seekTarget in 3-second steps and mirror it on both seek bars. Code
 * 13 pauses or resumes online playback around buffering, and 14 performs the seek. Code 15
 * finishes preparation and then falls through to the default position refresh. Shared fragment
 * fields such as seekPending, killed, lastSeekTarget and bufferPercent tie these codes to
 * PlaybackHandler and the player listeners.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;

class PlayerMessageHandler extends Handler {
    final VideoPlayerFragment fragment;

    PlayerMessageHandler(VideoPlayerFragment videoFragment) {
        fragment = videoFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                // The slider value is scaled with integer division: 50 with maxVolume 15 gives 750
                // / 100 = 7. Flag 0 sets the volume without showing the system volume UI.
                int volume = msg.arg1;
                if (volume == 0) {
                    fragment.operationBg.setImageResource(R.drawable.souhu_player_silence);
                } else {
                    fragment.operationBg.setImageResource(R.drawable.souhu_player_volume);
                }
                int realVolume = volume * fragment.maxVolume / 100;
                fragment.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, realVolume, 0);
                break;
            case 9:
                // Converts the other way, from stream volume to slider progress: 7 with maxVolume
                // 15 gives 700 / 15 = 46. maxVolume must therefore be nonzero.
                int volumeProgress = msg.arg1;
                if (volumeProgress == 0) {
                    fragment.operationBg.setImageResource(R.drawable.souhu_player_silence);
                } else {
                    fragment.operationBg.setImageResource(R.drawable.souhu_player_volume);
                }
                int progress = volumeProgress * 100 / fragment.maxVolume;
                fragment.volumeSeekBar.setProgress(progress);
                break;
            case 10:
                // seekPending stops PlaybackHandler's progress refresh from overwriting the target
                // while the gesture runs.
                fragment.seekPending = true;
                fragment.gestureProgressIcon.setImageResource(R.drawable.souhu_player_forward);
                // Forward steps are 3000 ms until the target is within 16000 ms of the end; then
                // it snaps to 10 s before the end. With duration 120000, 100000 becomes 103000,
                // but 105000 becomes 110000.
                if (fragment.seekTarget < fragment.duration - 16000) {
                    fragment.seekTarget = fragment.seekTarget + 3000;
                } else {
                    fragment.seekTarget = fragment.duration - 10000;
                }
                fragment.seekBar.setProgress((int)fragment.seekTarget);
                fragment.bottomSeekBar.setProgress((int)fragment.seekTarget);
                break;
            case 11:
                fragment.seekPending = true;
                fragment.gestureProgressIcon.setImageResource(R.drawable.souhu_player_backward);
                // Backward steps are 3000 ms, and the clamp applies only at or below 3000: 4000
                // becomes 1000, while 2000 becomes 3000.
                if (fragment.seekTarget > 3000) {
                    fragment.seekTarget = fragment.seekTarget - 3000;
                } else {
                    fragment.seekTarget = 3000;
                }
                fragment.seekBar.setProgress((int)fragment.seekTarget);
                fragment.bottomSeekBar.setProgress((int)fragment.seekTarget);
                break;
            case 12:
                // Redraws the gesture overlay as target/duration, plus the bottom bar's duration
                // and position; the bottom views are written only when they are set.
                if (fragment.mediaPlayer != null) {
                    fragment.gestureTimeText.setText(CommonUtils.formatDuration(fragment.seekTarget) + "/"
                            + CommonUtils.formatDuration(fragment.duration));
                    if (fragment.bottomDurationText != null) {
                        fragment.bottomDurationText.setText(fragment.formatTime(fragment.duration));
                    }
                    if (fragment.bottomPositionText != null) {
                        fragment.bottomPositionText.setText(fragment.formatTime(fragment.currentPos));
                    }
                }
                break;
            case 13:
                int bufferedPercent = msg.arg1;
                fragment.bufferPercent = bufferedPercent;
                // lastStartTime is duration times the percent, not divided by 100: 120000 ms at 40
                // gives 4800000. PlaybackHandler's message 0 uses only how much it has changed.
                fragment.lastStartTime = fragment.duration * bufferedPercent;
                if (fragment.mediaPrepared) {
                    if (fragment.online) {
                        // playedPercent is the played percentage, e.g. position 30000 of 120000 gives 25.
                        Float playedPercent = Float.parseFloat("" + fragment.mediaPlayer.getCurrentPosition()) / fragment.duration * 100;
                        // A stall needs three things: the stream is not fully buffered, the
                        // buffered lead times duration / 10 is at most 5, and the SDK is older
                        // than Lollipop. With duration 120000 and 25 played, 25 buffered gives 0
                        // and stalls; 26 buffered gives 12000 and does not.
                        if (bufferedPercent != 100 && (bufferedPercent - playedPercent) * fragment.duration / 10f <= 5.0f
                                && fragment.sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
                            // With network type -1 the stall is treated as an error, using the
                            // same first-error record save as ErrorListener.
                            if (fragment.app.getNetworkType() == -1) {
                                fragment.cancelControlTimer();
                                fragment.lastSeekTarget++;
                                if (fragment.lastSeekTarget == 1 && fragment.savedPosition != 0) {
                                    long currentTime = System.currentTimeMillis();
                                    fragment.learnRecordDao.savePlayRecord(fragment.courseId, fragment.chapterId,
                                            fragment.savedPosition, currentTime);
                                }
                                fragment.showError();
                            } else {
                                // Otherwise a playing player is paused, the buffering screen is
                                // shown and control timer 2 is started. This happens only if
                                // neither the buffering screen nor the logo screen is already up.
                                if (fragment.bufferingLayout.getVisibility() == View.GONE
                                        && fragment.logoLayout.getVisibility() != View.VISIBLE) {
                                    if (fragment.mediaPlayer.isPlaying()) {
                                        fragment.mediaPlayer.pause();
                                        fragment.playButtonIcon.setBackgroundResource(R.drawable.btn_play_selector_jump_horizontal);
                                        fragment.initPlayButton.setBackgroundResource(R.drawable.btn_play_selector_jump_vertical);
                                        fragment.activity.playImage.setBackgroundResource(R.drawable.mplay);
                                    }
                                    fragment.startControlTimer(2);
                                    fragment.bufferingLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // When no stall is detected, an open buffering screen is closed and a
                            // paused player is restarted, with the play icons switched back to
                            // pause. On Lollipop and newer the stall test is always false, so only
                            // this path runs.
                            if (fragment.bufferingLayout.getVisibility() == View.VISIBLE) {
                                fragment.bufferingLayout.setVisibility(View.GONE);
                                if (!fragment.mediaPlayer.isPlaying()) {
                                    fragment.cancelControlTimer();
                                    fragment.mediaPlayer.start();
                                    fragment.mediaPrepared = true;
                                    fragment.playButtonIcon.setBackgroundResource(R.drawable.btn_pause_selector_jump_horizontal);
                                    fragment.initPlayButton.setBackgroundResource(R.drawable.btn_pause_selector_jump_vertical);
                                    fragment.activity.playImage.setBackgroundResource(R.drawable.course_bottom_pause);
                                }
                            }
                        }
                    }
                    // Secondary progress is in milliseconds: 40 % of 120000 gives 48000. It is
                    // updated whenever the player is prepared, online or not.
                    int secondaryProgress = bufferedPercent * fragment.duration / 100;
                    fragment.seekBar.setSecondaryProgress(secondaryProgress);
                    fragment.bottomSeekBar.setSecondaryProgress(secondaryProgress);
                }
                break;
            case 14:
                int value = msg.arg1;
                // Seek requested when the seek bar is released; value is the target in
                // milliseconds.
                if (fragment.mediaPlayer != null) {
                    // An online seek before the stream is fully buffered first pauses and shows
                    // the buffering screen with control timer 2. Message 13's resume path closes
                    // it again once a buffering update shows no stall.
                    if (fragment.online && fragment.bufferingLayout.getVisibility() == View.GONE
                            && fragment.bufferPercent != 100) {
                        if (fragment.mediaPlayer.isPlaying()) {
                            fragment.mediaPlayer.pause();
                            fragment.playButtonIcon.setBackgroundResource(R.drawable.btn_play_selector_jump_horizontal);
                            fragment.initPlayButton.setBackgroundResource(R.drawable.btn_play_selector_jump_vertical);
                            fragment.activity.playImage.setBackgroundResource(R.drawable.mplay);
                        }
                        fragment.bufferingLayout.setVisibility(View.VISIBLE);
                        fragment.mp4LoadingText.setText(R.string.bufferingupdate_loading);
                        fragment.startControlTimer(2);
                    }
                    fragment.mediaPlayer.seekTo(value);
                    fragment.scheduleHide();
                    if (fragment.mediaPlayer != null) {
                        int currentPosition = fragment.mediaPlayer.getCurrentPosition();
                        if (fragment.duration > 0) {
                            fragment.positionText.setText(fragment.formatTime(currentPosition));
                        }
                    }
                }
                break;
            case 15:
                // arg1 is the player duration and becomes the maximum of both seek bars.
                int maxValue = msg.arg1;
                // Successful prepare resets the flags for the new chapter. killed becomes true so
                // completion can advance chapters, and lastSeekTarget becomes 0 so the first later
                // error saves a record.
                fragment.stopped = false;
                fragment.hasError = false;
                fragment.killed = true;
                fragment.proxyStarted = true;
                fragment.showingError = false;
                fragment.resumeFlag = false;
                VideoPlayerFragment.finished = false;
                fragment.lastSeekTarget = 0;
                fragment.bufferingCount = 0;
                // The resume point comes from the learning record for this course and chapter. A
                // value of 0 or less starts from the beginning.
                fragment.savedPosition = fragment.learnRecordDao.getPlayTime(fragment.courseId, fragment.chapterId);
                if (fragment.savedPosition > 0) {
                    fragment.mediaPlayer.seekTo(fragment.savedPosition);
                }
                if (fragment.errorLayout.getVisibility() == View.VISIBLE) {
                    fragment.errorLayout.setVisibility(View.GONE);
                }
                fragment.titleText.setText(fragment.chapterTitle);
                fragment.loadingImage.setVisibility(View.VISIBLE);
                fragment.loadingProgress.setVisibility(View.GONE);
                fragment.playButtonIcon.setBackgroundResource(R.drawable.btn_pause_selector_jump_horizontal);
                fragment.initPlayButton.setBackgroundResource(R.drawable.btn_pause_selector_jump_vertical);
                fragment.activity.playImage.setBackgroundResource(R.drawable.course_bottom_pause);
                fragment.scheduleHide();
                fragment.logoLayout.setVisibility(View.GONE);
                fragment.initPlayLayout.setVisibility(View.GONE);
                Log.i("Mp4Fragment", "装载完成");
                fragment.mediaPlayer.start();
                fragment.cancelControlTimer();
                fragment.seekBar.setMax(maxValue);
                fragment.bottomSeekBar.setMax(maxValue);
                // falls through to refresh the position text
            default:
                // Any code not listed above, and 15 after falling through, calls scheduleHide and
                // shows the current position once the duration is known.
                fragment.scheduleHide();
                if (fragment.mediaPlayer != null) {
                    int currentPosition = fragment.mediaPlayer.getCurrentPosition();
                    if (fragment.duration > 0) {
                        fragment.positionText.setText(fragment.formatTime(currentPosition));
                    }
                }
                break;
        }
    }
}
