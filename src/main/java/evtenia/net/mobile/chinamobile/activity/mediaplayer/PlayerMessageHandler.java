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
		// Volume bar released: arg1 is 0..100 and is scaled to the stream range with integer
		// division, e.g. 50 with maxVolume 15 gives 7.
		case 8:
			position = msg.arg1;
			if (position == 0) {
				fragment.volumeIcon.setImageResource(R.drawable.souhu_player_silence);
			} else {
				fragment.volumeIcon.setImageResource(R.drawable.souhu_player_volume);
			}
			position = position * (fragment.maxVolume) / 100;
			fragment.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					position, 0);
			break;
		// Reverse of case 8: arg1 is a stream volume turned into a 0..100 bar value, e.g. 7 of 15
		// gives 46. maxVolume must be above zero here.
		case 9:
			position = msg.arg1;
			if (position == 0) {
				fragment.volumeIcon.setImageResource(R.drawable.souhu_player_silence);
			} else {
				fragment.volumeIcon.setImageResource(R.drawable.souhu_player_volume);
			}
			position = position * 100 / fragment.maxVolume;
			fragment.volumeSeekBar.setProgress(position);
			break;
		// Gesture forward in 3000 ms steps while more than 16 s remain; otherwise the position is
		// pinned 10 s before the end, e.g. duration 60000 and position 45000 give 50000.
		case 10:
			fragment.gestureSeeking = true;
			fragment.seekIndicatorIcon.setImageResource(R.drawable.souhu_player_forward);
			if (fragment.seekPosition < fragment.duration - 16000) {
				fragment.seekPosition += 3000;
			} else {
				fragment.seekPosition =  fragment.duration - 10000;
			}
			fragment.seekBarHorizontal.setProgress((int) fragment.seekPosition);
			fragment.seekBarVertical.setProgress((int) fragment.seekPosition);
			break;
		// Gesture back in 3000 ms steps; the position never drops below 3000, e.g. 2000 becomes
		// 3000.
		case 11:
			fragment.gestureSeeking = true;
			fragment.seekIndicatorIcon
					.setImageResource(R.drawable.souhu_player_backward);
			if (fragment.seekPosition > 3000) {
				fragment.seekPosition -= 3000;
			} else {
				fragment.seekPosition = 3000;
			}
			fragment.seekBarHorizontal.setProgress((int) fragment.seekPosition);
			fragment.seekBarVertical.setProgress((int) fragment.seekPosition);
			break;
		case 12:
			if (fragment.player != null) {
				fragment.seekTimeText
				.setText(CommonUtils
						.formatDuration(fragment.seekPosition)
						+ "/"
						+ CommonUtils
								.formatDuration(fragment.duration));
			if (fragment.totalTimeText != null) {
				fragment.totalTimeText.setText(fragment.formatTime(fragment.duration));
			}
			if (fragment.startTimeText != null) {
				fragment.startTimeText.setText(fragment.formatTime(fragment.startTime));
			}
			}
			
			break;
		// Buffer update: arg1 is the buffered percent. Until seekBarBound is set the method
		// returns before the secondary progress is drawn.
		case 13:
			fragment.bufferPercent=msg.arg1;
			fragment.bufferedLength=msg.arg1*fragment.duration;
			  if(!fragment.seekBarBound)
		            	return;
			    
			    if(fragment.onlinePlay)
			    {
			        int position1 = fragment.player.getCurrentPosition(); 
		            float Cposition = Float.parseFloat((position1 + ""));  //当前播放位置
		            float countLen = (Cposition/fragment.duration) * 100;
		            int percent =  msg.arg1;  //缓冲比例
		            // The gap term is scaled by duration/10, so with any real duration it stays at
		            // or under 5 only when the buffer is not ahead of playback, e.g. 40% buffered,
		            // 30% played, duration 100000 gives 100000. A full buffer or 21 waits stop the
		            // pause.
		            if (percent != 100 && (percent-countLen)*(fragment.duration)/10 <= 5 && fragment.bufferWaitCount < 21)
		            {
	                            if(fragment.networkState.getNetworkType() == -1) //无网络，关闭！！！
	                            {
	                            	fragment.updatePlayState();
	                                fragment.offlineCount++;
	                                // offlineCount makes the position save happen once per outage,
	                                // and only when a non-zero position exists.
	                                if (fragment.offlineCount==1 && fragment.lastPosition!=0) 
	                                {
									      long movTime=System.currentTimeMillis();
										fragment.progressDao.savePosition(fragment.courseId, fragment.chapterId, fragment.lastPosition, movTime);
	                                }
	                                fragment.onNetworkLost();
	                            }  else  if(fragment.loadingLayout.getVisibility() == View.GONE&&fragment.coverLayout.getVisibility() != View.VISIBLE)
	                            {
	                            		if (fragment.player.isPlaying()) {
		                                	
	                            			fragment.player.pause();
	                            			fragment.playButtonHorizontal
											.setBackgroundResource(R.drawable.btn_play_selector_horizontal);
									            fragment.playButtonVertical
											.setBackgroundResource(R.drawable.btn_play_selector_vertical);
				                            fragment.courseActivity.bottomPlayButton
											.setBackgroundResource(R.drawable.mplay);
	                            		}			
	                               
	                                // 数据不够，先缓冲
	                            	fragment.setBufferingState(2);
	                                fragment.loadingLayout.setVisibility(View.VISIBLE);
	                                
	                            }
		            } else if(fragment.loadingLayout.getVisibility()==View.VISIBLE) //当前处于 loding状态
		            {
	                                fragment.loadingLayout.setVisibility(View.GONE);
	                                if (!fragment.player.isPlaying()) 
		                            {
		                                fragment.updatePlayState();
	                                    fragment.player.start();
		                                fragment.seekBarBound = true;
		                                fragment.playButtonHorizontal
		                                        .setBackgroundResource(R.drawable.btn_pause_selector_horizontal);
		                                fragment.playButtonVertical
		                                        .setBackgroundResource(R.drawable.btn_pause_selector_vertical);
		                                fragment.courseActivity.bottomPlayButton
										.setBackgroundResource(R.drawable.course_bottom_pause);
		                            	}	
		            }
			    }
				// Secondary progress is the buffered percent of duration, e.g. 40 of 200000 gives
				// 80000. This runs for local playback too.
				int secondaryProgress = msg.arg1 * fragment.duration/ 100;
				fragment.seekBarHorizontal.setSecondaryProgress(secondaryProgress);
				fragment.seekBarVertical.setSecondaryProgress(secondaryProgress);
				break;
			// Seek request in ms, sent when the user releases the progress bar.
			case 14:
				int msec = msg.arg1;
				if (fragment.player != null) {
					if ( fragment.onlinePlay)
					{
						// While online and the download is not complete, pause and show loading
						// before the seek so playback waits for data.
						if (fragment.loadingLayout.getVisibility() == View.GONE&& fragment.bufferPercent!=100)   //下载完成不显示缓冲
						{
							if ( fragment.player.isPlaying()) {
								fragment.player.pause();
								 fragment.playButtonHorizontal
										.setBackgroundResource(R.drawable.btn_play_selector_horizontal);
								 fragment.playButtonVertical
										.setBackgroundResource(R.drawable.btn_play_selector_vertical);
							 fragment.courseActivity.bottomPlayButton
							.setBackgroundResource(R.drawable.mplay);
							}
							 fragment.loadingLayout.setVisibility(View.VISIBLE);
							 fragment.loadingText.setText(R.string.bufferingupdate_loading);
							fragment.setBufferingState(2);

						}
					}
					fragment.player.seekTo(msec);
                    fragment.delayHideControls();	

					if (fragment.player != null) {
						int currentPosition = fragment.player.getCurrentPosition();
						int durations = fragment.duration;
						if (durations > 0) {
							fragment.currentTimeText.setText(fragment.formatTime(currentPosition));
						}
					}
				}

				break;
		// Player prepared: arg1 is the duration and becomes the seek bar max. Flags and
		// switchClickCount are reset so chapter switching works again.
		case 15:
	        position = msg.arg1;
			fragment.hasError = false;
			fragment.isLoading= false;
			fragment.isPrepared=true;
			fragment.isFirstPlay=true;
			fragment.isPaused= false;
			fragment.isCompleted= false;
			Mp4Fragment.finished= false;
			fragment.isStarted= true;
			fragment.offlineCount= 0;
			fragment.switchClickCount=0;
			fragment.lastPosition = fragment.progressDao.queryPosition(fragment.courseId, fragment.chapterId);
			// The saved position is restored before start, and only when one above zero exists.
			if (fragment.lastPosition > 0&&fragment.player!=null) {
				fragment.player.seekTo(fragment.lastPosition);
			}
			if (fragment.errorLayout.getVisibility() == View.VISIBLE) {
                			fragment.errorLayout.setVisibility(View.GONE);
			}
			
			fragment.titleText.setText(fragment.title);
			fragment.controlLayout.setVisibility(View.VISIBLE);
			fragment.refreshLayout.setVisibility(View.GONE);
			
			fragment.playButtonHorizontal
					.setBackgroundResource(R.drawable.btn_pause_selector_horizontal);
			fragment.playButtonVertical
					.setBackgroundResource(R.drawable.btn_pause_selector_vertical);
			 fragment.courseActivity.bottomPlayButton
					.setBackgroundResource(R.drawable.course_bottom_pause);
			
			fragment.delayHideControls();
			fragment.coverLayout.setVisibility(View.GONE);
			 fragment.prepareLayout.setVisibility(View.GONE);
			
			Log.i("Mp4Fragment","装载完成");
			if (fragment.player != null) {
				fragment.player.start();
			}
			fragment.updatePlayState();

			// No break: falls through to default to refresh the current time text.
			fragment.seekBarHorizontal.setMax(position);
			fragment.seekBarVertical.setMax(position);
			// 继续执行 default，刷新当前时间
		default:
			fragment.delayHideControls();
			if (fragment.player != null) {
				int currentPosition = fragment.player.getCurrentPosition();
				int durations = fragment.duration;
				if (durations > 0) {
					fragment.currentTimeText.setText(fragment.formatTime(currentPosition));
				}
			}
			break;
		}
	}
}
