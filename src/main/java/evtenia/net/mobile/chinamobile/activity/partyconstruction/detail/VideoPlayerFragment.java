/*
 * Plays one course chapter's MP4 video on a SurfaceView and reports how long it was watched. The
 * host activity drives it through onDataTransfer: result code 2 loads the course cover and builds
 * the MP4 episode list, result code 1 submits the old chapter's progress when the host switches
 * chapters, and any other code starts a chapter. An HTML chapter opens WebViewAcitvity and an MP4
 * chapter goes to startPlayback. Online chapters stream from their URL, and offline ones go
 * through a LocalServer on 127.0.0.1. While playing, ProgressTask adds one to playTime per second.
 * clampPlayTime caps it, and submitProgress uploads it; on failure the callbacks fall back to an
 * offline-sync request and then to a local database record. onPause and onResume save and restore
 * position and study time, and gestures on the touch layer seek, change volume or change window
 * brightness.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import evtenia.net.mls.proto.message.request.ChapterSyncProtos;
import evtenia.net.protocol.mobile.api.request.OfflineSyncProto;
import evtenia.net.proto.mls.api.request.ProgressRequest;
import evtenia.net.proto.mobile.api.response.OfflineSyncResponseProtos.OfflineSyncResponse;
import evtenia.net.proto.mls.api.response.ProgressResponseProto.ProgressResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.callback.DataTransferListener;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.WebViewAcitvity;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.JumpCourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter.ChapterAdapter;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter.EpisodeAdapter;
import evtenia.net.mobile.chinamobile.database.CourseProgressDao;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.model.learning.PerformanceRecord;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.server.LocalServer;
import evtenia.net.mobile.chinamobile.server.LocalServerManager;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.utils.player.UrlResolver;
import evtenia.net.mobile.chinamobile.view.MyTextView;
import evtenia.net.mobile.chinamobile.view.VerticalSeekBar;

/**
 * 播放视频
 */
@NBSInstrumented
public class VideoPlayerFragment extends Fragment implements GestureDetector.OnGestureListener, View.OnTouchListener,
		DataTransferListener
{

	/**
	 * Static, so all instances of this fragment share it. While true, onResume does not restart
	 * playback and onPause skips saving the position; it is also written to and read back from the
	 * saved-state bundle.
	 */
	public static boolean finished;
	int currentPos;
	RelativeLayout controlLayout;
	private RelativeLayout bottomControlLayout;
	private RelativeLayout seekBarLayout;
	private LinearLayout seekBarProgressLayout;
	private LinearLayout bottomSeekBarProgressLayout;
	Button initPlayButton;
	private Button fullScreenButton;
	private Button selectButton;
	private Button lockButton;
	private Button resetButton;
	ImageView loadingImage;
	RelativeLayout errorLayout;
	private LinearLayout retryLayout;
	TextView errorText;
	RelativeLayout titleLayout;
	private LinearLayout backButton;
	private RelativeLayout touchLayout;
	VerticalSeekBar volumeSeekBar;
	private RelativeLayout episodeBackLayout;
	private ListView episodeList;
	RelativeLayout volumeBrightnessLayout;
	RelativeLayout episodePanel;
	private RelativeLayout gestureVolumeLayout;
	private ImageView gestureVolumeIcon;
	ImageView operationBg;
	private RelativeLayout rootView;
	private SurfaceView surfaceView;
	ImageView preButtonIcon;
	ImageView playButtonIcon;
	ImageView nextButtonIcon;
	private LinearLayout playLayout;
	LinearLayout preLayout;
	LinearLayout nextLayout;
	MediaPlayer mediaPlayer;
	TextView titleText;
	TextView positionText;
	private TextView durationText;
	TextView bottomPositionText;
	TextView bottomDurationText;
	SeekBar seekBar;
	SeekBar bottomSeekBar;
	boolean surfaceDestroyed;
	boolean online;
	boolean showingError;
	boolean hasError;
	boolean stopped;
	boolean controlPanelShowing;
	boolean mediaPrepared;
	/**
	 * Cleared before every new start and by showError; onBuffering only retries while it is false.
	 */
	public boolean proxyStarted;
	private String header;
	private String headerValue;
	private long parentRcoId;
	private UrlLoaderThread loaderThread;
	private Timer hideTimer;
	private HideControlsTask hideTask;
	MlsApplication app;
	private Timer progressTimer;
	private ProgressTask progressTask;
	int seekProgress;
	private int htmlResult;
	private int successResult;
	private int insertUpdateResult;
	/**
	 * Playback position in whole seconds (getCurrentPosition()/1000) sent with each progress
	 * upload; resetPlayTime sets it back to 0, and saveRecord stores 0 as -1.
	 */
	int timestamp;
	private String durationStr;
	int bufferingCount;
	private EpisodeAdapter episodeAdapter;
	/**
	 * Set in onActivityCreated so the first onResume after creation skips the restart and
	 * no-network branches.
	 */
	private boolean justCreated;
	private Timer controlTimer;
	TextView loadingRemindText;
	private TextView gestureVolumeText;
	private RelativeLayout gestureProgressLayout;
	ImageView gestureProgressIcon;
	TextView gestureTimeText;
	ProgressBar loadingProgress;
	RelativeLayout initPlayLayout;
	private ImageView initImage;
	private ImageView initPlayIcon;
	private MyTextView titleDescView;
	RelativeLayout logoLayout;
	private ImageView loadingIcon;
	LinearLayout bufferingLayout;
	private ProgressBar bufferingProgress;
	String chapterTitle;
	private Uri videoUri;
	String playUrl;
	private Course course;
	private String path;
	long courseId;
	private String classroomId;
	private EnrollRepository historyDao;
	CourseProgressDao learnRecordDao;
	private CstPerformanceDao recordDao;
	private LocalServer localServer;
	private UrlResolver urlResolver;
	public long chapterId;
	/**
	 * Set when an MP4 chapter starts, so the first counting tick of ProgressTask zeroes playTime
	 * instead of adding a second.
	 */
	private boolean skipFirstTick;
	private MlsApplication mlsApp;
	boolean seekPending;
	int sdkVersion;
	DataTransferListener callback;
	TextView mp4LoadingText;
	TextView bufferingText1;
	TextView bufferingText2;
	TextView bufferingText3;
	/**
	 * Course study seconds read from recordDao on a fresh start; onPause stores tempTime +
	 * playTime, and onResume deletes the course record when this is 0 or rewrites it otherwise.
	 */
	private int tempTime;
	private boolean restoredFlag;
	private GestureDetector gestureDetector;
	AudioManager audioManager;
	int maxVolume;
	private int currentVolume;
	JumpCourseDetailActivity activity;
	Context context;
	int chapterPoint;
	/**
	 * Set by onPause when the activity is not finishing, so that onResume writes the study-time
	 * record again.
	 */
	boolean resumeFlag;
	private boolean attached;
	private BitmapUtils imageLoader;
	private DisplayMetrics displayMetrics;
	private int screenWidth;
	private String fileType;
	private long newChapterId;
	private final String logTag = "Mp4Fragment";
	/**
	 * Last position in milliseconds seen by refreshProgress; onPause stores the larger of this and
	 * the player's current position.
	 */
	int savedPosition = 0;
	private int lastPosition = -1;
	/**
	 * Written by showError and kept across saved state.
	 */
	boolean killed = true;
	int bufferPercent = 0;
	private String threadUrl = null;
	boolean changing = false;
	/**
	 * Seconds counted by ProgressTask since the last resetPlayTime; this is the value uploaded as
	 * study time.
	 */
	private int playTime = 0;
	private boolean isReady = false;
	/**
	 * Starts at 1, not 0, so the duration > 0 checks in refreshProgress pass before a real
	 * duration is set.
	 */
	int duration = 1;
	/**
	 * Holds only the course's MP4 chapters, each given its index within this list; playEpisode
	 * indexes into it.
	 */
	ArrayList<Chapter> chapterList = new ArrayList<>();
	int selectedIndex = 0;
	int hideDelay = 0;
	long seekStartPosition = 0L;
	public long lastTimestamp = 0L;
	private boolean gestureStarted = false;
	private int gestureMode = 0;
	long seekTarget = 0L;
	private long lastSeekTime = 0L;
	boolean isPortrait = true;
	/**
	 * Each listener and handler below gets this fragment. Messages sent from this class are: 4, 5
	 * and 6 to uiHandler; 0 to hideHandler; 9 (volume in arg1), 10, 11 and 12 to volumeHandler;
	 * and a bundle with "url" to playerHandler.
	 */
	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
	private VerticalSeekBar.OnSeekChangeListener verticalSeekListener = new VolumeSeekListener(this);
	private View.OnClickListener clickListener = new PlayerClickListener(this);
	private AdapterView.OnItemClickListener episodeClickListener = new PlayerItemClickListener(this);
	private Handler playerHandler = new PlayerUrlHandler(this);
	private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new PlayerSeekListener(this);
	private MediaPlayer.OnInfoListener infoListener = new PlayerInfoListener(this);
	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingUpdateListener(this);
	private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
	private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
	private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
	Handler uiHandler = new PlaybackHandler(this);
	Handler hideHandler = new ControlsHideHandler(this);
	Handler volumeHandler = new PlayerMessageHandler(this);
	/**
	 * Counts consecutive refreshProgress calls in which the position did not move; used only by
	 * the device-model check there.
	 */
	int anrCounter = 0;
	/** Buffered percent times duration, from message 13; errors counted for the first-error save. */
	long lastStartTime;
	int lastSeekTarget;
	/**
	 * -1 means no position has been recorded yet for the stall check in refreshProgress.
	 */
	int lastPosCheck = -1;

	/**
	 * The host must implement DataTransferListener. A failed cast of the application to
	 * MlsApplication lands in the same catch and is rethrown with the same message.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			callback = (DataTransferListener) activity;
			mlsApp = (MlsApplication) activity.getApplication();
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement DataTransferListener");
		}
	}

	/**
	 * SDK level parsed from the string Build.VERSION.SDK; playRemote uses it to add the
	 * seek-complete listener only on 21 and above.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		attached = true;
		sdkVersion = Integer.valueOf(Build.VERSION.SDK);
	}

	/**
	 * The root view is inflated once and reused when the view is recreated. It must first be
	 * removed from its old parent, because a view can have only one parent; initViews and
	 * initGesture run only on the first inflation.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState)
	{
		if (rootView != null)
		{
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
			{
				parent.removeView(rootView);
			}
		}
		else
		{
			rootView = (RelativeLayout) inflater
					.inflate(R.layout.activity_jump_video4, container, false);
			initViews();
			initGesture();
		}
		return rootView;
	}

	/**
	 * Relies on the activity and context fields set by initViews in onCreateView. On a fresh
	 * start, courseId comes from the host's course, and tempTime is loaded from recordDao for that
	 * course.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		justCreated = true;
		app = (MlsApplication) activity.getApplication();
		historyDao = new EnrollRepository(app.getDatabase(), app);
		learnRecordDao = new CourseProgressDao(DownloadDatabaseHelper.getInstance(context), app);
		recordDao = new CstPerformanceDao(DownloadDatabaseHelper.getInstance(context), app);
		if (savedInstanceState != null)
		{
			restoreState(savedInstanceState);
			restoredFlag = true;
		}
		else
		{
			courseId = ((JumpCourseDetailActivity) getActivity()).course.getId();
			tempTime = recordDao.getCourseTime(courseId);
		}
	}

	/**
	 * Order matters. The first resume after creation only clears justCreated. A resume with no
	 * network (type -1) during online play shows the error screen. Otherwise, unless playback has
	 * finished, stale error UI is hidden and playback restarts when an error was showing or the
	 * surface survived. The study-time record is handled separately afterwards.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if (justCreated)
		{
			justCreated = false;
		}
		else if (app.getNetworkType() == -1 && online)
		{
			ToastHelper.showToast("当前无网络连接!");
			cancelControlTimer();
			showError();
		}
		else if (!finished)
		{
			// The buffering spinner is shown only for online MP4 chapters that are past the logo
			// (loading) screen.
			if (online && logoLayout.getVisibility() != View.VISIBLE)
			{
				if (".mp4".equalsIgnoreCase(fileType))
				{
					bufferingLayout.setVisibility(View.VISIBLE);
				}
			}
			if (errorLayout.getVisibility() == View.VISIBLE)
			{
				errorLayout.setVisibility(View.GONE);
			}
			if (showingError || !surfaceDestroyed)
			{
				startPlayback();
			}
		}

		// After a restore or a pause that kept the activity, a zero tempTime removes the course
		// record and any other value is written back through saveRecord.
		if (restoredFlag || resumeFlag)
		{
			restoredFlag = false;
			if (tempTime == 0)
			{
				recordDao.deleteByCourse(courseId);
			}
			else
			{
				saveRecord(tempTime);
			}
		}
	}

	/**
	 * Stops counting first, so stopped and the cancelled timers keep ProgressTask from adding
	 * seconds while state is saved, then releases the player.
	 */
	@Override
	public void onPause()
	{
		proxyStarted = false;
		stopped = true;
		cancelProgressTimers();
		// With no player and the activity closing, only the counted study time is uploaded, capped
		// by clampPlayTime, and only if nonzero.
		if (mediaPlayer == null && activity.isFinishing())
		{
			clampPlayTime();
			if (playTime != 0)
			{
				submitProgress(playTime, timestamp, chapterId);
			}
		}
		else if (mediaPlayer != null && !finished)
		{
			lastPosition = mediaPlayer.getCurrentPosition();
			if (lastPosition != 0)
			{
				long currentTime = System.currentTimeMillis();
				// The larger position wins, so a player that restarted near 0 does not overwrite
				// progress. For example, current 30000 ms against saved 45000 ms stores 45000.
				if (lastPosition >= savedPosition)
				{
					learnRecordDao.savePlayRecord(courseId, chapterId, lastPosition,
							currentTime);
				}
				else
				{
					learnRecordDao.savePlayRecord(courseId, chapterId, savedPosition,
							currentTime);
				}
			}
			// If the activity stays, the combined study time is stored locally for onResume; if it
			// is finishing, the clamped playTime is uploaded with the current position in seconds.
			if (!activity.isFinishing())
			{
				resumeFlag = true;
				saveRecord(tempTime + playTime);
			}
			else
			{
				clampPlayTime();
				if (playTime != 0)
				{
					timestamp = mediaPlayer.getCurrentPosition() / 1000;
					submitProgress(playTime, timestamp, chapterId);
				}
			}
		}
		cancelControlTimer();
		Log.i(logTag, "计时停止-----------------");
		releasePlayer();
		super.onPause();
	}

	/**
	 * Tears down everything playback holds: player, hide and progress timers, control timer, URL
	 * resolver, local proxy and loader thread.
	 */
	@Override
	public void onStop()
	{
		releasePlayer();
		cancelHide();
		cancelProgressTimers();
		cancelControlTimer();
		releaseAll();
		System.gc();
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Every key written here is read back under the same name by restoreState. The chapter list is
	 * stored as a Serializable ArrayList, so its Chapter elements must be serializable for this to
	 * succeed.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean("isStop", stopped);
		outState.putBoolean("isCreate", justCreated);
		outState.putInt("position", savedPosition);
		outState.putInt("ptime", playTime);
		outState.putLong("chapterId", chapterId);
		outState.putString("chapterTitle", chapterTitle);
		outState.putString("path", path);
		outState.putString("tcid", classroomId);
		outState.putLong("courseId", courseId);
		outState.putLong("parentRcoId", parentRcoId);
		outState.putInt("tempTime", tempTime);
		outState.putBoolean("isChanging", changing);
		outState.putBoolean("surfaceDestroyed", surfaceDestroyed);
		outState.putBoolean("onlineFlag", online);
		outState.putBoolean("isfinish", finished);
		outState.putBoolean("isShowErrow", showingError);
		outState.putBoolean("isError", hasError);
		outState.putBoolean("proxyStart", proxyStarted);
		outState.putBoolean("showingControlPanel", controlPanelShowing);
		outState.putBoolean("isKill", killed);
		outState.putBoolean("isMediaPlayerPrepared", mediaPrepared);
		outState.putInt("mediaPlayerBufferPercent", bufferPercent);
		outState.putInt("duration", duration);
		outState.putString("header", header);
		outState.putString("value", headerValue);
		outState.putString("fileType", fileType);

		outState.putSerializable("chapterListTemp", chapterList);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void setInitialSavedState(Fragment.SavedState state)
	{
		super.setInitialSavedState(state);
	}

	/**
	 * Sets the context and activity fields that onActivityCreated, gestures and brightness code
	 * depend on, finds every view, and routes all clicks to one shared listener.
	 */
	private void initViews()
	{
		context = MlsApplication.getAppContext();
		activity = (JumpCourseDetailActivity) getActivity();
		displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;

		touchLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout01);
		touchLayout.setOnClickListener(clickListener);

		initPlayLayout = (RelativeLayout) rootView.findViewById(R.id.init_play_relayout);
		initPlayLayout.setVisibility(View.VISIBLE);
		initPlayLayout.setOnClickListener(clickListener);
		initImage = (ImageView) rootView.findViewById(R.id.init_imageview);
		// 封面图按 16:9 显示
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth * 9 / 16);
		initImage.setLayoutParams(layoutParams);
		initImage.refreshDrawableState();
		initPlayIcon = (ImageView) rootView.findViewById(R.id.init_play_iview);

		titleDescView = (MyTextView) rootView.findViewById(R.id.title_desc_tview);
		int textSize = (int) titleDescView.getTextSize();
		logoLayout = (RelativeLayout) rootView.findViewById(R.id.mediaLayer_logo);
		logoLayout.setVisibility(View.VISIBLE);

		loadingIcon = (ImageView) rootView.findViewById(R.id.video_loading_iview);
		loadingRemindText = (TextView) rootView.findViewById(R.id.loading_remind_msg);
		mp4LoadingText = (TextView) rootView.findViewById(R.id.mp4_loading_remind_msg);
		bufferingText1 = (TextView) rootView
				.findViewById(R.id.loading_bufferingupdate_tview01);
		bufferingText2 = (TextView) rootView
				.findViewById(R.id.loading_bufferingupdate_tview02);
		bufferingText3 = (TextView) rootView
				.findViewById(R.id.loading_bufferingupdate_tview03);

		errorLayout = (RelativeLayout) rootView.findViewById(R.id.refresh_relativelayout);
		retryLayout = (LinearLayout) rootView.findViewById(R.id.refreshlayout);
		errorText = (TextView) rootView.findViewById(R.id.tv_loading_error);
		retryLayout.setOnClickListener(clickListener);

		bufferingLayout = (LinearLayout) rootView
				.findViewById(R.id.mp4_buffering_progressbar_layout);
		bufferingProgress = (ProgressBar) rootView
				.findViewById(R.id.mp4_buffering_progressbar);
		loadingImage = (ImageView) rootView.findViewById(R.id.loding_ivew);
		loadingProgress = (ProgressBar) rootView.findViewById(R.id.loading_ProBar);

		titleLayout = (RelativeLayout) rootView.findViewById(R.id.video_title_layout);
		backButton = (LinearLayout) rootView.findViewById(R.id.goBack);
		backButton.setVisibility(View.GONE);
		backButton.setOnClickListener(clickListener);
		titleText = (TextView) rootView.findViewById(R.id.sv_top_main_text);

		controlLayout = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout01);
		seekBarLayout = (RelativeLayout) rootView.findViewById(R.id.SeekBarlayout);
		bottomControlLayout = (RelativeLayout) rootView
				.findViewById(R.id.bottom_control_relayout);
		seekBarProgressLayout = (LinearLayout) rootView
				.findViewById(R.id.SeekBar_progress_linearlayout);
		bottomSeekBarProgressLayout = (LinearLayout) rootView
				.findViewById(R.id.btmSeekBar_progress_linearlayout);

		seekBar = (SeekBar) rootView.findViewById(R.id.SeekBar01);
		bottomSeekBar = (SeekBar) rootView.findViewById(R.id.bottom_SeekBar);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		bottomSeekBar.setOnSeekBarChangeListener(seekBarListener);
		positionText = (TextView) rootView.findViewById(R.id.cPosition_tview);
		durationText = (TextView) rootView.findViewById(R.id.duration_tview);
		bottomPositionText = (TextView) rootView.findViewById(R.id.bottom_cPosition_tview);
		bottomDurationText = (TextView) rootView.findViewById(R.id.bottom_duration_tview);

		playLayout = (LinearLayout) rootView.findViewById(R.id.btn_play_layout);
		preLayout = (LinearLayout) rootView.findViewById(R.id.btn_Pre_layout);
		nextLayout = (LinearLayout) rootView.findViewById(R.id.btn_next_layout);
		preButtonIcon = (ImageView) rootView.findViewById(R.id.btn_Pre);
		playButtonIcon = (ImageView) rootView.findViewById(R.id.btn_play);
		nextButtonIcon = (ImageView) rootView.findViewById(R.id.btn_next);

		playLayout.setOnClickListener(clickListener);
		preLayout.setOnClickListener(clickListener);
		nextLayout.setOnClickListener(clickListener);
		initPlayButton = (Button) rootView.findViewById(R.id.init_btn_play);
		initPlayButton.setOnClickListener(clickListener);

		fullScreenButton = (Button) rootView.findViewById(R.id.btn_full_screen);
		fullScreenButton.setOnClickListener(clickListener);

		resetButton = (Button) rootView.findViewById(R.id.btn_reset);
		lockButton = (Button) rootView.findViewById(R.id.btn_lock);
		selectButton = (Button) rootView.findViewById(R.id.btn_selected);
		resetButton.setOnClickListener(clickListener);
		lockButton.setOnClickListener(clickListener);
		selectButton.setOnClickListener(clickListener);

		episodeBackLayout = (RelativeLayout) rootView.findViewById(R.id.episode_back_layout);
		episodeBackLayout.setOnClickListener(clickListener);

		volumeBrightnessLayout = (RelativeLayout) rootView
				.findViewById(R.id.operation_volume_brightness);
		episodePanel = (RelativeLayout) rootView.findViewById(R.id.operation_episode_pannel);
		episodeList = (ListView) rootView.findViewById(R.id.episodes_listView);
		volumeSeekBar = (VerticalSeekBar) rootView.findViewById(R.id.verticalseekbar);
		volumeSeekBar.setOnSeekBarChangeListener(verticalSeekListener);
		operationBg = (ImageView) rootView.findViewById(R.id.operation_bg);

		gestureVolumeLayout = (RelativeLayout) rootView
				.findViewById(R.id.gesture_volume_layout);
		gestureVolumeIcon = (ImageView) rootView.findViewById(R.id.gesture_iv_player_volume);
		gestureVolumeText = (TextView) rootView
				.findViewById(R.id.geture_tv_volume_percentage);

		gestureProgressLayout = (RelativeLayout) rootView
				.findViewById(R.id.gesture_progress_layout);
		gestureProgressIcon = (ImageView) rootView.findViewById(R.id.gesture_iv_progress);
		gestureTimeText = (TextView) rootView.findViewById(R.id.geture_tv_progress_time);

		// The surface callback tells the fragment when the drawing surface exists or is gone;
		// surfaceDestroyed, which onResume checks, is tied to this.
		surfaceView = (SurfaceView) rootView.findViewById(R.id.SurfaceView01);
		surfaceView.getHolder().addCallback(surfaceCallback);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// Created once per fragment with a single loading thread, caching covers under external
		// storage and showing default_course_bg while loading.
		if (imageLoader == null)
		{
			imageLoader = new BitmapUtils(context,
					Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
			imageLoader.configThreadPoolSize(1).configDefaultLoadingImage(R.drawable.default_course_bg);
		}
	}

	/**
	 * Touches on the touch layer go through onTouch to the gesture detector. Making the layout
	 * long-clickable lets it consume the down event, so it keeps receiving move events for
	 * onScroll. The opening message 9 passes the starting music-stream volume to volumeHandler.
	 */
	private void initGesture()
	{
		gestureDetector = new GestureDetector(context, this);
		touchLayout.setLongClickable(true);
		gestureDetector.setIsLongpressEnabled(true);
		touchLayout.setOnTouchListener(this);

		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.i(logTag, "当前声音大小========" + currentVolume);
		Message msg = new Message();
		msg.what = 9;
		msg.arg1 = currentVolume;
		volumeHandler.sendMessage(msg);
	}

	/**
	 * Online chapters play path directly; offline chapters are served through the local proxy.
	 */
	final void startPlayback()
	{
		startControlTimer(0);

		if (online)
		{
			playRemote();
		}
		else
		{
			playLocalProxy();
		}
	}

	/**
	 * The previous player is reset and released before a new one is built, so only one exists at a
	 * time. mediaPrepared stays false until the prepared listener runs after prepareAsync, and any
	 * setup exception goes straight to showError.
	 */
	private void playLocalProxy()
	{
		if (!proxyStarted)
		{
			setLocalProxy(true);
		}
		if (path != null)
		{
			// 离线文件经本地代理播放
			String url = path.substring(11);
			// The port is AppConfig.localProxyPort, the same value setLocalProxy binds the local
			// server to; if one changes without the other, offline playback cannot connect. The
			// first 11 characters of path are dropped, so path must be at least that long, and
			// this substring sits outside the try below.
			playUrl = "http://127.0.0.1:" + AppConfig.localProxyPort + url;
			mediaPrepared = false;
			try
			{
				if (mediaPlayer != null)
				{
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
				mediaPlayer.setOnPreparedListener(preparedListener);
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnErrorListener(errorListener);
				mediaPlayer.setOnInfoListener(infoListener);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(playUrl);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				mediaPlayer.setScreenOnWhilePlaying(true);
				mediaPlayer.setVolume(0.8f, 0.8f);
				mediaPlayer.prepareAsync();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				showError();
			}
		}
	}

	/**
	 * Serves files from the external storage root and passes parentRcoId to the server.
	 */
	public void setLocalProxy(boolean localProxy)
	{
		int port = AppConfig.localProxyPort;
		File workingDir = Environment.getExternalStorageDirectory();
		if (localProxy)
		{
			// Each call with true stops the server held here, then makes and starts a new one on
			// the fixed port; false stops the one held here.
			if (localServer != null)
			{
				LocalServerManager.stopServer(localServer);
			}
			localServer = new LocalServer("127.0.0.1", port, workingDir, false);
			localServer.setParentRcoId(parentRcoId);
			LocalServerManager.startServer(localServer);
		}
		else if (localServer != null)
		{
			LocalServerManager.stopServer(localServer);
			localServer = null;
		}
	}

	/**
	 * Same player setup as playLocalProxy, but plays path itself, sets no fixed volume, and adds
	 * the seek-complete listener only on SDK 21 and above. Nothing happens when path is null.
	 */
	final void playRemote()
	{
		if (path != null)
		{
			mediaPrepared = false;
			try
			{
				if (mediaPlayer != null)
				{
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
				mediaPlayer.setOnPreparedListener(preparedListener);
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnErrorListener(errorListener);
				mediaPlayer.setOnInfoListener(infoListener);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				if (sdkVersion >= 21)
				{
					mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
				}
				LogUtils.logDebug("path::" + path);
				mediaPlayer.setDataSource(path);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				mediaPlayer.setScreenOnWhilePlaying(true);
				mediaPlayer.prepareAsync();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				showError();
			}
		}
	}

	/**
	 * Only online playback uses the control timer. This stores the delay in hideDelay and creates
	 * a daemon timer if none exists; cancelControlTimer discards it.
	 */
	void startControlTimer(int delay)
	{
		if (online)
		{
			hideDelay = delay;
			if (controlTimer == null)
			{
				controlTimer = new Timer(true);
			}
			if (controlTimer != null)
			{
			}
		}
	}

	final void cancelControlTimer()
	{
		if (controlTimer != null)
		{
			controlTimer.cancel();
			controlTimer = null;
		}
	}

	/**
	 * Replaces any previous task, so only one counter runs. It is scheduled with no initial delay
	 * and a one-second period, and the daemon timer does not keep the process alive.
	 */
	public void startProgressTimer()
	{
		if (progressTimer == null)
		{
			progressTimer = new Timer(true);
		}
		if (progressTimer != null)
		{
			if (progressTask != null)
			{
				progressTask.cancel();
			}
			progressTask = new ProgressTask();
			progressTimer.schedule(progressTask, 0, 1000);
		}
	}

	/**
	 * Both the timer and its task are cancelled and nulled, so startProgressTimer builds fresh
	 * ones next time.
	 */
	private void cancelProgressTimers()
	{
		if (progressTimer != null)
		{
			progressTimer.cancel();
			progressTimer = null;
		}
		if (progressTask != null)
		{
			progressTask.cancel();
			progressTask = null;
		}
	}

	/**
	 * Restarts the five-second countdown after which HideControlsTask asks hideHandler to hide the
	 * controls; each call cancels the pending task first.
	 */
	public void scheduleHide()
	{
		if (hideTimer == null)
		{
			hideTimer = new Timer(true);
		}
		if (hideTimer != null)
		{
			if (hideTask != null)
			{
				hideTask.cancel();
			}
			hideTask = new HideControlsTask();
			hideTimer.schedule(hideTask, 5000);
		}
	}

	final void cancelHide()
	{
		if (hideTimer != null)
		{
			hideTimer.cancel();
			hideTimer = null;
		}
		if (hideTask != null)
		{
			hideTask.cancel();
			hideTask = null;
		}
	}

	/**
	 * Scales the video so its larger ratio to the box fills that side. The box is screen width ×
	 * width*9/16 in portrait, or the full screen in landscape. For example, a 640×480 video in a
	 * 1080×607 box gives ratios 0.791 (height) and 0.593 (width); the height wins, so the surface
	 * becomes 810×607.
	 */
	void adjustSurfaceSize(MediaPlayer mp)
	{
		if (mp != null)
		{
			int videoWidth = mp.getVideoWidth();
			int videoHeight = mp.getVideoHeight();
			int screenWidth = displayMetrics.widthPixels;
			int screenHeight;
			if (isPortrait)
			{
				screenHeight = screenWidth * 9 / 16;
			}
			else
			{
				screenHeight = displayMetrics.heightPixels;
			}
			if (videoHeight > 0 || videoWidth > 0)
			{
				float heightRatio = (float) videoHeight / screenHeight;
				float widthRatio = (float) videoWidth / screenWidth;
				if (heightRatio > widthRatio)
				{
					videoHeight = (int) Math.ceil((float) videoHeight
							/ (float) heightRatio);
					videoWidth = (int) Math.ceil((float) videoWidth
							/ (float) heightRatio);
				}
				else
				{
					videoHeight = (int) Math.ceil((float) videoHeight
							/ (float) widthRatio);
					videoWidth = (int) Math
							.ceil((float) videoWidth / (float) widthRatio);
				}
			}
			android.view.ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
			params.width = videoWidth;
			params.height = videoHeight;
			surfaceView.setLayoutParams(params);
		}
	}

	/**
	 * Puts the fragment into its error state. It hides controls, buffering and logo, and shows the
	 * error text with the image instead of the spinner. It also releases the proxy, resolver,
	 * loader thread, player and progress timer. bufferingCount returns to 0, so the next
	 * onBuffering call retries once.
	 */
	final void showError()
	{
		hasError = false;
		showingError = true;
		stopped = true;
		killed = false;
		proxyStarted = false;

		controlLayout.setVisibility(View.GONE);
		bufferingLayout.setVisibility(View.GONE);
		logoLayout.setVisibility(View.GONE);

		errorText.setText(R.string.mp4player_video_error);
		loadingProgress.setVisibility(View.GONE);
		bufferingText2.setVisibility(View.GONE);
		loadingImage.setVisibility(View.VISIBLE);
		LogUtils.logDebug("mediaplayerError");
		errorLayout.setVisibility(View.VISIBLE);
		bufferingCount = 0;
		releaseAll();
		releasePlayer();
		cancelProgressTimers();
	}

	/**
	 * Stops only if playing, since stop on an idle player is not allowed, then resets and releases
	 * it and clears mediaPrepared.
	 */
	public void releasePlayer()
	{
		if (mediaPlayer != null)
		{
			if (mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			mediaPrepared = false;
		}
	}

	/**
	 * Only the first call after the count was cleared, while the proxy flag is off, turns the
	 * error screen into a loading screen and restarts playback; later calls just increase the
	 * count.
	 */
	final void onBuffering()
	{
		if (!proxyStarted)
		{
			bufferingCount++;
			if (bufferingCount == 1)
			{
				loadingImage.setVisibility(View.GONE);
				bufferingText2.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
				startControlTimer(1);
				errorText.setText(R.string.bufferingupdate_loading);
				startPlayback();
			}
		}
	}

	/**
	 * Stops the URL resolver, local proxy and loader thread in that order. An exception in one
	 * step skips the remaining steps and is only printed.
	 */
	public void releaseAll()
	{
		try
		{
			if (urlResolver != null)
			{
				urlResolver.close();
				urlResolver = null;
			}
			setLocalProxy(false);
			if (loaderThread != null)
			{
				loaderThread.interrupt();
				loaderThread = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The parameter is the study time to store, not the field of the same name. A zero timestamp
	 * is saved as -1.
	 */
	public void saveRecord(int playTime)
	{
		PerformanceRecord record = new PerformanceRecord();
		record.setCourseId(courseId);
		record.setChapterId(chapterId);
		record.setClassroomId(classroomId);
		record.setTime(playTime);
		record.setTimestamp(timestamp == 0 ? -1 : timestamp);
		recordDao.savePerformance(record);
	}

	// 学习时长不超过章节时长，无时长时上限 90 分钟
	private void clampPlayTime()
	{
		if (durationStr != null && !"".equals(durationStr))
		{
			try
			{
				float duration = Float.parseFloat(durationStr);
				if (playTime >= 60 * duration)
				{
					playTime = (int) (duration * 60);
				}
			}
			catch (Exception e)
			{
				if (playTime >= 90 * 60)
				{
					playTime = 90 * 60;
				}
			}
		}
		else
		{
			if (playTime >= 90 * 60)
			{
				playTime = 90 * 60;
			}
		}
	}

	void clearText(long map, TextView tv)
	{
	}

	/**
	 * Returns 0 with no player or while changing is set. Before the player is prepared it returns
	 * the last stored currentPos without touching the UI. Otherwise it moves both seek bars and
	 * all four time labels to the current position in milliseconds.
	 */
	final int refreshProgress()
	{
		if (mediaPlayer == null || changing)
		{
			return 0;
		}
		if (mediaPrepared)
		{
			currentPos = mediaPlayer.getCurrentPosition();

			// 该机型播放卡住时位置不再变化，连续三次相同视为出错
			if ("Lenovo S820e".equals(Build.MODEL) && "".equals(activity.onLineFlag))
			{
				// The stall counter grows only while the position repeats; any change stores the
				// new position instead. Three repeats in a row raise hasError and send message 4
				// to uiHandler.
				if (lastPosCheck == currentPos && !MlsApplication.loggedInCheck)
				{
					anrCounter++;
					if (anrCounter >= 3)
					{
						anrCounter = 0;
						lastPosCheck = -1;
						hasError = true;
						uiHandler.sendEmptyMessage(4);
					}
				}
				else
				{
					lastPosCheck = currentPos;
				}
			}

			savedPosition = currentPos;

			if (seekBar != null && duration > 0)
			{
				seekBar.setProgress(currentPos);
			}
			if (bottomSeekBar != null && duration > 0)
			{
				bottomSeekBar.setProgress(currentPos);
			}
			if (positionText != null)
			{
				positionText.setText(formatTime(currentPos));
			}
			if (durationText != null)
			{
				durationText.setText(" / " + formatTime(duration));
			}
			if (bottomDurationText != null)
			{
				bottomDurationText.setText(" / " + formatTime(duration));
			}
			if (bottomPositionText != null)
			{
				bottomPositionText.setText(formatTime(currentPos));
			}
		}

		return currentPos;
	}

	/**
	 * The value is used as milliseconds. Subtracting the local raw offset makes the local-time
	 * formatter print it as plain minutes and seconds, so 125000 gives "02:05". Zero or negative
	 * input gives "0".
	 */
	String formatTime(int seconds)
	{
		String position;
		if (seconds > 0)
		{
			long time = seconds - TimeZone.getDefault().getRawOffset();
			SimpleDateFormat sdfPos = new SimpleDateFormat("mm:ss");
			position = sdfPos.format(time);
		}
		else
		{
			position = "0";
		}

		return position;
	}

	/**
	 * Pause sets stopped, so ProgressTask stops counting; resume clears it and hides the buffering
	 * spinner. The landscape icon, portrait icon and the host's bottom play image are all switched
	 * to match. With no player nothing happens.
	 */
	public void togglePlay()
	{
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			stopped = true;
			mediaPlayer.pause();
			playButtonIcon.setBackgroundResource(R.drawable.btn_play_selector_jump_horizontal);
			initPlayButton.setBackgroundResource(R.drawable.btn_play_selector_jump_vertical);
			activity.playImage.setBackgroundResource(R.drawable.mplay);
		}
		else if (mediaPlayer != null)
		{
			stopped = false;
			playButtonIcon.setBackgroundResource(R.drawable.btn_pause_selector_jump_horizontal);
			initPlayButton.setBackgroundResource(R.drawable.btn_pause_selector_jump_vertical);
			activity.playImage.setBackgroundResource(R.drawable.course_bottom_pause);
			bufferingLayout.setVisibility(View.GONE);
			mediaPlayer.start();
		}
	}

	/**
	 * isPortrait must be set before applyLandscape or applyPortrait, because adjustSurfaceSize
	 * reads it to choose the box height.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			isPortrait = false;
			applyLandscape();
		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			isPortrait = true;
			applyPortrait();
		}
	}

	/**
	 * Landscape shows the bottom control bar, back button and volume/brightness panel, hides the
	 * top seek bar, and restarts the hide countdown.
	 */
	private void applyLandscape()
	{
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		titleText.refreshDrawableState();

		bottomControlLayout.setVisibility(View.VISIBLE);
		seekBarLayout.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		volumeBrightnessLayout.setVisibility(View.VISIBLE);
		scheduleHide();
		adjustSurfaceSize(mediaPlayer);
	}

	/**
	 * Portrait undoes the landscape layout and also closes the episode panel.
	 */
	private void applyPortrait()
	{
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleText.refreshDrawableState();
		titleLayout.refreshDrawableState();
		bottomControlLayout.setVisibility(View.GONE);
		seekBarLayout.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.GONE);
		volumeBrightnessLayout.setVisibility(View.GONE);
		episodePanel.setVisibility(View.GONE);
		scheduleHide();
		adjustSurfaceSize(mediaPlayer);
	}

	/**
	 * Returns false, but arms gestureStarted so that the first onScroll of this touch can choose
	 * seek or volume mode.
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		gestureStarted = true;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	/**
	 * The mode is chosen only on the first scroll event after a down, and only while the video is
	 * playing and not buffering. gestureStarted is cleared at the end, so the mode holds until
	 * onTouch resets it on finger lift. The distances are previous minus current position, so a
	 * negative distanceX means the finger moved right.
	 */
	@Override
	public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY)
	{
		float movedDistance = moveEvent.getX() - downEvent.getX();
		float movedDistanceY = moveEvent.getY() - downEvent.getY();
		float xStart = downEvent.getX();
		int width = getResources().getDisplayMetrics().widthPixels;
		if (mediaPlayer != null && gestureStarted && mediaPlayer.isPlaying()
				&& bufferingLayout.getVisibility() != View.VISIBLE)
		{
			if (Math.abs(distanceX) >= Math.abs(distanceY))
			{
				gestureVolumeLayout.setVisibility(View.INVISIBLE);
				gestureProgressLayout.setVisibility(View.VISIBLE);

				gestureMode = 1;
			}
			else
			{
				gestureVolumeLayout.setVisibility(View.VISIBLE);
				gestureProgressLayout.setVisibility(View.INVISIBLE);

				gestureMode = 2;
			}
		}

		// A horizontal drag shows the controls and stops their hide timer. It sends 10 for a step
		// of at least 2 dp to the right, 11 for one to the left, and 12 after every step.
		if (gestureMode == 1)
		{
			if (Math.abs(distanceX) > Math.abs(distanceY))
			{
				titleLayout.setVisibility(View.VISIBLE);
				controlLayout.setVisibility(View.VISIBLE);
				if (isPortrait)
				{
					volumeBrightnessLayout.setVisibility(View.GONE);
				}
				else
				{
					volumeBrightnessLayout.setVisibility(View.VISIBLE);
				}
				cancelHide();
				if (distanceX <= -DensityUtils.dip2px(activity, 2))
				{
					volumeHandler.sendEmptyMessage(10);
				}
				else if (distanceX >= DensityUtils.dip2px(activity, 2))
				{
					volumeHandler.sendEmptyMessage(11);
				}
				volumeHandler.sendEmptyMessage(12);
			}
		}
		else if (gestureMode == 2)
		{
			// A vertical drag on the right half changes brightness by ±20 per step and on the left
			// half changes volume by one unit per step. A positive distanceY means the finger
			// moved up, which raises the value.
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
			if (Math.abs(distanceY) > Math.abs(distanceX))
			{
				// 右半屏调亮度，左半屏调音量
				if (xStart > width / 2.0)
				{
					gestureVolumeIcon.setImageResource(R.drawable.souhu_player_sun);
					if (distanceY >= DensityUtils.dip2px(context, 2))
					{
						adjustBrightness(20);
					}
					else if (distanceY <= -DensityUtils.dip2px(context, 2))
					{
						adjustBrightness(-20);
					}
				}
				else if (xStart < width / 2.0)
				{
					if (distanceY >= DensityUtils.dip2px(context, 2))
					{
						if (currentVolume < maxVolume)//maxVolume 是最大声音音量，当超出这个音量的时候不能再加音量
							currentVolume++; // 音量加一调
						gestureVolumeIcon.setImageResource(R.drawable.souhu_player_volume);
					}
					else if (distanceY <= -DensityUtils.dip2px(context, 2))
					{
						if (currentVolume > 0)
						{
							currentVolume--;
							if (currentVolume == 0)
							{
								gestureVolumeIcon.setImageResource(R.drawable.souhu_player_silence);
							}
						}
					}
					// Integer percentage of the stream maximum; for example, volume 7 of 15 shows
					// 46%. The new volume is applied without system UI and passed to volumeHandler
					// as message 9.
					int percentage = (currentVolume * 100) / maxVolume;
					gestureVolumeText.setText(percentage + "%");
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							currentVolume, 0);
					Message msg = new Message();
					msg.what = 9;
					msg.arg1 = currentVolume;
					volumeHandler.sendMessage(msg);
				}
			}
		}
		gestureStarted = false;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX,
						   float velocityY)
	{
		return false;
	}

	/**
	 * Finger lift ends any gesture, hides both overlays and performs a pending seek once, so
	 * dragging does not seek on every move.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			gestureMode = 0;
			gestureVolumeLayout.setVisibility(View.INVISIBLE);
			gestureProgressLayout.setVisibility(View.INVISIBLE);
			if (seekPending && mediaPlayer != null)
			{
				seekPending = false;
				mediaPlayer.seekTo((int) seekTarget);
			}
		}
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * The label shows brightness × 100 truncated, so 0.5 displays 50%.
	 */
	public void adjustBrightness(float percent)
	{
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Each step moves brightness by percent/255, so ±20 is about ±0.078. The result is clamped
		// to [0.01, 1]. Window brightness starts at -1 (follow the system setting), so the first
		// step starts from the system brightness.
		float step = percent / 255;
		if (lp.screenBrightness < 0)
		{
			lp.screenBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
		}
		lp.screenBrightness = lp.screenBrightness + step;
		if (lp.screenBrightness > 1)
		{
			lp.screenBrightness = 1;
		}
		else if (lp.screenBrightness <= 0.01)
		{
			lp.screenBrightness = (float) 0.01;
		}
		Log.e(logTag, "lp.screenBrightness= " + lp.screenBrightness);

		int percentage = (int) (lp.screenBrightness * 100);
		gestureVolumeText.setText(percentage + "%");

		activity.getWindow().setAttributes(lp);
	}

	/**
	 * Result code 1 means the host switched chapters. Result code 2 delivers the course, and any
	 * other code starts the chapter described in the bundle.
	 */
	@Override
	public void onDataTransfer(Bundle dataBundle, int reqCode, int resultCode)
	{
		if (resultCode == 1)
		{
			newChapterId = dataBundle.getLong("chapterId");
			String type = dataBundle.getString("fileType");
			// Only a different chapter matters. When the new one is MP4, the old chapter's episode
			// row is set back to state 0. When the current one is MP4, its clamped study time is
			// uploaded. type and fileType must be non-null here.
			if (newChapterId != chapterId)
			{
				if (type.equalsIgnoreCase(".mp4") && episodeAdapter != null)
				{
					episodeAdapter.updateChapterState(chapterId, 0);
				}
				if (fileType.equalsIgnoreCase(".mp4"))
				{
					if (mediaPlayer != null)
					{
						timestamp = mediaPlayer.getCurrentPosition() / 1000;
					}
					clampPlayTime();
					if (playTime != 0)
					{
						submitProgress(playTime, timestamp, chapterId);
					}
				}
			}
		}
		else if (resultCode == 2)
		{
			course = (Course) dataBundle.getSerializable("course");

			// Downloaded courses use the cover URL as given. Finished courses use the host
			// course's image on the server domain.
			if (("download").equals(activity.fromTag))
			{
				imageLoader.display(initImage, course.getImageUrl());
			}
			else
			{
				if (activity.isFinishedFlag)
				{
					imageLoader.display(initImage, "http://" + AppConfig.serverDomain + activity.course.getImageUrl());
				}
				else
				{
					// A cover URL without "http" is treated as a path on AppConfig.serverDomain.
					if ((course.getImageUrl().indexOf("http")) == -1)
					{
						imageLoader.display(initImage, "http://" + AppConfig.serverDomain + course.getImageUrl());
					}
					else
					{
						imageLoader.display(initImage, course.getImageUrl());
					}
				}
			}
			// Appends the course's MP4 chapters to chapterList. Chapters with an empty URL are
			// skipped, and the suffix runs from the last dot, or the whole URL if there is none,
			// so "x/lesson.MP4" matches ".mp4".
			ArrayList<Chapter> mp4List = new ArrayList<>();
			ArrayList<Chapter> listChapter = course.getChapterList();
			if (listChapter != null)
			{
				int mp4IdIndex = 0;
				for (int i = 0; i < listChapter.size(); i++)
				{
					Chapter chapter = listChapter.get(i);
					if (!"".equals(chapter.getUrl()))
					{
						String suffix = chapter.getUrl().substring(Math.max(0, chapter.getUrl().lastIndexOf(".")));

						// 只有 mp4 章节进入选集列表
						if (".mp4".equalsIgnoreCase(suffix))
						{
							chapter.setIndex(mp4IdIndex);
							chapterList.add(chapter);
							mp4IdIndex++;
						}

						// 找当前播放
						if ("I".equals(chapter.getStatus()))
						{
							chapterId = chapter.getId();
							chapterPoint = chapter.getCurrentPoint();
							durationStr = chapter.getDuration();
							chapterTitle = chapter.getTitle();
							if (".html".equalsIgnoreCase(suffix)
									|| ".htm".equalsIgnoreCase(suffix))
							{
								fileType = ".html";
								initPlayIcon.setBackgroundResource(R.drawable.init_html_jump_selector);
								titleDescView
										.setText("即将浏览：" + chapterTitle + " ");
								titleDescView.appendDrawable(
										R.drawable.type_graphic_w_jump, titleDescView);
							}
							else if (".mp4".equalsIgnoreCase(suffix))
							{
								fileType = ".mp4";
								initPlayIcon.setBackgroundResource(R.drawable.init_mp4_jump_selector);
								titleDescView
										.setText("即将播放：" + chapterTitle + " ");
								titleDescView.appendDrawable(
										R.drawable.type_video_w, titleDescView);
							}

							if (".mp4".equalsIgnoreCase(suffix))
							{
								episodeAdapter = new EpisodeAdapter(activity, chapterList);
								episodeList.setAdapter(episodeAdapter);
								episodeList.setOnItemClickListener(episodeClickListener
								);
								episodeAdapter.updateChapterState(
										chapterId, 0);
							}
						}
					}
				}
				// Published as the number of MP4 chapters found.
				ChapterAdapter.chapterCount = chapterList.size();
			}
		}
		else
		{
			// Starting a chapter first pauses any playback and resets the host's play image before
			// reading the chapter from the bundle.
			if (mediaPlayer != null)
			{
				if (mediaPlayer.isPlaying())
				{
					mediaPlayer.pause();
				}
			}
			activity.playImage.setBackgroundResource(R.drawable.mplay);

			course = (Course) dataBundle.getSerializable("course");
			fileType = dataBundle.getString("chaptertype");
			chapterTitle = dataBundle.getString("chaTitle");
			chapterId = dataBundle.getLong("cid");
			if (".html".equalsIgnoreCase(fileType) || ".htm".equalsIgnoreCase(fileType))
			{
				titleDescView.setText("即将浏览：" + chapterTitle + " ");
				initPlayLayout.setVisibility(View.VISIBLE);
				initPlayIcon.setBackgroundResource(R.drawable.init_html_jump_selector);
				titleDescView.appendDrawable(R.drawable.type_graphic_w_jump, titleDescView);

				// An HTML chapter releases the player and proxy and marks itself to the host with
				// request 2, result 1. It is then opened in WebViewAcitvity for request code 1;
				// its study time comes back through onActivityResult.
				showingError = false;
				proxyStarted = false;

				releaseAll();
				releasePlayer();

				errorLayout.setVisibility(View.GONE);
				Bundle bundle = new Bundle();
				bundle.putLong("chapterId", chapterId);
				callback.onDataTransfer(bundle, 2, 1);

				// 图文章节交给网页页面打开
				Intent intent = new Intent();
				dataBundle.putBoolean("DJJump", true);
				intent.putExtras(dataBundle);
				intent.setClass(activity, WebViewAcitvity.class);
				activity.startActivityForResult(intent, 1);
			}
			else if (".mp4".equalsIgnoreCase(fileType))
			{
				// An MP4 chapter shows the logo (loading) screen. Note that courseId is read from
				// the "classroomid" key while classroomId comes from "tcid". The episode selector
				// is hidden when the list holds exactly one chapter.
				skipFirstTick = true;
				titleDescView.setText(chapterTitle + " ");

				logoLayout.setVisibility(View.VISIBLE);
				bufferingLayout.setVisibility(View.GONE);
				initPlayLayout.setVisibility(View.GONE);

				initPlayIcon.setBackgroundResource(R.drawable.init_mp4_selector);
				titleDescView.appendDrawable(R.drawable.type_video_w, titleDescView);

				online = dataBundle.getBoolean("onlineFlag");
				path = dataBundle.getString("path");
				parentRcoId = dataBundle.getLong("rcoid");
				courseId = dataBundle.getLong("classroomid");
				classroomId = dataBundle.getString("tcid");
				header = dataBundle.getString("header");
				headerValue = dataBundle.getString("value");
				durationStr = dataBundle.getString("duration");
				chapterPoint = dataBundle.getInt("currentPoint");
				if (chapterList.size() == 1)
				{
					selectButton.setVisibility(View.GONE);
				}
				else
				{
					selectButton.setVisibility(View.VISIBLE);
					if (episodeAdapter == null)
					{
						episodeAdapter = new EpisodeAdapter(activity, chapterList);
						episodeList.setAdapter(episodeAdapter);
						episodeList.setOnItemClickListener(episodeClickListener);
					}
					notifyChapter(0);
				}

				proxyStarted = false;

				startPlayback();
			}
		}
	}

	/**
	 * Extras missing from the returned intent read as 0, and a zero playTime submits nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (data != null)
		{
			timestamp = data.getIntExtra("timestamp", 0);
			playTime = data.getIntExtra("time", 0);
			chapterId = data.getLongExtra("chapterId", 0);
			htmlResult = data.getIntExtra("html", 0);
			successResult = data.getIntExtra("success", 0);
			insertUpdateResult = data.getIntExtra("insertUpdata", 0);

			handleResultSubmit(htmlResult, insertUpdateResult, successResult);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * An insertUpdate of 1 adds one to the course's learn-times text and stores it, so "3" becomes
	 * "4"; non-numeric text throws here. Then any nonzero playTime is uploaded.
	 */
	private void handleResultSubmit(int html, int insertUpdate, int success)
	{
		if (1 == insertUpdate)
		{
			course.setCourseTimes(String.valueOf(Integer.parseInt(course.getCourseTimes().trim()) + 1));
			historyDao.setLearnTimes(course.getCourseTimes(),
					course.getId());
		}

		if (playTime != 0)
		{
			try
			{
				submitProgress(playTime, timestamp, chapterId);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * First stage of the upload chain. The playTime and timestamp fields are zeroed before the
	 * async request runs, so from then on only the callback holds these values. If building the
	 * request throws, for example on a non-numeric classroom id, nothing is sent and the fields
	 * are kept.
	 */
	private void submitProgress(int playTime, int timestamp, long chapterId)
	{
		try
		{
			LogUtils.logInfo("submittime::" + playTime + "timestamp::" + timestamp
					+ "chapterid::" + chapterId);
			ProgressRequest.Body.Builder requestBuilder = ProgressRequest.Body.newBuilder();
			requestBuilder.setCourseId(course.getId());
			requestBuilder.setChapterId(chapterId);
			requestBuilder.setTime(playTime);
			requestBuilder.setTimestamp(timestamp);
			requestBuilder.setClassroomId(Integer.parseInt(course.getClassroomId()));
			ProgressRequest.Body requestBody = requestBuilder.build();

			HttpRequest2 request = new HttpRequest2(AppConfig.updateProgressUrl, null);
			request.setBody(requestBody.toByteArray());
			request.setCallback(new ProgressUploadCallback(playTime, timestamp,
					chapterId));
			resetPlayTime();
			request.runAsync(getActivity());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void resetPlayTime()
	{
		playTime = 0;
		timestamp = 0;
	}

	/**
	 * Second stage, used when the normal upload fails. One "D"-type record with status "1" and a
	 * random UUID is wrapped in a course sync request for this user and site and posted with
	 * setRetry(2, 1000). Nothing is sent when mlsApp is null.
	 */
	private void submitDownloadProgress(int submitTime, int timestamp, long chapterKey)
	{
		try
		{
			if (mlsApp != null)
			{
				UserInfo2 userInfo = mlsApp.getUserInfo();
				LogUtils.logInfo("submitdownprogress::" + submitTime + "timestamp::"
						+ timestamp + "ChapterId::" + chapterKey);
				List<ChapterSyncProtos.ChapterSyncRequest> chapterRequestList = new ArrayList<ChapterSyncProtos.ChapterSyncRequest>();
				List<ChapterSyncProtos.ChapterSyncRequest.ProgressRecord> chapterList = new ArrayList<ChapterSyncProtos.ChapterSyncRequest.ProgressRecord>();
				ChapterSyncProtos.ChapterSyncRequest.ProgressRecord.Builder itemBuilder;
				ChapterSyncProtos.ChapterSyncRequest.ProgressRecord item;
				itemBuilder = ChapterSyncProtos.ChapterSyncRequest.ProgressRecord.newBuilder();
				itemBuilder.setChapterId(chapterKey);
				itemBuilder.setTime(submitTime);
				itemBuilder.setTimestamp(timestamp);
				itemBuilder.setStatus(String.valueOf(1));
				itemBuilder.setUuid(UUID.randomUUID().toString());
				itemBuilder.setType("D");
				item = itemBuilder.build();

				chapterList.add(item);
				ChapterSyncProtos.ChapterSyncRequest.Builder chBuilder = ChapterSyncProtos.ChapterSyncRequest
						.newBuilder();
				chBuilder.addAllItems(chapterList);
				chBuilder.setCourseId(course.getId());
				chBuilder.setClassroomId(Long.valueOf(course.getClassroomId()));
				chapterRequestList.add(chBuilder.build());

				OfflineSyncProto.OfflineSyncRequest.Builder builder = OfflineSyncProto.OfflineSyncRequest.newBuilder();
				builder.addAllCourses(chapterRequestList);
				builder.setUserId(userInfo.getUserId());
				builder.setSiteId(userInfo.getSiteId());
				OfflineSyncProto.OfflineSyncRequest request = builder.build();

				HttpRequest2 reqApi = new HttpRequest2(AppConfig.updateDownProgressUrl, null);
				reqApi.setBody(request.toByteArray());
				reqApi.setRetry(2, 1000);
				reqApi.setCallback(new DownloadProgressCallback(submitTime, timestamp,
						chapterKey));
				reqApi.startAsync();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Last stage. The study time is stored locally as a performance record, the learn-times count
	 * goes up, and the counters reset. A zero submitTime stores nothing.
	 */
	public void saveOfflineProgress(int submitTime, int timestamp, long chapterKey)
	{
		if (submitTime != 0)
		{
			ToastHelper.showToastRes(R.string.upload_offline_progress_hint, Toast.LENGTH_LONG);
			LogUtils.logInfo("updateOfflineVideoProgress" + submitTime + "timestamp::"
					+ timestamp + "courseId::" + courseId + "chapterid::" + chapterKey
					+ "classroomid::" + classroomId);
			PerformanceRecord record = new PerformanceRecord();

			record.setCourseId(courseId);
			record.setChapterId(chapterKey);
			record.setClassroomId(classroomId);
			record.setTime(submitTime);
			record.setTimestamp(timestamp == 0 ? -1 : timestamp);
			course.setCourseTimes(String.valueOf(Integer.parseInt(course.getCourseTimes().trim()) + 1));
			historyDao.setLearnTimes(course.getCourseTimes(),
					course.getId());

			recordDao.savePerformance(record);
			resetPlayTime();
		}
	}

	/**
	 * Passes the volume to volumeHandler as message 9, the same message the gestures and
	 * initGesture send.
	 */
	public void sendVolumeMessage(int currentVolume)
	{
		Message msg = new Message();
		msg.what = 9;
		msg.arg1 = currentVolume;
		volumeHandler.sendMessage(msg);
	}

	/**
	 * Uploads the old chapter's clamped study time before switching. The new chapter's URL is used
	 * online and its local path offline; after the old player and proxy are released, the new
	 * chapter is marked and playback starts. index must be inside chapterList.
	 */
	void playEpisode(int index)
	{
		if (mediaPlayer != null)
		{
			timestamp = mediaPlayer.getCurrentPosition() / 1000;
		}
		clampPlayTime();
		if (playTime != 0)
		{
			submitProgress(playTime, timestamp, chapterId);
		}

		Chapter selectedChapter = chapterList.get(index);
		if (online)
		{
			path = selectedChapter.getUrl();
		}
		else
		{
			path = selectedChapter.getLocalPath();
		}

		chapterId = selectedChapter.getId();
		chapterTitle = selectedChapter.getTitle();
		durationStr = selectedChapter.getDuration();
		if ("".equals(activity.onLineFlag))
		{
			videoUri = Uri.parse(path);
		}
		logoLayout.setVisibility(View.VISIBLE);
		bufferingLayout.setVisibility(View.GONE);
		if (episodePanel.getVisibility() == View.VISIBLE)
		{
			episodePanel.setVisibility(View.GONE);
		}

		showingError = false;
		proxyStarted = false;

		releaseAll();
		releasePlayer();
		notifyChapter(0);
		startPlayback();
	}

	/**
	 * Stores position 0 for the chapter and marks it with state 1. The clamped study time is
	 * uploaded, the UI returns to the portrait cover screen without full screen, and the player,
	 * proxy and timers are released.
	 */
	final void exitPlayback()
	{
		long currentTime = System.currentTimeMillis();
		learnRecordDao.savePlayRecord(courseId, chapterId, 0, currentTime);
		notifyChapter(1);
		if (mediaPlayer != null)
		{
			timestamp = mediaPlayer.getCurrentPosition() / 1000;
		}
		clampPlayTime();
		if (playTime != 0)
		{
			submitProgress(playTime, timestamp, chapterId);
		}
		initPlayLayout.setVisibility(View.VISIBLE);
		titleDescView.setText(chapterTitle);
		setFullScreen(false);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initPlayLayout.setVisibility(View.VISIBLE);
		showingError = false;
		proxyStarted = false;
		releaseAll();
		releasePlayer();
		cancelProgressTimers();
	}

	/**
	 * Reads back every key written by onSaveInstanceState, including the static finished flag, so
	 * it applies to all instances.
	 */
	private void restoreState(Bundle savedInstanceState)
	{
		stopped = savedInstanceState.getBoolean("isStop");
		justCreated = savedInstanceState.getBoolean("isCreate");
		savedPosition = savedInstanceState.getInt("position");
		playTime = savedInstanceState.getInt("ptime");
		chapterId = savedInstanceState.getLong("chapterId");
		chapterTitle = savedInstanceState.getString("chapterTitle");
		path = savedInstanceState.getString("path");
		classroomId = savedInstanceState.getString("tcid");
		courseId = savedInstanceState.getLong("courseId");
		parentRcoId = savedInstanceState.getLong("parentRcoId");
		tempTime = savedInstanceState.getInt("tempTime");
		changing = savedInstanceState.getBoolean("isChanging");
		surfaceDestroyed = savedInstanceState.getBoolean("surfaceDestroyed");
		online = savedInstanceState.getBoolean("onlineFlag");
		finished = savedInstanceState.getBoolean("isfinish");
		showingError = savedInstanceState.getBoolean("isShowErrow");
		hasError = savedInstanceState.getBoolean("isError");
		proxyStarted = savedInstanceState.getBoolean("proxyStart");
		controlPanelShowing = savedInstanceState.getBoolean("showingControlPanel");
		killed = savedInstanceState.getBoolean("isKill");
		mediaPrepared = savedInstanceState.getBoolean("isMediaPlayerPrepared");
		bufferPercent = savedInstanceState.getInt("mediaPlayerBufferPercent");
		duration = savedInstanceState.getInt("duration");
		header = savedInstanceState.getString("header");
		headerValue = savedInstanceState.getString("value");
		fileType = savedInstanceState.getString("fileType");
		chapterList = (ArrayList<Chapter>) savedInstanceState.getSerializable("chapterListTemp");
	}

	/**
	 * Updates the episode row for the current chapter and tells the host its id with request 2,
	 * result 1; callback must be set, which onAttach guarantees.
	 */
	private void notifyChapter(int state)
	{
		if (episodeAdapter != null)
		{
			episodeAdapter.updateChapterState(chapterId, state);
		}
		Bundle bundle = new Bundle();
		bundle.putLong("chapterId", chapterId);
		callback.onDataTransfer(bundle, 2, 1);
	}

	/**
	 * Turns full screen on or off by toggling FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together
	 * on the host window.
	 */
	void setFullScreen(boolean fullScreen)
	{
		if (fullScreen)
		{
			WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
			attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getActivity().getWindow().setAttributes(attributes);
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		else
		{
			WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
			attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getActivity().getWindow().setAttributes(attributes);
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * Handles the offline-sync reply. Code 403 starts the activity for the
	 * "CustomDialogJumpActivity" action. Code 1 adds one to the learn-times count and resets the
	 * counters. Any other code, a parse failure or offline mode saves the record locally; a null
	 * reply does nothing.
	 */
	private class DownloadProgressCallback implements ResponseCallback
	{
		private int submitTime, timestamp;
		private long chapterKey;

		public DownloadProgressCallback(int playTime, int timestamp, long chapterKey)
		{
			submitTime = playTime;
			this.timestamp = timestamp;
			this.chapterKey = chapterKey;
		}

		@Override
		public void onSuccess(byte[] result)
		{
			if (result != null)
			{
				try
				{
					OfflineSyncResponse response = OfflineSyncResponse.parseFrom(result);
					ResponseHeader header = response.getHeader();
					if (header.getCode() == 403)
					{
						Intent intent = new Intent("CustomDialogJumpActivity");
						VideoPlayerFragment.this.startActivity(intent);
					}
					else if (header.getCode() == 1)
					{
						LogUtils.logInfo("updatedownprogress-----succuss");
						course.setCourseTimes(String.valueOf(Integer.parseInt(course.getCourseTimes().trim()) + 1));
						historyDao.setLearnTimes(course.getCourseTimes(),
								course.getId());
						resetPlayTime();
					}
					else
					{
						saveOfflineProgress(submitTime, timestamp, chapterKey);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					saveOfflineProgress(submitTime, timestamp, chapterKey);
				}
			}
		}

		@Override
		public void enterOfflineMode()
		{
			saveOfflineProgress(submitTime, timestamp, chapterKey);
		}

		@Override
		public void onCancelled()
		{
		}
	}

	/**
	 * Handles the normal progress reply with the same 403 and 1 handling. Any other code, a parse
	 * failure (including a null reply) or offline mode retries through submitDownloadProgress with
	 * the values captured at send time.
	 */
	private class ProgressUploadCallback implements ResponseCallback
	{
		private int playTime, timestamp;
		private long chapterKey;

		public ProgressUploadCallback(int playTime, int timestamp, long chapterKey)
		{
			this.playTime = playTime;
			this.timestamp = timestamp;
			this.chapterKey = chapterKey;
		}

		@Override
		public void onSuccess(byte[] result)
		{
			try
			{
				ProgressResponse response = ProgressResponse.parseFrom(result);
				ResponseHeader header = response.getHeader();
				if (header.getCode() == 403)
				{
					Intent intent = new Intent("CustomDialogJumpActivity");
					VideoPlayerFragment.this.startActivity(intent);
				}
				else if (header.getCode() == 1)
				{
					LogUtils.logInfo("updateprogress-----succuss");
					course.setCourseTimes(String.valueOf(Integer
							.parseInt(course.getCourseTimes().trim()) + 1));
					historyDao.setLearnTimes(course.getCourseTimes(),
							course.getId());
					resetPlayTime();
				}
				else
				{
					submitDownloadProgress(playTime, timestamp, chapterKey);
				}
			}
			catch (Exception e)
			{
				submitDownloadProgress(playTime, timestamp, chapterKey);
			}
		}

		@Override
		public void enterOfflineMode()
		{
			submitDownloadProgress(playTime, timestamp, chapterKey);
		}

		@Override
		public void onCancelled()
		{
		}
	}

	/**
	 * Runs on the timer thread once per second. It does nothing while stopped or while the logo
	 * (loading) screen is visible. Otherwise it sends message 5 to uiHandler and counts one
	 * second, except the first counting tick after skipFirstTick is set, which zeroes playTime
	 * instead.
	 */
	class ProgressTask extends TimerTask
	{
		@Override
		public void run()
		{
			if (stopped || logoLayout.getVisibility() == View.VISIBLE)
			{
				return;
			}
			uiHandler.sendEmptyMessage(5);

			if (skipFirstTick)
			{
				playTime = 0;
				skipFirstTick = false;
			}
			else
			{
				playTime++;
			}
		}
	}

	/**
	 * Runs on the timer thread, so it only posts message 0 and leaves the view change to
	 * hideHandler.
	 */
	class HideControlsTask extends TimerTask
	{
		@Override
		public void run()
		{
			hideHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Resolves threadUrl through the fragment's urlResolver off the main thread and hands the
	 * result to playerHandler under "url"; any failure sends message 6 to uiHandler. Its fragment
	 * field must be set before start.
	 */
	private class UrlLoaderThread extends Thread
	{
		VideoPlayerFragment fragment;

		@Override
		public void run()
		{
			try
			{
				Log.i("Mp4Fragment", "线程正在执行===================");
				fragment.playUrl = fragment.urlResolver.resolve(fragment.threadUrl);
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("url", fragment.playUrl);
				msg.setData(bundle);
				fragment.playerHandler.sendMessage(msg);
			}
			catch (Exception e)
			{
				fragment.uiHandler.sendEmptyMessage(6);
			}
		}
	}
}
