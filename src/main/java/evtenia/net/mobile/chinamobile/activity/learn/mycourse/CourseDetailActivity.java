/*
 * Shows one course's detail screen: a video player fragment on top, a pager of one or two content
 * fragments below (comments, then chapters or the new-style detail), and a toolbar for favorite,
 * download, voting and comment entry. Starting data comes from the launching intent or, after
 * recreation, from the saved bundle; in vote mode a Course is built from the passed LessonDetail
 * instead. Fragments report back through onDataTransfer, which routes each bundle by destination
 * id to the player or the matching pager fragment, and whose default branch applies the loaded
 * detail to the toolbar, vote button and loading views. Receivers for download broadcasts and
 * connectivity changes are registered in onCreate and released in onDestroy. Leaving the screen
 * returns result code 1 with the course and vote, or 888 with isChanged when the lesson was
 * already liked.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.protocol.api.message.request.LikeMessages.LikeRequest;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.CacheKeys;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.UnderLineLayout;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.FragmentTabAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.callback.CourseChaptersFragment;
import evtenia.net.mobile.chinamobile.activity.learn.callback.CourseCommentFragment;
import evtenia.net.mobile.chinamobile.activity.learn.callback.CourseDetailFragment;
import evtenia.net.mobile.chinamobile.activity.learn.callback.CourseIntroFragment;
import evtenia.net.mobile.chinamobile.activity.learn.callback.DataTransferListener;
import evtenia.net.mobile.chinamobile.activity.mediaplayer.Mp4Fragment;
import evtenia.net.mobile.chinamobile.database.CourseDao;
import evtenia.net.mobile.chinamobile.database.CourseProgressDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.CountdownTimer;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.NetBroadcastReceiver;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;
import evtenia.net.mobile.chinamobile.view.KeyboardListenRelativeLayout;
import evtenia.net.mobile.chinamobile.view.dialog.CustomDialog;

public class CourseDetailActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, DataTransferListener,
		NetBroadcastReceiver.NetworkChangeListener {
	public static String pageTag = "";
	/**
	 * Progress store over the download database; onCreate asks it for the last chapter id of the
	 * course.
	 */
	private CourseProgressDao courseManager;
	/**
	 * Set from the "isVote" extra; when true the course is rebuilt from currentVote and the play
	 * area is ignored on click.
	 */
	public boolean isVote;
	/**
	 * Lesson being voted on; only assigned in vote mode, and every vote branch reads it without a
	 * null check, so it must be present whenever isVote or isDolike is set.
	 */
	public LessonDetail currentVote;
	/**
	 * Answers whether a course's download finished, maps download ids back to course ids and
	 * reports unfinished zip paths; the download icon is drawn from these answers.
	 */
	EnrollRepository courseDownloadDao;
	public RelativeLayout evaluateLayout;
	public EditText evaluateInput;
	public Button evaluateButton;
	public LinearLayout levelLayout;
	/**
	 * Number of stars picked in the comment panel; 0 means none, which blocks submission.
	 */
	public int commentLevel;
	public Button bottomButton;
	public InputMethodManager inputMethodManager;
	public FragmentManager fragmentManager;
	public Course course;
	/**
	 * Value of the "offlinelogin" preference; only the empty string counts as online, and only
	 * then is the comment page created and the loading view shown.
	 */
	public String onLineFlag;
	public int detailType;
	public String fromTag;
	public TextView commentTab;
	CourseDao courseIdMapper;
	/**
	 * Despite its name, holds what getLastChapterId returned for the course at creation, until
	 * setCourseId replaces it.
	 */
	public long courseId;
	public boolean isLive;
	/**
	 * Value of the "isYouke" preference (default "Y"); when it is "T", the download and favorite
	 * buttons open the unregistered dialog and the play area opens the register dialog.
	 */
	public String youkeFlag;
	public boolean isNewStyle = false;
	public boolean canPlay = true;
	/**
	 * Course summary taken from the loaded detail bundle; refreshDownloadIcon and the load result
	 * use its id to look for an unfinished zip.
	 */
	Course introduction;
	boolean isDownloading;
	String titleText;
	String contentText;
	boolean isVoting;
	boolean voteEnabled = true;
	boolean joinEnabled = true;
	Mp4Fragment mediaFragment;
	Handler uiHandler = new CourseHandler(this);
	/** Document download: its URL, the encrypted local copy and the decrypted copy opened last. */
	String documentUrl, localFilePath;
	static String decryptedFilePath;
	private Handler stateHandler = new RefreshHandler(this);

	private ArrayList<Fragment> fragments;
	private DownLoadedInfoReceiver downloadReceiver;
	private final int defaultMode = 1;
	private UnderLineLayout underLineLayout;
	/**
	 * Created together with the progress dialog in onCreateDialog, so it is null until dialog id 1
	 * has been built.
	 */
	private Handler downloadHandler;

	private AudioManager audioManager;

	private ViewPager contentPager;
	private ViewPager detailPager;
	public ImageView playImage;
	private List<View> tabViews;
	private CourseIntroFragment introFragment;
	private CourseChaptersFragment catalogFragment;
	private CourseCommentFragment commentFragment;
	private CourseDetailFragment newStyleFragment;
	private View commentContentView;
	private View chaptersContentView;
	private View secondLine;
	private ImageView backButton;
	ProgressDialog progressDialog = null;
	/**
	 * Reply target captured by showEvaluateInput and handed unchanged to the comment fragment on
	 * submit, together with replyId and replyIndex.
	 */
	private int commentMode;
	private long replyId;
	private int replyIndex;
	private TextView introductionText;
	private TextView chaptersText;
	private RelativeLayout titleLayout;
	private RelativeLayout courseTitleLayout;
	private RelativeLayout mainToolLayout;
	public LinearLayout playCourseLayout;
	private RelativeLayout.LayoutParams videoLayoutParams = null;
	private RelativeLayout videoLayout;
	private FragmentTabAdapter courseAdapter;
	private RelativeLayout loadingView;
	private RelativeLayout messageRemindView;
	private ImageView refreshButton;
	private TextView loadingText;
	/**
	 * Outcome of the last detail load: 1 loaded, -1 failed (tapping the message view retries), 0
	 * no data; a missing key yields 1000, which changes no view.
	 */
	private int loadingState;
	private LinearLayout backTv;

	TextView favButton;
	private TextView voteButton;
	private ImageView voteImage;
	private ImageView playIcon;
	private TextView voteClick;
	TextView voteTextView;
	private LinearLayout voteContent;
	TextView downloadButtonText;
	private ImageView downloadImage;
	private long voteId;
	private RelativeLayout guideLayout;
	/**
	 * Kept in step by onConfigurationChanged; back in portrait leaves the screen, back in
	 * landscape only forces portrait.
	 */
	boolean isPortrait = true;
	private CountdownTimer countdownTimer;
	/**
	 * False until the first detail result arrives; download clicks are ignored before then.
	 */
	private boolean isDataLoaded;
	/**
	 * Taken from the detail bundle with a default of true; false makes the download button only
	 * show a toast.
	 */
	private boolean isRegistered;
	private ChapterInfo version;

	SharedPreferences mPrefs;
	/**
	 * Sent as the target type of the vote request.
	 */
	private int userType;
	/**
	 * From the "isDolike" extra; switches the vote button to the guessing states and makes back
	 * return result 888.
	 */
	private boolean isDolike;
	private boolean isVoteTimeOut;
	boolean isChanged;
	ConfirmDialog warmDialog;
	ConfirmDialog downloadDialog;
	/**
	 * Tracks network transitions for playback as a string: "0" at start, "1" on network state 1,
	 * "2" after a move from "1" to state 2 or 3; the play prompt is only considered on that move.
	 */
	private String playbackState = "0";
	CustomDialog logoutDialog;

	/**
	 * Reads the course and flags, builds the stores, registers both receivers, then builds the
	 * views; the stores must exist before initViews because it queries download state while
	 * choosing which views to show.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		LogUtils.logDebug("CourseDetailActivity");
		// A fresh start reads the course, live flag, version info and style flag from the intent;
		// a restore reads only course, flags and from-tag from the bundle, so isLive, version and
		// isNewStyle keep their field defaults then.
		if (savedInstanceState == null) {
			SharedPreferences prefs = getSharedPreferences("data", MODE_PRIVATE);
			Intent intent = getIntent();
			if (intent != null) {
				course = (Course) getIntent().getSerializableExtra(
						"currentCourse");
				isLive = getIntent().getBooleanExtra("islive", false);
				version = (ChapterInfo) getIntent().getSerializableExtra("ver");
				isNewStyle = getIntent().getBooleanExtra("newStyle", false);
			}

			// Same "data" preferences that mPrefs opens later.
			onLineFlag = prefs.getString("offlinelogin", "");
			detailType = getIntent().getIntExtra("type", 1);
			fromTag = getIntent().getStringExtra("frome");
		} else {
			course = (Course) savedInstanceState.getSerializable("course");

			onLineFlag = savedInstanceState.getString("onLineFlag");
			detailType = savedInstanceState.getInt("detailType");
			fromTag = savedInstanceState.getString("fromTag");
		}

		// The vote extras are read from the intent on both paths, so in vote mode the course
		// restored from the bundle is replaced by one built from currentVote.
		isVote = getIntent().getBooleanExtra("isVote", false);
		if (isVote) {// 投票
			currentVote = (LessonDetail) getIntent().getSerializableExtra(
					"currentVote");
			voteId = getIntent().getLongExtra("voteId", 0l);
			userType = getIntent().getIntExtra("userType", 0);
			isVoteTimeOut = getIntent().getBooleanExtra("isTimeOut", false);
			isDolike = getIntent().getBooleanExtra("isDolike", false);
			course = new Course();
			course.setCourseId(currentVote.getCreateTime());
			course.setTeacher(currentVote.getTeacher());
			course.setLocation(currentVote.getLocation());
			course.setFileType(currentVote.getFileType());
			course.setDepartment(currentVote.getDepartment());
			course.setUrl("http://" + AppConfig.serverDomain
					+ currentVote.getDepartment());
		}
		courseManager = new CourseProgressDao(
				DownloadDatabaseHelper.getInstance(this), app);
		courseDownloadDao = new EnrollRepository(app.getDatabase(), app);
		// Requires course to be non-null by now; without the extra or vote data this dereference
		// throws.
		courseId = courseManager.getLastChapterId(course.getCourseId());
		courseIdMapper = new CourseDao(this);
		// Registered on the application context, and onDestroy unregisters from that same context;
		// mixing contexts would make the unregister call fail.
		IntentFilter filter = new IntentFilter(
				"evtenia.net.mobile.chinamobile.service.DownloadService");
		downloadReceiver = new DownLoadedInfoReceiver();
		getApplicationContext().registerReceiver(downloadReceiver, filter);
		// Runs before initViews so a countdown passed in the intent starts as soon as the screen
		// opens.
		initVoteCountdown();
		initViews();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 键盘
		if (null == mPrefs) {
			mPrefs = getSharedPreferences("data", MODE_PRIVATE);
		}
		youkeFlag = mPrefs.getString("isYouke", "Y");
		// The activity joins the static listener list here and leaves it in onDestroy; a static
		// list would otherwise keep the finished activity reachable.
		networkReceiver = new NetBroadcastReceiver();
		NetBroadcastReceiver.listeners.add(this);

		registerNetworkReceiver();
	}

	/**
	 * Replaces the chapter id recorded at creation.
	 */
	public void setCourseId(long id) {
		courseId = id;
	}

	NetBroadcastReceiver networkReceiver = null;
	/**
	 * 倒记时
	 */
	long voteCountdown = 0l;

	/**
	 * Starts the vote countdown only when the "voteCountdown" extra is a non-empty string; a
	 * non-numeric value makes parseLong throw. The load result calls it again for an open vote,
	 * restarting from the same extra.
	 */
	private void initVoteCountdown() {
		if (getIntent().getStringExtra("voteCountdown") != null
				&& !"".equals(getIntent().getStringExtra("voteCountdown"))) {
			voteCountdown = Long.parseLong(getIntent().getStringExtra(
					"voteCountdown"));
			LogUtils.logInfo("获得的投票时间：" + voteCountdown);
			startCountdownTimer();
		}
	}

	private void startCountdownTimer() {
		// Stops the previous timer first so two timers never drive the listener at once.
		if (countdownTimer != null)
			countdownTimer.stop();
		countdownTimer = new CountdownTimer(voteCountdown);
		countdownTimer.setListener(new VoteCountdownListener(this));
		countdownTimer.start();
	}

	/**
	 * Binds all views, sets the vote button state, sizes the video area, picks the visibility of
	 * the toolbar from download state, and builds the pager with its fragments; the deprecated
	 * getColor and getDrawable calls are what the warning suppression covers.
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		KeyboardListenRelativeLayout keyboardRelativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);
		backButton = (ImageView) findViewById(R.id.btn_back);
		favButton = (TextView) findViewById(R.id.fav_btn_rlayout);
		voteButton = (TextView) findViewById(R.id.vote_btn_rlayout1);
		voteImage = (ImageView) findViewById(R.id.mycourse_detail_vote_iv);
		voteClick = (TextView) findViewById(R.id.vote_click);
		voteContent = (LinearLayout) findViewById(R.id.vote_content);
		playIcon = (ImageView) findViewById(R.id.iv_play);
		playCourseLayout = (LinearLayout) findViewById(R.id.play_course_detail_ly);
		playImage = (ImageView) findViewById(R.id.iv_play);
		playCourseLayout.setOnClickListener(this);
		voteTextView = (TextView) findViewById(R.id.tv_vote);
		courseTitleLayout = (RelativeLayout) findViewById(R.id.course_content_title);
		chaptersContentView = findViewById(R.id.chapters_content_view);
		commentContentView = findViewById(R.id.comment_content_view);
		backTv = (LinearLayout) findViewById(R.id.mycourse_detail_back_tv1);
		backTv.setOnClickListener(this);
		// Vote button states: not liked and timed out shows the vote total on gray; not liked and
		// still open gets a vote click unless finished; liked with sort order 0 offers guessing, 1
		// shows already joined, 2 or 3 show joined if finished and otherwise offer guessing.
		if (currentVote != null && !isDolike) {
			if (isVoteTimeOut) {
				voteTextView.setBackgroundResource(R.color.hwer);
				voteTextView.setText("已得" + currentVote.getSummary() + "票");
			} else {
				if (!currentVote.isFinished()) {
					voteTextView.setOnClickListener(new VoteClickListener(this));
				}
			}

		} else if (currentVote != null && isDolike) {
			// 已顶
			voteTextView.setBackgroundResource(R.color.hwer);
			if (currentVote.getSortOrder() == 0) {
				voteTextView.setText("猜TA是智慧之星");
				voteTextView.setBackgroundResource(R.color.main_color_green);
				voteTextView.setOnClickListener(new GuessClickListener(this));

			} else {
				if (currentVote.getSortOrder() == 1) {
					voteTextView.setBackgroundResource(R.color.hwer);
					voteTextView.setText("已加入我的猜想");

				} else if (currentVote.getSortOrder() == 2) {
					if (currentVote.isFinished()) {
						voteTextView.setText("已加入我的猜想");
						voteTextView.setBackgroundResource(R.color.hwer);
					} else {
						voteTextView.setText("猜TA是智慧之星");
						voteTextView.setBackgroundResource(R.color.main_color_green);
						voteTextView.setOnClickListener(new GuessClickListener(this));
					}

				} else if (currentVote.getSortOrder() == 3) {
					if (currentVote.isFinished()) {
						voteTextView.setText("已加入我的猜想");
						voteTextView.setBackgroundResource(R.color.hwer);
					} else {
						voteTextView.setText("猜TA是智慧之星");
						voteTextView.setBackgroundResource(R.color.main_color_green);
						voteTextView.setOnClickListener(new GuessClickListener(this));
					}

				}

			}

		}

		downloadButtonText = (TextView) findViewById(R.id.download_btn_rlayout1);
		downloadImage = (ImageView) findViewById(R.id.mycourse_detail_download_btn);
		introductionText = (TextView) findViewById(R.id.introduction_content_tv);
		chaptersText = (TextView) findViewById(R.id.chapters_content_tv);
		secondLine = findViewById(R.id.second_line);
		commentTab = (TextView) findViewById(R.id.comment_content_tv);
		backButton.setOnClickListener(this);
		favButton.setOnClickListener(this);
		downloadButtonText.setOnClickListener(this);
		titleLayout = (RelativeLayout) findViewById(R.id.mycourse_detail_title_lyt);
		videoLayout = (RelativeLayout) findViewById(R.id.video_fragment_relayout);
		mainToolLayout = (RelativeLayout) findViewById(R.id.main_tool_lyt);
		detailPager = (ViewPager) findViewById(R.id.viewPager_vp);
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		messageRemindView = (RelativeLayout) findViewById(R.id.messageRemindView);
		refreshButton = (ImageView) messageRemindView
				.findViewById(R.id.refresh_hand_btn);
		loadingText = (TextView) messageRemindView.findViewById(R.id.txt_loading);
		messageRemindView.setOnClickListener(this);

		videoLayout.setBackgroundColor(getResources().getColor(R.color.black));
		// Video area is 16:9 of the screen width with integer division, e.g. width 1080 gives 1080
		// * 9 / 16 = 607.
		videoLayoutParams = new RelativeLayout.LayoutParams(screenWidth,
				(screenWidth * 9 / 16));
		videoLayoutParams.addRule(RelativeLayout.BELOW,
				R.id.mycourse_detail_title_lyt);
		videoLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
				R.id.mycourse_detail_title_lyt);
		videoLayout.setLayoutParams(videoLayoutParams);
		tabViews = new ArrayList<View>();
		tabViews.add(commentTab);
		tabViews.add(chaptersText);
		// This local shadows the courseId field; it holds the id the mapper returns for the
		// current course id.
		long courseId = courseIdMapper.findCourseId(course.getCourseId());

		// In the new style, a finished download under the mapped id makes the course adopt that
		// id, so every later download check uses it.
		if (isNewStyle && courseDownloadDao.isFinished(courseId)) {
			course.setCourseId(courseId);
		}
		// Online and not downloaded: the loading view covers the screen and video and tools stay
		// hidden until the detail arrives. Online and downloaded: only the icon and tabs change.
		// When offline neither branch runs and the layout defaults stay.
		if (!courseDownloadDao.isFinished(course.getCourseId())
				&& onLineFlag.equals("")) {
			loadingView.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.GONE);
			favButton.setVisibility(View.VISIBLE);
			downloadButtonText.setVisibility(View.VISIBLE);
			mainToolLayout.setVisibility(View.GONE);
			downloadImage.setBackgroundResource(R.drawable.btn_down);

			secondLine.setVisibility(View.VISIBLE);
			commentTab.setVisibility(View.VISIBLE);
		} else if (courseDownloadDao.isFinished(course.getCourseId())
				&& onLineFlag.equals("")) {
			// 已下载
			downloadImage.setBackgroundResource(R.drawable.btn_down_no);
			secondLine.setVisibility(View.VISIBLE);
			commentTab.setVisibility(View.VISIBLE);
			favButton.setVisibility(View.VISIBLE);

		}

		// Two tab views are registered, so each underline segment is half the screen, e.g. 1080 /
		// 2 = 540 pixels.
		setTabViews(tabViews);
		setUnderLineWidth(screenWidth / tabViews.size());
		fragments = new ArrayList<Fragment>();
		fragmentManager = getSupportFragmentManager();
		// The player fragment is added in its own transaction, separate from the pager fragments.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		mediaFragment = new Mp4Fragment();
		transaction.add(R.id.video_fragment_relayout, mediaFragment);
		transaction.commit();
		// ViewPager 保存的 fragment 标签
		introFragment = (CourseIntroFragment) fragmentManager
				.findFragmentByTag("android:switcher:2131361913:0");
		// The comment page exists only when online; offline the list holds a single page.
		if (onLineFlag.equals("")) {
			commentFragment = (CourseCommentFragment) fragmentManager
					.findFragmentByTag("android:switcher:2131361913:0");
			if (commentFragment != null)
				fragments.add(commentFragment);
			else
				fragments.add(new CourseCommentFragment());
		}
		// The second page is the detail fragment in the new style and the chapters fragment
		// otherwise; later routing picks fragments by these types.
		if (isNewStyle) {
			newStyleFragment = (CourseDetailFragment) fragmentManager
					.findFragmentByTag("android:switcher:2131361913:1");
			if (newStyleFragment != null)
				fragments.add(newStyleFragment);
			else
				fragments.add(new CourseDetailFragment());
		} else {
			catalogFragment = (CourseChaptersFragment) fragmentManager
					.findFragmentByTag("android:switcher:2131361913:1");
			if (catalogFragment != null)
				fragments.add(catalogFragment);
			else
				fragments.add(new CourseChaptersFragment());
		}
		// Looks up the same view as detailPager.
		contentPager = (ViewPager) findViewById(R.id.viewPager_vp);
		courseAdapter = new FragmentTabAdapter(fragmentManager, fragments);
		contentPager.setAdapter(courseAdapter);
		// The screen opens on page 1, the chapters or detail tab; selectTab needs underLineLayout,
		// which setUnderLineWidth has just assigned.
		selectTab(1);
		contentPager.setCurrentItem(1);
		contentPager.setOnPageChangeListener(this);
		setViewPager(contentPager);
		bottomButton = (Button) findViewById(R.id.btn_bottom);
		bottomButton.setOnClickListener(this);
		evaluateLayout = (RelativeLayout) findViewById(R.id.mydetail_evaluate_lyt);
		evaluateLayout.setOnTouchListener(new CourseTouchBlocker(this));
		findViewById(R.id.mycourse_detail_evaluate_space).setOnClickListener(
				new CourseClickListener(this));
		evaluateInput = (EditText) findViewById(R.id.mydetail_evaluate_content);
		evaluateButton = (Button) findViewById(R.id.mydetail_evaluate_btn);
		evaluateButton.setOnClickListener(this);
		levelLayout= (LinearLayout) findViewById(R.id.mycourse_detail_evaluate_level);
		// Each child of the star row starts with a rating touch listener; setStarRating and
		// resetStarRating later swap these listeners.
		for (int i = 0; i < levelLayout.getChildCount(); i++) {
			levelLayout.getChildAt(i).setOnTouchListener(new RatingStarTouchListener(this));
		}
		keyboardRelativeLayout.setOnKeyboardStateChangedListener(new KeyboardStateListener(this));
		// The join button is hidden without auto login but its click listener is still attached.
		if (!AppConfig.isAutoLogin) {
			voteButton.setVisibility(View.GONE);
		}
		voteButton.setOnClickListener(new JoinClickListener(this));

		// Download icon shows the finished state when the download of the current course id
		// completed.
		if (courseDownloadDao.isFinished(course.getCourseId())) {
			downloadButtonText.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.download_hover),
					null, null);
		} else {
			downloadButtonText.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.mdownload),
					null, null);
		}
	}
	/** 投票点击事件*/
	final void submitVote() {

		// Shows a wait dialog, then posts a protobuf like request built from currentVote to the
		// like URL asynchronously; CourseResponseCallback handles the reply. Requires currentVote
		// to be set.
		showLoadingDialog(R.string.course_loading_wait);
		LikeRequest.Builder builder = LikeRequest.newBuilder();
		builder.setVoteId(voteId);
		builder.setLessonId(currentVote.getId());
		builder.setCategoryId(currentVote.getCategoryId());
		builder.setDepartment(currentVote.getDepartment());
		builder.setFileType(currentVote.getFileType());
		builder.setSubtitle(currentVote.getSubtitle());
		builder.setTitle(currentVote.getTitle());
		// Sort order 0 sends like flag 1; any other sort order sends 0.
		if (currentVote.getSortOrder() == 0) {
			builder.setLikeFlag(1l);
		} else {
			builder.setLikeFlag(0l);
		}
		CourseResponseCallback callback = new CourseResponseCallback(this);
		HttpRequest2 req = new HttpRequest2(AppConfig.doLikeUrl, null);
		req.setBody(builder.build().toByteArray());
		req.setCallback(callback);
		req.runAsync(this);
	}
	/**
	 * Lights stars 1 through index and grays the rest, skipping child 0; e.g. index 3 with six
	 * children lights children 1 to 3 and grays 4 and 5. Every child from 1 on gets a
	 * touch-blocking listener, so the rating cannot be changed afterwards.
	 */
	private void setStarRating(int index,LinearLayout layout){
		for (int i = 1; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			child.setOnTouchListener(new TouchBlockListener(this));
			if (child != null) {
				if (i <= index) {
					child.setBackgroundResource(R.drawable.a_star_gr);
				} else {
					child.setBackgroundResource(R.drawable.a_star_gk);
				}
			}
		}
	}
	/**
	 * Handles clicks by view id; the trace engine enter and exit calls wrap every case.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.mycourse_detail_back_tv1:
			// Not liked: in portrait return result 1 with course and vote, then finish, or for a
			// live course open the main screen instead; in landscape only force portrait. Liked:
			// return 888 with isChanged and finish.
			if (!isDolike) {// 未顶
				if (isPortrait) {
					Intent intent = new Intent();
					intent.putExtra("currentCourse", course);
					intent.putExtra("currentVote", currentVote);
					setResult(1, intent);
					if (!isLive) {
						finish();
					} else {
						Intent mainIntent = new Intent(CourseDetailActivity.this,
								MainActivity.class);
						mainIntent.putExtra("ver", version);
						startActivity(mainIntent);
					}
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}

			} else {
				Intent intent = new Intent();
				intent.putExtra("isChanged", isChanged);
				setResult(888, intent);
				finish();
			}
			break;
		case R.id.comment_content_tv:
			selectTab(0);
			contentPager.setCurrentItem(0);
			bottomButton.setVisibility(View.GONE);
			break;
		case R.id.chapters_content_tv:
			selectTab(1);
			contentPager.setCurrentItem(1);
			bottomButton.setVisibility(View.GONE);
			break;
		case R.id.introduction_content_tv:
			selectTab(0);
			contentPager.setCurrentItem(0);
			bottomButton.setVisibility(View.GONE);
			break;
		// Download checks in order: guest flag, data loaded, not already finished, registered,
		// then downloadable "Y" with a non-empty URL. With the wifi-only preference not "1" and
		// caching enabled, network types 2 and 3 open the warning dialog and other types download
		// at once. Downloadable "N" only toasts when the URL is empty.
		case R.id.download_btn_rlayout1:
			if(youkeFlag.equals("T")){
				showUnregisterDialog();
			} else {
				if (isDataLoaded) {
					if (!courseDownloadDao.isFinished(course.getCourseId())) {

						if (isRegistered) {
							if ("Y".equalsIgnoreCase(course.getDownloadable())) {// 可以下载
								if (course.getDownloadUrl() == null
										|| "".equals(course.getDownloadUrl())) {
									Toast.makeText(this, "此课程暂时无法下载!",
											Toast.LENGTH_SHORT).show();
								} else {
									// 判断wifi下载设置

									if (!mPrefs.getString(
											CacheKeys.infoWifiDownloadKey, "")
											.equals("1")
											&& AppConfig.isCacheEnabled) {

										int currentNetworkType = app
												.getNetworkType();
										if (currentNetworkType == 3
												|| currentNetworkType == 2) {
											showDownloadWarningDialog();
										} else {
											startDownloadInFragments();
										}
									} else {

										startDownloadInFragments();
									}

								}
							} else if ("N".equalsIgnoreCase(course.getDownloadable())) {
								if (course.getDownloadUrl() == null
										|| "".equals(course.getDownloadUrl())) {
									Toast.makeText(this, "此课程暂时无法下载!",
											Toast.LENGTH_SHORT).show();
								}
							}

						} else {
							Toast.makeText(this, "此课程未注册，暂不能下载!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "此课程已下载!", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
			break;
		case R.id.fav_btn_rlayout:
			if(youkeFlag.equals("T")){
				showUnregisterDialog();
			} else {
				// Removes the favorite when the course is marked favorite (status 0), otherwise
				// adds it (status 1); the wait dialog is shown before the request starts.
				if (course.isFavorite()) {
					showWaitDialog(R.string.remove_Favorites_submit_wait);
					submitFavorite(0);
				} else {
					showWaitDialog(R.string.add_Favorites_submit_wait);
					submitFavorite(1);
				}
			}
			break;

		// Guests get the register dialog; in vote mode nothing happens. Otherwise the player's
		// chapter id is sent to destination 2, the chapters or detail page, and playback toggles
		// only once the player's proxy has started.
		case R.id.play_course_detail_ly:
			if(youkeFlag.equals("T")){
				showRegisterDialog();
			} else {
				if (!isVote) {
					if (canPlay) {
						Bundle bundle = new Bundle();
						bundle.putLong("chapterId", mediaFragment.chapterId);
						onDataTransfer(bundle, 2, 0);
						if (mediaFragment != null && mediaFragment.proxyStarted) {
							mediaFragment.togglePlayPause();
						}
					}
				}
			}
			break;
		// Opens the comment panel for a new comment on the course resource: empty text, reply
		// index -1 and mode 0, so the stars are cleared.
		case R.id.btn_bottom:
			try {
				showEvaluateInput(course.getResourceId(), commentLevel, "", -1, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// Retry works only after a failed load (-1): the loading view returns and the detail is
		// requested again from the fragment type of the current style.
		case R.id.messageRemindView:
			if (loadingState == -1) {
				loadingView.setVisibility(View.VISIBLE);
				messageRemindView.setVisibility(View.GONE);
				if (fragments != null && fragments.size() > 0) {
					if (isNewStyle) {
						for (Fragment fragment : fragments) {
							if (fragment instanceof CourseDetailFragment) {
								((CourseDetailFragment) fragment)
										.loadCourseDetail(course.getCourseId());
							}
						}
					} else {
						for (Fragment fragment : fragments) {
							if (fragment instanceof CourseChaptersFragment) {
								((CourseChaptersFragment) fragment)
										.requestCourseDetail(course.getCourseId());
							}
						}
					}
				}
			}
			break;

		// The submit button is disabled first so repeated taps send nothing twice; every rejection
		// re-enables it. A comment needs both a star level and non-blank text; text without level
		// gets the no-level toast, blank text gets the no-data toast.
		case R.id.mydetail_evaluate_btn:
			evaluateButton.setClickable(false);
			if (commentLevel != 0 && !"".equals(evaluateInput.getText().toString().trim())) {
				if (fragments != null && fragments.size() > 0) {
					for (Fragment fragment : fragments) {
						if (fragment instanceof CourseCommentFragment) {
							((CourseCommentFragment) fragment).submitComment(
									replyId, commentLevel, replyIndex,
									evaluateInput.getText().toString(),
									commentMode);
						}
					}
				}
			} else if (commentLevel != 0 && "".equals(evaluateInput.getText().toString().trim())) {// 有等级无内容
				ToastHelper.showToastRes(R.string.course_comment_nodata);
				evaluateButton.setClickable(true);
			} else if (commentLevel == 0 && "".equals(evaluateInput.getText().toString().trim())) {// 无等级无内容
				ToastHelper.showToastRes(R.string.course_comment_nodata);
				evaluateButton.setClickable(true);
			} else if (commentLevel == 0 && !"".equals(evaluateInput.getText().toString().trim())) {// 无等级有内容
				ToastHelper.showToastRes(R.string.course_comment_nolevel);
				evaluateButton.setClickable(true);
			} else {
				ToastHelper.showToastRes(R.string.course_comment_nodata);
				evaluateButton.setClickable(true);
			}

			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	@Override
	public void showSessionOvertime() {
		super.showSessionOvertime();
	}
	/** 显示输入评论评论*/
	public void showEvaluateInput(final long replyId, final int commentLevel,
			final String hintInput, final int replyIndex, int mode) {
		// Mode 1 lights the given level and keeps it, locking the stars; any other mode clears the
		// stars and resets the level to 0.
		if (mode==1){
			setStarRating(commentLevel, levelLayout);
			this.commentLevel=commentLevel;
		} else {
			resetStarRating();
			this.commentLevel=0;
		}
		// The reply target is stored for the submit click, which reads these fields rather than
		// arguments.
		commentMode = mode;
		this.replyId = replyId;
		this.replyIndex = replyIndex;
		evaluateLayout.setVisibility(View.VISIBLE);
		evaluateInput.setText(hintInput);
		// Puts the cursor after the prefilled text; hintInput must be non-null.
		evaluateInput.setSelection(hintInput.length());
		evaluateInput.requestFocus();
		inputMethodManager.showSoftInput(evaluateInput,
				InputMethodManager.SHOW_FORCED);
	}

	public void hideEvaluateInput() {
		// Hides the keyboard before the panel so the input still has a window token.
		inputMethodManager.hideSoftInputFromWindow(
				evaluateInput.getWindowToken(), 0);
		if (evaluateLayout.getVisibility() == View.VISIBLE) {
			evaluateLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Grays children 1 to count-1 and gives each a rating touch listener again, undoing the lock
	 * set by setStarRating; e.g. six children means children 1 to 5. The typed text is cleared
	 * too.
	 */
	public void resetStarRating() {
		commentLevel = 0;
		for (int i = 0; i < levelLayout.getChildCount() - 1; i++) {
			View child = levelLayout.getChildAt(i + 1);
			child.setBackgroundResource(R.drawable.a_star_gk);
			child.setOnTouchListener(new TouchRatingListener(this));
		}
		evaluateInput.setText("");
	}
	/**
	 * Needs tabViews filled first, since the tab count and the segment width depend on it.
	 */
	private void setUnderLineWidth(int underLineWidth) {
		underLineLayout = ((UnderLineLayout) findViewById(R.id.underLiveLL));
		underLineLayout.tabCount = tabViews.size();
		underLineLayout.setUnderLine(underLineWidth);
	}

	/**
	 * Recolors the tab titles and moves the underline; underLineLayout must already be assigned by
	 * setUnderLineWidth.
	 */
	private void selectTab(int index) {
		setTitleImagView(index);
		underLineLayout.setUnderLinePosition(index);

	}

	/**
	 * Index 0 highlights the comment tab and shows its content marker, index 1 highlights chapters
	 * and shows theirs; index 2 only recolors, leaving content markers as they were. Other values
	 * change nothing.
	 */
	private void setTitleImagView(int index) {
		if (index == 0) {

			introductionText.setTextColor(getResources().getColor(
					R.color.black));
			chaptersText.setTextColor(getResources().getColor(R.color.black));
			commentTab.setTextColor(getResources().getColor(
					R.color.main_color_green));
			commentContentView.setVisibility(View.VISIBLE);
			chaptersContentView.setVisibility(View.GONE);

		} else if (index == 1) {

			introductionText.setTextColor(getResources().getColor(
					R.color.black));
			chaptersText.setTextColor(getResources().getColor(
					R.color.main_color_green));
			commentTab.setTextColor(getResources().getColor(R.color.black));
			commentContentView.setVisibility(View.GONE);
			chaptersContentView.setVisibility(View.VISIBLE);
		} else if (index == 2) {

			introductionText.setTextColor(getResources().getColor(
					R.color.black));
			chaptersText.setTextColor(getResources()
					.getColor(R.color.black));
			commentTab.setTextColor(getResources().getColor(
					R.color.main_color_green));
		}
	}
	/**
	 * Marks the inherited active flag while the user drags; onPageSelected clears it.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		if (ViewPager.SCROLL_STATE_DRAGGING == state) {
			active = true;
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * The bottom comment button shows only on page 2; every other page hides it.
	 */
	@Override
	public void onPageSelected(int position) {
		active = false;
		selectTab(position);
		if (position == 2) {
			bottomButton.setVisibility(View.VISIBLE);
		} else {
			bottomButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Releases what onCreate acquired: the download receiver from the application context, the
	 * countdown timer, the network receiver and the static listener entry. A visible guide layout
	 * is hidden and recorded as seen in preferences.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (guideLayout!=null && guideLayout.getVisibility() == View.VISIBLE) {
			guideLayout.setVisibility(View.GONE);
			mPrefs.edit().putString("isGuided", "1").commit();
		}
		if (fragments!=null && fragments.size() > 0) {
			fragments.clear();
		}
		if (downloadReceiver != null) {
			getApplicationContext().unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
		voteContent.setVisibility(View.GONE);
		if (countdownTimer != null)
			countdownTimer.stop();
		unregisterNetworkReceiver();
		NetBroadcastReceiver.listeners.remove(this);
		logoutDialog = null;
		System.gc();
	}

	/** 提交收藏*/
	private void submitFavorite(final int status) {
		// Sends a favorite request with the course id as target, target type 1 and the status,
		// using a 40 second timeout; FavoriteResponseCallback receives the status to apply the
		// result. A failure while building the request shows a toast instead.
		try {
			LiveRequest.Builder builder = LiveRequest.newBuilder();
			builder.setTargetId(course.getCourseId());
			builder.setTargetType(1);
			if (status == 1)
				builder.setStatus(1);
			else
				builder.setStatus(0);
			LiveRequest request = builder.build();
			FavoriteResponseCallback callback = new FavoriteResponseCallback(
					this, status);
			HttpRequest2 req = new HttpRequest2(AppConfig.addFavoritesUrl, null);
			req.setTimeout(40 * 1000);
			req.setBody(request.toByteArray());
			req.setCallback(callback);
			req.runAsync(this);
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.showToast("操作失败!", Toast.LENGTH_LONG);
		}

	}
	/**
	 * Sends a vote request for voteId with userType as target type and the lesson id, with a 40
	 * second timeout; on a failure while building it, isVoting is cleared so the user can try
	 * again.
	 */
	final void submitVoteAction(final int status) {
		try {
			LiveRequest.Builder builder = LiveRequest.newBuilder();
			builder.setTargetId(voteId);
			builder.setTargetType(userType);
			builder.setLessonId(currentVote.getId());
			if (status == 1)
				builder.setStatus(1);
			else
				builder.setStatus(0);
			LiveRequest request = builder.build();
			VoteResponseCallback callback = new VoteResponseCallback(this,
					status);
			HttpRequest2 req = new HttpRequest2(AppConfig.addVoteUrl, null);
			req.setTimeout(40 * 1000);
			req.setBody(request.toByteArray());
			req.setCallback(callback);
			req.runAsync(this);
		} catch (Exception e) {
			e.printStackTrace();
			isVoting = false;
			ToastHelper.showToast("操作失败!", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Id 1 builds a horizontal progress dialog from 0 to 100 that back cannot dismiss, with a
	 * cancel-download button, and creates the download handler alongside it; other ids go to the
	 * base class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case 1:
			downloadHandler = new DownloadProgressHandler(this);
			progressDialog = new ProgressDialog(this);
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(R.string.download_file);
			progressDialog.setCancelable(false);
			progressDialog.setButton("取消下载", new CancelDownloadListener(this));
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Landscape expands the video and hides the tools and bottom button; portrait restores the
	 * 16:9 layout and shows the bottom button only on page 2. In vote mode portrait also switches
	 * the play area to the vote text.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isPortrait = false;
			applyLandscapeLayout();
			bottomButton.setVisibility(View.GONE);
			if (isVote) {
				voteContent.setVisibility(View.GONE);
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			isPortrait = true;
			applyPortraitLayout();
			if (contentPager.getCurrentItem() == 2) {
				bottomButton.setVisibility(View.VISIBLE);
			} else {
				bottomButton.setVisibility(View.GONE);
			}
			if (isVote) {
				voteContent.setVisibility(View.GONE);
				setVoteViewState(1);
			}
		}
	}

	/**
	 * The video fills the parent and the title bars and comment panel are hidden, so the player
	 * occupies the screen.
	 */
	public void applyLandscapeLayout() {
		evaluateLayout.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		courseTitleLayout.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		videoLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		videoLayoutParams.addRule(RelativeLayout.BELOW,
				R.id.mycourse_detail_title_lyt);
		videoLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
				R.id.mycourse_detail_title_lyt);
		videoLayout.setLayoutParams(videoLayoutParams);
	}

	/**
	 * Recomputes the 16:9 height from the current screen width; the back button stays hidden here
	 * too.
	 */
	public void applyPortraitLayout() {
		titleLayout.setVisibility(View.VISIBLE);
		courseTitleLayout.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.GONE);
		videoLayoutParams = new RelativeLayout.LayoutParams(screenWidth,
				(screenWidth * 9 / 16));
		videoLayoutParams.addRule(RelativeLayout.BELOW,
				R.id.mycourse_detail_title_lyt);
		videoLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
				R.id.mycourse_detail_title_lyt);
		videoLayout.setLayoutParams(videoLayoutParams);
	}

	@Override
	public void showForcedLogout() {
		super.showForcedLogout();
	}
	/**
	 * Routes a fragment's bundle by destination: 0 the player, 1 intro fragments, 2 the chapters
	 * or detail page by style, 3 the comment page, 4 ignored; any other destination is treated as
	 * the result of loading the course detail.
	 */
	@Override
	public void onDataTransfer(Bundle bundle, int destId, int sourceId) {
		LogUtils.logInfo("由Fragment传输过来的信息进行分发");
		switch (destId) {
		case 0:
			if (mediaFragment != null) {
				mediaFragment.onDataTransfer(bundle, destId, sourceId);
			}
			break;
		case 1:
			if (fragments!=null && fragments.size() > 0) {
				for (Fragment fragment : fragments) {
					if (fragment instanceof CourseIntroFragment) {
						((CourseIntroFragment) fragment).onDataTransfer(bundle,
								destId, sourceId);
					}
				}
			}
			break;
		case 2:
			if (fragments!=null && fragments.size() > 0) {
				if (isNewStyle) {
					for (Fragment fragment : fragments) {
						if (fragment instanceof CourseDetailFragment) {
							((CourseDetailFragment) fragment).onDataTransfer(
									bundle, destId, sourceId);
						}
					}
				} else {
					for (Fragment fragment : fragments) {
						if (fragment instanceof CourseChaptersFragment) {
							((CourseChaptersFragment) fragment).onDataTransfer(
									bundle, destId, sourceId);
						}
					}
				}
			}
			break;
		case 3:
			if (fragments!=null && fragments.size() > 0) {
				for (Fragment fragment : fragments) {
					if (fragment instanceof CourseCommentFragment) {
						((CourseCommentFragment) fragment).onDataTransfer(
								bundle, destId, sourceId);
					}
				}
			}
			break;
		case 4:
			break;
		default:// 数据传输完后操作
			// A missing loading state becomes 1000, which matches none of the view branches, but
			// the flags and icons below are still updated.
			loadingState = bundle.getInt("loadingState", 1000);
			introduction = (Course) bundle.getSerializable("simpleintroduction");
			// On success the video and tools appear and the vote button is set; an open,
			// unfinished vote restarts the countdown.
			if (loadingState == 1) {
				videoLayout.setVisibility(View.VISIBLE);
				mainToolLayout.setVisibility(View.VISIBLE);
				favButton.setVisibility(View.VISIBLE);
				downloadButtonText.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				if (!isDolike) {
					if (isVoteTimeOut) {
						voteContent.setVisibility(View.GONE);
						setVoteViewState(1);
					} else {
						if (currentVote != null) {

							if (currentVote.isFinished()) {
								// 已结束
								voteContent.setVisibility(View.GONE);
								setVoteViewState(1);
								voteTextView.setBackgroundResource(R.color.hwer);
								voteTextView.setText("已得" + currentVote.getSummary()
										+ "票");
							} else {
								voteContent.setVisibility(View.GONE);
								setVoteViewState(1);
								voteTextView.setBackgroundResource(R.color.main_color_green);
								voteTextView.setText("我要投票");
								initVoteCountdown();
							}
						}
					}
				} else {
					// 已顶
					voteContent.setVisibility(View.GONE);
					setVoteViewState(2);
					voteTextView.setBackgroundResource(R.color.main_color_green);
					if (currentVote.getSortOrder() == 0) {
						voteTextView.setText("猜TA是智慧之星");
						voteTextView.setBackgroundResource(R.color.main_color_green);
					} else {
						if (currentVote.getSortOrder() == 1) {
							voteTextView.setText("已加入我的猜想");
							voteTextView.setBackgroundResource(R.color.hwer);

						} else if (currentVote.getSortOrder() == 2) {
							if (currentVote.isFinished()) {
								voteTextView.setText("已加入我的猜想");
								voteTextView.setBackgroundResource(R.color.hwer);
							} else {
								voteTextView.setText("猜TA是智慧之星");
								voteTextView
										.setBackgroundResource(R.color.main_color_green);
							}

						} else if (currentVote.getSortOrder() == 3) {
							if (currentVote.isFinished()) {
								voteTextView.setText("已加入我的猜想");
								voteTextView.setBackgroundResource(R.color.hwer);
							} else {
								voteTextView.setText("猜TA是智慧之星");
								voteTextView
										.setBackgroundResource(R.color.main_color_green);
							}

						}

					}
				}
			} else if (loadingState == -1) {
				videoLayout.setVisibility(View.GONE);
				mainToolLayout.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				messageRemindView.setVisibility(View.VISIBLE);
			} else if (loadingState == 0) {
				videoLayout.setVisibility(View.GONE);
				mainToolLayout.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				refreshButton
						.setBackgroundResource(R.drawable.not_found_serach_data_img);
				loadingText
						.setText(R.string.not_found_search_data);
				messageRemindView.setVisibility(View.VISIBLE);
			}
			// From here on download clicks are accepted; isRegistered defaults to true when the
			// key is absent.
			isRegistered = bundle.getBoolean("isRegistered", true);
			isDataLoaded = true;
			// A missing "favorites" key reads as false, so the course is marked not favorite and
			// the empty star is shown.
			boolean isFavorite = bundle.getBoolean("favorites");
			course.setFavorite(isFavorite);
			if (!isFavorite)
				favButton.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources()
								.getDrawable(R.drawable.mstar),
						null, null);
			else {
				favButton.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.btn_fav_no),
						null, null);
			}
			if (courseDownloadDao.isFinished(course.getCourseId())) {
				downloadButtonText.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.download_hover),
						null, null);
			} else {
				downloadButtonText.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.mdownload),
						null, null);
			}
			// An unfinished zip for the summary's course id also shows the download-active icon,
			// overriding the not-downloaded one.
			if (introduction!= null && courseDownloadDao.getUnfinishedZipPath(introduction.getCourseId()) != null) {
				downloadButtonText.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.download_hover),
						null, null);
			}
			break;
		}
	}
	/**
	 * On volume keys, reads the music stream volume and passes it to the player's volume display;
	 * the key still goes to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mediaFragment != null) {
			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				mediaFragment.showVolume(currentVolume);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				mediaFragment.showVolume(currentVolume);
				break;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The player fragment sees the result first, then the base class.
		if (mediaFragment != null) {
			mediaFragment.onActivityResult(requestCode, resultCode, intent);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Only the first press of back is handled here and consumed; its repeats and release go to the
	 * base class with all other keys. Portrait returns 888 when liked or 1 with course and vote
	 * otherwise, then finishes or opens the main screen for live courses; landscape clears the
	 * fullscreen and no-limits flags and forces portrait.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if (isPortrait) {// 竖屏退出

				Intent intent = new Intent();
				if (isDolike) {// 已经顶过,标记刷新
					intent.putExtra("isChanged", isChanged);
					setResult(888, intent);
				} else {
					intent.putExtra("currentCourse", course);
					intent.putExtra("currentVote", currentVote);
					setResult(1, intent);
				}
				if (!isLive) {
					finish();
				} else {
					Intent mainIntent = new Intent(CourseDetailActivity.this,
							MainActivity.class);
					mainIntent.putExtra("ver", version);
					startActivity(mainIntent);
				}

			} else {
				// 横屏时退出全屏并切回竖屏
				android.view.WindowManager.LayoutParams attrs = getWindow()
						.getAttributes();
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

				getWindow().setAttributes(attrs);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Keys must match those onCreate reads from the saved bundle.
		bundle.putSerializable("course", course);
		bundle.putInt("detailType", detailType);
		bundle.putString("onLineFlag", onLineFlag);
		bundle.putString("onLineFlag", onLineFlag);
		bundle.putString("fromTag", fromTag);
		super.onSaveInstanceState(bundle);
	}

	/**
	 * Receives the download service broadcast; the "downloadid" extra (0 when absent) is mapped to
	 * a course id, and only a match with the current course switches the icon to downloaded.
	 */
	public class DownLoadedInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long downloadId = intent.getLongExtra("downloadid", 0);
			LogUtils.logDebug("downloadId::" + downloadId);
			long courseId = courseDownloadDao.getCourseIdByDownloadId(String
					.valueOf(downloadId));
			if (courseId == course.getCourseId()) {
				LogUtils.logDebug("update");
				downloadButtonText.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.download_hover),
						null, null);
			}
		}
	}

	/**
	 * State 0 shows the play icon; any other state shows the vote text instead, so states 1 and 2
	 * look the same.
	 */
	private void setVoteViewState(int state) {
		if (state == 0) {// 播放
			playIcon.setVisibility(View.VISIBLE);
			voteTextView.setVisibility(View.GONE);
		} else if (state == 1) {
			playIcon.setVisibility(View.GONE);
			voteTextView.setVisibility(View.VISIBLE);
		} else {
			playIcon.setVisibility(View.GONE);
			voteTextView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Only switches the icon to the download-active image; it never switches it back.
	 */
	public void refreshDownloadIcon() {
		if (introduction!= null && courseDownloadDao.getUnfinishedZipPath(introduction.getCourseId()) != null) {
			downloadButtonText.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.download_hover),
					null, null);
		}
	}

	final void startDownloadInFragments() {
		// Hands the download to the page fragment of the current style; with an empty list nothing
		// happens.
		if (fragments!=null && fragments.size() > 0) {
			if (isNewStyle) {
				for (Fragment fragment : fragments) {
					if (fragment instanceof CourseDetailFragment) {
						((CourseDetailFragment) fragment).downloadCourse();
					}
				}
			} else {
				for (Fragment fragment : fragments) {
					if (fragment instanceof CourseChaptersFragment) {
						((CourseChaptersFragment) fragment).downloadCourse();
					}
				}
			}

		}
	}
	/** 手机网络警告 */
	public void showWifiWarningDialog() {
		// Stored in warmDialog, which the login and register dialogs also use, so each one
		// replaces the previous reference.
		warmDialog = new MoreInfoDialog(this, this,
				R.string.down_warm_prompt, "只在wifi下载", "去设置", false, true);
		warmDialog.showDialog();
		warmDialog.showNetworkMessage(R.string.down_warm_prompt);
		warmDialog.applyPressedBackgrounds();
	}
	/** 登录 */
	public void showLoginDialog(String text) {
		// Blank text falls back to the default login prompt string.
		String msg = CommonUtils.isNotBlank(text) ? text : getResources()
				.getString(R.string.to_login);
		warmDialog = new LogoutDialog(this, this, msg, "登陆", "取消", true,
				false);
		warmDialog.showDialog();
	}
	/** 下载分为手机网络和wifi网络*/
	public void showDownloadWarningDialog() {
		// Kept in its own field, separate from warmDialog.
		downloadDialog = new DownloadDialog(this, this,
				R.string.warm_down, "继续", "取消", false, true);
		downloadDialog.showDialog();
		downloadDialog.showNetworkMessage(R.string.warm_down);
	}

	/**
	 * Registered on the activity itself, unlike the download receiver; the unregister call uses
	 * the same context.
	 */
	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);
	}

	private void unregisterNetworkReceiver() {
		unregisterReceiver(networkReceiver);
	}

	/**
	 * Network state 1 sets playbackState to "1"; states 2 or 3 right after "1" set it to "2" and
	 * may show the play prompt once per screen, when the wifi-play preference is not "1", push is
	 * enabled, and the player is paused and online. E.g. 1, 3, 1, 2 sets "1", "2", "1", "2" but
	 * prompts only on the first change.
	 */
	@Override
	/** 网络状态改变*/
	public void onNetChange() {
		if (MlsApplication.networkState == 1) {
			playbackState = "1";
		} else if (MlsApplication.networkState == 3 || MlsApplication.networkState == 2) {
			if (playbackState.equals("1")) {
				playbackState = "2";
				if (!mPrefs.getString(CacheKeys.infoWifiPlayKey, "0").equals("1")
						&& AppConfig.isPushEnabled && !hasShownDownloadWarning) {
					if (mediaFragment != null && mediaFragment.isPaused() && mediaFragment.isOnline()) {
						hasShownDownloadWarning = true;
						mediaFragment.onPause();
						mediaFragment.resetPlayButtons();
						showPlayDialog();
					}
				}
			}
		}
	}

	/**
	 * Set when the play prompt is shown so it appears at most once while this screen lives.
	 */
	boolean hasShownDownloadWarning = false;

	/** "Y" once the course notice has been shown on this screen; requestFlag asks the server for the flagged detail. */
	public String noticeFlag = "";
	public boolean requestFlag;

	/** Shows the course notice that came with the detail reply, once per screen. */
	public void showNotice(String message) {
		// The flag is set before the check, so an empty message still counts as shown.
		noticeFlag = "Y";
		if (!"".equals(message)) {
			ToastHelper.show(message, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Builds the network prompt dialog: the yes button gets the pause listener and the no button
	 * the play listener; the dialog is kept in logoutDialog, which onDestroy clears.
	 */
	final void showPlayDialog() {
		logoutDialog = new CustomDialog(this, R.layout.gensee_dialog_layout);
		TextView content = (TextView) logoutDialog
				.findViewById(R.id.logout_content);
		content.setText(R.string.warm_prompt);
		TextView yes = (TextView) logoutDialog.findViewById(R.id.yes);
		TextView no = (TextView) logoutDialog.findViewById(R.id.no);
		yes.setText(R.string.course_detail_play);
		no.setText(R.string.cencel);
		logoutDialog.setViewClickListener(R.id.yes,
				new PauseDownloadClickListener(this));
		logoutDialog.setViewClickListener(R.id.no, new PlayVideoClickListener(
				this));
		logoutDialog.show();
	}
	/**
	 * Prompt shown to guests who tap play, with cancel and register-login buttons.
	 */
	public void showRegisterDialog() {
		warmDialog = new RegisterPhoneDialog(this, this,
				R.string.unregister_dialog2, "取消", "注册登录", false, true);
		warmDialog.showDialog();
		warmDialog.applyPressedBackgrounds();
		warmDialog.showNetworkMessage(R.string.unregister_dialog2);
	}
	/**
	 * Prompt shown to guests who tap download or favorite; unlike the register prompt it sets no
	 * network message.
	 */
	public void showUnregisterDialog() {
		warmDialog = new RegisterPhoneConfirmDialog(this, this,
				R.string.unregister_dialog, "取消", "注册登录", false, true);

		warmDialog.showDialog();
		warmDialog.applyPressedBackgrounds();
	}
}
