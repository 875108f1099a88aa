/*
 * Plays one course video inside a SurfaceView, either from a remote source through a Clock-backed
 * proxy (onlineFlag true) or from a local file served by a LocalServer on 127.0.0.1. onCreate
 * reads the intent extras or a saved bundle, and the surface callback and lifecycle methods then
 * call startPlayback, which picks the proxy or the direct route and builds a fresh MediaPlayer.
 * Daemon Timers post message ids to Handlers: a 1 s play-time counter, a 1 s progress tick, 10 s
 * and 40 s timeouts, and a 3 s control-hide. Play position and study time are saved through the
 * two DAOs on pause, and are handed back to the caller in a result Intent on exit.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.database.CourseProgressDao;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.model.learning.PerformanceRecord;
import evtenia.net.mobile.chinamobile.server.LocalServer;
import evtenia.net.mobile.chinamobile.server.LocalServerManager;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.utils.proxy.Clock;

public class MP4PlayerActivity extends BaseActivity{

	/**
	 * State flags shared by the activity, its listeners and its handlers; most of them are written
	 * to and read back from the saved-instance bundle.
	 */
	boolean surfaceDestroyed, onlineFlag, isFinish, isShowError, isError, isStop, proxyStart,	
			    controlsShowing, mediaPlayerPrepared;
	RelativeLayout   logoLayer;
	RelativeLayout   titleLayout;
	RelativeLayout   controlLayout;
	RelativeLayout refreshLayout;
	LinearLayout bufferingLayout;
	ProgressBar loadingProgressBar;
	TextView titleText,positionText,
			     loadingRemindText, mp4LoadingRemindText,
			     bufferingText1, bufferingText2, bufferingText3,
			     errorText;
	private TextView durationText;
	ImageView loadingImageView;
	private LinearLayout goBackLayout, refreshButtonLayout;
	private LinearLayout playLayout,prevLayout, nextLayout;
	Button playButton;
	private ImageView videoLoadingView;
	private ProgressBar bufferingProgressBar;
	private boolean isCreate;

    private Timer timeoutTimer;
    private FirstTimeoutTask firstTimeoutTask;
    private SecondTimeoutTask secondTimeoutTask;
    private ProgressTask progressTask;
    private int tempTime;
    private boolean restoredFromState;
    String chapterTitle, mediaUrl;
	private String path;
	long chapterId, courseId;
	private String tcId;
	CourseProgressDao studyRecordManager;
	private CstPerformanceDao courseManager;
	private LocalServer proxyServer;
	private String header;
	private String headerValue;
	private long parentRcoId;
	private UrlFetchThread urlThread;
	
	private final String logTag = "MP4PlayerActivity";
	private Timer controlsTimer;
	private HideControlsTask hideControlsTask;
	MlsApplication application;
	private Timer playTimer;
	private PlayTimeTask playTimeTask;
	/**
	 * position holds the last player position in milliseconds seen by updateProgress; onPause
	 * falls back to it when the live position is smaller.
	 */
	int position = 0, timeStampCounter;
	
	/**
	 * Player position in milliseconds captured in onPause; -1 until the first pause.
	 */
	private int pausePosition = -1;
	
	int bufferingCount;
	boolean isKill = true;
	int mediaPlayerBufferPercent = 0;
	private String proxyTimestamp = null;
	boolean isChanging = false;
	private int playSeconds;
	int currentPosition;
	private int playTime = 0;
	boolean backPressed = false;
	private String durationString;
	private Clock proxyBuffer;
	/**
	 * Starts at 1 rather than 0 so the durationSeconds > 0 guard in updateProgress lets the seek
	 * bar move before any other value is stored.
	 */
	int durationSeconds = 1;
	public long timeStamp = 0;
	int  modeFlag = 0;
	/**
	 * Remembers the mode last passed to scheduleTimeout, so onResume can re-arm the same timeouts.
	 */
	int timeOutFlag = 0;
	
	/**
	 * Message ids posted by the TimerTasks and threads to the handlers; UPDATE_ID and BACKKEY_ID
	 * share 0 but go to different handlers.
	 */
	private static final int FIRST_TIMEOUT_ID = 1;
	private static final int SURFACEDTORY_ID = 2; 
	private static final int SECOND_TIMEOUT_ID = 3;
	private static final int UPDATE_ID = 0;
	private static final int START_ID = 5;
	private static final int FINISH_ID = 6;
	//视频滚动条
	SeekBar seekBar;
	private static final int BUFFERING_ID = 4;
	private String offlineLogin;
	private static final int BACKKEY_ID = 0;
    /**
     * Both handlers are built with this activity, so posted messages run on the thread that
     * created the activity, away from the Timer threads.
     */
    Handler controlsHandler = new ControlsHideHandler(this), timeoutHandler = new ActivityMessageHandler(this);
    
    //视频播放对象
	MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	
	//监听事件
	
	/**
	 * 滚动条
	 */
	private OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
	
	
	private OnTouchListener touchListener = new ControlsTouchListener(this);

	
	private OnClickListener clickListener = new ClickListener(this);
	
	private OnPreparedListener preparedListener = new ActivityPreparedListener(this);

	private OnCompletionListener completionListener = new ActivityCompletionListener(this);

	/**
	 * 错误监听
	 */
	private OnErrorListener errorListener = new ActivityErrorListener(this);

	/**
	 * 信息监听
	 */
	private OnInfoListener infoListener = new ActivityInfoListener(this);
	
	/**
	 * 缓冲监听
	 */
	private OnBufferingUpdateListener bufferingListener = new ActivityBufferingListener(this);

	/**
	 * Receives the stream URL produced by UrlFetchThread in a bundle under the key "url".
	 */
	private Handler messageHandler = new ActivityUrlHandler(this);
	/**
	 * Alias of timeoutHandler, so timeout, progress, play-time and finish messages all land in one
	 * handler.
	 */
	private Handler progressHandler = timeoutHandler;
    /**
     * stallCount and lastStallPosition track repeated identical positions for the device-specific
     * stall check in updateProgress.
     */
    int stallCount = 0;
    int lastStallPosition = -1;
	
	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView or Android throws, so the window
		// flags and feature come first.
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video);
		application = (MlsApplication) getApplication();
		
		studyRecordManager = new CourseProgressDao(DownloadDatabaseHelper.getInstance(this), application);
		courseManager = new CstPerformanceDao(DownloadDatabaseHelper.getInstance(this), application);
	    
		// A saved bundle wins over the intent extras, so a recreated activity keeps its own
		// counters instead of the launch values.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
			restoredFromState = true;
		} else {
			Bundle params = getIntent().getExtras();
			onlineFlag = params.getBoolean("onlineFlag");
			path = params.getString("path");
			parentRcoId = params.getLong("rcoid");
			chapterId = params.getLong("cid");
			courseId = params.getLong("classroomid");
			tcId = params.getString("tcid");
			header = params.getString("header");
			headerValue = params.getString("value");
			chapterTitle = params.getString("chaTitle");
			durationString = getIntent().getStringExtra("duration");
			offlineLogin = getOfflineLogin();
			// tempTime is the course study time already stored in the database; later saves add
			// this session's playTime to it.
			tempTime = courseManager.getCourseTime(courseId);
		}
		// isCreate lets the first onResume skip restarting playback, which the surface callback
		// handles at that point.
		isCreate = true;
		initViews();
	}

	/**
	 * 初始化视图组件
	 */
	private void initViews() {
		logoLayer = (RelativeLayout) findViewById(R.id.mediaLayer_logo);
		logoLayer.setVisibility(View.VISIBLE);
		videoLoadingView = (ImageView) findViewById(R.id.video_loading_iview);
		loadingRemindText = (TextView) findViewById(R.id.loading_remind_msg);
    	mp4LoadingRemindText = (TextView) findViewById(R.id.mp4_loading_remind_msg);
		bufferingText1 = (TextView) findViewById(R.id.loading_bufferingupdate_tview01);
		bufferingText2 = (TextView)findViewById(R.id.loading_bufferingupdate_tview02);
        bufferingText3 = (TextView)findViewById(R.id.loading_bufferingupdate_tview03);
		refreshLayout=(RelativeLayout)findViewById(R.id.refresh_relativelayout);
		refreshButtonLayout=(LinearLayout)findViewById(R.id.refreshlayout);
		errorText=(TextView) findViewById(R.id.tv_loading_error);
		// One shared click listener serves the refresh, back, play, previous and next views.
		refreshButtonLayout.setOnClickListener(clickListener);
		
		bufferingLayout = (LinearLayout) findViewById(R.id.mp4_buffering_progressbar_layout);
		bufferingProgressBar = (ProgressBar)findViewById(R.id.mp4_buffering_progressbar);
		
		loadingImageView = (ImageView) findViewById(R.id.loding_ivew);
		loadingProgressBar = (ProgressBar) findViewById(R.id.loading_ProBar);
		
		
		
		
		titleLayout = (RelativeLayout)findViewById(R.id.video_title_layout);
		goBackLayout = (LinearLayout) findViewById(R.id.goBack);
		goBackLayout.setOnClickListener(clickListener);
		titleText=(TextView) findViewById(R.id.sv_top_main_text);
		controlLayout = (RelativeLayout)findViewById(R.id.RelativeLayout01);
		seekBar=(SeekBar)findViewById(R.id.SeekBar01);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		positionText = (TextView)findViewById(R.id.cPosition_tview);
		durationText=(TextView) findViewById(R.id.duration_tview);
		playLayout = (LinearLayout) findViewById(R.id.btn_play_layout);
		playButton = (Button) findViewById(R.id.btn_play);
		prevLayout = (LinearLayout) findViewById(R.id.btn_Pre_layout);
		nextLayout = (LinearLayout) findViewById(R.id.btn_next_layout);
		
		
		

		playLayout.setOnClickListener(clickListener);
		prevLayout.setOnClickListener(clickListener);
		nextLayout.setOnClickListener(clickListener);
		surfaceView =(SurfaceView)findViewById(R.id.SurfaceView01);
		// Playback cannot begin until this callback reports a surface, because the player draws
		// into this holder.
		surfaceView.getHolder().addCallback(surfaceCallback);
		// Push-buffer surfaces are what older Android versions need for MediaPlayer video output;
		// newer versions set this type themselves.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.setOnTouchListener(touchListener);
	}

	/**
	 * 缓冲事件(缓冲不够)
	 * 开始缓冲;
	 */
	final void onBufferingStart() {
		// Only the first buffering start after a reset does any work; bufferingCount goes back to
		// 0 in showPlayError, so a later failure can trigger this again.
		if (!proxyStart) {
			bufferingCount++;
			if (bufferingCount == 1) {
				loadingImageView.setVisibility(View.GONE);
				bufferingText2.setVisibility(View.VISIBLE);
				loadingProgressBar.setVisibility(View.VISIBLE);
				// Arms the 10 s and 40 s timeouts in mode 1, plus the 1 s progress tick, before
				// playback restarts.
				scheduleTimeout(1);
				errorText.setText(R.string.bufferingupdate_loading);
				startPlayback();
			}
		}
	}
	
	/**
	 * 异步准备
	 */
	final void preparePlayerAsync() {
		// Does nothing until mediaUrl is known; for online play UrlFetchThread sets it before the
		// URL handler runs.
		if (mediaUrl != null) {
			mediaPlayerPrepared=false;
			try {
				if(mediaPlayer!=null){
					// Any earlier player is reset and released first, so only one native player is
					// held at a time.
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer=null;
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
				mediaPlayer.setOnPreparedListener(preparedListener);
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnErrorListener(errorListener);
				mediaPlayer.setOnInfoListener(infoListener);
				
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(mediaUrl);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				mediaPlayer.setScreenOnWhilePlaying(true);
				// Returns at once; preparedListener is called later, and any exception in setup
				// goes to showPlayError.
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				showPlayError();
			}
		}
	}

	/**
	 *播放异常
	 */
	final void showPlayError() {
		// Puts the screen into the error state: play time stops, the loading and buffering views
		// hide, and the refresh panel shows for a retry.
		isError = false;
		isShowError = true;
		isStop = true;
		cancelPlayTimer();
		isKill = false;
		proxyStart = false;
		bufferingLayout.setVisibility(View.GONE);
		logoLayer.setVisibility(View.GONE);
		errorText.setText(R.string.mp4player_video_error);
		loadingProgressBar.setVisibility(View.GONE);
		bufferingText2.setVisibility(View.GONE);
		loadingImageView.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.VISIBLE);
		// Reset so the next onBufferingStart is again treated as the first one.
		bufferingCount = 0;
		// Tears down the proxy and the player so a refresh starts from nothing.
		stopProxy();
		releasePlayer();
	}
	
	/**
	 * 开始播放
	 */
	final void startPlayback() {
		// Online play streams through the Clock proxy; offline play reads the local file through
		// the LocalServer.
		if (onlineFlag) {
			startProxyPlayback();
		} else {
			startDirectPlayback();
		}
		// Unlocks rotation to follow the sensor only once playback has been requested.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	/**
	 * Turning the proxy on always unregisters any server already held first, so at most one
	 * LocalServer from this activity is registered with LocalServerManager.
	 */
	public void setProxyRunning(boolean on) {
		// The server port is taken from AppConfig.localProxyPort. The URL built in
		// startDirectPlayback reads the same value.
		int port = AppConfig.localProxyPort;
		// The server is rooted at external storage, so request paths are resolved against that
		// directory.
		File downloadsDir = Environment.getExternalStorageDirectory();
		if (on) {
			if (proxyServer != null) {
				LocalServerManager.unregister(proxyServer);
			}
			proxyServer = new LocalServer("127.0.0.1", port, downloadsDir, false);
			proxyServer.setParentRcoId(parentRcoId);
			LocalServerManager.register(proxyServer);
		} else {
			if (proxyServer != null) {
				LocalServerManager.unregister(proxyServer);
				proxyServer = null;
			}
		}
	}

	private void startDirectPlayback() {
		// Starts the local server only when proxyStart is false; onPause clears proxyStart, so the
		// server is set up again after each pause.
		if (!proxyStart)
			setProxyRunning(true);
		if (path != null) {
			// Drops a fixed 11-character prefix from path, then appends what is left to the local
			// server address to form the URL.
			String offlinePath = path.substring(11);
			// This port must stay equal to the one setProxyRunning binds, since both read
			// AppConfig.localProxyPort.
			mediaUrl = "http://" + "127.0.0.1" + ":" + AppConfig.localProxyPort + offlinePath;
			mediaPlayerPrepared=false;
			try {
				if(mediaPlayer!=null){
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer=null;
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
				mediaPlayer.setOnPreparedListener(preparedListener);
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnErrorListener(errorListener);
				mediaPlayer.setOnInfoListener(infoListener);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(mediaUrl);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				mediaPlayer.setScreenOnWhilePlaying(true);
				// Unlike preparePlayerAsync this uses the blocking prepare(), so the call waits on
				// the current thread until the local stream is ready or throws.
				mediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				showPlayError();
			}
		}
	}
	/**
	 * Keeps the existing Clock when proxyStart is true; otherwise it stops the old one and builds
	 * a new one with the request header.
	 */
	private void startProxyPlayback() {
		try {
			Log.i(logTag,"proxyStart==================="+proxyStart);
			if (!proxyStart) {
				if (proxyBuffer != null) {
					proxyBuffer.stop();
				}
				
				proxyBuffer = new Clock(getProxyBufferDir(), 4194304, 10);
				proxyBuffer.setHeader(header, headerValue);
			}
			Log.i(logTag,"proxy==================="+proxyBuffer);
			// Each attempt gets a fresh millisecond timestamp, and UrlFetchThread asks the proxy
			// for the URL tied to that timestamp.
			proxyTimestamp = "" + System.currentTimeMillis();
			proxyBuffer.timestamp = proxyTimestamp;
			proxyBuffer.path = path;
			urlThread = new UrlFetchThread();
			urlThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			showPlayError();
		}

	}
	
	/**
	 * Fetches the proxy URL off the main thread and hands it to messageHandler; any failure posts
	 * FINISH_ID to progressHandler instead.
	 */
	private class UrlFetchThread extends Thread {
		@Override
		public void run() {
			try {
				Log.i(logTag,"线程正在执行===================");
				mediaUrl = proxyBuffer.getUrl(proxyTimestamp);
				Message msg = new Message();
				Bundle bundle = new Bundle();
	    	   	 bundle.putString("url", mediaUrl);
	    	   	 msg.setData(bundle);
	             messageHandler.sendMessage(msg);
			} catch (Exception e) {
				progressHandler.sendEmptyMessage(FINISH_ID);
			}
		}
	}
	
	/**
	 * Cache directory for the proxy, under the external storage root.
	 */
	private String getProxyBufferDir() {
		return (Environment.getExternalStorageDirectory().getAbsolutePath() + "/ProxyBuffer/files");
	}

	/**
	 * Starts the 1 s play-time counter. Any earlier task is cancelled first
	 * so only one PlayTimeTask increments playTime.
	 */
	public void startPlayTimer() {
		// A daemon timer, so it never keeps the process alive on its own.
		if (playTimer == null) {
			playTimer = new Timer(true);
		}
		if (playTimer != null) {
			if (playTimeTask != null) {
				playTimeTask.cancel();
			}
			playTimeTask = new PlayTimeTask();
			// First run is immediate, then once every 1000 ms.
			playTimer.schedule(playTimeTask, 0, 1000);
		}
	}

	/**
	 * Applies only to online play. The first timeout fires after 10 s; the second fires after 40
	 * s, except in SURFACEDTORY_ID mode (2) where only the first is armed; ProgressTask ticks
	 * every second from now. Pending tasks are cancelled first, so repeated calls never stack
	 * timeouts.
	 */
	final void scheduleTimeout(int nModeFlag) {
		if (onlineFlag) {
			timeOutFlag = nModeFlag;
			if (timeoutTimer == null) {
				timeoutTimer = new Timer(true);
			}
			if (timeoutTimer != null) {
				if (firstTimeoutTask != null) {
					firstTimeoutTask.cancel();
				}
				if (secondTimeoutTask != null) {
					secondTimeoutTask.cancel();
				}
				if (progressTask != null) {
					progressTask.cancel();
				}
				firstTimeoutTask = new FirstTimeoutTask();
				timeoutTimer.schedule(firstTimeoutTask, 10000);
				if (nModeFlag != SURFACEDTORY_ID) {
					secondTimeoutTask = new SecondTimeoutTask();
					timeoutTimer.schedule(secondTimeoutTask, 40000);
				}
				progressTask = new ProgressTask();
				timeoutTimer.schedule(progressTask, 0, 1000);
			}
		}
	}
	
	/**
	 * A cancelled Timer cannot take new tasks, so the timer is nulled here and scheduleTimeout
	 * builds a new one next time.
	 */
	final void cancelTimeouts() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		if (firstTimeoutTask != null) {
			firstTimeoutTask.cancel();
			firstTimeoutTask = null;
		}
		if (secondTimeoutTask != null) {
			secondTimeoutTask.cancel();
			secondTimeoutTask = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}
	
	/**
	 * Cancels the whole timer and nulls it, which stops playTime from counting until
	 * startPlayTimer runs again.
	 */
	final void cancelPlayTimer() {
		if (playTimer != null) {
			playTimer.cancel();
			playTimer = null;
		}
		if (playTimeTask != null) {
			playTimeTask.cancel();
			playTimeTask = null;
		}
	}

	/**
	 * Schedules HideControlsTask 3 s from now, replacing any pending one.
	 */
	public void scheduleControlsHide() {
		if (controlsTimer == null) {
			controlsTimer = new Timer(true);
		}
		if (controlsTimer != null) {
			if (hideControlsTask != null) {
				hideControlsTask.cancel();
			}
			hideControlsTask = new HideControlsTask();
			controlsTimer.schedule(hideControlsTask, 3000);
		}
	}

	final void cancelControlsHide() {
		if (controlsTimer != null) {
			controlsTimer.cancel();
			controlsTimer = null;
		}
		if (hideControlsTask != null) {
			hideControlsTask.cancel();
			hideControlsTask = null;
		}
	}
	
	/**
	 * Formats a byte count as a speed. For example 1572864 bytes gives 1.5 MB/S (rounded to one
	 * decimal), 500000 gives 500 KB/S, and 0 or a negative count gives 0 KB/S.
	 */
	final void showSpeed(long readBytes, TextView tvSize) {
		if (readBytes > 0) {
			float megabytes;
			if (readBytes / 1024 / 1024 >= 1) {
				megabytes = Math.round((double) readBytes / (1024 * 1024) * 10) / 10f;
				tvSize.setText(megabytes + " MB/S");
			} else {
				tvSize.setText(readBytes / 1000 + " KB/S");
			}
		} else {
			tvSize.setText("0 KB/S");
		}
	}
	
	/**
	 * Seeks 5 s back from the current position, then refreshes the labels; nothing happens before
	 * the player is prepared.
	 */
	final void rewind() {
		if (mediaPlayerPrepared) {
			int newPosition = mediaPlayer.getCurrentPosition() - 5000;
			mediaPlayer.seekTo(newPosition);
			updateProgress();
		}
	}
	
	/**
	 * Seeks 15 s ahead, then refreshes the seek bar and labels.
	 */
	final void fastForward() {
		if (mediaPlayerPrepared) {
			int position = mediaPlayer.getCurrentPosition() + 15000;
			mediaPlayer.seekTo(position);
			updateProgress();
		}
	}
	
	//更新视频进度条
	final int updateProgress() {
		int seconds = 0;
		if (mediaPlayer != null && !isChanging) {
			if (mediaPlayerPrepared) {
				currentPosition = mediaPlayer.getCurrentPosition();
				// Stall check limited to one device model and one login state: three calls in a
				// row at the same position set isError and post BUFFERING_ID. Any change of
				// position resets the count.
				if ("Lenovo S820e".equals(Build.MODEL) && "".equals(offlineLogin)) {
					if (lastStallPosition == currentPosition) {
						if (!MlsApplication.loggedInCheck) {
							stallCount++;
							if (stallCount >= 3) {
								stallCount = 0;
								lastStallPosition = -1;
								isError = true;
								progressHandler.sendEmptyMessage(BUFFERING_ID);
							}
						}
					} else {
						lastStallPosition = currentPosition;
						stallCount = 0;
					}
				}
				position = currentPosition;
				if (seekBar != null && durationSeconds > 0) {
					seekBar.setProgress(currentPosition);
				}
				if (durationText != null) {
					// Both labels are formatted as mm:ss from millisecond values, so 83000 shows
					// as 01:23.
					durationText.setText(new SimpleDateFormat("mm:ss").format(durationSeconds));
				}
				if (positionText != null) {
					positionText.setText(new SimpleDateFormat("mm:ss").format(currentPosition));
				}
			}
			seconds = currentPosition;
		}
		return seconds;
	}
	
	/**
	 * 终止服务
	 */
	public void stopProxy() {
		// Stops the Clock, unregisters the local server and interrupts the URL thread; exceptions
		// are only printed so teardown keeps going.
		try {
			if (proxyBuffer != null) {
				proxyBuffer.stop();
				proxyBuffer = null;
			}
			setProxyRunning(false);
			if(urlThread!=null){
				urlThread.interrupt();
				urlThread=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Caps playTime, then returns result code 1 carrying the position in whole seconds, the
	 * seconds actually played, a video marker and the chapter id.
	 */
	final void finishWithResult() {
		clampPlayTime();
		if (mediaPlayer != null) {
			playSeconds = mediaPlayer.getCurrentPosition() / 1000;
		}
		Intent intent = new Intent();
		intent.putExtra("timestamp", playSeconds);
		intent.putExtra("time", playTime);
		intent.putExtra("isVideo", true);
		intent.putExtra("chapterId", chapterId);
		setResult(1, intent);
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Repeat count 0 ignores auto-repeat. The back key is
			// always consumed here. A second press within 4 s finishes, using the current
			// player position.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				if (!backPressed) {
					backPressed = true;
					ToastHelper.showToast(R.string.click_again_exit);
					Handler handler = new Handler();
					handler.postDelayed(new ResetFlagRunnable(this), 4000);
				} else {
					clampPlayTime();
					if (mediaPlayer != null) {
						// Milliseconds to whole seconds, e.g. 83500 ms becomes 83.
						playSeconds = mediaPlayer.getCurrentPosition() / 1000;
					}
					Intent intent = new Intent();
					intent.putExtra("timestamp", playSeconds);
					intent.putExtra("time", playTime);
					intent.putExtra("isVideo", true);
					intent.putExtra("chapterId", chapterId);
					setResult(1, intent);
					finish();
				}
			}
			break;
		default:
			result = super.dispatchKeyEvent(event);
			break;
		}
		return result;
	}

	/**
	 * Caps playTime at the lesson length, where durationString holds minutes. For "12.5" the limit
	 * is 750 s, and playTime 800 becomes 12*60 = 720 because the minutes are truncated. With no
	 * duration or an unparsable one the cap is 90 minutes (5400 s).
	 */
	private void clampPlayTime() {
		if (durationString != null && !"".equals(durationString)) {
			try {
				float durationMinutes = Float.parseFloat(durationString);
				if (playTime >= durationMinutes * 60) {
					playTime = ((int) durationMinutes) * 60;
				}
			} catch (Exception e) {
				if (playTime >= 60 * 90) {
					playTime = 60 * 90;
				}
			}
		} else {
			if (playTime >= 60 * 90) {
				playTime = 60 * 90;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		Log.i(logTag, "onDestroy()-----------------");
		// The player is released before the timers and the proxy it reads from are stopped; the
		// activity then leaves the application's activity stack.
		releasePlayer();
		cancelControlsHide();
		cancelPlayTimer();
		cancelTimeouts();
		stopProxy();
		application.getActivityStack().finishActivity(this);
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * 屏幕旋转
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			params.rightMargin = 50;
			titleText.setLayoutParams(params);
			titleText.refreshDrawableState();
			scheduleControlsHide();
			adjustVideoSize(mediaPlayer);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			titleText.setLayoutParams(params);
			titleText.refreshDrawableState();
			titleLayout.refreshDrawableState();
			scheduleControlsHide();
			adjustVideoSize(mediaPlayer);
		}
	}
	
	/**
	 * Scales the video so it fills the screen on its tighter side while keeping its aspect ratio.
	 * For a 640x480 video on a 1280x720 screen the height ratio is 0.667 and the width ratio 0.5,
	 * so both sides are divided by 0.667, giving 960x720.
	 */
	void adjustVideoSize(MediaPlayer mp) {
		if(mp!=null){
			int nVideoWidth = mp.getVideoWidth();
			int nVideoHeight = mp.getVideoHeight();
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int nDeviceWidth = metrics.widthPixels;
			int nDeviceHeight = metrics.heightPixels;
			if (nVideoHeight > 0 || nVideoWidth > 0) {
				float heightRatio = (float) nVideoHeight / (float) nDeviceHeight;
				float widthRatio = (float) nVideoWidth / (float) nDeviceWidth;
				if (heightRatio > widthRatio) {
					nVideoHeight = (int) Math.ceil((float) nVideoHeight / heightRatio);
					nVideoWidth = (int) Math.ceil((float) nVideoWidth / heightRatio);
				} else {
					nVideoHeight = (int) Math.ceil((float) nVideoHeight / widthRatio);
					nVideoWidth = (int) Math.ceil((float) nVideoWidth / widthRatio);
				}
			}
			android.view.ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
			lp.width = nVideoWidth;
			lp.height = nVideoHeight;
			surfaceView.setLayoutParams(lp);
		}
	}
	
	/**
	 * 视频播放切换
	 */
	protected void togglePlay() {
		// Pausing sets isStop and cancels the play timer, so playTime counts only real playback;
		// resuming restarts the timer and hides the buffering panel.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			isStop = true;
			cancelPlayTimer();
			mediaPlayer.pause();
			playButton.setBackgroundResource(R.drawable.ic_media_play);
		} else if(mediaPlayer != null){
			isStop = false;
			startPlayTimer();
			playButton.setBackgroundResource(R.drawable.ic_media_pause);
			bufferingLayout.setVisibility(View.GONE);
			mediaPlayer.start();
		}
	}
	
	@Override
	public void onPause() {
		// Clearing proxyStart makes the next startPlayback build a new Clock or LocalServer.
		proxyStart = false;
		isStop = true;
		cancelPlayTimer();
		if (mediaPlayer != null && !isFinish) {
			pausePosition = mediaPlayer.getCurrentPosition();
			playSeconds = pausePosition/ 1000;
			// A position of 0 is not saved. Otherwise the larger of the live and last-seen
			// positions is stored, e.g. 120000 against 118000 saves 120000.
			if (pausePosition != 0) {
				if(pausePosition >= position){
					studyRecordManager.savePlayTime(courseId, chapterId, pausePosition);
				}else {
					studyRecordManager.savePlayTime(courseId, chapterId, position);
				}
			}
			// While finishing, the study record is not written here.
			if(!isFinishing()){
				saveStudyRecord(tempTime + playTime);
			}
		}
		cancelTimeouts();
		Log.i(logTag, "计时停止-----------------");
		// The player is always released on pause, so each resume or surface callback has to build
		// a new one.
		releasePlayer();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isCreate){
			isCreate = false;
		} else {
			// A network type of -1 during online play goes straight to the error screen instead of
			// retrying.
			if (application.getNetworkType() == -1 && onlineFlag) {
				ToastHelper.showToast("当前无网络连接!");
				cancelTimeouts();
				showPlayError();
			} else {
				if (onlineFlag) {
					if (logoLayer.getVisibility() == View.VISIBLE) {
					} else {
						bufferingLayout.setVisibility(View.VISIBLE);
					}
				}
				if (refreshLayout.getVisibility() == View.VISIBLE) {
					refreshLayout.setVisibility(View.GONE);
				}
				// Playback restarts here only after an error or while the surface still exists; a
				// destroyed surface is left to the surface callback.
				if (isShowError||!surfaceDestroyed) {
					startPlayback();
				}
			}
		}
		// isCreate is already false on every path through the code above, so this block runs on
		// each resume and writes or clears the stored course time.
		if (restoredFromState || !isCreate) {
			restoredFromState = false;
			if(tempTime == 0){
				courseManager.deleteByCourse(courseId);
			}else {
				saveStudyRecord(tempTime);	
			}
		}
		// Re-arms the timeouts saved in timeOutFlag; scheduleTimeout ignores this when the video
		// is offline.
		scheduleTimeout(timeOutFlag);
		Log.i(logTag, "计时开始-----------------timeOutFlag="+timeOutFlag);
	}
	
	/**
	 * Safe to call repeatedly; once the player is null later calls do nothing, and
	 * mediaPlayerPrepared goes false so the seek methods stop touching it.
	 */
	public void releasePlayer(){
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			mediaPlayerPrepared=false;
		}
	}
	
	/**
	 * Keys must match onSaveInstanceState exactly, including "isShowErrow", "mShowing" and
	 * "offlogin". durationString is not in the bundle, so after a restore clampPlayTime uses the
	 * 90-minute cap.
	 */
	private void restoreState(Bundle savedInstanceState) {
		isStop = savedInstanceState.getBoolean("isStop");
		isCreate = savedInstanceState.getBoolean("isCreate");
		position = savedInstanceState.getInt("position");
		playTime = savedInstanceState.getInt("ptime");
		chapterId = savedInstanceState.getLong("chapterId");
		offlineLogin = savedInstanceState.getString("offlogin");
		chapterTitle = savedInstanceState.getString("chapterTitle");
		path = savedInstanceState.getString("path");
		tcId = savedInstanceState.getString("tcid");
		courseId = savedInstanceState.getLong("courseId");
		parentRcoId = savedInstanceState.getLong("parentRcoId");
		tempTime = savedInstanceState.getInt("tempTime");
		isChanging = savedInstanceState.getBoolean("isChanging");
		surfaceDestroyed = savedInstanceState.getBoolean("surfaceDestroyed");
		onlineFlag = savedInstanceState.getBoolean("onlineFlag");
		isFinish = savedInstanceState.getBoolean("isfinish");
		isShowError = savedInstanceState.getBoolean("isShowErrow");
		isError = savedInstanceState.getBoolean("isError");
		proxyStart = savedInstanceState.getBoolean("proxyStart");
		controlsShowing = savedInstanceState.getBoolean("mShowing");
		isKill = savedInstanceState.getBoolean("isKill");
		mediaPlayerPrepared = savedInstanceState.getBoolean("isMediaPlayerPrepared");
		mediaPlayerBufferPercent = savedInstanceState.getInt("mediaPlayerBufferPercent");
		durationSeconds = savedInstanceState.getInt("duration");
		header = savedInstanceState.getString("header");
		headerValue = savedInstanceState.getString("value");
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isStop", isStop);
		outState.putBoolean("isCreate", isCreate);
		outState.putInt("position", position);
		outState.putInt("ptime", playTime);
		outState.putLong("chapterId", chapterId);
		outState.putString("offlogin", offlineLogin);
		outState.putString("chapterTitle", chapterTitle);
		outState.putString("path", path);
		outState.putString("tcid", tcId);
		outState.putLong("courseId", courseId);
		outState.putLong("parentRcoId", parentRcoId);
		outState.putInt("tempTime", tempTime);
		outState.putBoolean("isChanging", isChanging);
		outState.putBoolean("surfaceDestroyed", surfaceDestroyed);
		outState.putBoolean("onlineFlag", onlineFlag);
		outState.putBoolean("isfinish", isFinish);
		outState.putBoolean("isShowErrow", isShowError);
		outState.putBoolean("isError", isError);
		outState.putBoolean("proxyStart", proxyStart);
		outState.putBoolean("mShowing", controlsShowing);
		outState.putBoolean("isKill", isKill);
		outState.putBoolean("isMediaPlayerPrepared", mediaPlayerPrepared);
		outState.putInt("mediaPlayerBufferPercent", mediaPlayerBufferPercent);
		outState.putInt("duration", durationSeconds);
		outState.putString("header", header);
		outState.putString("value", headerValue);
		super.onSaveInstanceState(outState);
	}	
	
	/**
	 * A playSeconds of 0 is stored as -1; whether the record is kept is decided inside
	 * savePerformanceIfTimed.
	 */
	public void saveStudyRecord(int duration) {
		PerformanceRecord record = new PerformanceRecord();
		record.setCourseId(courseId);
		record.setChapterId(chapterId);
		record.setTcId(tcId);
		record.setStudyTime(duration);
		record.setTimestamp(playSeconds == 0 ? -1 : playSeconds);
		courseManager.savePerformanceIfTimed(record);
	}
	
	/**
	 * Gets this activity so surface creation and destruction can start playback or set
	 * surfaceDestroyed.
	 */
	private SurfaceHolder.Callback surfaceCallback = new Mp4SurfaceCallback(this);
	
	/**
	 * Runs on the Timer thread once per second and counts a second of playTime only while playback
	 * is not stopped.
	 */
	class PlayTimeTask extends TimerTask {
		@Override
		public void run() {
			if (!isStop) {
				progressHandler.sendEmptyMessage(START_ID);
				playTime++;
			}
		}
	}
	
	/**
	 * Posts UPDATE_ID every second while online timeouts are armed, so the handler can refresh
	 * progress.
	 */
	class ProgressTask extends TimerTask {
		@Override
		public void run() {
			progressHandler.sendEmptyMessage(UPDATE_ID);
		}
	}

	/**
	 * Fires 3 s after scheduleControlsHide and asks controlsHandler to hide the controls.
	 */
	class HideControlsTask extends TimerTask {
		@Override
		public void run() {
			controlsHandler.sendEmptyMessage(BACKKEY_ID);
		}
	}
	
	/**
	 * Posted 10 s after scheduleTimeout unless cancelled first.
	 */
	class FirstTimeoutTask extends TimerTask {
		@Override
		public void run() {
			progressHandler.sendEmptyMessage(FIRST_TIMEOUT_ID);
		}
	}

	/**
	 * Posted 40 s after scheduleTimeout; it is not armed in SURFACEDTORY_ID mode.
	 */
	class SecondTimeoutTask extends TimerTask {
		@Override
		public void run() {
			progressHandler.sendEmptyMessage(SECOND_TIMEOUT_ID);
		}
	}
	
}
