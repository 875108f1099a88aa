/*
 * Plays a course's MP4 chapters in a SurfaceView fragment hosted by CourseDetailActivity, with tap
 * and gesture controls, a chapter picker and study-time reporting. The activity drives it through
 * onDataTransfer: tabType 2 loads the course and builds chapterList, the default case starts a
 * chapter, and startPlayback then builds a MediaPlayer that shares one set of listener objects and
 * prepares asynchronously. While playback runs, a one-second ProgressTask counts studyTime. On a
 * chapter switch, pause or finish, that time is capped by resetStudyTime and posted to the server,
 * falling back to an offline-sync request and then to a local database row. The many
 * package-private fields are state shared with the helper listener and handler classes.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.callback.DataTransferListener;
import evtenia.net.mobile.chinamobile.activity.learn.chapterplay.ChapterAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.WebViewAcitvity;
import evtenia.net.mobile.chinamobile.activity.mediaplayer.adapter.EpisodeAdapter;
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
import evtenia.net.mobile.chinamobile.service.Mp4Service;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.utils.cache.CacheLoader;
import evtenia.net.mobile.chinamobile.view.MyTextView;
import evtenia.net.mobile.chinamobile.view.VerticalSeekBar;
import evtenia.net.proto.mobile.api.request.OfflineProgressProtos.CourseProgress;
import evtenia.net.protocol.mobile.api.request.OfflineSyncProto.OfflineSyncRequest;
import evtenia.net.proto.mobile.api.request.UpdateProgressProtos.UpdateProgressRequest;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.proto.mobile.api.response.OfflineSyncResponseProtos.OfflineSyncResponse;
import evtenia.net.proto.mobile.api.response.UpdateProgressResponseProtos.UpdateProgressResponse;

/**
 * 播放视频mp4
 */
@NBSInstrumented
public class Mp4Fragment extends Fragment implements GestureDetector.OnGestureListener,
        View.OnTouchListener, DataTransferListener {
    /**
     * Static, so one value is shared by every instance of this fragment. playNextOrFinish sets it
     * to true, and onResume only restarts playback while it is false.
     */
    public static boolean finished = true;
    private final String tag = "Mp4Fragment";
    /**
     * Last position read from the player in getPlayerPosition, in milliseconds. It is returned
     * unchanged when the player is not yet prepared.
     */
    int currentPosition;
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
    RelativeLayout refreshLayout;
    private LinearLayout refreshLinearLayout;
    TextView loadingErrorText;
    RelativeLayout titleLayout;
    private LinearLayout backButtonLayout;
    private RelativeLayout touchLayout;
    VerticalSeekBar volumeSeekBar;
    private RelativeLayout episodeBackLayout;
    private ListView episodeListView;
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
    /**
     * Checked before restarting playback in onResume and playChapter, so a player is never built
     * while there is no surface to draw on.
     */
    boolean surfaceDestroyed;
    /**
     * Read from the "onlineFlag" bundle extra. When true, startPlayback plays path directly,
     * playChapter takes chapter.getPath() instead of getLocalPath(), and startControlTimer takes
     * effect.
     */
    boolean onlineFlag;
    boolean showingError;
    boolean hasError;
    boolean stopped;
    boolean controlPanelShowing;
    boolean mediaPrepared;
    /**
     * Cleared on pause, on error and on every chapter switch. onBuffering only counts buffering
     * events while this is false.
     */
    public boolean proxyStarted;
    private String header;
    private String value;
    private long parentRcoId;
    private UrlLoadThread urlThread;
    private Timer hideTimer;
    private HideControlTask hideTask;
    MlsApplication app;
    private Timer progressTimer;
    private ProgressTask progressTask;
    private int htmlFlag;
    private int successFlag;
    private int insertUpdateFlag;
    /**
     * Playback position in seconds, taken as getCurrentPosition() / 1000 just before a submit.
     * resetStudyTimeFields sets it back to 0.
     */
    int timestamp;
    private String chapterDuration;
    /**
     * Counts onBuffering calls. Only the first call restarts playback, and showPlayError resets
     * the count so the next failure can retry once more.
     */
    int bufferingCount;
    private EpisodeAdapter episodeAdapter;
    private boolean created;
    private Timer controlTimer;
    TextView loadingRemindText;
    private TextView volumePercentText;
    private RelativeLayout gestureProgressLayout;
    ImageView gestureProgressIcon;
    TextView gestureTimeText;
    ProgressBar loadingProgressBar;
    RelativeLayout initPlayLayout;
    private ImageView initImage;
    private ImageView initPlayIcon;
    private MyTextView titleDescText;
    RelativeLayout logoLayout;
    private ImageView loadingIcon;
    LinearLayout bufferingLayout;
    private ProgressBar bufferingProgressBar;
    String chapterTitle;
    private Uri uri;
    String playUrl;
    private Course course;
    private String path;
    long courseId;
    private String tcid;
    private EnrollRepository courseDb;
    CourseProgressDao studyRecordManager;
    private CstPerformanceDao dataManager;
    private LocalServer proxyServer;
    private CacheLoader cacheLoader;
    public long chapterId;
    private boolean resetFlag;
    private MlsApplication appRef;
    boolean seekPending;
    int sdkVersion;
    boolean paused;
    DataTransferListener activityListener;
    TextView mp4LoadingText;
    TextView bufferingText1;
    TextView bufferingText2;
    TextView bufferingText3;
    /**
     * Study seconds already stored for the course, loaded from dataManager on a fresh start.
     * onPause saves tempTime + studyTime locally when the activity is not finishing.
     */
    private int tempTime;
    private boolean restoreFlag;
    private GestureDetector gestureDetector;
    AudioManager audioManager;
    int maxVolume;
    private int currentVolume;
    CourseDetailActivity activity;
    Context context;
    int chapterIndex;
    boolean resumeFlag;
    private boolean fragmentStarted;
    private BitmapUtils imageLoader;
    private DisplayMetrics displayMetrics;
    private int screenWidth;
    private String fileType;
    private long chapterIdTemp;
    /**
     * Latest player position in ms. onPause uses it as a lower bound, so the saved play record
     * never goes below the last polled position.
     */
    int position = 0;
    /**
     * Stays -1 until onPause records the stop position. CompleteReceiver later replaces it with
     * the saved play time and hands it to Mp4Service.
     */
    private int seekStopPosition = -1;
    boolean killed = true;
    int bufferPercent = 0;
    private String urlSource = null;
    boolean changing = false;
    /**
     * Seconds watched since the last submit, incremented once per ProgressTask tick while playing.
     * It is capped by resetStudyTime and zeroed by resetStudyTimeFields.
     */
    private int studyTime = 0;
    /**
     * Starts at 1 rather than 0; getPlayerPosition only moves the seek bars while this is
     * positive.
     */
    int durationMs = 1;
    /**
     * Holds only the chapters whose path ends in ".mp4", numbered 0, 1, 2… in course order by
     * onDataTransfer. It is saved and restored across instance-state loss.
     */
    ArrayList<Chapter> chapterList = new ArrayList<>();
    int controlMode = 0;
    public long lastBufferedLength = 0L;
    private boolean gestureStarted = false;
    /**
     * 0 means no gesture, 1 means a horizontal progress drag and 2 means a vertical volume or
     * brightness drag. onTouch resets it to 0 when the finger lifts.
     */
    private int gestureMode = 0;
    /**
     * A seek target held until the finger lifts. onTouch applies it only when seekPending is set
     * and a player exists.
     */
    long pendingSeekPos = 0L;
    boolean portrait = true;
    private BroadcastReceiver completeReceiver = null;
    private BroadcastReceiver seekInfoReceiver = null;
    /**
     * Both filters are final and null, so createFilter builds a new filter every time the
     * receivers are registered.
     */
    private final IntentFilter completeFilter = null;
    private final IntentFilter seekFilter = null;
    /**
     * Each listener and handler is built once with this fragment and attached to every new
     * MediaPlayer, so no per-player listener state survives in these objects.
     */
    private SurfaceHolder.Callback surfaceCallback = new FragmentSurfaceCallback(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);
    private VerticalSeekBar.OnSeekChangeListener volumeSeekListener = new VolumeSeekListener(this);
    private View.OnClickListener clickListener = new ControlClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    private Handler mainHandler = new FragmentUrlHandler(this);
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new FragmentSeekListener(this);
    private MediaPlayer.OnInfoListener infoListener = new FragmentInfoListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new FragmentBufferingListener(this);
    private MediaPlayer.OnPreparedListener preparedListener = new FragmentPreparedListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new FragmentCompletionListener(this);
    private MediaPlayer.OnErrorListener errorListener = new FragmentErrorListener(this);
    Handler uiHandler = new FragmentMessageHandler(this);
    Handler timerHandler = new ControlsHideHandler2(this);
    Handler volumeHandler = new PlayerMessageHandler(this);
    /**
     * Counts reads that return the same position, for the device-model check in getPlayerPosition.
     */
    int lagCount = 0;
    /** Buffered percent times duration, from message 13; errors counted for the first-error save. */
    long bufferedLength;
    int seekTarget;
    int lastPosition = -1;

    /**
     * Requires the host to implement DataTransferListener; any other host fails here with a
     * ClassCastException naming the activity. appRef is later needed by submitDownloadProgress.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            activityListener = (DataTransferListener) activity;
            appRef = (MlsApplication) activity.getApplication();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DataTransferListener");
        }
    }

    /**
     * Parses Build.VERSION.SDK, a decimal string. playLocal compares the result against 21 to
     * decide whether to attach the seek-complete listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentStarted = true;
        sdkVersion = Integer.valueOf(Build.VERSION.SDK);
    }

    /**
     * The inflated view is kept across view recreation. On later calls it is detached from its old
     * parent so the new container can take it, and initViews runs only once per fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = (RelativeLayout) inflater.inflate(R.layout.activity_video4, container, false);
            initViews();

            // 音量控制初始化
            initGestureAndVolume();
        }

        return rootView;
    }

    /**
     * Relies on the activity field that initViews set during onCreateView. Setting created makes
     * the first onResume skip the restart logic.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        created = true;
        app = (MlsApplication) activity.getApplication();
        courseDb = new EnrollRepository(app.getDatabase(), app);
        studyRecordManager = new CourseProgressDao(DownloadDatabaseHelper.getInstance(context), app);
        dataManager = new CstPerformanceDao(DownloadDatabaseHelper.getInstance(context), app);
        // A fresh start reads courseId from the hosting CourseDetailActivity's course and loads
        // the study time already stored for it. A restore takes both from the bundle instead.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            restoreFlag = true;
        } else {
            courseId = ((CourseDetailActivity) getActivity()).course.getCourseId();
            tempTime = dataManager.getCourseTime(courseId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerReceiversIfNeeded();
    }

    /**
     * The first resume after onActivityCreated only clears created. Later resumes rebuild the
     * player that onPause released, unless there is no network (type -1) while onlineFlag is set,
     * in which case an error is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (created) {
            created = false;
        } else {
            if (AppConfig.isUpdateForced && CommonUtils.isMp4Url(path)) {
                startMediaService();
            }
            if (app.getNetworkType() == -1 && onlineFlag) {
                ToastHelper.showToast("当前无网络连接!");
                cancelControlTimer();
                showPlayError();
            } else if (!finished) {
                if (onlineFlag && logoLayout.getVisibility() != View.VISIBLE && ".mp4".equalsIgnoreCase(fileType)) {
                    bufferingLayout.setVisibility(View.VISIBLE);
                }
                if (refreshLayout.getVisibility() == View.VISIBLE) {
                    refreshLayout.setVisibility(View.GONE);
                }
                // Playback restarts after an error screen, or whenever the surface still exists.
                // If the surface was destroyed, nothing restarts here.
                if (showingError || !surfaceDestroyed) {
                    startPlayback();
                }
            }
        }
        // After a restore or a pause, the stored course row is rewritten from tempTime. A value of
        // 0 removes the course's rows, and any other value replaces them through saveStudyRecord.
        if (restoreFlag || resumeFlag) {
            restoreFlag = false;
            if (tempTime == 0) {
                dataManager.deleteByCourse(courseId);
            } else {
                saveStudyRecord(tempTime);
            }
        }
    }

    /**
     * Stops the one-second counter first so studyTime is frozen while it is saved. With no player
     * and a finishing activity, only the counted time is submitted.
     */
    @Override
    public void onPause() {
        proxyStarted = false;
        stopped = true;
        cancelProgressTimers();
        if (mediaPlayer == null && activity.isFinishing()) {
            resetStudyTime();
            if (studyTime != 0) {
                submitStudyProgress(studyTime, timestamp, chapterId);
            }
        } else if (mediaPlayer != null && !finished) {
            // Saves the larger of the live position and the last polled position. For example, a
            // stop at 120000 ms with position 125000 stores 125000.
            seekStopPosition = mediaPlayer.getCurrentPosition();
            if (seekStopPosition != 0) {
                long mdTime = System.currentTimeMillis();
                if (seekStopPosition >= position) {
                    studyRecordManager.savePlayRecord(courseId, chapterId, seekStopPosition, mdTime);
                } else {
                    studyRecordManager.savePlayRecord(courseId, chapterId, position, mdTime);
                }
            }
            // A background pause keeps the time locally and may hand playback to Mp4Service. A
            // finishing activity submits the capped time with the current second instead.
            if (!activity.isFinishing()) {
                if (AppConfig.isUpdateForced && CommonUtils.isMp4Url(path) && mediaPlayer.isPlaying()) {
                    startMp4Service();
                }
                resumeFlag = true;
                saveStudyRecord(tempTime + studyTime);
            } else {
                resetStudyTime();
                if (studyTime != 0) {
                    timestamp = mediaPlayer.getCurrentPosition() / 1000;
                    submitStudyProgress(studyTime, timestamp, chapterId);
                }
            }
        }
        cancelControlTimer();
        Log.i(tag, "计时停止-----------------");
        // Every pause releases the player, so onResume must build a new one through startPlayback.
        releasePlayer();
        super.onPause();
    }

    /**
     * Releases the player, timers, cache loader, proxy and URL thread. System.gc() is only a
     * request to the runtime.
     */
    @Override
    public void onDestroy() {
        releasePlayer();
        cancelHideTimer();
        cancelProgressTimers();
        cancelControlTimer();
        releaseAll();
        System.gc();
        super.onDestroy();
    }

    /**
     * Mirrors onStart: receivers are registered only when AppConfig.isUpdateForced is set, so they
     * are unregistered only under the same condition.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (AppConfig.isUpdateForced) {
            unregisterReceivers();
            Intent intent = new Intent("evtenia.net.mobile.chinamobile.service.MediaService");
            intent.setPackage(activity.getPackageName());// a service is stopped by an explicit Intent
            activity.stopService(intent);
        }
    }

    /**
     * Every key written here must match a read in restoreState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isStop", stopped);
        outState.putBoolean("isCreate", created);
        outState.putInt("position", position);
        outState.putInt("ptime", studyTime);
        outState.putLong("chapterId", chapterId);
        outState.putString("chapterTitle", chapterTitle);
        outState.putString("path", path);
        outState.putString("tcid", tcid);
        outState.putLong("courseId", courseId);
        outState.putLong("parentRcoId", parentRcoId);
        outState.putInt("tempTime", tempTime);
        outState.putBoolean("isChanging", changing);
        outState.putBoolean("surfaceDestroyed", surfaceDestroyed);
        outState.putBoolean("onlineFlag", onlineFlag);
        outState.putBoolean("isfinish", finished);
        outState.putBoolean("isShowErrow", showingError);
        outState.putBoolean("isError", hasError);
        outState.putBoolean("proxyStart", proxyStarted);
        outState.putBoolean("showingControlPanel", controlPanelShowing);
        outState.putBoolean("isKill", killed);
        outState.putBoolean("isMediaPlayerPrepared", mediaPrepared);
        outState.putInt("mediaPlayerBufferPercent", bufferPercent);
        outState.putInt("duration", durationMs);
        outState.putString("header", header);
        outState.putString("value", value);
        outState.putString("fileType", fileType);
        outState.putSerializable("chapterListTemp", chapterList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
        super.setInitialSavedState(state);
    }

    /**
     * The cast means the fragment must be hosted by CourseDetailActivity. The cover image is sized
     * to a 16:9 box of the screen width; with integer division, 1080 px wide gives 1080 × 607.
     */
    private void initViews() {
        context = MlsApplication.getAppContext();
        activity = (CourseDetailActivity) getActivity();
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;

        touchLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout01);
        touchLayout.setOnClickListener(clickListener);
        initPlayLayout = (RelativeLayout) rootView.findViewById(R.id.init_play_relayout);
        initPlayLayout.setVisibility(View.VISIBLE);
        initPlayLayout.setOnClickListener(clickListener);
        initImage = (ImageView) rootView.findViewById(R.id.init_imageview);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
        initImage.setLayoutParams(params);
        initImage.refreshDrawableState();
        initPlayIcon = (ImageView) rootView.findViewById(R.id.init_play_iview);
        titleDescText = (MyTextView) rootView.findViewById(R.id.title_desc_tview);
        int size = (int) titleDescText.getTextSize();
        logoLayout = (RelativeLayout) rootView.findViewById(R.id.mediaLayer_logo);
        logoLayout.setVisibility(View.VISIBLE);
        loadingIcon = (ImageView) rootView.findViewById(R.id.video_loading_iview);
        loadingRemindText = (TextView) rootView.findViewById(R.id.loading_remind_msg);
        mp4LoadingText = (TextView) rootView.findViewById(R.id.mp4_loading_remind_msg);
        bufferingText1 = (TextView) rootView.findViewById(R.id.loading_bufferingupdate_tview01);
        bufferingText2 = (TextView) rootView.findViewById(R.id.loading_bufferingupdate_tview02);
        bufferingText3 = (TextView) rootView.findViewById(R.id.loading_bufferingupdate_tview03);
        refreshLayout = (RelativeLayout) rootView.findViewById(R.id.refresh_relativelayout);
        refreshLinearLayout = (LinearLayout) rootView.findViewById(R.id.refreshlayout);
        loadingErrorText = (TextView) rootView.findViewById(R.id.tv_loading_error);
        refreshLinearLayout.setOnClickListener(clickListener);
        bufferingLayout = (LinearLayout) rootView.findViewById(R.id.mp4_buffering_progressbar_layout);
        bufferingProgressBar = (ProgressBar) rootView.findViewById(R.id.mp4_buffering_progressbar);
        loadingImage = (ImageView) rootView.findViewById(R.id.loding_ivew);
        loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.loading_ProBar);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.video_title_layout);
        backButtonLayout = (LinearLayout) rootView.findViewById(R.id.goBack);
        backButtonLayout.setVisibility(View.GONE);
        backButtonLayout.setOnClickListener(clickListener);
        titleText = (TextView) rootView.findViewById(R.id.sv_top_main_text);
        controlLayout = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout01);

        seekBarLayout = (RelativeLayout) rootView.findViewById(R.id.SeekBarlayout);
        bottomControlLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_control_relayout);
        seekBarProgressLayout = (LinearLayout) rootView.findViewById(R.id.SeekBar_progress_linearlayout);
        bottomSeekBarProgressLayout = (LinearLayout) rootView.findViewById(R.id.btmSeekBar_progress_linearlayout);
        seekBar = (SeekBar) rootView.findViewById(R.id.SeekBar01);
        bottomSeekBar = (SeekBar) rootView.findViewById(R.id.bottom_SeekBar);
        seekBar.setOnSeekBarChangeListener(seekListener);
        bottomSeekBar.setOnSeekBarChangeListener(seekListener);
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
        volumeBrightnessLayout = (RelativeLayout) rootView.findViewById(R.id.operation_volume_brightness);
        episodePanel = (RelativeLayout) rootView.findViewById(R.id.operation_episode_pannel);
        episodeListView = (ListView) rootView.findViewById(R.id.episodes_listView);
        volumeSeekBar = (VerticalSeekBar) rootView.findViewById(R.id.verticalseekbar);
        volumeSeekBar.setOnSeekBarChangeListener(volumeSeekListener);
        operationBg = (ImageView) rootView.findViewById(R.id.operation_bg);
        gestureVolumeLayout = (RelativeLayout) rootView.findViewById(R.id.gesture_volume_layout);
        gestureVolumeIcon = (ImageView) rootView.findViewById(R.id.gesture_iv_player_volume);
        volumePercentText = (TextView) rootView.findViewById(R.id.geture_tv_volume_percentage);
        gestureProgressLayout = (RelativeLayout) rootView.findViewById(R.id.gesture_progress_layout);
        gestureProgressIcon = (ImageView) rootView.findViewById(R.id.gesture_iv_progress);
        gestureTimeText = (TextView) rootView.findViewById(R.id.geture_tv_progress_time);

        surfaceView = (SurfaceView) rootView.findViewById(R.id.SurfaceView01);
        surfaceView.getHolder().addCallback(surfaceCallback);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The image loader is created once, caching under the external-storage directory with a
        // single loading thread and a default course image as placeholder.
        if (imageLoader == null) {
            imageLoader = new BitmapUtils(context, Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
            imageLoader.configThreadPoolSize(1).configDefaultLoadingImage(R.drawable.default_course_bg);
        }
    }

    /**
     * Routes every touch on touchLayout through onTouch to the GestureDetector. It then posts
     * message 9 with the current music-stream volume, the same message shape that showVolume and
     * onScroll send.
     */
    private void initGestureAndVolume() {
        gestureDetector = new GestureDetector(context, this);
        touchLayout.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);
        touchLayout.setOnTouchListener(this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.i(tag, "当前声音大小========" + currentVolume);
        Message message = new Message();
        message.what = 9;
        message.arg1 = currentVolume;
        volumeHandler.sendMessage(message);
    }

    /**
     * Records control mode 0, then picks the player path: playLocal when onlineFlag is true,
     * playOnline otherwise.
     */
    final void startPlayback() {
        startControlTimer(0);
        if (onlineFlag) {
            playLocal();
        } else {
            playOnline();
        }
    }

    /** Plays the chapter through the local proxy server. */
    private void playOnline() {
        if (!proxyStarted) {
            setProxyEnabled(true);
        }
        if (path != null) {
            // Keeps everything after the first 11 characters of path and appends it to the
            // loopback address on AppConfig.localProxyPort.
            String splitvalue = path.substring(11);
            playUrl = "http://127.0.0.1:" + AppConfig.localProxyPort + splitvalue;
            // Cleared so getPlayerPosition stops polling the new player until mediaPrepared is set
            // again.
            mediaPrepared = false;
            try {
                // The previous player is reset and released before it is replaced, so only one
                // native player is held at a time.
                if (mediaPlayer != null) {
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
                // Returns at once, and preparation finishes on the prepared listener. Any
                // exception thrown while setting the player up shows the error screen instead.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                showPlayError();
            }
        }
    }

    /**
     * Enabling always stops any running server and starts a new one on the loopback address and
     * configured port. That server serves from external storage and is tagged with parentRcoId.
     * Disabling with no server does nothing.
     */
    public void setProxyEnabled(boolean value) {
        final int port = AppConfig.localProxyPort;
        final File rootDir = Environment.getExternalStorageDirectory();

        if (value) {
            if (proxyServer != null) {
                LocalServerManager.stop(proxyServer);
            }
            proxyServer = new LocalServer("127.0.0.1", port,
                    rootDir, false);
            proxyServer.setParentRcoId(parentRcoId);
            LocalServerManager.start(proxyServer);
        } else if (proxyServer != null) {
            LocalServerManager.stop(proxyServer);
            proxyServer = null;
        }
    }

    /**
     * Plays path directly, with no proxy in between.
     */
    final void playLocal() {
        if (path != null) {
            mediaPrepared = false;
            try {
                if (mediaPlayer != null) {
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
                // The seek-complete listener is attached only on API 21 and higher.
                if (sdkVersion >= 21) {
                    mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                }
                LogUtils.logDebug("path::" + path);
                mediaPlayer.setDataSource(path);
                mediaPlayer.setDisplay(surfaceView.getHolder());
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                showPlayError();
            }
        }
    }

    /**
     * Only acts when onlineFlag is set. It stores the mode and creates the daemon Timer lazily,
     * reusing one that already exists.
     */
    void startControlTimer(int mode) {
        if (onlineFlag) {
            controlMode = mode;
            if (controlTimer == null) {
                controlTimer = new Timer(true);
            }
        }
    }

    final void cancelControlTimer() {
        if (controlTimer != null) {
            controlTimer.cancel();
            controlTimer = null;
        }
    }

    /**
     * Cancels any previous task so exactly one ProgressTask ticks, first at once and then every
     * 1000 ms. The Timer runs as a daemon.
     */
    public void startProgressTimer() {
        if (progressTimer == null) {
            progressTimer = new Timer(true);
        }

        if (progressTimer != null) {
            if (progressTask != null) {
                progressTask.cancel();
            }
            progressTask = new ProgressTask();
            progressTimer.schedule(progressTask, 0L, 1000L);
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again. Nulling it lets startProgressTimer create
     * a fresh one.
     */
    private void cancelProgressTimers() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /** Making sure the player navigation controls hide themselves */
    public void startHideTimer() {
        if (hideTimer == null) {
            hideTimer = new Timer(true);
        }
        if (hideTimer != null) {
            if (hideTask != null) {
                hideTask.cancel();
            }
            hideTask = new HideControlTask();
            hideTimer.schedule(hideTask, 5000L);
        }
    }

    /**
     * The timer is nulled after cancel because a cancelled Timer cannot be reused by
     * startHideTimer.
     */
    final void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    /**
     * Fits the video inside a box that is the screen width wide and either 16:9 of that width
     * (portrait) or the full screen height. It divides both sides by the larger of the two ratios,
     * which keeps the aspect ratio. For example, 640×480 on a 1920×1080 landscape screen gives
     * ratios 0.444 and 0.333, so the surface becomes about 1440×1080.
     */
    void adjustVideoSize(MediaPlayer newMediaPlayer) {
        if (newMediaPlayer != null) {
            int videoWidth = newMediaPlayer.getVideoWidth();
            int videoHeight = newMediaPlayer.getVideoHeight();
            int phoneWidth = displayMetrics.widthPixels;
            int phoneHeight = portrait ? phoneWidth * 9 / 16 : displayMetrics.heightPixels;
            // When the player reports a size of 0×0, the zero sizes are written to the layout
            // unchanged.
            if (videoHeight > 0 || videoWidth > 0) {
                float std_height = ((float) videoHeight) / phoneHeight;
                float std_width = ((float) videoWidth) / phoneWidth;

                if (std_height > std_width) {
                    videoHeight = (int) Math.ceil(videoHeight / std_height);
                    videoWidth = (int) Math.ceil(videoWidth / std_height);
                } else {
                    videoHeight = (int) Math.ceil(videoHeight / std_width);
                    videoWidth = (int) Math.ceil(videoWidth / std_width);
                }
            }
            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
            lp.width = videoWidth;
            lp.height = videoHeight;
            surfaceView.setLayoutParams(lp);
        }
    }

    /** 处理播放过程中出现的异常 */
    final void showPlayError() {
        hasError = false;
        showingError = true;
        stopped = true;
        killed = false;
        proxyStarted = false;
        controlLayout.setVisibility(View.GONE);
        bufferingLayout.setVisibility(View.GONE);
        logoLayout.setVisibility(View.GONE);
        loadingErrorText.setText(R.string.mp4player_video_error);
        loadingProgressBar.setVisibility(View.GONE);
        bufferingText2.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
        LogUtils.logDebug("mediaplayerError");
        refreshLayout.setVisibility(View.VISIBLE);
        bufferingCount = 0;
        releaseAll();
        releasePlayer();
        cancelProgressTimers();
    }

    /**
     * Calls stop only while the player is playing, then resets and releases it. It also marks the
     * activity's canPlay flag. Calling it again with no player does nothing.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPrepared = false;
            activity.canPlay = true;
        }
    }

    /**
     * Only the first buffering event since the last error restarts playback, in control mode 1
     * with the loading indicator shown. Later events only raise the count.
     */
    final void onBuffering() {
        if (!proxyStarted) {
            bufferingCount++;
            if (bufferingCount == 1) {
                loadingImage.setVisibility(View.GONE);
                bufferingText2.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.VISIBLE);
                startControlTimer(1);
                loadingErrorText.setText(R.string.bufferingupdate_loading);
                startPlayback();
            }
        }
    }

    /**
     * Any exception is printed and swallowed, so callers go on to release the player afterwards.
     */
    public void releaseAll() {
        try {
            if (cacheLoader != null) {
                cacheLoader.cancel();
                cacheLoader = null;
            }
            setProxyEnabled(false);
            if (urlThread != null) {
                urlThread.interrupt();
                urlThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one PerformanceRecord for the current chapter, storing a timestamp of 0 as -1.
     */
    public void saveStudyRecord(int stime) {
        PerformanceRecord record = new PerformanceRecord();
        record.setCourseId(courseId);
        record.setChapterId(chapterId);
        record.setTcid(tcid);
        record.setStudyTime(stime);
        record.setTimestamp((timestamp == 0) ? -1 : timestamp);

        dataManager.deleteByCourse(courseId); // savePerformance adds to a stored time; this sets it
        dataManager.savePerformance(record);
    }

    /** Caps the study time at the chapter duration (minutes), or at 5400 seconds. */
    private void resetStudyTime() {
        if (chapterDuration != null && !"".equals(chapterDuration)) {
            try {
                // For a duration of "12.5", the limit is 750 s but the cap written is (int) 12.5 ×
                // 60 = 720. So a studyTime of 800 becomes 720, while 740 stays 740. A value that
                // does not parse falls back to the 5400 s cap.
                float dt = Float.parseFloat(chapterDuration);
                if (studyTime >= 60.0f * dt) {
                    studyTime = ((int) dt) * 60;
                }
            } catch (Exception e) {
                if (studyTime >= 5400) {
                    studyTime = 5400;
                }
            }
        } else if (studyTime >= 5400) {
            studyTime = 5400;
        }
    }

    void updateTimeView(long mills, TextView tv) {
    }

    /**
     * Returns 0 with no player or while changing is set. Otherwise it polls the player only when
     * prepared, updates position, both seek bars and all four time labels, and returns the latest
     * known position.
     */
    final int getPlayerPosition() {
        int result = 0;
        if (mediaPlayer != null && !changing) {
            if (mediaPrepared) {
                currentPosition = mediaPlayer.getCurrentPosition();
                // Only on one device model, and only when the activity's onLineFlag is empty.
                // Three reads matching lastPosition set hasError and post message 4. A changed
                // position only updates lastPosition and does not clear lagCount.
                if ("Lenovo S820e".equals(Build.MODEL) && "".equals(activity.onLineFlag)) {
                    if (lastPosition == currentPosition && !MlsApplication.loggedInCheck) {
                        lagCount++;
                        if (lagCount >= 3) {
                            lagCount = 0;
                            lastPosition = -1;
                            hasError = true;
                            uiHandler.sendEmptyMessage(4);
                        }
                    } else {
                        lastPosition = currentPosition;
                    }
                }
                position = currentPosition;
                if (seekBar != null && durationMs > 0)
                    seekBar.setProgress(currentPosition);
                if (bottomSeekBar != null && durationMs > 0)
                    bottomSeekBar.setProgress(currentPosition);

                if (positionText != null)
                    positionText.setText(formatTime(currentPosition));
                if (durationText != null)
                    durationText.setText(" / " + formatTime(durationMs));
                if (bottomDurationText != null)
                    bottomDurationText.setText(" / " + formatTime(durationMs));
                if (bottomPositionText != null)
                    bottomPositionText.setText(formatTime(currentPosition));
            }
            result = currentPosition;
        }
        return result;
    }

    /**
     * Formats milliseconds with SimpleDateFormat after subtracting the default zone's raw offset,
     * so the epoch-based formatter shows elapsed time. For example, 125000 gives "02:05". Values
     * of an hour or more use "hh:mm:ss", and 0 or negative values give "0".
     */
    String formatTime(int time) {
        String timeText;
        if (time > 0) {
            if (time < 60 * 60 * 1000) {
                long mills = time - TimeZone.getDefault().getRawOffset();
                timeText = new SimpleDateFormat("mm:ss").format(Long.valueOf(mills));
            } else {
                long mills = time - TimeZone.getDefault().getRawOffset();
                timeText = new SimpleDateFormat("hh:mm:ss").format(Long.valueOf(mills));
            }
        } else {
            timeText = "0";
        }
        return timeText;
    }

    /**
     * Pausing sets stopped so ProgressTask stops counting, and starting clears it. The fragment's
     * icons and the activity's playImage are updated together. With no player, nothing happens.
     */
    public void togglePlayPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopped = true;
            mediaPlayer.pause();
            playButtonIcon.setBackgroundResource(R.drawable.btn_play_selector_horizontal);
            initPlayButton.setBackgroundResource(R.drawable.btn_play_selector_vertical);
            activity.playImage.setBackgroundResource(R.drawable.mplay);
        } else if (mediaPlayer != null) {
            stopped = false;
            playButtonIcon.setBackgroundResource(R.drawable.btn_pause_selector_horizontal);
            initPlayButton.setBackgroundResource(R.drawable.btn_pause_selector_vertical);
            activity.playImage.setBackgroundResource(R.drawable.course_bottom_pause);
            bufferingLayout.setVisibility(View.GONE);
            mediaPlayer.start();
        }
    }

    /**
     * Reads the orientation from the current resources. Landscape switches to full screen with the
     * bottom controls; portrait restores the inline layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portrait = false;
            setFullScreen(true);
            setLandscapeLayout();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
            setFullScreen(false);
            setPortraitLayout();
        }
    }

    /** 设置横屏	*/
    private void setLandscapeLayout() {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
        titleText.refreshDrawableState();
        bottomControlLayout.setVisibility(View.VISIBLE);
        seekBarLayout.setVisibility(View.GONE);
        backButtonLayout.setVisibility(View.VISIBLE);
        volumeBrightnessLayout.setVisibility(View.VISIBLE);
        startHideTimer();
        adjustVideoSize(mediaPlayer);
    }

    /** 设置竖屏	*/
    private void setPortraitLayout() {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        titleText.refreshDrawableState();
        titleLayout.refreshDrawableState();
        bottomControlLayout.setVisibility(View.GONE);
        seekBarLayout.setVisibility(View.VISIBLE);
        backButtonLayout.setVisibility(View.GONE);
        volumeBrightnessLayout.setVisibility(View.GONE);
        episodePanel.setVisibility(View.GONE);
        startHideTimer();
        adjustVideoSize(mediaPlayer);
    }

    /**
     * Marks a new gesture so the first onScroll of this touch can choose a mode. Returning false
     * leaves the event to other handlers.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        gestureStarted = true;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * The mode is chosen only on the first scroll event of a gesture, and only while the player is
     * playing with no buffering indicator, because gestureStarted is cleared at the end. Later
     * events reuse that mode until onTouch sees the finger lift.
     */
    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX,
                            float distanceY) {
        float x = moveEvent.getX() - downEvent.getX();
        float y = moveEvent.getY() - downEvent.getY();
        float oldx = downEvent.getX();
        int width = getResources().getDisplayMetrics().widthPixels;

        // gesture mode: 1 = progress, 2 = volume/brightness
        if (mediaPlayer != null && gestureStarted && mediaPlayer.isPlaying() && bufferingLayout.getVisibility() != View.VISIBLE) {
            // A drag where horizontal movement is at least as large as vertical picks progress
            // mode 1; otherwise it picks volume/brightness mode 2.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                gestureVolumeLayout.setVisibility(View.INVISIBLE);
                gestureProgressLayout.setVisibility(View.VISIBLE);
                gestureMode = 1;
            } else {
                gestureVolumeLayout.setVisibility(View.VISIBLE);
                gestureProgressLayout.setVisibility(View.INVISIBLE);
                gestureMode = 2;
            }
        }
        if (gestureMode == 1) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                titleLayout.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.VISIBLE);

                if (portrait)
                    volumeBrightnessLayout.setVisibility(View.GONE);
                else
                    volumeBrightnessLayout.setVisibility(View.VISIBLE);
                cancelHideTimer();
                // GestureDetector's distanceX is previous x minus current x, so a value at or
                // below -2 dp means the finger moved right (message 10) and one at or above 2 dp
                // means left (message 11). Message 12 is sent either way.
                if (distanceX <= -DensityUtils.dip2px(activity, 2.0f)) {
                    //手指向右
                    volumeHandler.sendEmptyMessage(10);
                } else if (distanceX >= DensityUtils.dip2px(activity, 2.0f)) {
                    //手指向左
                    volumeHandler.sendEmptyMessage(11);
                }
                volumeHandler.sendEmptyMessage(12);
            }
        } else if (gestureMode == 2) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//当前媒体的音量
            if (Math.abs(distanceY) > Math.abs(distanceX)) {      //判断是上下滑动
                // The side is chosen by where the finger first touched, since oldx comes from the
                // down event. The right half changes brightness by ±20/255 per event.
                if (oldx > width / 2.0) {           //右侧滑动，设置屏幕亮度
                    gestureVolumeIcon.setImageResource(R.drawable.souhu_player_sun);
                    if (distanceY >= DensityUtils.dip2px(context, 2.0f)) {    //向上滑动
                        adjustBrightness(20.0f);
                    } else if (distanceY <= -DensityUtils.dip2px(context, 2.0f)) {  //向下滑动
                        adjustBrightness(-20.0f);
                    }
                } else if (oldx < width / 2.0) {    //左侧滑动，设置音量
                    // The left half steps the music volume by one unit per scroll event, held
                    // between 0 and maxVolume. The percentage uses integer division, so 7 of 15
                    // shows "46%".
                    if (distanceY >= DensityUtils.dip2px(context, 2.0f)) {        //向上滑动
                        if (currentVolume < maxVolume)
                            currentVolume++;
                        gestureVolumeIcon.setImageResource(R.drawable.souhu_player_volume);

                    } else if (distanceY <= -DensityUtils.dip2px(context, 2.0f) && currentVolume > 0) { // 向下滑动
                        currentVolume--;
                        if (currentVolume == 0) {
                            gestureVolumeIcon.setImageResource(R.drawable.souhu_player_silence);
                        }
                    }
                    int percentage = currentVolume * 100 / maxVolume;
                    volumePercentText.setText(percentage + "%");
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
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
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * When the finger lifts, the gesture state and overlays are cleared and any deferred seek is
     * applied. Every event is still passed to the detector, and its result is returned.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {//如果手指离开屏幕执行下面的代码
            gestureMode = 0;
            gestureVolumeLayout.setVisibility(View.INVISIBLE);
            gestureProgressLayout.setVisibility(View.INVISIBLE);
            if (seekPending && mediaPlayer != null) {
                seekPending = false;
                mediaPlayer.seekTo((int) pendingSeekPos);
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 调节亮度
     */
    public void adjustBrightness(float change) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (lp.screenBrightness < 0) { // -1: 跟随系统亮度，从系统亮度开始调节
            lp.screenBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0f;
        }
        lp.screenBrightness += change / 255.0f;
        // 调整范围
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness <= 0.01) {
            lp.screenBrightness = 0.01f;
        }
        Log.e(tag, "lp.screenBrightness= " + lp.screenBrightness);
        int percentage = (int) (lp.screenBrightness * 100.0f);
        volumePercentText.setText(percentage + "%"); // 变更亮度显示
        activity.getWindow().setAttributes(lp);
    }

    /**
     * tabType 1 reports a chapter chosen elsewhere, tabType 2 delivers the course, and every other
     * value starts the chosen chapter.
     */
    @Override
    public void onDataTransfer(Bundle dataBundle, int flag, int tabType) {
        switch (tabType) {
            case 1:
                chapterIdTemp = dataBundle.getLong("chapterId");
                String type = dataBundle.getString("fileType");
                // Only when a different chapter is chosen, the list marker is cleared and, for a
                // current MP4, the time counted for the outgoing chapterId is submitted. chapterId
                // itself is not changed here.
                if (chapterIdTemp != chapterId) {//不相同
                    if (type.equalsIgnoreCase(".mp4") && episodeAdapter != null) {
                        episodeAdapter.updatePlayState(chapterId, 0);
                    }
                    if (fileType != null && fileType.equalsIgnoreCase(".mp4")) {
                        if (mediaPlayer != null) {
                            timestamp = mediaPlayer.getCurrentPosition() / 1000;
                        }
                        resetStudyTime();
                        if (studyTime != 0) {
                            submitStudyProgress(studyTime, timestamp, chapterId);
                        }
                    }
                }
                break;
            case 2:
                course = (Course) dataBundle.getSerializable("course");
                // The cover image comes from getImageUrl for downloaded or new-style courses and
                // from getThumbnailUrl otherwise. A URL without "http" is treated as a path on
                // AppConfig.serverDomain.
                if ("download".equals(activity.fromTag)) {
                    imageLoader.display(initImage, course.getImageUrl());
                } else if (activity.isNewStyle) {
                    if (course.getImageUrl() != null) {
                        if (course.getImageUrl().indexOf("http") == -1) {
                            imageLoader.display(initImage, "http://" + AppConfig.serverDomain + course.getImageUrl());
                        } else {
                            imageLoader.display(initImage, course.getImageUrl());
                        }
                    }
                } else if (course.getThumbnailUrl() != null) {
                    if (course.getThumbnailUrl().indexOf("http") == -1) {
                        imageLoader.display(initImage, "http://" + AppConfig.serverDomain + course.getThumbnailUrl());
                    } else {
                        imageLoader.display(initImage, course.getThumbnailUrl());
                    }
                }
                List<Chapter> chapters = new ArrayList<Chapter>();
                chapters = course.getChapters();
                ArrayList<Chapter> list = (ArrayList<Chapter>) chapters;
                if (list != null) {
                    int mp4Index = 0;
                    for (int i = 0; i < list.size(); i++) {
                        Chapter chapterItem = list.get(i);
                        if (!"".equals(chapterItem.getPath())) {
                            // The extension starts at the last ".", or is the whole path when
                            // there is none. So ".../c.MP4" gives ".MP4", which matches
                            // case-insensitively. Chapters with an empty path are skipped
                            // entirely.
                            String chapterType = chapterItem.getPath().substring(Math.max(0, chapterItem.getPath().lastIndexOf(".")));
                            if (".mp4".equalsIgnoreCase(chapterType)) {
                                chapterItem.setIndex(mp4Index);
                                chapterList.add(chapterItem);
                                mp4Index++;
                            }

                            // The chapter with status "I" becomes the current one. Its type sets
                            // fileType and the prompt text, and for MP4 it sets up the episode
                            // list with that chapter marked.
                            if ("I".equals(chapterItem.getStatus())) {
                                chapterId = chapterItem.getId();
                                chapterIndex = chapterItem.getCurrentPoint();
                                chapterDuration = chapterItem.getDuration();
                                chapterTitle = chapterItem.getTitle();
                                if (".html".equalsIgnoreCase(chapterType) || ".htm".equalsIgnoreCase(chapterType)) {
                                    fileType = ".html";
                                    initPlayIcon.setBackgroundResource(R.drawable.init_html_selector);
                                    titleDescText.setText("即将浏览：" + chapterTitle + " ");
                                    titleDescText.appendDrawable(R.drawable.type_graphic_w, titleDescText);
                                } else if (".mp4".equalsIgnoreCase(chapterType)) {
                                    fileType = ".mp4";
                                    initPlayIcon.setBackgroundResource(R.drawable.init_mp4_selector);
                                    titleDescText.setText("即将播放：" + chapterTitle + " ");
                                    titleDescText.appendDrawable(R.drawable.type_video_w, titleDescText);
                                }
                                if (".mp4".equalsIgnoreCase(chapterType)) {
                                    episodeAdapter = new EpisodeAdapter(activity, chapterList);
                                    episodeListView.setAdapter(episodeAdapter);
                                    episodeListView.setOnItemClickListener(itemClickListener);
                                    episodeAdapter.updatePlayState(chapterId, 0);
                                }
                            }
                        }
                    }

                    // Published as the number of MP4 chapters collected so far.
                    ChapterAdapter.count = chapterList.size();
                }
                break;

            default:
                // Always pauses first, then takes the new chapter from the bundle. HTML chapters
                // release the player and open WebViewAcitvity with request code 1, whose result
                // arrives in onActivityResult.
                paused = true;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                activity.playImage.setBackgroundResource(R.drawable.mplay);
                course = (Course) dataBundle.getSerializable("course");
                fileType = dataBundle.getString("chaptertype");
                chapterTitle = dataBundle.getString("chaTitle");
                chapterId = dataBundle.getLong("cid");
                if (".html".equalsIgnoreCase(fileType) || ".htm".equalsIgnoreCase(fileType)) {
                    titleDescText.setText("即将浏览：" + chapterTitle + " ");
                    initPlayLayout.setVisibility(View.VISIBLE);
                    initPlayIcon.setBackgroundResource(R.drawable.init_html_selector);
                    titleDescText.appendDrawable(R.drawable.type_graphic_w, titleDescText);
                    showingError = false;
                    proxyStarted = false;
                    releaseAll();
                    releasePlayer();
                    refreshLayout.setVisibility(View.GONE);
                    Bundle bundle = new Bundle();
                    bundle.putLong("chapterId", chapterId);
                    activityListener.onDataTransfer(bundle, 2, 1);
                    Intent intent = new Intent();

                    intent.putExtras(dataBundle);
                    intent.setClass(activity, WebViewAcitvity.class);
                    activity.startActivityForResult(intent, 1);
                } else if (".mp4".equalsIgnoreCase(fileType)) {
                    // resetFlag makes the next ProgressTask tick zero studyTime instead of
                    // counting. The chapter selector is hidden when chapterList holds exactly one
                    // entry.
                    resetFlag = true;
                    titleDescText.setText(chapterTitle + " ");
                    logoLayout.setVisibility(View.VISIBLE);
                    bufferingLayout.setVisibility(View.GONE);
                    initPlayLayout.setVisibility(View.GONE);
                    initPlayIcon.setBackgroundResource(R.drawable.init_mp4_selector);
                    titleDescText.appendDrawable(R.drawable.type_video_w, titleDescText);
                    onlineFlag = dataBundle.getBoolean("onlineFlag");
                    path = dataBundle.getString("path");
                    parentRcoId = dataBundle.getLong("rcoid");
                    courseId = dataBundle.getLong("classroomid");
                    tcid = dataBundle.getString("tcid");
                    header = dataBundle.getString("header");
                    value = dataBundle.getString("value");
                    chapterDuration = dataBundle.getString("duration");
                    chapterIndex = dataBundle.getInt("currentPoint");
                    if (chapterList.size() == 1) {
                        selectButton.setVisibility(View.GONE);
                    } else {
                        selectButton.setVisibility(View.VISIBLE);
                        if (episodeAdapter == null) {
                            episodeAdapter = new EpisodeAdapter(activity, chapterList);
                            episodeListView.setAdapter(episodeAdapter);
                            episodeListView.setOnItemClickListener(itemClickListener);
                        }
                        notifyChapterSelected(0);
                    }
                    proxyStarted = false;
                    startPlayback();
                }

                break;
        }
    }

    /**
     * Takes the study time, timestamp and chapter reported by the web view, each defaulting to 0
     * when absent, for any request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            timestamp = data.getIntExtra("timestamp", 0);
            studyTime = data.getIntExtra("time", 0);
            chapterId = data.getLongExtra("chapterId", 0L);
            htmlFlag = data.getIntExtra("html", 0);
            successFlag = data.getIntExtra("success", 0);
            insertUpdateFlag = data.getIntExtra("insertUpdata", 0);
            onSubmitResult(htmlFlag, insertUpdateFlag, successFlag);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An insert flag of 1 adds one to the course's learn-times string, so " 4 " becomes "5", and
     * saves it. Any counted time is then submitted.
     */
    private void onSubmitResult(int htmFlag, int insertFlag, int successFlag) {
        if (1 == insertFlag) {
            course.setLearnTimes(String.valueOf(Integer.parseInt(course.getLearnTimes().trim()) + 1));
            courseDb.setLearnTimes(course.getLearnTimes(), course.getCourseId().longValue());
        }
        if (studyTime != 0) {
            try {
                submitStudyProgress(studyTime, timestamp, chapterId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Captures the values in the callback, then zeroes the fields before sending, so counting
     * restarts from 0 and a failed send can still report them. If building the request throws, for
     * example on a non-numeric class id, nothing is sent and the fields keep their values.
     */
    private void submitStudyProgress(int studyTime, int timestamp, long chapterId) {
        try {
            LogUtils.logInfo("submittime::" + studyTime + "timestamp::" + timestamp + "chapterid::" + chapterId);
            UpdateProgressRequest.Builder builder = UpdateProgressRequest.newBuilder();
            builder.setCourseId(course.getCourseId().longValue());
            builder.setChapterId(chapterId);
            builder.setStudyTime(studyTime);
            builder.setTimestamp(timestamp);
            builder.setClassId(Integer.parseInt(course.getClassId()));
            UpdateProgressRequest request = builder.build();
            HttpRequest2 httpRequest = new HttpRequest2(AppConfig.updateProgressUrl, null);
            httpRequest.setBody(request.toByteArray());
            httpRequest.setCallback(new StudyProgressCallback(studyTime, timestamp, chapterId));
            resetStudyTimeFields();
            httpRequest.runAsync(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetStudyTimeFields() {
        studyTime = 0;
        timestamp = 0;
    }

    /**
     * Second path for a failed progress update. It sends one chapter record (status 1, a random
     * UUID, source "D") as an offline-sync request for the logged-in user. It does nothing when
     * appRef is null.
     */
    private void submitDownloadProgress(int studyTime, int timestamp, long chapterId) {
        try {
            if (appRef != null) {
                UserInfo2 userInfo = appRef.getUserInfo();
                LogUtils.logInfo("submitdownprogress::" + studyTime + "timestamp::" + timestamp + "ChapterId::" + chapterId);
                List<CourseProgress> courseProgressList = new ArrayList<CourseProgress>();
                List<CourseProgress.ChapterRecord> chapterRecords = new ArrayList<CourseProgress.ChapterRecord>();
                CourseProgress.ChapterRecord.Builder downloadLearnRecord = CourseProgress.ChapterRecord.newBuilder();
                downloadLearnRecord.setChapterId(chapterId);
                downloadLearnRecord.setStudyTime(studyTime);
                downloadLearnRecord.setTimestamp(timestamp);
                downloadLearnRecord.setStatus(1);
                downloadLearnRecord.setUuid(UUID.randomUUID().toString());
                downloadLearnRecord.setSource("D");
                chapterRecords.add(downloadLearnRecord.build());
                CourseProgress.Builder offlineCourseProgress = CourseProgress.newBuilder();
                offlineCourseProgress.addAllChapterRecords(chapterRecords);
                offlineCourseProgress.setCourseId(course.getCourseId().longValue());
                offlineCourseProgress.setClassId(Long.valueOf(course.getClassId()).longValue());
                courseProgressList.add(offlineCourseProgress.build());
                OfflineSyncRequest.Builder downloadProgress = OfflineSyncRequest.newBuilder();
                downloadProgress.addAllCourseProgress(courseProgressList);
                downloadProgress.setUserType(userInfo.getUserType());
                downloadProgress.setUserId(userInfo.getUserId());
                OfflineSyncRequest request = downloadProgress.build();
                HttpRequest2 httpRequest = new HttpRequest2(
                        AppConfig.updateDownProgressUrl, null);
                httpRequest.setBody(request.toByteArray());
                httpRequest.setRetry(2, 1000);
                httpRequest.setCallback(new DownloadProgressCallback(studyTime,
                        timestamp, chapterId));
                httpRequest.startAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last fallback: it stores the time as a local PerformanceRecord, bumps the learn-times count
     * and zeroes the fields. It does nothing when studyTime is 0.
     */
    public void saveOfflineProgress(int studyTime, int timestamp, long chapterId) {
        if (studyTime != 0) {
            ToastHelper.showToastRes(R.string.upload_offline_progress_hint, Toast.LENGTH_LONG);
            LogUtils.logInfo("updateOfflineVideoProgress" + studyTime + "timestamp::" + timestamp + "courseId::" + courseId + "chapterid::" + chapterId + "classroomid::" + tcid);
            PerformanceRecord performanceRecord = new PerformanceRecord();
            performanceRecord.setCourseId(courseId);
            performanceRecord.setChapterId(chapterId);
            performanceRecord.setTcid(tcid);
            performanceRecord.setStudyTime(studyTime);
            performanceRecord.setTimestamp((timestamp == 0) ? -1 : timestamp);
            course.setLearnTimes(String.valueOf(Integer.parseInt(course.getLearnTimes().trim()) + 1));
            courseDb.setLearnTimes(course.getLearnTimes(), course.getCourseId().longValue());
            dataManager.savePerformance(performanceRecord);
            resetStudyTimeFields();
        }
    }

    /**
     * Posts message 9 with the given volume, the same shape used by initGestureAndVolume and
     * onScroll.
     */
    public void showVolume(int volume) {
        Message msg = new Message();
        msg.what = 9;
        msg.arg1 = volume;
        volumeHandler.sendMessage(msg);
    }

    /**
     * Submits the outgoing chapter's time before chapterId changes, so the seconds are credited to
     * the chapter just watched. It then loads the new chapter's path by onlineFlag, tears down the
     * old player and proxy, and starts playback only while a surface exists.
     */
    void playChapter(int position) {
        if (mediaPlayer != null) {
            timestamp = mediaPlayer.getCurrentPosition() / 1000;
        }
        resetStudyTime();
        if (studyTime != 0) {
            submitStudyProgress(studyTime, timestamp, chapterId);
        }
        Chapter chapter = chapterList.get(position);
        if (onlineFlag) {
            path = chapter.getPath();
        } else {
            path = chapter.getLocalPath();
        }
        chapterId = chapter.getId();
        chapterTitle = chapter.getTitle();
        chapterDuration = chapter.getDuration();
        if ("".equals(activity.onLineFlag)) {
            uri = Uri.parse(path);
        }
        logoLayout.setVisibility(View.VISIBLE);
        bufferingLayout.setVisibility(View.GONE);
        if (episodePanel.getVisibility() == View.VISIBLE) {
            episodePanel.setVisibility(View.GONE);
        }
        showingError = false;
        proxyStarted = false;
        releaseAll();
        releasePlayer();
        notifyChapterSelected(0);
        if (!surfaceDestroyed) {
            startPlayback();
        }
    }

    /**
     * Ends MP4 playback: it resets the stored position of the finished chapter to 0, marks it with
     * mode 1 and submits its time. It then returns to the portrait start screen and releases the
     * player and timers.
     */
    final void playNextChapter() {
        long mdTime = System.currentTimeMillis();
        studyRecordManager.savePlayRecord(courseId, chapterId, 0, mdTime);
        notifyChapterSelected(1);
        if (mediaPlayer != null) {
            timestamp = mediaPlayer.getCurrentPosition() / 1000;
        }
        resetStudyTime();
        if (studyTime != 0) {
            submitStudyProgress(studyTime, timestamp, chapterId);
        }
        initPlayLayout.setVisibility(View.VISIBLE);
        titleDescText.setText(chapterTitle);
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
     * Reads back every key written in onSaveInstanceState. Keys missing from the bundle fall back
     * to false, 0 or null.
     */
    private void restoreState(Bundle savedInstanceState) {
        stopped = savedInstanceState.getBoolean("isStop");
        created = savedInstanceState.getBoolean("isCreate");
        position = savedInstanceState.getInt("position");
        studyTime = savedInstanceState.getInt("ptime");
        chapterId = savedInstanceState.getLong("chapterId");
        chapterTitle = savedInstanceState.getString("chapterTitle");
        path = savedInstanceState.getString("path");
        tcid = savedInstanceState.getString("tcid");
        courseId = savedInstanceState.getLong("courseId");
        parentRcoId = savedInstanceState.getLong("parentRcoId");
        tempTime = savedInstanceState.getInt("tempTime");
        changing = savedInstanceState.getBoolean("isChanging");
        surfaceDestroyed = savedInstanceState.getBoolean("surfaceDestroyed");
        onlineFlag = savedInstanceState.getBoolean("onlineFlag");
        finished = savedInstanceState.getBoolean("isfinish");
        showingError = savedInstanceState.getBoolean("isShowErrow");
        hasError = savedInstanceState.getBoolean("isError");
        proxyStarted = savedInstanceState.getBoolean("proxyStart");
        controlPanelShowing = savedInstanceState.getBoolean("showingControlPanel");
        killed = savedInstanceState.getBoolean("isKill");
        mediaPrepared = savedInstanceState.getBoolean("isMediaPlayerPrepared");
        bufferPercent = savedInstanceState.getInt("mediaPlayerBufferPercent");
        durationMs = savedInstanceState.getInt("duration");
        header = savedInstanceState.getString("header");
        value = savedInstanceState.getString("value");
        fileType = savedInstanceState.getString("fileType");
        chapterList = (ArrayList<Chapter>) savedInstanceState.getSerializable("chapterListTemp");
    }

    /**
     * Updates the episode list's marker for chapterId and tells the host the current chapterId
     * through onDataTransfer with flag 2 and tabType 1.
     */
    private void notifyChapterSelected(int mode) {
        if (episodeAdapter != null) {
            episodeAdapter.updatePlayState(chapterId, mode);
        }
        Bundle bundle = new Bundle();
        bundle.putLong("chapterId", chapterId);
        activityListener.onDataTransfer(bundle, 2, 1);
    }

    /**
     * Full screen sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS on the window; leaving it clears
     * both.
     */
    void setFullScreen(boolean fullscreen) {
        if (fullscreen) {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isOnline() {
        return onlineFlag;
    }

    public View getInitPlayLayout() {
        return initPlayLayout;
    }

    /**
     * Clears paused and shows the play icon in the fragment and in the activity.
     */
    public void resetPlayButtons() {
        paused = false;
        playButtonIcon.setBackgroundResource(R.drawable.btn_play_selector_horizontal);
        initPlayButton.setBackgroundResource(R.drawable.btn_play_selector_vertical);
        activity.playImage.setBackgroundResource(R.drawable.mplay);
    }

    /**
     * Pairs with onStop, which unregisters only under the same AppConfig.isUpdateForced condition.
     */
    private void registerReceiversIfNeeded() {
        if (AppConfig.isUpdateForced) {
            registerReceivers();
        }
    }

    private void startMediaService() {
        Intent intent = buildServiceIntent(3);
        activity.startService(intent);
    }

    /**
     * Sends Mp4Service a playerCMD extra: 3 from startMediaService and 1 from startMp4Service.
     */
    private Intent buildServiceIntent(int mode) {
        Intent intent = new Intent(getActivity(), Mp4Service.class);
        intent.putExtra("playerCMD", mode);
        return intent;
    }

    /**
     * Hands the service the current path, the last stop position in ms and onlineFlag.
     */
    private void startMp4Service() {
        LogUtils.logDebug("startMp4Service------------path::" + path + "positon::" + seekStopPosition);
        Intent intent = buildServiceIntent(1);
        intent.putExtra("mp4Path", path);
        intent.putExtra("seekBarStopPosition", seekStopPosition);
        intent.putExtra("mp4OnlineFlag", onlineFlag);
        activity.startService(intent);
    }

    /**
     * The action strings are plain literals that the broadcasting side must send exactly.
     */
    private void registerReceivers() {
        seekInfoReceiver = new SeekInfoReceiver();
        activity.registerReceiver(seekInfoReceiver, createFilter(seekFilter, "Intent.ACTION_SEEKBAR_INFO"));

        completeReceiver = new CompleteReceiver();
        activity.registerReceiver(completeReceiver, createFilter(completeFilter, "Intent.ACTION_COMPLETE_PLAY"));
    }

    /**
     * Must only follow registerReceivers; unregistering a receiver that was never registered
     * throws IllegalArgumentException.
     */
    private void unregisterReceivers() {
        activity.unregisterReceiver(seekInfoReceiver);
        activity.unregisterReceiver(completeReceiver);
    }

    /**
     * Returns a non-null filter unchanged; otherwise it builds a new filter for the single action.
     */
    private IntentFilter createFilter(IntentFilter filter, String property) {
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction(property);
        }
        return filter;
    }

    /**
     * Called when the service reports completion. With one chapter, playback ends. Otherwise the
     * finished chapter's position is reset and chapterIndex advances; with 3 chapters and index 2,
     * the index becomes 3, which is out of range, so playback ends.
     */
    private void playNextOrFinish() {
        activity.canPlay = false;
        activity.playImage.setBackgroundResource(R.drawable.mplay);
        finished = true;
        if (chapterList.size() == 1) {
            playNextChapter();
        } else {
            long mdTime = System.currentTimeMillis();
            studyRecordManager.savePlayRecord(courseId, chapterId, 0, mdTime);
            chapterIndex++;
            if (chapterIndex < chapterList.size()) {
                playChapter(chapterIndex);
            } else {
                playNextChapter();
            }
        }
    }

    /**
     * Adds study seconds reported by Mp4Service and saves the reported position when it is
     * nonzero. The local position shadows the field of the same name.
     */
    class SeekInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int studyDuration = intent.getIntExtra("mp4StudyTime", 0);
            if (studyDuration != 0) {
                LogUtils.logDebug("stime::" + studyDuration);
                studyTime = studyDuration + studyTime;
            }
            int position = intent.getIntExtra("seekBarCurrentPosition", 0);
            if (position != 0) {
                //	保存播放进度到数据库
                long mdTime = System.currentTimeMillis();
                studyRecordManager.savePlayRecord(courseId, chapterId, position, mdTime);
            }
        }
    }

    /**
     * Runs playNextOrFinish before reading the saved play time, so the lookup uses the chapterId
     * that playChapter may have just switched to.
     */
    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int studyDuration = intent.getIntExtra("mp4StudyTime", 0);
            if (studyDuration != 0) {
                LogUtils.logDebug("stime::" + studyDuration);
                studyTime = studyDuration + studyTime;
            }
            playNextOrFinish();
            seekStopPosition = studyRecordManager.getPlayTime(courseId, chapterId);
            //传播放位置seekStopPosition到后台服务
            startMp4Service();
        }
    }

    /**
     * Holds its own copy of the values because the fragment's fields are zeroed before the request
     * runs. A 403 code opens the "CustomDialogActivity" action, 1 means stored, and any other code
     * or a parse failure saves locally. A null response does nothing.
     */
    private class DownloadProgressCallback implements ResponseCallback {
        private int studyTime;
        private int timestamp;
        private long chapterId;

        public DownloadProgressCallback(int studyTime, int timestamp,
                                        long chapterId) {
            this.studyTime = studyTime;
            this.timestamp = timestamp;
            this.chapterId = chapterId;
        }

        @Override
        public void onSuccess(byte[] response) {
            if (response != null) {
                try {
                    ResponseHeader header = OfflineSyncResponse.parseFrom(response).getHeader();
                    if (header.getCode() == 403) {
                        Intent intent = new Intent("CustomDialogActivity");
                        Mp4Fragment.this.startActivity(intent);
                    } else if (header.getCode() == 1) {
                        LogUtils.logInfo("updatedownprogress-----succuss");
                        course.setLearnTimes(String.valueOf(Integer.parseInt(course.getLearnTimes().trim()) + 1));
                        courseDb.setLearnTimes(course.getLearnTimes(), course.getCourseId().longValue());
                        resetStudyTimeFields();
                    } else {
                        saveOfflineProgress(studyTime, timestamp, chapterId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    saveOfflineProgress(studyTime, timestamp, chapterId);
                }
            }
        }

        @Override
        public void enterOfflineMode() {
            saveOfflineProgress(studyTime, timestamp, chapterId);
        }

        @Override
        public void onCancelled() {
        }
    }

    /**
     * A 403 code opens the "CustomDialogActivity" action, and 1 bumps the learn-times count. Any
     * other code, any exception or offline mode moves the captured values to
     * submitDownloadProgress.
     */
    private class StudyProgressCallback implements ResponseCallback {
        private int studyTime;
        private int timestamp;
        private long chapterId;

        public StudyProgressCallback(int studyTime, int timestamp, long chapterId) {
            this.studyTime = studyTime;
            this.timestamp = timestamp;
            this.chapterId = chapterId;
        }

        @Override
        public void onSuccess(byte[] response) {
            try {
                ResponseHeader header = UpdateProgressResponse.parseFrom(response).getHeader();
                if (header.getCode() == 403) {
                    Intent intent = new Intent("CustomDialogActivity");
                    Mp4Fragment.this.startActivity(intent);
                } else if (header.getCode() == 1) {
                    //更新记录成功后
                    LogUtils.logInfo("updateprogress-----succuss");
                    course.setLearnTimes(String.valueOf(Integer.parseInt(course.getLearnTimes().trim()) + 1));
                    courseDb.setLearnTimes(course.getLearnTimes(), course.getCourseId().longValue());
                    resetStudyTimeFields();
                } else {
                    submitDownloadProgress(studyTime, timestamp, chapterId);
                }
            } catch (Exception e) {
                submitDownloadProgress(studyTime, timestamp, chapterId);
            }
        }

        @Override
        public void enterOfflineMode() {
            submitDownloadProgress(studyTime, timestamp, chapterId);
        }

        @Override
        public void onCancelled() {
        }
    }

    /**
     * Runs on the Timer thread once per second. It counts only while playback is not stopped and
     * the logo layer is hidden, and posts message 5 to uiHandler on each counting tick. A pending
     * resetFlag turns one tick into a reset to 0.
     */
    class ProgressTask extends TimerTask {

        @Override
        public void run() {
            if (!stopped && logoLayout.getVisibility() != View.VISIBLE) {
                uiHandler.sendEmptyMessage(5);
                if (resetFlag) {
                    studyTime = 0;
                    resetFlag = false;
                } else {
                    studyTime++;
                }
            }
        }
    }

    /**
     * Fires once, 5000 ms after startHideTimer.
     */
    class HideControlTask extends TimerTask {

        @Override
        public void run() {
            timerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Needs owner and owner.cacheLoader set before start. It posts the resolved URL under "url" to
     * mainHandler, and any exception posts message 6 to uiHandler instead.
     */
    private class UrlLoadThread extends Thread {
        Mp4Fragment owner;

        @Override
        public void run() {
            try {
                Log.i(tag, "线程正在执行===================");
                owner.playUrl = owner.cacheLoader.resolveUrl(owner.urlSource);
                Message message = new Message();
                Bundle data = new Bundle();
                data.putString("url", owner.playUrl);
                message.setData(data);
                owner.mainHandler.sendMessage(message);
            } catch (Exception e) {
                owner.uiHandler.sendEmptyMessage(6);
            }
        }
    }
}
