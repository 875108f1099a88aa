/*
 * Shows a course detail screen: a video player fragment sits above a ViewPager of comment and
 * detail fragments, and intent extras can switch on a vote mode or a like ("guess") mode. onCreate
 * takes the course from the intent, from saved state, or builds it from a LessonDetail vote. It
 * then opens the progress and enrollment stores, registers a download broadcast receiver and
 * starts any vote countdown, and only after that initViews wires the views, fragments and tabs.
 * Fragments report back through onDataTransfer, which routes each bundle by direction to a
 * fragment or applies loading, registration and favorite flags to the toolbar. Clicks send
 * favorite, vote and like requests through HttpRequest2 with callbacks, or open a shared
 * evaluation input whose rating and target later feed CourseCommentFragment.submitComment.
 * Rotation and the back key switch between a 16:9 portrait player and a full-screen landscape one;
 * in portrait, back sets a result and then finishes or opens MainActivity.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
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

import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.protocol.api.message.request.LikeMessages.LikeRequest;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.UnderLineLayout;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.FragmentTabAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.callback.DataTransferListener;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.detail.CourseCommentFragment;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.detail.CourseDetailFragment;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.detail.VideoPlayerFragment;
import evtenia.net.mobile.chinamobile.database.CourseDao;
import evtenia.net.mobile.chinamobile.database.CourseProgressDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.CountdownTimer;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.KeyboardListenRelativeLayout;

public class JumpCourseDetailActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, DataTransferListener {
    private TextView introTab, chaptersTab;
    public TextView commentTab;
    public static String currentTitle = "";
    /**
     * Read from the "offlinelogin" preference or from saved state. An empty string selects the
     * online layout, which adds the comment tab and the comment fragment. initViews calls equals
     * on it, so it must not be null by then.
     */
    public String onLineFlag;
    private RelativeLayout loadingLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout toolLayout;
    private RelativeLayout videoLayout;
    private RelativeLayout.LayoutParams videoLayoutParams = null;
    private ViewPager pager;
    private ImageView backButton;
    private View secondLine;
    private View commentView;
    private View chaptersView;
    /**
     * Set from the "loadingState" key in the default branch of onDataTransfer. 1 shows the player
     * and toolbar, 0 shows the no-data message, and -1 shows the message view. A tap on the
     * message view reloads only when the value is -1.
     */
    private int loadingState;
    TextView favButton;
    private TextView downloadButton;
    private ImageView playIcon, downloadIcon, voteIcon;
    TextView voteText;
    private TextView voteClickText;
    private LinearLayout voteContent;
    private List<View> tabViews;
    private UnderLineLayout underLineLayout;
    private CourseDetailFragment detailFragment;
    private CourseCommentFragment commentFragment;
    private VideoPlayerFragment videoFragment;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private ImageView refreshButton;
    private TextView loadingText;
    private LinearLayout backLayout;
    public LinearLayout playCourseLayout;
    private AudioManager audioManager;
    private CourseProgressDao progressDao;

    private FragmentTabAdapter tabAdapter;
    public Button bottomButton;
    public  LinearLayout evaluateLevel;
    public Button evaluateButton;
    public  EditText evaluateContent;
    public RelativeLayout evaluateLayout;
    public LessonDetail vote;
    public  boolean isVote;

    /**
     * Star rating chosen in the evaluation input. 0 means no rating, and the submit click rejects
     * it.
     */
    public int selectedLevel;
    public InputMethodManager inputMethodManager;
    public ImageView playImage;
    ProgressDialog progressDialog = null;
    private DownLoadedInfoReceiver downloadReceiver;
    private Handler downloadHandler;
    boolean submitting;
    boolean autoPlay = true;
    boolean canShowDialog = true;
    /**
     * Copied from the "isRegistered" flag a fragment sends, which defaults to true. The download
     * click needs it to be true before it checks downloadability.
     */
    private boolean registered;
    String infoTitle;
    String infoContent;
    private final int defaultMode = 1;
    /**
     * Loaded from progressDao for the course id in onCreate. Other code can replace it through
     * setLastChapterId.
     */
    public long lastChapterId;
    public SharedPreferences prefs;
    public Course course;

    /**
     * Taken from the "voteId" extra, defaulting to 0. It is the target id in vote requests and the
     * vote id in like requests.
     */
    private long voteId;
    private boolean isTimeOut;
    /**
     * Sent as the request type in submitVote.
     */
    private int userType;
    /**
     * Toggled by onConfigurationChanged. In portrait the back key leaves the screen; in landscape
     * it only rotates back to portrait.
     */
    private boolean isPortrait = true;
    /**
     * When true, leaving the screen opens MainActivity with chapterInfo and does not finish this
     * activity.
     */
    private boolean isLive;
    /**
     * Read from the "isDolike" extra, and only inside vote mode. When true, leaving returns result
     * code 888 with isChanged, and the vote button shows guess text based on likeState.
     */
    private boolean isLikeMode;

    // guide layout
    private RelativeLayout guideLayout;
    public int detailType;

    private RelativeLayout courseTitleLayout;
    public FragmentManager fragmentManager;

    CourseDao courseDao;
    public String fromTag;

    /**
     * Parsed from the string extra "voteCountdown". It is handed to a new CountdownTimer each time
     * startVoteCountdown runs.
     */
    long voteCountdown = 0L;

    private CountdownTimer countdownTimer;

    EnrollRepository enrollRepository;

    private ChapterInfo chapterInfo;
    /**
     * Returned to the caller as the "isChanged" extra when the activity leaves in like mode.
     */
    boolean isChanged;

    private TextView vote_btn_rlayout1;
    /**
     * Cleared when submitVote fails while building or sending its request.
     */
    boolean isOperating;
    public boolean isFinishedFlag = false;

    Handler detailHandler = new JumpCourseJoinHandler(this);
    /** Document download: its file name, the encrypted local copy and the decrypted copy opened last. */
    String fileName, encryptedPath, decryptedPath;
    boolean downloading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jump_course_detail);
        LogUtils.logDebug("CourseDetailActivity");
        // On a first launch the course and flags come from the intent; on a recreation they come
        // from the bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            SharedPreferences sharedPref = this.getSharedPreferences("data", Context.MODE_PRIVATE);
            if (this.getIntent() != null) {
                course = (Course) this.getIntent().getSerializableExtra("currentCourse");
                isLive = getIntent().getBooleanExtra("islive", false);
                chapterInfo = (ChapterInfo) getIntent().getSerializableExtra("ver");
                isFinishedFlag = getIntent().getBooleanExtra("newStyle", false);
            }
            // An absent preference yields "", which puts the screen in online mode.
            onLineFlag = sharedPref.getString("offlinelogin", "");
            detailType = getIntent().getIntExtra("type", 1);
            fromTag = getIntent().getStringExtra("frome");
        } else {
            course = (Course) savedInstanceState.getSerializable("course");
            onLineFlag = savedInstanceState.getString("onLineFlag");
            detailType = savedInstanceState.getInt("detailType");
            fromTag = savedInstanceState.getString("fromTag");
        }
        // Vote extras are read from the intent on every creation, because onSaveInstanceState does
        // not store them.
        isVote = getIntent().getBooleanExtra("isVote", false);
        if (isVote) {
            vote = (LessonDetail) this.getIntent().getSerializableExtra("currentVote");
            voteId = getIntent().getLongExtra("voteId", 0);
            userType = getIntent().getIntExtra("userType", 0);
            isTimeOut = getIntent().getBooleanExtra("isTimeOut", false);
            isLikeMode = getIntent().getBooleanExtra("isDolike", false);

            // In vote mode the course is rebuilt from the vote, and this replaces any course read
            // above.
            course = new Course();
            course.setCourseId(Long.valueOf(vote.getCourseId()));
            // The fragments read the course as id, as the party lists fill both.
            course.setId(Long.valueOf(vote.getCourseId()));
            course.setTitle(vote.getTitle());
            course.setDescription(vote.getDescription());
            course.setObjectId(vote.getObjectId());
            course.setFilePath(vote.getFilePath());
            course.setFileUrl("http://" + AppConfig.serverDomain + vote.getFilePath());
        }
        //init download DB
        progressDao = new CourseProgressDao(DownloadDatabaseHelper.getInstance(this), this.app);
        enrollRepository = new EnrollRepository(app.getDatabase(), app);
        // course must be set by this point; getCourseId().longValue() throws if the course or its
        // id is null.
        lastChapterId = progressDao.getLastChapterId(course.getCourseId().longValue());
        courseDao = new CourseDao(this);
        // The receiver listens for the download service's broadcast action. onDestroy unregisters
        // it.
        IntentFilter intent = new IntentFilter("evtenia.net.mobile.chinamobile.service.DownloadService");
        downloadReceiver = new DownLoadedInfoReceiver();
        registerReceiver(downloadReceiver, intent);
        // The countdown starts before the views exist. The listener therefore has to cope with
        // ticks that arrive before initViews finishes.
        checkVoteCountdown();
        initViews();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (prefs == null) {
            prefs = this.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
    }

    public void setLastChapterId(long lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    /**
     * Starts a countdown only when the extra is present and not empty. Long.parseLong throws
     * NumberFormatException if the text is not a whole number. onDataTransfer calls this again
     * when a loaded vote is still open, and that restarts the timer.
     */
    private void checkVoteCountdown() {
        if (this.getIntent().getStringExtra("voteCountdown") != null && !("").equals(this.getIntent().getStringExtra("voteCountdown"))) {
            voteCountdown = Long.parseLong(this.getIntent().getStringExtra("voteCountdown"));
            LogUtils.logInfo("获得的投票时间：" + voteCountdown);
            startVoteCountdown();
        }
    }

    private void startVoteCountdown() {
        // Stops any earlier timer so that only one countdown feeds PlayTimeListener at a time.
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        countdownTimer = new CountdownTimer(voteCountdown);
        countdownTimer.setListener(new PlayTimeListener(this));
        countdownTimer.start();
    }



    //初使化视图
	private void initViews() {

        // Its keyboard-state callback is attached near the end of initViews.
        KeyboardListenRelativeLayout keyboardRelativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);

        backButton = (ImageView) findViewById(R.id.btn_back);
        favButton = (TextView) findViewById(R.id.fav_btn_rlayout);
        vote_btn_rlayout1 = (TextView) findViewById(R.id.vote_btn_rlayout1);
        voteIcon = (ImageView) findViewById(R.id.mycourse_detail_vote_iv);

        voteClickText = (TextView) findViewById(R.id.vote_click);
        voteContent = (LinearLayout) findViewById(R.id.vote_content);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        playCourseLayout = (LinearLayout) findViewById(R.id.play_course_detail_ly);
        // Uses the same view id as playIcon, so both fields refer to one view.
        playImage = (ImageView) findViewById(R.id.iv_play);
        // Clicks on this layout, the back row and the other buttons go to this activity's onClick.
        playCourseLayout.setOnClickListener(this);

        voteText = (TextView) findViewById(R.id.tv_vote);

        courseTitleLayout = (RelativeLayout) findViewById(R.id.course_content_title);
        chaptersView = findViewById(R.id.chapters_content_view);
        commentView = findViewById(R.id.comment_content_view);

        //返回
        backLayout = (LinearLayout) findViewById(R.id.mycourse_detail_back_tv1);
        backLayout.setOnClickListener(this);
        //点击投票
        if (vote != null && !isLikeMode) {
            if (isTimeOut) {
                voteText.setBackgroundResource(R.color.hwer);
                voteText.setText("已得" + vote.getVoteCount() + "票");
            } else {
                if (!vote.isVoted()) {
                    voteText.setOnClickListener(new VoteClickListener(this));
                }
            }
        } else if (vote != null && isLikeMode) {
            voteText.setBackgroundResource(R.color.hwer);
            if (vote.getLikeState() == 0) {
                voteText.setText("猜TA是智慧之星");
                voteText.setBackgroundResource(R.color.main_color_green);
                voteText.setOnClickListener(new NewGuessClickListener(this));

            } else if (vote.getLikeState() == 1) {

                voteText.setBackgroundResource(R.color.hwer);
                voteText.setText("已加入我的猜想");
            } else if (vote.getLikeState() == 2) {
                if (vote.isVoted()) {
                    voteText.setText("已加入我的猜想");
                    voteText.setBackgroundResource(R.color.hwer);
                } else {
                    voteText.setText("猜TA是智慧之星");
                    voteText.setBackgroundResource(R.color.main_color_green);
                    voteText.setOnClickListener(new NewGuessClickListener(this));
                }
            } else if (vote.getLikeState() == 3) {
                if (vote.isVoted()) {
                    voteText.setText("已加入我的猜想");
                    voteText.setBackgroundResource(R.color.hwer);
                } else {
                    voteText.setText("猜TA是智慧之星");
                    voteText.setBackgroundResource(R.color.main_color_green);
                    voteText.setOnClickListener(new NewGuessClickListener(this));
                }
            }
        }

        downloadButton = (TextView) findViewById(R.id.download_btn_rlayout1);
        downloadIcon = (ImageView) findViewById(R.id.mycourse_detail_download_btn);
        introTab = (TextView) findViewById(R.id.introduction_content_tv);
        chaptersTab = (TextView) findViewById(R.id.chapters_content_tv);
        secondLine = findViewById(R.id.second_line);
        commentTab = (TextView) findViewById(R.id.comment_content_tv);
        backButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        titleLayout = (RelativeLayout) findViewById(R.id.mycourse_detail_title_lyt);
        videoLayout = (RelativeLayout) findViewById(R.id.video_fragment_relayout);
        toolLayout = (RelativeLayout) findViewById(R.id.main_tool_lyt);
        pager = (ViewPager) findViewById(R.id.viewPager_vp);

        loadingLayout = (RelativeLayout) findViewById(R.id.loadingView);
        messageLayout = (RelativeLayout) findViewById(R.id.messageRemindView);
        refreshButton = (ImageView) messageLayout.findViewById(R.id.refresh_hand_btn);
        loadingText = (TextView) messageLayout.findViewById(R.id.txt_loading);
        messageLayout.setOnClickListener(this);

        videoLayout.setBackgroundColor(getResources().getColor(R.color.black));

        //视频所占的宽度
        videoLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
        videoLayoutParams.addRule(RelativeLayout.BELOW, R.id.mycourse_detail_title_lyt);
        videoLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.mycourse_detail_title_lyt);
        videoLayout.setLayoutParams(videoLayoutParams);


        // Only the comment and chapters tabs go into the list, so the underline is split into two.
        // For example, 1080 / 2 = 540 pixels each.
        tabViews = new ArrayList<View>();
        tabViews.add(commentTab);
        tabViews.add(chaptersTab);

        // With the "newStyle" extra, the id found by courseDao replaces the course id if that
        // course is finished. All later isFinished checks then use it.
        long courseId = courseDao.findCourseId(course.getCourseId().longValue());
        if (isFinishedFlag) {
            if (enrollRepository.isFinished(courseId)) {
                course.setCourseId(Long.valueOf(courseId));
            }
        }

        // Online and not finished: the player and toolbar stay hidden behind the loading view
        // until a fragment reports loadingState 1 through onDataTransfer.
        if (!enrollRepository.isFinished(course.getCourseId().longValue()) && onLineFlag.equals("")) {
            loadingLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);

            favButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            toolLayout.setVisibility(View.GONE);
            downloadIcon.setBackgroundResource(R.drawable.btn_down);

            secondLine.setVisibility(View.VISIBLE);
            commentTab.setVisibility(View.VISIBLE);
        } else if (enrollRepository.isFinished(course.getCourseId().longValue()) && onLineFlag.equals("")) {
            downloadIcon.setBackgroundResource(R.drawable.btn_down_no);
            secondLine.setVisibility(View.VISIBLE);
            commentTab.setVisibility(View.VISIBLE);
            favButton.setVisibility(View.VISIBLE);
        }

        setTabViews(tabViews);
        initUnderLine(screenWidth / tabViews.size());

        //fragment
        fragments = new ArrayList<Fragment>();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        videoFragment = new VideoPlayerFragment();
        fragmentTransaction.add(R.id.video_fragment_relayout, videoFragment);
        fragmentTransaction.commit();

        // reuse the fragments the ViewPager restored under its own tags
        if (onLineFlag.equals("")) {
            commentFragment = (CourseCommentFragment) fragmentManager.findFragmentByTag("android:switcher:2131361913:0");
            if (commentFragment != null) {
                fragments.add(commentFragment);
            } else {
                fragments.add(new CourseCommentFragment());
            }
        }

        // The detail fragment's tag suffix is its pager position: 1 when the comment fragment
        // precedes it (online), 0 otherwise.
        detailFragment = (CourseDetailFragment) fragmentManager.findFragmentByTag("android:switcher:2131361913:" + fragments.size());
        if (detailFragment != null) {
            fragments.add(detailFragment);
        } else {
            fragments.add(new CourseDetailFragment());
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager_vp);
        tabAdapter = new FragmentTabAdapter(fragmentManager, fragments);
        viewPager.setAdapter(tabAdapter);
        // The tab highlight and the pager both start on position 1.
        selectTab(1);

        viewPager.setCurrentItem(1);
        viewPager.setOnPageChangeListener(this);
        this.setViewPager(viewPager);

        bottomButton = (Button) findViewById(R.id.btn_bottom);
        bottomButton.setOnClickListener(this);

        evaluateLayout = (RelativeLayout) findViewById(R.id.mydetail_evaluate_lyt);
        // Touches on the evaluation overlay go to BlockTouchListener.
        evaluateLayout.setOnTouchListener(new BlockTouchListener(this));
        evaluateContent = (EditText) findViewById(R.id.mydetail_evaluate_content);
        evaluateButton = (Button) findViewById(R.id.mydetail_evaluate_btn);
        evaluateButton.setOnClickListener(this);
        evaluateLevel = (LinearLayout) findViewById(R.id.mycourse_detail_evaluate_level);

        findViewById(R.id.mycourse_detail_evaluate_space).setOnClickListener(new EvaluateSpaceClickListener(this));

        // Every child of the rating row, including child 0, gets a star-touch listener.
        // resetEvaluateStars restores the listeners on children 1 and up after updateStars
        // replaces them.
        for (int i = 0; i < evaluateLevel.getChildCount(); i++) {
            evaluateLevel.getChildAt(i).setOnTouchListener(new StarRatingJumpTouchListener(this));
        }

        keyboardRelativeLayout.setOnKeyboardStateChangedListener(new KeyboardStateListener(this));

        // Hidden when not auto-logged-in or outside a vote (its like acts on the vote). The click
        // listener below is attached either way.
        if (!AppConfig.isAutoLogin || vote == null) {
            vote_btn_rlayout1.setVisibility(View.GONE);
        }

        this.vote_btn_rlayout1.setOnClickListener(new JoinClickListener(this));

        // The download drawable is chosen again in onDataTransfer and by the download receiver, so
        // this sets only the initial state.
        if (enrollRepository.isFinished(course.getCourseId().longValue())) {
            Drawable drawable = getResources().getDrawable(R.drawable.download_hover_jump);
            downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.mdownload);
            downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }

    }

    /**
     * 提交点赞
     */
    final void submitLike() {
        // The request body copies the vote's identifiers and content. The flag toggles the like:
        // likeState 0 sends 1, and any other state sends 0. JoinCourseCallback handles the
        // response.
        showLoadingDialog(R.string.course_loading_wait);

        LikeRequest.Builder requestBuilder = LikeRequest.newBuilder();
        requestBuilder.setVoteId(voteId);
        requestBuilder.setItemId(vote.getItemId());
        requestBuilder.setAuthorId(vote.getAuthorId());
        requestBuilder.setFilePath(vote.getFilePath());
        requestBuilder.setObjectId(vote.getObjectId());
        requestBuilder.setContent(vote.getContent());
        requestBuilder.setCreator(vote.getCreator());
        if (vote.getLikeState() == 0) {
            requestBuilder.setLikeFlag(1L);
        } else {
            requestBuilder.setLikeFlag(0L);
        }

        HttpRequest2 httpRequest = new HttpRequest2(AppConfig.doLikeUrl, null);
        httpRequest.setData(requestBuilder.build().toByteArray());
        httpRequest.setCallback(new JoinCourseCallback(this));
        httpRequest.execute(this);
    }

    /**
     * Child 0 of the row is skipped, and children 1 and up are the stars. Star i is filled when i
     * <= rating. For example, rating 3 with a label plus five stars fills stars 1 to 3 and leaves
     * 4 and 5 empty. Each star gets NoTouchListener, so a rating shown this way cannot be changed
     * by touch.
     */
    private void updateStars(int rating, LinearLayout starLayout) {

        for (int i = 1; i < starLayout.getChildCount(); i++) {
            View star = starLayout.getChildAt(i);
            star.setOnTouchListener(new NoTouchListener(this));
            if (star != null) {
                if (i <= rating) {
                    star.setBackgroundResource(R.drawable.a_star_gr_jump);
                } else {
                    star.setBackgroundResource(R.drawable.a_star_gk_jump);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls wrap the whole switch, so every case must reach
        // the break instead of returning early.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_bottom:
                try {

                    // Opens an empty evaluation for the course object: type 0 clears the stars,
                    // and target type -1 goes with the submission.
                    showEvaluateInput(course.getObjectId().longValue(), selectedLevel, "", -1, 0);

                } catch (Exception ex) {

                    ex.printStackTrace();
                }
                break;
            case R.id.mycourse_detail_back_tv1:
                // Like mode always returns code 888 with isChanged, whatever the orientation.
                if (isLikeMode) {
                    Intent courseIntent = new Intent();
                    courseIntent.putExtra("isChanged", isChanged);
                    this.setResult(888, courseIntent);
                    this.finish();
                } else {
                    // In portrait the current course and vote go back with code 1. In landscape
                    // the click only forces portrait.
                    if (isPortrait) {
                        Intent courseIntent = new Intent();
                        courseIntent.putExtra("currentCourse", course);
                        courseIntent.putExtra("currentVote", vote);
                        this.setResult(1, courseIntent);
                        if (!isLive) {
                            this.finish();
                        } else {
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.putExtra("ver", chapterInfo);
                            this.startActivity(intent);
                        }
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                break;
            // The intro tab selects page 0 just as the comment tab does. All three tab clicks hide
            // the bottom button.
            case R.id.comment_content_tv:
                selectTab(0);
                viewPager.setCurrentItem(0);
                bottomButton.setVisibility(View.GONE);
                break;
            case R.id.chapters_content_tv:
                selectTab(1);
                viewPager.setCurrentItem(1);
                bottomButton.setVisibility(View.GONE);
                break;
            case R.id.introduction_content_tv:
                selectTab(0);
                viewPager.setCurrentItem(0);
                bottomButton.setVisibility(View.GONE);
                break;
            case R.id.mydetail_evaluate_btn:
                // The button is disabled first to stop double submits. It is re-enabled here only
                // when validation fails, so after a valid submission it stays unclickable.
                evaluateButton.setClickable(false);
                // A rating of 0, or text that is empty after trimming, is rejected.
                if (selectedLevel == 0 || "".equals(evaluateContent.getText().toString().trim())) {
                    Toast.makeText(this, "请选择评价的星级和内容", Toast.LENGTH_LONG).show();
                    evaluateButton.setClickable(true);
                } else {

                    if (fragments != null && fragments.size() > 0) {
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof CourseCommentFragment) {
                                ((CourseCommentFragment) fragment).submitComment(targetId, selectedLevel, targetType, evaluateContent.getText().toString(), submitType);
                            }
                        }
                    }
                }
                break;

            case R.id.download_btn_rlayout1:
                // The download follows a chain of checks. A finished course only shows a toast.
                // Otherwise the course must be registered. Then "Y" with a non-empty URL asks the
                // detail fragment to start the download, while "N" only reports when the URL is
                // empty. Any other value does nothing.
                if (enrollRepository.isFinished(course.getCourseId().longValue())) {
                    Toast.makeText(this, "此课程已下载!", Toast.LENGTH_SHORT).show();
                } else {
                    if (registered) {
                        if ("Y".equalsIgnoreCase(course.getDownloadable())) {
                            if (course.getDownloadUrl() == null || "".equals(course.getDownloadUrl())) {
                                Toast.makeText(this, "此课程暂时无法下载!", Toast.LENGTH_SHORT).show();
                            } else {
                                if (fragments != null && fragments.size() > 0) {
                                    for (Fragment fragment : fragments) {
                                        if (fragment instanceof CourseDetailFragment) {
                                            ((CourseDetailFragment) fragment).startDownload();
                                        }
                                    }
                                }
                            }
                        } else if ("N".equalsIgnoreCase(course.getDownloadable())) {
                            if (course.getDownloadUrl() == null || "".equals(course.getDownloadUrl())) {
                                Toast.makeText(this, "此课程暂时无法下载!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(this, "此课程未注册，暂不能下载!", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.fav_btn_rlayout:
                // The favorite flag is kept up to date by onDataTransfer, so the same button
                // either removes (0) or adds (1) the favorite.
                if (course.isFavorite()) {
                    showWaitDialog(R.string.remove_Favorites_submit_wait);
                    submitFavorite(0);
                } else {
                    showWaitDialog(R.string.add_Favorites_submit_wait);
                    submitFavorite(1);
                }
                break;

            case R.id.play_course_detail_ly:
                // Outside vote mode, the player's current chapter id goes to the detail fragment
                // as direction 2. Playback is toggled only after the player's proxy has started.
                if (!isVote) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("chapterId", videoFragment.chapterId);
                    onDataTransfer(bundle, 2, 0);
                    if (videoFragment != null && videoFragment.proxyStarted) {
                        videoFragment.togglePlay();
                    }
                }
                break;
            case R.id.messageRemindView:
                // A retry is offered only in the -1 state: the loading view returns and the detail
                // fragment reloads the course.
                if (loadingState == -1) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    messageLayout.setVisibility(View.GONE);
                    if (fragments != null && fragments.size() > 0) {
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof CourseDetailFragment) {
                                ((CourseDetailFragment) fragment).loadCourseDetail(course.getCourseId().longValue());
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private int submitType;
    private long targetId;
    private int targetType;

    /**
     * Type 1 edits an existing evaluation: the stars show the given rating and cannot be changed.
     * Any other type clears the stars and the rating. The target id, target type and submit type
     * are kept for the submit click, and the cursor is placed after the prefilled text.
     */
    public void showEvaluateInput(long targetId, int rating, String content, int flag, int type) {

        if (type == 1) {
            updateStars(rating, evaluateLevel);
            selectedLevel = rating;
        } else {
            resetEvaluateStars();
            selectedLevel = 0;
        }
        this.submitType = type;
        this.targetId = targetId;
        targetType = flag;
        evaluateLayout.setVisibility(View.VISIBLE);
        evaluateContent.setText(content);
        evaluateContent.setSelection(content.length());
        evaluateContent.requestFocus();
        inputMethodManager.showSoftInput(evaluateContent, InputMethodManager.SHOW_FORCED);
    }

    public void hideEvaluateInput() {
        // The keyboard is hidden even when the overlay is already gone.
        inputMethodManager.hideSoftInputFromWindow(evaluateContent.getWindowToken(), 0);
        if (evaluateLayout.getVisibility() == View.VISIBLE) {
            evaluateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Walks children 1 to count-1, the same stars updateStars sets. It restores their touch
     * listeners so that a locked rating can be chosen again, and it clears the text.
     */
    public void resetEvaluateStars() {
        selectedLevel = 0;
        for(int j = 0; j < evaluateLevel.getChildCount() - 1; j ++){
            View founditem = evaluateLevel.getChildAt(j + 1);
            founditem.setBackgroundResource(R.drawable.a_star_gk_jump);
            founditem.setOnTouchListener(new StarRatingJumpTouchListener(this));
        }
        evaluateContent.setText("");
    }

    private void initUnderLine(int lineWidth) {
        underLineLayout = (UnderLineLayout) findViewById(R.id.underLiveLL);
        // The underline component needs the tab count before setUnderLine receives each tab's
        // width.
        underLineLayout.tabCount = tabViews.size();
        underLineLayout.setUnderLine(lineWidth);
    }

    private void selectTab(int position) {
        updateTabColors(position);
        underLineLayout.setUnderLinePosition(position);
    }

    /**
     * Position 0 highlights the comment tab and shows the comment view. Position 1 highlights
     * chapters and shows the chapters view. Position 2 highlights the comment tab but leaves view
     * visibility unchanged. Any other position changes nothing.
     */
    private void updateTabColors(int position) {
        if (position == 0) {
            introTab.setTextColor(getResources().getColor(R.color.black));
            chaptersTab.setTextColor(getResources().getColor(R.color.black));
            commentTab.setTextColor(getResources().getColor(R.color.party_main_color));
            commentView.setVisibility(View.VISIBLE);
            chaptersView.setVisibility(View.GONE);
        } else if (position == 1) {
            introTab.setTextColor(getResources().getColor(R.color.black));
            chaptersTab.setTextColor(getResources().getColor(R.color.party_main_color));
            commentTab.setTextColor(getResources().getColor(R.color.black));
            commentView.setVisibility(View.GONE);
            chaptersView.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            introTab.setTextColor(getResources().getColor(R.color.black));
            chaptersTab.setTextColor(getResources().getColor(R.color.black));
            commentTab.setTextColor(getResources().getColor(R.color.party_main_color));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Sets the inherited active flag while the user drags the pager; onPageSelected clears it.
        if (ViewPager.SCROLL_STATE_DRAGGING == state) {
            active = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        active = false;
        selectTab(position);
        // The bottom button is shown only for page 2 and hidden on any other page.
        if (position == 2) {
            bottomButton.setVisibility(View.VISIBLE);
        } else {
            bottomButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the guide is still visible when the activity is destroyed, it is hidden and
        // "isGuided" is stored as "1".
        if (guideLayout != null && guideLayout.getVisibility() == View.VISIBLE) {
            guideLayout.setVisibility(View.GONE);
            prefs.edit().putString("isGuided", "1").commit();
        }
        if (fragments != null && fragments.size() > 0) {
            fragments.clear();
        }
        // The receiver is unregistered once and then nulled, so the check stops a second
        // unregister.
        if (downloadReceiver != null) {
            this.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }

        voteContent.setVisibility(View.GONE);
        // Stops the countdown so its listener receives no ticks after destruction.
        if (countdownTimer != null) {
            countdownTimer.stop();
        }

        System.gc();
    }

    /**
     * Add or remove favorites
     *
     * @param which 1 to add, otherwise remove
     */
    private void submitFavorite(int which) {
        // The request sends the course id, type "1", and action 1 to add or 0 to remove, with a
        // 40-second timeout. FavoriteCallback receives which. Any exception while building or
        // sending shows a failure toast.
        try {
            LiveRequest.Builder requestBuilder = LiveRequest.newBuilder();
            requestBuilder.setTargetId(course.getCourseId().longValue());
            requestBuilder.setType(String.valueOf(1));
            if (which == 1) {
                requestBuilder.setAction(String.valueOf(1));
            } else {
                requestBuilder.setAction(String.valueOf(0));
            }
            LiveRequest request = requestBuilder.build();
            HttpRequest2 httpRequest = new HttpRequest2(AppConfig.addFavoritesUrl, null);
            httpRequest.setTimeout(40000);
            httpRequest.setData(request.toByteArray());
            httpRequest.setCallback(new FavoriteCallback(this, which));
            httpRequest.execute(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastHelper.showToast("操作失败!", Toast.LENGTH_LONG);
        }
    }

    /**
     * Same request form as submitFavorite, aimed at the vote: voteId as target, userType as type,
     * and the vote's item id, with FavoriteCallback's counterpart VoteCallback getting which.
     */
    final void submitVote(int which) {
        try {
            LiveRequest.Builder requestBuilder = LiveRequest.newBuilder();
            requestBuilder.setTargetId(voteId);
            requestBuilder.setType(String.valueOf(userType));
            requestBuilder.setItemId(String.valueOf(vote.getItemId()));
            if (which == 1) {
                requestBuilder.setAction(String.valueOf(1));
            } else {
                requestBuilder.setAction(String.valueOf(0));
            }
            LiveRequest request = requestBuilder.build();
            HttpRequest2 httpRequest = new HttpRequest2(AppConfig.addVoteUrl, null);
            httpRequest.setTimeout(40000);
            httpRequest.setData(request.toByteArray());
            httpRequest.setCallback(new VoteCallback(this, which));
            httpRequest.execute(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            isOperating = false;
            ToastHelper.showToast("操作失败!", Toast.LENGTH_LONG);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 1 builds the download progress dialog, with a fresh DownloadHandler bound to this
        // activity. It runs 0 to 100, cannot be dismissed by back, and its only exit is the cancel
        // button. Other ids go to the superclass.
        switch (id) {
            case 1:
                downloadHandler = new DownloadHandler(JumpCourseDetailActivity.this);
                progressDialog = new ProgressDialog(this);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setTitle(R.string.download_file);
                progressDialog.setCancelable(false);
                progressDialog.setButton("取消下载", new DownloadCancelListener(JumpCourseDetailActivity.this));
                return progressDialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the bottom button and the vote area. Portrait restores the bottom button
        // only on page 2, and in vote mode shows the vote text in place of the play icon.
        if (super.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
            enterLandscape();
            bottomButton.setVisibility(View.GONE);
            if(isVote) {
                voteContent.setVisibility(View.GONE);
            }
        } else if (super.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
            enterPortrait();

            if (viewPager.getCurrentItem() == 2) {
                bottomButton.setVisibility(View.VISIBLE);
            } else {
                bottomButton.setVisibility(View.GONE);
            }
            if(isVote) {
                voteContent.setVisibility(View.GONE);
                updateVoteState(1);
            }
        }
    }

    /**
     * Hides the evaluation overlay and the title, then lets the player fill the parent.
     */
    public void enterLandscape() {
        evaluateLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);

        backButton.setVisibility(View.GONE);

        videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoLayoutParams.addRule(RelativeLayout.BELOW, R.id.mycourse_detail_title_lyt);
        videoLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.mycourse_detail_title_lyt);
        videoLayout.setLayoutParams(videoLayoutParams);
    }

    /**
     * Restores the title and the 16:9 player size used by initViews; the back button stays hidden.
     */
    public void enterPortrait() {
        titleLayout.setVisibility(View.VISIBLE);

        backButton.setVisibility(View.GONE);

        videoLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
        videoLayoutParams.addRule(RelativeLayout.BELOW, R.id.mycourse_detail_title_lyt);
        videoLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.mycourse_detail_title_lyt);
        videoLayout.setLayoutParams(videoLayoutParams);
    }

    @Override
    public void onDataTransfer(Bundle data, int direction, int sequence) {
        LogUtils.logInfo("由Fragment传输过来的信息进行分发");
        // Fragment messages are routed by direction: 0 goes to the player, 2 to every
        // CourseDetailFragment, and 3 to every CourseCommentFragment. 4 is ignored. Any other
        // value is a status bundle and is applied here.
        switch (direction) {
            case 0:
                if (videoFragment != null) {
                    videoFragment.onDataTransfer(data, direction, sequence);
                }
                break;
            case 2:
                if (fragments != null && fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof CourseDetailFragment) {
                            ((CourseDetailFragment) fragment).onDataTransfer(data, direction, sequence);
                        }
                    }
                }
                break;
            case 3:
                if (fragments != null && fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof CourseCommentFragment) {
                            ((CourseCommentFragment) fragment).onDataTransfer(data, direction, sequence);
                        }
                    }
                }
                break;
            case 4:
                break;
            default:
                // A missing key gives 1000, which matches no branch. The status layout is then
                // left alone, and only the registration, favorite and download flags below are
                // applied.
                loadingState = data.getInt("loadingState", 1000);
                if (loadingState == 1) {
                    videoLayout.setVisibility(View.VISIBLE);
                    toolLayout.setVisibility(View.VISIBLE);
                    favButton.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);

                    loadingLayout.setVisibility(View.GONE);

                    // In vote mode a timed-out vote just shows the button. A voted one shows its
                    // count in grey. An open one shows the vote prompt in green and restarts the
                    // countdown.
                    if (!isLikeMode) {
                        if (isTimeOut) {
                            voteContent.setVisibility(View.GONE);
                            updateVoteState(1);
                        } else if (vote != null) {
                            if (vote.isVoted()) {
                                voteContent.setVisibility(View.GONE);
                                updateVoteState(1);
                                voteText.setBackgroundResource(R.color.hwer);
                                voteText.setText("已得" + vote.getVoteCount() + "票");
                            } else {
                                voteContent.setVisibility(View.GONE);
                                updateVoteState(1);
                                voteText.setBackgroundResource(R.color.main_color_green);
                                voteText.setText("我要投票");
                                checkVoteCountdown();
                            }
                        }
                    } else {
                        voteContent.setVisibility(View.GONE);
                        updateVoteState(2);
                        voteText.setBackgroundResource(R.color.main_color_green);

                        if (vote.getLikeState() == 0) {
                            voteText.setText("猜TA是智慧之星");
                            voteText.setBackgroundResource(R.color.main_color_green);
                        } else if (vote.getLikeState() == 1) {
                            voteText.setText("已加入我的猜想");
                            voteText.setBackgroundResource(R.color.hwer);
                        } else if (vote.getLikeState() == 2) {
                            if (vote.isVoted()) {
                                voteText.setText("已加入我的猜想");
                                voteText.setBackgroundResource(R.color.hwer);
                            } else {
                                voteText.setText("猜TA是智慧之星");
                                voteText.setBackgroundResource(R.color.main_color_green);

                            }
                        } else if (vote.getLikeState() == 3) {
                            if (vote.isVoted()) {
                                voteText.setText("已加入我的猜想");
                                voteText.setBackgroundResource(R.color.hwer);
                            } else {
                                voteText.setText("猜TA是智慧之星");
                                voteText.setBackgroundResource(R.color.main_color_green);
                            }
                        }
                    }

                } else if (loadingState == -1) {
                    videoLayout.setVisibility(View.GONE);
                    toolLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.VISIBLE);
                } else if (loadingState == 0) {
                    videoLayout.setVisibility(View.GONE);
                    toolLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    refreshButton.setBackgroundResource(R.drawable.not_found_serach_data_img);
                    loadingText.setText(R.string.not_found_search_data);
                    messageLayout.setVisibility(View.VISIBLE);
                }

                // Registration defaults to true when the fragment omits it; the favorite flag
                // defaults to false.
                boolean isPurchased = data.getBoolean("isRegistered", true);
                registered = isPurchased;
                boolean favoritcer = data.getBoolean("favorites");
                course.setFavorite(favoritcer);

                if (favoritcer) {
                    favButton.setCompoundDrawablesWithIntrinsicBounds(null, this.getResources().getDrawable(R.drawable.btn_fav_no_jump), null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.mstar);
                    favButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }

                // The download drawable shows the finished state from the enrollment store.
                if (enrollRepository.isFinished(course.getCourseId().longValue())) {
                    Drawable drawable = getResources().getDrawable(R.drawable.download_hover_jump);
                    downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.mdownload);
                    downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The music volume is read before super.onKeyDown runs, so the player gets the level as it
        // was before this key press.
        if (videoFragment != null) {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 得到当前音量
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    // 音量增加
                    videoFragment.sendVolumeMessage(currentVolume);
                    break;

                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    // 音量减小
                    videoFragment.sendVolumeMessage(currentVolume);
                    break;

                default:
                    break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the player fragment first and then to the superclass.
        if (videoFragment != null) {
            videoFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the release of a first, non-repeated back press. It returns true so that
        // the event goes no further; other events are passed on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
            if (isPortrait) {
                Intent courseIntent = new Intent();
                // Like mode returns code 888 with isChanged; otherwise the current course and vote
                // go back with code 1. In live mode MainActivity is opened and this activity is
                // not finished.
                if (isLikeMode) {
                    courseIntent.putExtra("isChanged", isChanged);
                    this.setResult(888, courseIntent);
                } else {
                    courseIntent.putExtra("currentCourse", course);
                    courseIntent.putExtra("currentVote", vote);
                    this.setResult(1, courseIntent);
                }

                if (!isLive) {
                    this.finish();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("ver", chapterInfo);
                    this.startActivity(intent);
                }
            } else {
                // Leaving landscape clears the fullscreen and no-limits window flags before
                // forcing portrait. onConfigurationChanged then restores the portrait layout.
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            return true;
        } else
            return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves only the fields that onCreate restores from a bundle. Vote state is read from the
        // intent again instead.
        outState.putSerializable("course", course);
        outState.putInt("detailType", detailType);
        outState.putString("onLineFlag", onLineFlag);
        outState.putString("onLineFlag", onLineFlag);
        outState.putString("fromTag", fromTag);
        super.onSaveInstanceState(outState);
    }

    /**
     * Maps the broadcast's download id to a course id through the enrollment store. Only a match
     * with the shown course switches the download button to its finished image. A missing extra
     * gives id 0.
     */
    public class DownLoadedInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downLoadId = intent.getLongExtra("downloadid", 0);
            LogUtils.logDebug("downloadId::" + downLoadId);
            long courseId = enrollRepository.getCourseIdByDownloadId(String.valueOf(downLoadId));

            if (courseId == course.getCourseId().longValue()) {
                LogUtils.logDebug("update");
                Drawable drawable = getResources().getDrawable(R.drawable.download_hover_jump);
                downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
        }
    }


    /**
     * Type 0 shows the play icon and hides the vote text. Type 1, or any other value, hides the
     * icon and shows the text.
     */
    private void updateVoteState(int type) {

        if (type == 0) {
            playIcon.setVisibility(View.VISIBLE);
            voteText.setVisibility(View.GONE);
        } else if (type == 1) {
            playIcon.setVisibility(View.GONE);
            voteText.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
            voteText.setVisibility(View.VISIBLE);
        }

    }

}
