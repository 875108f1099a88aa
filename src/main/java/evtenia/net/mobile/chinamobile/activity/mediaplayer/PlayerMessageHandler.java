/*
 * Applies playback and UI changes chosen by message code: 8 and 9 convert volume between a percent
 * and a stream index, 10 and 11 move a pending seek position, 12 refreshes time labels, 13 handles
 * buffer updates, 14 seeks, and 15 finishes preparation. It reads and writes the fragment's shared
 * fields, so flags set here (mediaPrepared, bufferingCount, seekTarget, hasError) change how the
 * click listener behaves. Code 15 falls into the default branch, which restarts the hide timer and
 * refreshes the position label; unknown codes get only that default work.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;

class PlayerMessageHandler extends Handler {
	final Mp4Fragment  fragment;
	
	PlayerMessageHandler(Mp4Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int position;
		switch (msg.what) {
		case 8:
			position = msg.arg1;
			if (position == 0) {
				fragment.operationBg.setImageResource(R.drawable.souhu_player_silence);
			} else {
				fragment.operationBg.setImageResource(R.drawable.souhu_player_volume);
			}
			// arg1 is a 0–100 percent; with maxVolume 15, 50 becomes 50*15/100 = 7 by integer
			// division, and 0 shows the silence icon.
			position = position * (fragment.maxVolume) / 100;
			fragment.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					position, 0);
			break;
		case 9:
			position = msg.arg1;
			if (position == 0) {
				fragment.operationBg.setImageResource(R.drawable.souhu_player_silence);
			} else {
				fragment.operationBg.setImageResource(R.drawable.souhu_player_volume);
			}
			// The reverse mapping: a stream index of 7 with maxVolume 15 gives 700/15 = 46 on the
			// volume bar.
			position = position * 100 / fragment.maxVolume;
			fragment.volumeSeekBar.setProgress(position);
			break;
		case 10:
			fragment.seekPending = true;
			fragment.gestureProgressIcon.setImageResource(R.drawable.souhu_player_forward);
			// Each forward step adds 3000 ms until within 16000 ms of the end, then jumps to 10000
			// ms before the end; with a 100000 ms duration, 83000 becomes 86000 but 85000 becomes
			// 90000.
			if (fragment.pendingSeekPos < fragment.durationMs - 16000) {
				fragment.pendingSeekPos += 3000;
			} else {
				fragment.pendingSeekPos =  fragment.durationMs - 10000;
			}
			// Both the main and the bottom bar show the pending position, which code 12 also
			// prints as text.
			fragment.seekBar.setProgress((int) fragment.pendingSeekPos);
			fragment.bottomSeekBar.setProgress((int) fragment.pendingSeekPos);
			break;
		case 11:
			fragment.seekPending = true;
			fragment.gestureProgressIcon
					.setImageResource(R.drawable.souhu_player_backward);
			// Each backward step subtracts 3000 ms; a position of 3000 or less is set to 3000,
			// while 4000 becomes 1000.
			if (fragment.pendingSeekPos > 3000) {
				fragment.pendingSeekPos -= 3000;
			} else {
				fragment.pendingSeekPos = 3000;
			}
			fragment.seekBar.setProgress((int) fragment.pendingSeekPos);
			fragment.bottomSeekBar.setProgress((int) fragment.pendingSeekPos);
			break;
		case 12:
			if (fragment.mediaPlayer != null) {
				fragment.gestureTimeText
				.setText(CommonUtils
						.formatDuration(fragment.pendingSeekPos)
						+ "/"
						+ CommonUtils
								.formatDuration(fragment.durationMs));
			if (fragment.bottomDurationText != null) {
				fragment.bottomDurationText.setText(fragment.formatTime(fragment.durationMs));
			}
			if (fragment.bottomPositionText != null) {
				fragment.bottomPositionText.setText(fragment.formatTime(fragment.currentPosition));
			}
			}
			
			break;
		// Buffer update: arg1 is the buffered percent. Until mediaPrepared is set the method
		// returns before the secondary progress is drawn.
		case 13:
			fragment.bufferPercent=msg.arg1;
			fragment.bufferedLength=msg.arg1*fragment.durationMs;
			  if(!fragment.mediaPrepared)
		            	return;
			    
			    if(fragment.onlineFlag)
			    {
			        int currentPosition = fragment.mediaPlayer.getCurrentPosition(); 
		            float playedMs = Float.parseFloat((currentPosition + ""));  //当前播放位置
		            // countLen is the played share as a percent of the duration, so it can be
		            // compared with the buffered percent in arg1.
		            float countLen = (playedMs/fragment.durationMs) * 100;
		            int percent =  msg.arg1;  //缓冲比例
		            // Taken only below SDK 21, before the buffer is complete, and when the
		            // buffered percent is barely ahead of the played one: with 200000 ms duration
		            // and 50000 ms played, countLen is 25, so 25 buffered gives 0 and enters,
		            // while 30 gives 5*200000/10 = 100000 and does not.
		            if (percent != 100 && (percent-countLen)*(fragment.durationMs)/10 <= 5 && fragment.sdkVersion < 21)
		            {
	                            if(fragment.app.getNetworkType() == -1) //无网络，关闭！！！
	                            {
	                            	// With no network the buffering timer is stopped and the error
	                            	// screen is shown instead of waiting.
	                            	fragment.cancelControlTimer();
	                                fragment.seekTarget++;
	                                // seekTarget makes the position save happen once per outage,
	                                // and only when a non-zero position exists.
	                                if (fragment.seekTarget==1 && fragment.position!=0) 
	                                {
									      long movTime=System.currentTimeMillis();
										fragment.studyRecordManager.savePlayRecord(fragment.courseId, fragment.chapterId, fragment.position, movTime);
	                                }
	                                fragment.showPlayError();
	                            }  else  if(fragment.bufferingLayout.getVisibility() == View.GONE&&fragment.logoLayout.getVisibility() != View.VISIBLE)
	                            {
	                            		// Pausing and showing the buffering layer only when
	                            		// neither it nor the logo layer is visible keeps repeated
	                            		// updates from redoing this step.
	                            		if (fragment.mediaPlayer.isPlaying()) {
		                                	
	                            			fragment.mediaPlayer.pause();
	                            			fragment.playButtonIcon
											.setBackgroundResource(R.drawable.btn_play_selector_horizontal);
									            fragment.initPlayButton
											.setBackgroundResource(R.drawable.btn_play_selector_vertical);
				                            fragment.activity.playImage
											.setBackgroundResource(R.drawable.mplay);
	                            		}			
	                               
	                                // 数据不够，先缓冲
	                            	fragment.startControlTimer(2);
	                                fragment.bufferingLayout.setVisibility(View.VISIBLE);
	                                
	                            }
		            } else if(fragment.bufferingLayout.getVisibility()==View.VISIBLE) //当前处于 loding状态
		            {
	                                // Once the buffer has caught up while the loading layer is
	                                // shown, it is hidden and a paused player resumes with the
	                                // pause icons restored.
	                                fragment.bufferingLayout.setVisibility(View.GONE);
	                                if (!fragment.mediaPlayer.isPlaying()) 
		                            {
		                                fragment.cancelControlTimer();
	                                    fragment.mediaPlayer.start();
		                                fragment.mediaPrepared = true;
		                                fragment.playButtonIcon
		                                        .setBackgroundResource(R.drawable.btn_pause_selector_horizontal);
		                                fragment.initPlayButton
		                                        .setBackgroundResource(R.drawable.btn_pause_selector_vertical);
		                                fragment.activity.playImage
										.setBackgroundResource(R.drawable.course_bottom_pause);
		                            	}	
		            }
			    }
				// arg1 percent of the duration in ms: 40 with a 200000 ms duration gives a
				// secondary progress of 80000.
				int secondaryProgress = msg.arg1 * fragment.durationMs/ 100;
				fragment.seekBar.setSecondaryProgress(secondaryProgress);
				fragment.bottomSeekBar.setSecondaryProgress(secondaryProgress);
				break;
			case 14:
				int msec = msg.arg1;
				if (fragment.mediaPlayer != null) {
					if ( fragment.onlineFlag)
					{
						// When streaming and not fully buffered, playback pauses and the loading
						// text shows before the seek, so a later code-13 update can clear the
						// layer and resume.
						if (fragment.bufferingLayout.getVisibility() == View.GONE&& fragment.bufferPercent!=100)   //下载完成不显示缓冲
						{
							if ( fragment.mediaPlayer.isPlaying()) {
								fragment.mediaPlayer.pause();
								 fragment.playButtonIcon
										.setBackgroundResource(R.drawable.btn_play_selector_horizontal);
								 fragment.initPlayButton
										.setBackgroundResource(R.drawable.btn_play_selector_vertical);
							 fragment.activity.playImage
							.setBackgroundResource(R.drawable.mplay);
							}
							 fragment.bufferingLayout.setVisibility(View.VISIBLE);
							 fragment.mp4LoadingText.setText(R.string.bufferingupdate_loading);
							fragment.startControlTimer(2);

						}
					}
					fragment.mediaPlayer.seekTo(msec);
                    fragment.startHideTimer();	

					if (fragment.mediaPlayer != null) {
						int currentPosition = fragment.mediaPlayer.getCurrentPosition();
						int durations = fragment.durationMs;
						// The position label is updated only once a positive duration is known.
						if (durations > 0) {
							fragment.positionText.setText(fragment.formatTime(currentPosition));
						}
					}
				}

				break;
		// Player prepared: arg1 is the duration and becomes the seek bar max. Flags and
		// bufferingCount are reset so chapter switching works again.
		case 15:
	        // arg1 carries the duration in ms, used below as the maximum of both bars.
	        position = msg.arg1;
			fragment.hasError = false;
			fragment.stopped= false;
			fragment.killed=true;
			fragment.proxyStarted=true;
			fragment.showingError= false;
			fragment.resumeFlag= false;
			Mp4Fragment.finished= false;
			// This lets later buffer updates reach the stall and resume checks in code 13.
			fragment.mediaPrepared= true;
			fragment.seekTarget= 0;
			fragment.bufferingCount=0;
			// Resumes from the saved play time for this course and chapter; a value of 0 or less
			// starts from the beginning.
			fragment.position = fragment.studyRecordManager.getPlayTime(fragment.courseId, fragment.chapterId);
			if (fragment.position > 0&&fragment.mediaPlayer!=null) {
				fragment.mediaPlayer.seekTo(fragment.position);
			}
			if (fragment.refreshLayout.getVisibility() == View.VISIBLE) {
                			fragment.refreshLayout.setVisibility(View.GONE);
			}
			
			fragment.titleText.setText(fragment.chapterTitle);
			fragment.controlLayout.setVisibility(View.VISIBLE);
			fragment.refreshLayout.setVisibility(View.GONE);
			
			fragment.playButtonIcon
					.setBackgroundResource(R.drawable.btn_pause_selector_horizontal);
			fragment.initPlayButton
					.setBackgroundResource(R.drawable.btn_pause_selector_vertical);
			 fragment.activity.playImage
					.setBackgroundResource(R.drawable.course_bottom_pause);
			
			fragment.startHideTimer();
			fragment.logoLayout.setVisibility(View.GONE);
			 fragment.initPlayLayout.setVisibility(View.GONE);
			
			Log.i("Mp4Fragment","装载完成");
			if (fragment.mediaPlayer != null) {
				fragment.mediaPlayer.start();
			}
			fragment.cancelControlTimer();

			fragment.seekBar.setMax(position);
			fragment.bottomSeekBar.setMax(position);
			// 继续执行 default，刷新当前时间
		default:
			fragment.startHideTimer();
			if (fragment.mediaPlayer != null) {
				int currentPosition = fragment.mediaPlayer.getCurrentPosition();
				int durations = fragment.durationMs;
				if (durations > 0) {
					fragment.positionText.setText(fragment.formatTime(currentPosition));
				}
			}
			break;
		}
	}
}
