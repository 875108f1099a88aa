/*
 * Runs one exam: onCreate copies the exam parameters from the "examBundle" extra into an ExamInfo,
 * builds the screen, and loadData starts a LoadDataRunnable thread while a loading layout shows.
 * buildQuestionViews turns the questions list into one page per question: radio buttons for DANX
 * and PD, check boxes for DUOX, a text box for JD. Each page's content layout is tagged with its
 * Question and each option widget with its Option, so the listeners write choices straight into
 * the model and showAnswers can grade from the views. A CountdownTimer is paused and resumed with
 * the activity lifecycle; direction "D" blocks going back and restarts the timer for each
 * question. Handing in goes through AnswerCardActivity, whose result code either jumps to a page,
 * finishes, or reveals the answers; ExamDetailHolder.detailActivity points at the live instance.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;
import evtenia.net.mobile.chinamobile.model.exam.ExamInfo;
import evtenia.net.mobile.chinamobile.model.exam.Option;
import evtenia.net.mobile.chinamobile.model.exam.Question;
import evtenia.net.mobile.chinamobile.utils.CountdownTimer;
import evtenia.net.mobile.chinamobile.view.IsCanScrollViewPager;
import evtenia.net.mobile.chinamobile.utils.ExamAnswerClient;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;
import evtenia.net.mobile.chinamobile.view.ViewPagerScroller;

/**
 * <p>考试详情</p> 
 */
public class ExamDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * loadData, showContent and showError switch these three layouts; content is made INVISIBLE
     * rather than GONE while loading, so it still takes up its layout space.
     */
    private RelativeLayout loadingLayout;// 加载数据时候显示的布局
    private RelativeLayout errorLayout;// 网络异常的布局
    private RelativeLayout contentLayout;// 加载成功之后的布局
    private TextView titleText;// 标题栏
    private LinearLayout returnButton;// 返回按钮
    /**
     * Hidden once the paper is handed in (result code 2), so the exam cannot be handed in a second
     * time from this screen.
     */
    LinearLayout sendButton;// 交卷
    ImageView preImage;// 上一道按钮图标
    ImageView nextImage;// 下一道按钮图标
    TextView preText;// 上一道按钮文字
    TextView nextText;// 下一道按钮文字
    /**
     * Shows time as HH:mm:ss through timeFormat; it is set to the zero time after hand-in.
     */
    TextView countdownText;// 倒计时
    
    private LinearLayout preLayout;// 上一道按钮布局
    LinearLayout nextLayout;// 下一道按钮布局
    /**
     * Swiping is switched with setScrollble: off for direction "D", and back on after hand-in when
     * a timer exists.
     */
    IsCanScrollViewPager viewPager;
    /**
     * Injected into viewPager once in initViews and again before and after each jump that
     * onActivityResult makes.
     */
    ViewPagerScroller pageScroller;
    
    // 考试相关信息
    ExamInfo examInfo = null;
    /**
     * Pages, hand-in counts and the AnswerCardActivity extra are all built from this list; because
     * it goes through putExtra as an ArrayList, it travels as a Serializable extra.
     */
    ArrayList<Question> questions = new ArrayList<Question>();
    /**
     * Null until startTimer runs, so every lifecycle method checks for null; each startTimer call
     * replaces it with a new timer.
     */
    CountdownTimer countdownTimer;
    QuestionPagerAdapter pagerAdapter;
    /**
     * Built in the same order as questions, so pager position i shows questions.get(i).
     */
    List<View> questionViews;
    private LayoutInflater inflater;
    // 当前显示的试题索引
    int currentIndex = 0;
    /**
     * Set true whenever a page is selected and false when a radio answer is chosen, just before
     * the delayed PageAdvanceRunnable is posted.
     */
    boolean pageChanged = false;
    /** 考试开始时间 */
    long startTime = 0;
    /** 考试剩余时间 */
    long remainingSeconds = 0;
    /** 每题答题时间 */
    List<Long> questionTimes = new ArrayList<Long>();
    /**
     * Read from the bundle in onCreate and shown as the title in initViews, so it must be set
     * before initViews runs.
     */
    private String examName;
    private long userId;
    // 考试结束退出的
    private ConfirmDialog exitDialog;
    /**
     * Uses GMT+0, so a Date built from a length of time formats as that length: 90 seconds gives
     * new Date(90000), shown as 00:01:30. HH is hour of day, so 25 hours would show as 01:00:00.
     */
    SimpleDateFormat timeFormat;
    /**
     * Both scores stay as plain strings; they are passed on to AnswerCardActivity and shown in the
     * result dialog with "分" added.
     */
    private String passScore;
    private String totalScore;
    /**考试方向*/
    String direction;
    //initialize handler
    Handler handler = new ExamDetailHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_detail);
        // Set as soon as the view exists; onDestroy clears it only if it still points at this
        // instance.
        ExamDetailHolder.detailActivity = this;
        Intent intent = getIntent();
        // Every exam field below comes from this nested bundle, so the launching Intent has to
        // supply "examBundle".
        Bundle examBundle = intent.getBundleExtra("examBundle");
        examName = examBundle.getString("examName");
        inflater = LayoutInflater.from(this);
        // The exam is tied to the logged-in user kept in the application object.
        userId = ((MlsApplication) getApplication()).getUserInfo().getUserId();
        examInfo = new ExamInfo();
        examInfo.setUserId(userId);
        // Bundle.getLong returns 0 when "examId" is missing.
        examInfo.setExamId(examBundle.getLong("examId"));
        examInfo.setPath(examBundle.getString("path"));
        examInfo.setDir(examBundle.getString("dir"));
        examInfo.setFname(examBundle.getString("fname"));
        examInfo.setEseq(examBundle.getString("eseq"));
        examInfo.setSize(examBundle.getString("size"));
        examInfo.setVexam(examBundle.getString("vexam"));
        examInfo.setVscore(examBundle.getString("vscore"));
        passScore=examBundle.getString("passScore");
        totalScore=examBundle.getString("totalScore");
     // 考试方向
        direction=examBundle.getString("direction");
        // Order matters: direction must be read before initViews, which checks it, and initLayouts
        // must find the three layouts before loadData toggles them.
        initViews();
        initLayouts();
        
        loadData();
    }
    
    /**
     * 初始化标题栏、翻页按钮和ViewPager
     */
    @SuppressWarnings("deprecation")
    private void initViews() {
    	//退出考试，顶部标题栏按钮
    	titleText = (TextView) findViewById(R.id.exam_detail_title);
        // examName is already set by onCreate at this point.
        titleText.setText(examName);
    	returnButton = (LinearLayout) findViewById(R.id.return_btn_lyt);
    	sendButton = (LinearLayout) findViewById(R.id.send_btn_lyt);
        
        returnButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        
        // 倒计时textview
        countdownText = (TextView) findViewById(R.id.question_countdown_tv);
        // 上一道按钮图标
        preImage = (ImageView) findViewById(R.id.exam_pre_imageveiw);
        // 下一道按钮图标
        nextImage = (ImageView) findViewById(R.id.exam_next_imageveiw);
        // 上一道按钮文字
        preText = (TextView) findViewById(R.id.exam_pre_textview);
        // 下一道按钮文字
        nextText = (TextView) findViewById(R.id.exam_next_textview);
        // 上一道按钮布局
        preLayout = (LinearLayout) findViewById(R.id.exam_pre_layout);

        // 下一道按钮布局
        nextLayout = (LinearLayout) findViewById(R.id.exam_next_layout);
        // Next is always clickable; previous only gets a listener in the non-"D" branch below.
        nextLayout.setOnClickListener(this);
        // viewPager
        viewPager = (IsCanScrollViewPager) findViewById(R.id.viewPager);
        // Keeps up to three pages on each side of the current one attached, so nearby questions
        // keep their views while the user pages through.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        
        // 如果方向为D是不允许返回的
        if("D".equals(direction)){
            // With direction "D" the previous button is greyed out, gets no click listener and
            // swiping is off, so the only way to move is forward with the next button.
            preImage.setBackgroundResource(R.drawable.pre_btn_off);
            preText.setTextColor(getResources().getColor(R.color.enroll_button_lightgray));
            preLayout.setClickable(false);
            viewPager.setScrollble(false);
        }else{
            // Any direction other than "D", including null, allows going back by button and by
            // swipe.
            preLayout.setClickable(true);
            preLayout.setOnClickListener(this);
            viewPager.setScrollble(true);
        }
        // The scroller object is kept so onActivityResult can inject it again around jumps it
        // makes in code.
        pageScroller = new ViewPagerScroller(this);
        pageScroller.injectScroller(viewPager);
        // Formats countdown values; showQuestion and onActivityResult turn seconds into a Date
        // before formatting.
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }
    
    /**
     * 初始化布局和监听器
     */
	private void initLayouts() {
    	contentLayout = (RelativeLayout)findViewById(R.id.exam_detail_lyt);
        loadingLayout =  (RelativeLayout)findViewById(R.id.loadingView);
        errorLayout =  (RelativeLayout)findViewById(R.id.error_hand_lyt);
        
        // Tapping the error layout is handled by an ExamActionClickListener that holds this
        // activity.
        errorLayout.setOnClickListener(new ExamActionClickListener(this));
    }
    /** 加载数据 */
    final void loadData() {
        // Resets the screen to the loading state before the worker starts, so a retry after an
        // error hides the error layout again.
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        // The load runs off the main thread; showContent, showError and buildQuestionViews change
        // views, so they have to be called back on the main thread.
        new Thread(new LoadDataRunnable(this)).start();
    }

    /**
     * 显示具体内容
     * 
     */
    final void showContent() {
        // Leaves errorLayout as it is; loadData already hid it.
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * 显示错误
     * 
     */
    final void showError() {
        // contentLayout stays INVISIBLE, as loadData left it.
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * create question views.<br>
     */
	final void buildQuestionViews(){
        // The page list is rebuilt here, but remainingSeconds and questionTimes are only added to,
        // so their totals hold for one call per load.
        questionViews = new ArrayList<View>();
        // 循环构造试题view
        for (Question question : questions) {
            // Each page's root is a ScrollView inflated without a parent; the pager adapter
            // attaches it later.
            ScrollView view = (ScrollView) inflater.inflate(R.layout.exam_question_view, null);
            TextView questionTypesText = (TextView) view.findViewById(R.id.question_types_tv);
            TextView titleText = (TextView) view.findViewById(R.id.exam_title_tview);
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.questionnaire_content_linearlayout);
            // showAnswers gets the Question back from this tag when grading the page.
            contentLayout.setTag(question);
            TextView answerText = (TextView) view.findViewById(R.id.exam_answer_text);
            
            questionTypesText.setText(question.getTypeName());
            // For example seq 3, title "X" and score 5 give the heading "3.X(5)".
            titleText.setText(question.getSeq() + "." + question.getTitle() + "(" + question.getScore() + ")");
            // PD (true or false) uses the same radio layout as DANX; a type not listed here gets a
            // page with no inputs, but its time is still counted.
            if ("DANX".equals(question.getType())) {// 单选
                // 创建radio
                addRadioOptions(contentLayout, question);
            } else if ("DUOX".equals(question.getType())) {// 多选
                addCheckOptions(contentLayout, question);
            } else if ("PD".equals(question.getType())) {// 判断
                addRadioOptions(contentLayout, question);
            } else if ("JD".equals(question.getType())) {//简答题
                addEssayInput(contentLayout, question);
            }
            // Filled in now; the answer area only appears when showAnswers makes
            // exam_answer_linearlayout visible.
            answerText.setText(question.getAnswerText());

            // Adds up the whole exam's time: questions of 60, 90 and 30 seconds give 180, the
            // value startTimer counts down from.
            remainingSeconds += question.getTime();
            // Stored by index so showQuestion can restart the countdown with a single question's
            // time.
            questionTimes.add(Long.valueOf(question.getTime()));
            questionViews.add(view);
        }
    }
    /**created timer.<br>*/
    final void startTimer(){
        // A new timer per call; callers that already have a running timer stop it first, as
        // onClick does before showQuestion.
        countdownTimer = new CountdownTimer(remainingSeconds);
        // Timer events reach this activity through a CountdownCallbackAdapter.
        countdownTimer.setListener(new CountdownCallbackAdapter(this));
        countdownTimer.start();
    }

    /**
     * 添加单选按钮
     * 
     * @param contentLayout
     *        LinearLayout
     * @param question
     *        Question
     */
    @SuppressWarnings("deprecation")
    private void addRadioOptions(LinearLayout contentLayout, Question question) {
        // All radio buttons go in one group, so choosing one unchecks the others.
        RadioGroup rg = new RadioGroup(ExamDetailActivity.this);
        rg.setOrientation(RadioGroup.VERTICAL);
        contentLayout.addView(rg, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        RadioGroup.LayoutParams layoutParams =
                new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, as are the button paddings below.
        layoutParams.setMargins(0, 5, 0, 10);
        List<Option> options = question.getOptions();
        for (int i = 0; i < options.size(); i++) {
            Option option = options.get(i);
            // Option labels are one-based, so the first option is indexToLetter(1).
            String selection = ExamAnswerClient.indexToLetter(i + 1);
            // 设置正确答案的选项，展示为ABCD。。。
            if (String.valueOf(option.getId()).equals(question.getRightAnswer())) {
                // An option counts as right when its id as a string equals the right-answer
                // string, such as id 12 and "12"; if none matches, the right-answer text stays as
                // it was.
                question.setRightAnswerText(selection);
            }
            RadioButton radioBtn = new RadioButton(this);
            radioBtn.setText(selection + "." + option.getContent());
            // The Option tag lets the listeners and showAnswers reach the model behind each
            // button.
            radioBtn.setTag(option);
            radioBtn.setOnTouchListener(new RadioTouchListener(this));
            radioBtn.setButtonDrawable(R.drawable.survey_radio);
            radioBtn.setTextAppearance(ExamDetailActivity.this, R.style.survey_listview_item_other);
            radioBtn.setPadding(45, 20, 0, 20);
            if (option.isSelected()) {
                // Only a previously chosen option gets its id as view id before being checked, so
                // the group's checked id refers to that button.
                radioBtn.setId(option.getId().intValue());// 设置一个id
                radioBtn.setChecked(true);// 默认选中用户回答的项
            }
            rg.addView(radioBtn, layoutParams);
        }
        // The listener is attached after all buttons are added, so restoring a saved choice with
        // setChecked does not trigger it or post a page advance.
        rg.setOnCheckedChangeListener(new RadioGroupListener());
    }

    /**
     * 添加多选框
     * 
     * @param contentLayout
     *        LinearLayout
     * @param question
     *        Question
     */
    @SuppressWarnings("deprecation")
    private void addCheckOptions(LinearLayout contentLayout, Question question) {
        // Check boxes go straight into contentLayout rather than into a group; showAnswers relies
        // on this when it looks for CheckBox children.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 5, 0, 10);
        List<Option> options = question.getOptions();
        // Builds the comma-joined labels of all right options: if the first and third are right it
        // becomes indexToLetter(1) + "," + indexToLetter(3).
        String rightAnswerText = "";
        for (int i = 0; i < options.size(); i++) {
            Option option = options.get(i);
            String selection = ExamAnswerClient.indexToLetter(i + 1);
            // 设置正确答案的选项，展示为ABCD。。。
            if (ExamAnswerClient.isRightOption(question.getRightAnswer(), String.valueOf(option.getId()))) {
                rightAnswerText += (rightAnswerText.length() == 0 ? "" : ",") + selection;
            }
            CheckBox checkBtn = new CheckBox(this);
            checkBtn.setText(selection + "." + option.getContent());
            checkBtn.setTag(option);
            checkBtn.setOnTouchListener(new CheckBoxTouchListener(this));
            checkBtn.setButtonDrawable(R.drawable.survey_checkbox);
            checkBtn.setTextAppearance(ExamDetailActivity.this, R.style.survey_listview_item_other);
            checkBtn.setPadding(45, 20, 0, 20);
            // Attached before setChecked, so restoring a saved choice also runs CheckBoxListener
            // and gives the box its selected style.
            checkBtn.setOnCheckedChangeListener(new CheckBoxListener());
            if (option.isSelected()) {
                checkBtn.setChecked(true);// 默认选中用户回答的项
            }
            contentLayout.addView(checkBtn, layoutParams);
        }
        question.setRightAnswerText(rightAnswerText);
    }

    /**
     * 见简答题输入框
     * 
     * @param contentLayout
     *        LinearLayout
     * @param question
     *        Question
     */
    private void addEssayInput(LinearLayout contentLayout, Question question) {
        // This local inflater shadows the field of the same name but is made the same way.
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_essay_question_layout, null);
        EditText editText = (EditText) view.findViewById(R.id.answer_content);
        // The first option's content is used as the reference answer, so an essay question is
        // expected to carry at least one option.
        if (question.getOptions().get(0) != null) {
            question.setRightAnswerText(question.getOptions().get(0).getContent());
        }
        // The watcher is added before setText, so restoring the saved answer also reaches it.
        editText.addTextChangedListener(new SearchTextWatcher3(this,question));
        editText.setText(question.getUserAnswer());
        editText.setEnabled(true);
        contentLayout.addView(view);
    }
    /**
     * 确定退出考试页面
     * 
     */
    private void confirmExit() {
        // Kept in exitDialog; ExamConfirmDialog gets this activity both as context and as a second
        // argument.
        exitDialog = new ExamConfirmDialog(this, this, "确认退出测试？", false, false);
        exitDialog.showDialog();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Clears the pause flag set in onPause; before startTimer there is no timer to resume.
        if (countdownTimer != null) {
            countdownTimer.paused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only sets a flag, so the timer stays alive while the activity is in the background.
        if (countdownTimer != null) {
            countdownTimer.paused = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not outlive the activity.
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        // The check stops an older instance that is destroyed late from clearing the reference to
        // a newer one.
        if (ExamDetailHolder.detailActivity == this) {
            ExamDetailHolder.detailActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of a Back press opens the exit prompt; holding the key repeats
        // with a count above zero and is passed on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // Returning true consumes Back, so the activity does not finish unless the exit dialog
            // finishes it.
            confirmExit();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The request code is not checked; only a non-null Intent is acted on, and the result code
     * decides the branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            if (0 == resultCode) {// 继续答题
                // Defaults to page 0 if "clickId" is missing.
                int index = data.getIntExtra("clickId", 0);
                // The scroller is injected before and after the jump, so the code-driven page
                // change goes through it.
                pageScroller.injectScroller(viewPager);
                viewPager.setCurrentItem(index);
                pageScroller.injectScroller(viewPager);
            } else if (1 == resultCode) {// 退出测试
                finish();
            } else if (2 == resultCode) {// 交卷
                // Ends answering: no second hand-in, and next no longer responds to clicks.
                sendButton.setVisibility(View.INVISIBLE);
                nextLayout.setClickable(false);
                // Only when a timer exists is the countdown stopped, shown as zero and swiping
                // turned back on for review.
                if (countdownTimer != null) {
                    countdownTimer.stop();

                    // new Date(0) in GMT+0 formats as 00:00:00.
                    countdownText.setText(timeFormat.format(new Date(0)));
                    viewPager.setScrollble(true);
                }
                // 设置对错
                showAnswers();
                pageScroller.injectScroller(viewPager);
                viewPager.setCurrentItem(0);
                pageScroller.injectScroller(viewPager);
            }
        }
    }
    /** 显示正确错误答案 */
    final void showAnswers(){
        // Grades from widget state and Option tags; it assumes buildQuestionViews has already
        // filled questionViews.
        for (View view : questionViews) {
            view.findViewById(R.id.exam_answer_linearlayout).setVisibility(View.VISIBLE);
            LinearLayout answerLayout = (LinearLayout) view.findViewById(R.id.exam_answer_status_layout);
            ImageView answerImage = (ImageView) view.findViewById(R.id.exam_answer_status_image);
            TextView answerText = (TextView) view.findViewById(R.id.exam_answer_status_desc);
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.questionnaire_content_linearlayout);
            // After the loop this holds the last child, which is a CheckBox only on a
            // multiple-choice page; that is how the check after the loop picks out those pages.
            View child = null;
            // Set by buildQuestionViews on the same layout.
            Question question = (Question) contentLayout.getTag();
            // For DUOX this is a comma-joined id list; for radio questions a single id.
            String RIGT = question.getRightAnswer();
            // Stays null while no box is checked.
            String anwser = null;// 如果为CheckBox用于保存用户选择项的集合
            // True once any box on the page is checked.
            boolean complex = false;// 用于标示多选题是否有选中项
            for (int j = 0; j < contentLayout.getChildCount(); j++) {
                child = contentLayout.getChildAt(j);
                // RadioGroup is a subclass of LinearLayout, so it must be tested before the
                // LinearLayout branch, or radio pages would be treated as essay pages.
                if (child instanceof RadioGroup) {
                    RadioGroup rg = (RadioGroup) child;
                    rg.setClickable(false);
                    rg.setEnabled(false);
                    for (int k = 0; k < rg.getChildCount(); k++) {
                        RadioButton rb = (RadioButton) rg.getChildAt(k);
                        // Disables every button so the marked answer cannot be changed.
                        rb.setClickable(false);
                        rb.setEnabled(false);
                        Option selection = (Option) rb.getTag();
                        // Only the chosen option is marked; if nothing was chosen, the status
                        // image and text stay as the layout left them.
                        if (selection.isSelected()) {
                            if (String.valueOf(selection.getId()).equals(RIGT)) {// 选对了设置绿色
                                rb.setButtonDrawable(R.drawable.exam_radio_active);
                                rb.setTextColor(getResources().getColor(R.color.main_color_green));
                                answerImage.setBackgroundResource(R.drawable.smail);
                                answerText.setText("您答对了");
                            } else {// 选错了设置红色
                                rb.setButtonDrawable(R.drawable.exam_radio_error);
                                rb.setTextColor(getResources().getColor(R.color.exam_examStatus_TextColor));
                                answerImage.setBackgroundResource(R.drawable.no_smail);
                                answerText.setText("您答错了");
                            }
                        }
                    }
                } else if (child instanceof CheckBox) {
                    // Each box is disabled and graded on its own; the whole-question verdict
                    // follows after the loop.
                    CheckBox cb = (CheckBox) child;
                    cb.setClickable(false);
                    cb.setEnabled(false);
                    Option selection = (Option) cb.getTag();
                    // Unchecked boxes are only disabled: a right option that was missed gets no
                    // colour but still makes the joined ids differ from the right answer.
                    if(cb.isChecked()){
                        complex = true;
                        if(ExamAnswerClient.isRightOption(RIGT, String.valueOf(selection.getId()))){
                            // The ids of checked boxes are joined in on-screen order,
                            // each followed by a comma. For example, with right answer "11,13" and
                            // boxes 11 and 13 checked, anwser becomes "11,13,", and trimming the
                            // last comma makes it equal. So the right answer must list ids in
                            // option order, comma-joined, with no spaces.
                            anwser = (null == anwser ? "" : anwser) + selection.getId() + ",";
                            cb.setButtonDrawable(R.drawable.exam_checkbox_active);
                            cb.setTextColor(getResources().getColor(R.color.main_color_green));
                        }else{
                            // Wrong choices are appended too, so any wrong pick leaves anwser
                            // unequal to the right answer.
                            anwser = (null == anwser ? "" : anwser) + selection.getId() + ",";
                            cb.setButtonDrawable(R.drawable.exam_checkbox_error);
                            cb.setTextColor(getResources().getColor(R.color.exam_examStatus_TextColor));
                        }
                    }
                    
                } else if (child instanceof LinearLayout) {
                    // Free-text answers are locked but not graded; the right or wrong status row
                    // is hidden for them.
                    LinearLayout linearLayout = (LinearLayout) child;
                    EditText input = (EditText) linearLayout.findViewById(R.id.answer_content);
                    input.setEnabled(false);
                    input.setFocusable(false);
                    answerLayout.setVisibility(View.GONE);
                }
                
            }
            // With no box checked, complex stays false and the status is left untouched.
            if(child instanceof CheckBox && complex){// 当为多选题，且有选到答案的情况下判断用户是否回答正确
                if(null != anwser){
                    // Drops the trailing comma before comparing: right answer "11,13" with only
                    // box 11 checked gives "11,", trimmed to "11", which is not equal, so it is
                    // marked wrong.
                    if(RIGT.equals(anwser.substring(0, anwser.length()-1))){
                        answerImage.setBackgroundResource(R.drawable.smail);
                        answerText.setText("您答对了");
                    }else{
                        answerImage.setBackgroundResource(R.drawable.no_smail);
                        answerText.setText("您答错了");
                    }
                }else{
                    answerImage.setBackgroundResource(R.drawable.no_smail);
                    answerText.setText("您答错了");
                }
            } 
        }
    }
    
    /**
     * Serves prebuilt pages: the page view itself is the key object, so isViewFromObject is a
     * plain identity test.
     */
    public class QuestionPagerAdapter extends PagerAdapter {
        /**
         * The list is stored as given; the adapter reads it by position and keeps no copy of its
         * own.
         */
        public List<View> views;
        public QuestionPagerAdapter(List<View> views){
            this.views = views;
        }

        /**
         * A view can have only one parent, so a page must be removed here before instantiateItem
         * can add it again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * Adds the prebuilt page at child index 0 and returns it as the key for that position.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override  
        public int getItemPosition(Object object) {  
            // POSITION_NONE makes it possible to reload the PagerAdapter  
            return POSITION_NONE;  
        }  
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returns null, so the pager saves no adapter state of its own.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
    
    /**
     * Recolours the previous and next buttons when the pager lands on a page; it also keeps
     * currentIndex in step with swipes.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @SuppressWarnings("deprecation")
		@Override
        public void onPageSelected(int position) {
            // Both the next button and swipes pass through here, so currentIndex always follows
            // the page actually shown.
            pageChanged = true;
            currentIndex = position;
            // Only the first matching case runs: with 5 questions, index 0 greys previous, 1 turns
            // previous green, 4 greys next, 3 turns next green, and 2 changes nothing.
            if("S".equals(direction)){
                if(currentIndex == 0){
                    preImage.setBackgroundResource(R.drawable.pre_btn_off);
                    preText.setTextColor(getResources().getColor(R.color.enroll_button_lightgray));
                 }else if(1 == currentIndex){
                    preImage.setBackgroundResource(R.drawable.pre_btn_on);
                    preText.setTextColor(getResources().getColor(R.color.main_color_green));
                 }else if(currentIndex == questions.size()-1){
                    nextImage.setBackgroundResource(R.drawable.next_btn_off);
                    nextText.setTextColor(getResources().getColor(R.color.enroll_button_lightgray));
                 }else if(currentIndex == questions.size()-2){
                    nextImage.setBackgroundResource(R.drawable.next_btn_on);
                    nextText.setTextColor(getResources().getColor(R.color.main_color_green));
                 }
             }else{
                // Same as "S" except that reaching index 1 changes nothing here.
                if(currentIndex == 0){
                    preImage.setBackgroundResource(R.drawable.pre_btn_off);
                    preText.setTextColor(getResources().getColor(R.color.enroll_button_lightgray));
                 }else if(currentIndex == questions.size()-1){
                    nextImage.setBackgroundResource(R.drawable.next_btn_off);
                    nextText.setTextColor(getResources().getColor(R.color.enroll_button_lightgray));
                 }else if(currentIndex == questions.size()-2){
                    nextImage.setBackgroundResource(R.drawable.next_btn_on);
                    nextText.setTextColor(getResources().getColor(R.color.main_color_green));
                 }
             }
        }
    }
    

    /**
     * Routes clicks from the title bar and the two paging buttons; all cases break, so the trace
     * exit call at the end is reached.
     */
    @Override
    public void onClick(View v) {
        // The trace enter and exit calls wrap the whole switch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.return_btn_lyt:// 返回，退出考试
                confirmExit();
                break;
            case R.id.send_btn_lyt:// 交卷
                this.submitExam();
                break;
            // Going back always leaves a later page, so next is turned green first.
            case R.id.exam_pre_layout:// 向前一页
                    // 下一道按钮的图片变绿色
                    nextImage.setBackgroundResource(R.drawable.next_btn_on);
                     // 下一道按钮的文字颜色变绿色
                    nextText.setTextColor(getResources().getColor(R.color.main_color_green));
                // On the first page the button is only greyed again and the pager does not move.
                if (currentIndex != 0) {
                     // 上一道按钮的图片变绿色
                    preImage.setBackgroundResource(R.drawable.pre_btn_on);
                     // 上一道按钮的文字颜色变绿色
                    preText.setTextColor(getResources().getColor(R.color.main_color_green));
                    // Changed here and then again by onPageSelected once setCurrentItem moves the
                    // pager.
                    currentIndex--;
                    if(currentIndex == 0){
                        preImage.setBackgroundResource(R.drawable.pre_btn_off);
                        preText.setTextColor(getResources().getColor(R.color.enroll_button_lightgray));
                    }
                    viewPager.setCurrentItem(currentIndex);
                }else{
                    preImage.setBackgroundResource(R.drawable.pre_btn_off);
                    preText.setTextColor(getResources().getColor(R.color.enroll_button_lightgray));
                }
                break;
            // Moving on to the next page; for "S" previous becomes available again.
            case R.id.exam_next_layout:// 向后一页
                if("S".equals(direction)){
                 // 上一道按钮的图片变绿色
                    preImage.setBackgroundResource(R.drawable.pre_btn_on);
                     // 上一道按钮的文字颜色变绿色
                    preText.setTextColor(getResources().getColor(R.color.main_color_green));
                }
                // Taken before the index moves, so the check below is about the page being left.
                Question question = questions.get(currentIndex);
                // On the last page nothing happens; handing in goes through the send button.
                if(currentIndex != questions.size()-1){
                    nextImage.setBackgroundResource(R.drawable.next_btn_on);
                    nextText.setTextColor(getResources().getColor(R.color.main_color_green));
                    // currentIndex moves before the answered check, so while the dialog is open it
                    // already points at the next page even though the pager has not moved.
                    currentIndex++;
                    // Timed mode relies on a timer already running, since countdownTimer is used
                    // here without a null check.
                    if("D".equals(direction)){
                        if(!isAnswered(question,"JD")){
                            //停止倒计时
                            countdownTimer.paused = true;
                            // The countdown is paused first, so the question's time does not run
                            // while the prompt is open.
                            showUnansweredDialog();
                        }else{
                            // The page moves first, then the old countdown stops, then
                            // showQuestion starts a fresh one with the next question's time.
                            viewPager.setCurrentItem(currentIndex);// 跳转到下一页
                            //停止上一道题答题倒计时
                            countdownTimer.stop();
                            //开始下一道题答题倒计时
                            showQuestion(currentIndex);
                        }
                    }else{//非限时
                        // Without "D" the page just moves; the countdown is not touched.
                        viewPager.setCurrentItem(currentIndex);// 跳转到下一页
                    }
                }
                
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    /**
     * show unanswered dialog.
     */
    private void showUnansweredDialog(){
        // The prompt cannot be dismissed with Back; the user must pick confirm, handled by
        // ExamDetailResumeClickListener, or cancel, handled by DialogCancelListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(ExamDetailActivity.this);
        builder.setTitle("友情提示");
        builder.setMessage("本题未作答，是否进入下一题")
        .setCancelable(false)
        .setPositiveButton(R.string.confirm,new ExamDetailResumeClickListener(this))
        .setNegativeButton(R.string.cencel,new DialogCancelListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     *检查本题是否做答
     * @return boolean
     */
    private boolean isAnswered(Question question, String type){
        // type names the free-text type: such a question is answered when userAnswer is neither
        // null nor empty; any other counts as answered when at least one option is selected, and
        // one with no options counts as unanswered.
        if(!type.equals(question.getType())){
            List<Option> options = question.getOptions();
            boolean isAnswerd = false;
            for(Option option : options){
                if(option.isSelected()){
                    isAnswerd =   true;
                    break;
                }
            }
            return isAnswerd;
        }else{
            return !(question.getUserAnswer() == null || question.getUserAnswer().equals(""));
        }
    
    }
    /**
     * show question of the #index question.<br>
     * @param currentIndex
     */
    final void showQuestion(int currentIndex) {
        // The parameter shadows the currentIndex field; index 2 with a 45-second limit shows
        // 00:00:45 and restarts the countdown from 45.
        remainingSeconds = questionTimes.get(currentIndex);
        countdownText.setText(timeFormat.format(new Date(remainingSeconds * 1000)));
        startTimer();
    }
    /**
     * 提交考试
     * 
     */
    private void submitExam() {
        // "JD" is passed on as the free-text type, as in isAnswered; num is the rest, so 10
        // questions with 3 unanswered send num 7.
        int noAnswer = ExamAnswerClient.countUnanswered(questions,"JD");
        Intent intent = new Intent(ExamDetailActivity.this, AnswerCardActivity.class);
        intent.putExtra("flag", "exam");
        intent.putExtra("noAnswer", noAnswer);
        intent.putExtra("num", questions.size()-noAnswer);
        // remainingSeconds is multiplied by 1000 before being subtracted, so startTime is handled
        // as milliseconds.
        intent.putExtra("answerTime", (startTime - remainingSeconds * 1000));
        intent.putExtra("quelist", questions);
        intent.putExtra("examinfo", examInfo);
        intent.putExtra("passScore", passScore);
        intent.putExtra("totalScore", totalScore);
        // Request code 0; AnswerCardActivity replies through onActivityResult with result codes 0,
        // 1 or 2.
        startActivityForResult(intent, 0);
    }
    /**
     * 提交答案
     * */
    public void submitAnswers() {
        // Shows the loading dialog, then submits on a worker thread; only exceptions from starting
        // that thread are caught and logged here.
        try {
            showLoadingDialog(R.string.survey_submit_answer);
            ExamDetailSubmitTask submitTask = new ExamDetailSubmitTask(this);
            new Thread(submitTask).start();
        } catch (Exception e) {
            LogUtils.logInfo("error--->" + e.toString());
        }
    }
    /**
     * 显示结果
     * 
     * @param result String
     */
    void showResult(String result) {
        // When vexam is "Y", the check area and a ResetExamClickListener on check_btn are added
        // before the shared fill-in.
        CustomDialog customDialog = new CustomDialog(this, R.layout.exam_finish_layout);
        if ("Y".equals(examInfo.getVexam())) {
            customDialog.findViewById(R.id.check_layout).setVisibility(View.VISIBLE);
            fillResultDialog(customDialog, result);
            customDialog.setViewClickListener(R.id.check_btn,new ResetExamClickListener(this,customDialog));

        } else {
            fillResultDialog(customDialog, result);

        }
        customDialog.show();
    }

    /**
     * 填补结果弹窗数据
     * 
     * @param customDialog
     *        CustomDialog
     * @param result
     *        String
     */
    private void fillResultDialog(CustomDialog customDialog, String result) {
        // The earned score appears only when vscore is "Y"; total and passing scores are always
        // shown.
        if ("Y".equals(examInfo.getVscore())) {
            customDialog.findViewById(R.id.score_layout).setVisibility(View.VISIBLE);
            ((TextView) customDialog.findViewById(R.id.score_textview)).setText(result + "分");
        }
        ((TextView) customDialog.findViewById(R.id.total_textview)).setText(totalScore + "分");
        ((TextView) customDialog.findViewById(R.id.passingScore_textview)).setText(passScore + "分");
        // The confirm button is wired to a DismissAndFinishClickListener that gets the activity
        // and this dialog.
        customDialog.setViewClickListener(R.id.confirm_btn, new DismissAndFinishClickListener(this,customDialog));
    }
    /**
     * show submit failed dialog.<br>
     */
    final void showSubmitFailedDialog() {
        // Reuses the exam confirm layout with new labels: submit_btn becomes retry and
        // continue_btn becomes exit.
        CustomDialog dialog = new CustomDialog(this, R.layout.exam_confirm_dialog);
        ((TextView) dialog.findViewById(R.id.exam_content_textview)).setText("答案提交失败,是否重试？");
        ((TextView) dialog.findViewById(R.id.submit_btn)).setText("重试");
        ((TextView) dialog.findViewById(R.id.continue_btn)).setText("退出");
        // Retry and exit each get listeners built with the activity and this dialog.
        dialog.setViewClickListener(R.id.submit_btn, new DismissAndRetryClickListener(this,dialog));
        dialog.setViewClickListener(R.id.continue_btn, new CloseAndFinishClickListener(this,dialog));
        dialog.show();
    }
    /** 多选框选中状态监听器 */
    public class CheckBoxListener implements CompoundButton.OnCheckedChangeListener{
        /**
         * Keeps Option.selected in step with the box and restyles it; any CompoundButton that is
         * not a CheckBox is ignored.
         */
        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            if (isChecked) {
                if (v instanceof CheckBox) {
                    ((Option) v.getTag()).setSelected(true);
                    v.setButtonDrawable(R.drawable.exam_checkbox_active);
                    v.setTextColor(getResources().getColor(R.color.main_color_green));
                }
            } else {
                if (v instanceof CheckBox) {
                    ((Option) v.getTag()).setSelected(false);
                    v.setButtonDrawable(R.drawable.exam_checkbox_normal);
                    v.setTextColor(getResources().getColor(R.color.baostell_gray));
                }
            }
        }
        
    }
    /**非静态内部监听类*/
    public class RadioGroupListener implements RadioGroup.OnCheckedChangeListener{
        final ExamDetailActivity activity = ExamDetailActivity.this;

        @Override
        public void onCheckedChanged(RadioGroup group, final int id) {
            // The button is looked up by the group's checked id through the activity's
            // findViewById, rather than by the id passed in.
            int radioButtonId = group.getCheckedRadioButtonId();
            RadioButton rb = (RadioButton) findViewById(radioButtonId);
            Option selection = (Option) rb.getTag();
            // Acts only when the chosen option was not already selected, so a repeat event for the
            // same choice does not post another page advance.
            if (!selection.isSelected()) {
                rb.setButtonDrawable(R.drawable.exam_radio_active);
                rb.setTextColor(getResources().getColor(R.color.main_color_green));
                selection.setSelected(true);
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i) instanceof RadioButton) {
                        RadioButton childButton = (RadioButton) group.getChildAt(i);
                        // Every other button in the group is compared with the passed id, and its
                        // option is cleared and restyled as unchosen.
                        if (childButton.getId() != id) {
                            ((Option) childButton.getTag()).setSelected(false);
                            childButton.setButtonDrawable(R.drawable.exam_radio_normal);
                            childButton.setTextColor(getResources().getColor(R.color.baostell_gray));
                        }
                    }
                }
                //设置未滚动
                pageChanged = false;
                // The Handler is made on the calling thread, which for a view listener is the main
                // thread, and the PageAdvanceRunnable runs 800 ms later.
                Handler handler = new Handler();
                //设置延时，防止用户手动点击下一页
                handler.postDelayed(new PageAdvanceRunnable(this),800);
            }
        }
        
    }
}
