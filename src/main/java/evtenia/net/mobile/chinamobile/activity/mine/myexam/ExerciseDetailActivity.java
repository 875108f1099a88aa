/*
 * Loads one exercise's questions from the server and shows them one per page in a ViewPager, with
 * instant right/wrong feedback for each answer. onCreate reads the Exam from the "texam" intent
 * extra, wires the views and calls loadQuestions. loadQuestions sends a protobuf request whose
 * reply arrives in onSuccess, onCancelled or enterOfflineMode. onSuccess fills questions and then
 * posts a code to the handler: 0 for parsed items, 2 for an empty list, 1 for any failure.
 * initQuestionViews turns questions into pageViews, and toggleAnswerViews needs pageViews to
 * exist. Each Option object is both held by its Question and tagged on its button, so listeners
 * mark selections that showAnswerResult later reads.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.ExamListProto.ExamItem;
import evtenia.net.banner.proto.ExamListProto.ExamItem.ExamItemOption;
import evtenia.net.banner.proto.ExamResponseProto.ExamListResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.model.exam.Exam;
import evtenia.net.mobile.chinamobile.model.exam.Option;
import evtenia.net.mobile.chinamobile.model.exam.Question;
import evtenia.net.mobile.chinamobile.utils.ExamAnswerClient;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;
import evtenia.net.mobile.chinamobile.view.ViewPagerScroller;

/**
 * Acts as the click listener for the navigation bar and as the network callback for the question
 * request started in loadQuestions.
 */
public class ExerciseDetailActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback {

	private LinearLayout returnLayout;
	ImageView refreshImage;// 网络异常刷新按钮 和 加载失败按钮
	TextView loadingText;
	private TextView titleText;
	private ViewPagerScroller viewPagerScroller;

	ViewPager viewPager;// 用来放置界面切换
	List<View> pageViews;// 用来绑定数据
	private LayoutInflater inflater;
	QuestionPagerAdapter pagerAdapter;// ViewPage的适配器
	private RelativeLayout detailLayout, loadingLayout;// 试卷详情布局 和 加载中布局
	RelativeLayout errorLayout;// 网络异常布局

	private LinearLayout preLayout;// 上一页
	private LinearLayout nextLayout;// 下一页
	private LinearLayout scanAnswerLayout;// 查看答案
	private LinearLayout answerCardLayout;// 答题卡布局

	private ImageView preImage;// 上一页button
	private ImageView nextImage;// 下一页button

	private TextView preText;// 上一页text
	private TextView nextText;// 下一页text

	/**
	 * Read from the intent before initViews, which immediately uses its title; its id is sent in
	 * the request.
	 */
	private Exam currentExam;
	private HttpRequest2 httpRequest;
	private List<Object> tempQuestions;// 临时存放试卷题目
	/**
	 * Zero-based page index, kept in step both by onPageSelected on swipes and by the
	 * previous/next buttons, which keep it within 0..questions.size()-1.
	 */
	int currentPage = 0; // 表示当前页数
	/**
	 * Set true by every page selection and reset to false just before a correct answer schedules
	 * the delayed next-page task, so it records whether the page moved after that moment.
	 */
	boolean pageChanged = false;
	// 试卷总分数
	private long totalScore = 0L;
	// 题目序号
	private int questionIndex = 0;
	// 正确答案的选项id，以逗号分隔
	private String correctAnswerIds = "";
	private ImageView scanAnswerImage;
	private TextView scanAnswerText;
	/**
	 * Only decides the icon and label of the show-answer button; each page's answer panel is
	 * toggled by its own visibility in toggleAnswerViews.
	 */
	private boolean showingAnswers = false;
	// 题目列表
	ArrayList<Question> questions = new ArrayList<Question>();

	/**
	 * Keys 0 to 3 map to the letters A to D for single-choice labels.
	 */
	private Map<Integer, String> singleOptionLetters = new LinkedHashMap<Integer, String>();
	/**
	 * Same keys as singleOptionLetters, but every letter after A carries a leading 、 so that
	 * concatenated values read like "A、B".
	 */
	private Map<Integer, String> multipleOptionLetters = new LinkedHashMap<Integer, String>();
	
	/**
	 * Shared buffer, emptied at the start of each question in onSuccess, that collects the letter
	 * label of that question's correct options.
	 */
	private StringBuilder answerLetters = new StringBuilder();
	
	/**
	 * Receives only the result codes 0, 1 and 2 from the network callbacks, never question data.
	 */
	private Handler handler = new ExerciseDetailHandler(this);

	/**
	 * Replaced by a new dialog every time showExitDialog runs.
	 */
	private ConfirmDialog exitDialog;

	/**
	 * Set to GMT+0 in initViews, so a millisecond count is formatted as elapsed time with no local
	 * offset: 3723000 ms gives 01:02:03.
	 */
	SimpleDateFormat timeFormat;
	private Resources resources;
	
	/**
	 * The order matters. resources must be set before any option is built. initViews needs
	 * currentExam. initStateViews must find the state layouts before loadQuestions toggles them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_detail);

		inflater = LayoutInflater.from(ExerciseDetailActivity.this);

		currentExam = (Exam) getIntent().getSerializableExtra("texam");

		if (tempQuestions == null) {
			tempQuestions = new ArrayList<Object>();
		}
		resources = ExerciseDetailActivity.this.getResources();
		
		initSingleOptionLetters();
		initMultipleOptionLetters();

		initViews();
		initStateViews();
		loadQuestions();
	}

	// 初始化
	private void initViews() {
		// Looks up the title, the navigation bar and the pager, and registers this activity as the
		// click handler for all four bottom-bar layouts.
		titleText = (TextView) findViewById(R.id.exercise_detail_title);
		titleText.setText(currentExam.getTitle());
		returnLayout = (LinearLayout) findViewById(R.id.return_btn_lyt);
		returnLayout.setOnClickListener(this);

		preImage = (ImageView) findViewById(R.id.exercise_pre_imageveiw);
		nextImage = (ImageView) findViewById(R.id.exercise_next_imageveiw);
		preText = (TextView) findViewById(R.id.exercise_pre_textview);
		nextText = (TextView) findViewById(R.id.exercise_next_textview);

		preLayout = (LinearLayout) findViewById(R.id.exercise_pre_layout);
		scanAnswerLayout = (LinearLayout) findViewById(R.id.exercise_scan_answer_layout);
		scanAnswerImage = (ImageView) findViewById(R.id.exercise_scan_imageveiw);
		scanAnswerText = (TextView) findViewById(R.id.scan_answer_tv);

		answerCardLayout = (LinearLayout) findViewById(R.id.exercise_question_skip_layout);

		nextLayout = (LinearLayout) findViewById(R.id.exercise_next_layout);

		preLayout.setOnClickListener(this);
		nextLayout.setOnClickListener(this);
		scanAnswerLayout.setOnClickListener(this);
		answerCardLayout.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Keeps up to three pages on each side attached, so nearby question views stay in the
		// pager while the user moves between questions.
		viewPager.setOffscreenPageLimit(3);
		// Swipes reach currentPage only through this listener; the bottom-bar buttons set it
		// directly.
		viewPager.setOnPageChangeListener(new QuestionPageChangeListener());
		viewPagerScroller = new ViewPagerScroller(this);
		viewPagerScroller.attach(viewPager);

		// Used with the GMT+0 zone set on the next line, so durations are not shifted by the
		// device time zone.
		timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
	}

	private void initStateViews() {
		// The loading, detail and error layouts take turns on screen: loadQuestions shows loading,
		// then showQuestions or showErrorView replaces it.
		detailLayout = (RelativeLayout) findViewById(R.id.exercise_detail_lyt);
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingView);
		errorLayout = (RelativeLayout) findViewById(R.id.error_hand_lyt);
		// Both views are looked up inside errorLayout, not the whole activity layout.
		refreshImage = (ImageView) errorLayout.findViewById(R.id.refresh_hand_btn);
		loadingText = (TextView) errorLayout.findViewById(R.id.txt_loading);
	}

	/**
	 * 初始化试卷题目
	 */
	final void initQuestionViews() {
		// Builds one ScrollView per question, in the order of questions, so page index i shows the
		// question numbered i+1. It must run after onSuccess has filled questions.
		pageViews = new ArrayList<View>();

		for (Question question : questions) {
			ScrollView questionView = (ScrollView) inflater.inflate(
					R.layout.exam_question_view, null);
			TextView questionTypeText = (TextView) questionView
					.findViewById(R.id.question_types_tv);
			TextView examtxtview = (TextView) questionView
					.findViewById(R.id.exam_title_tview);
			LinearLayout optionsLayout = (LinearLayout) questionView
					.findViewById(R.id.questionnaire_content_linearlayout);
			TextView answerTextView = (TextView) questionView.findViewById(R.id.exam_answer_text);
			RelativeLayout answerLayout = (RelativeLayout) questionView
					.findViewById(R.id.exam_answer_linearlayout);
			LinearLayout answerStatusLayout = (LinearLayout) questionView
					.findViewById(R.id.exam_answer_status_layout);
			ImageView answerIcon = (ImageView) questionView
					.findViewById(R.id.exam_answer_status_image);
			TextView answerTv = (TextView) questionView
					.findViewById(R.id.exam_answer_status_desc);

			questionTypeText.setText(question.getTypeName());
			// With number 3, title "Q" and score label "2", the header reads "3.Q(2)".
			examtxtview.setText(question.getNumber() + "."
					+ question.getTitle() + "(" + question.getScoreLabel() + ")");
			// The false tag means "not yet answered". showAnswerResult sets it to true, and
			// toggleAnswerViews reads it to decide whether the answer panel may be hidden again.
			answerLayout.setTag(false);
			// S and J questions get a radio group, M gets checkboxes with a confirm button, and Q
			// gets a text field with its right/wrong status row hidden. Any other type code gets
			// no answer widgets.
			if ("S".equals(question.getType())) {
				addSingleChoiceOptions(optionsLayout, question, answerLayout, answerIcon,
						answerTv);
			} else if ("M".equals(question.getType())) {
				addMultipleChoiceOptions(optionsLayout, question, answerLayout, answerIcon,
						answerTv);
			} else if ("J".equals(question.getType())) {
				addSingleChoiceOptions(optionsLayout, question, answerLayout, answerIcon,
						answerTv);
			} else if ("Q".equals(question.getType())) {
				answerStatusLayout.setVisibility(View.GONE);
				addEssayAnswerView(optionsLayout, question);
			}
			// Must come after the add* call above, because those methods compute the answer text
			// that this line displays.
			answerTextView.setText(question.getAnswerText());
			// Adds each question's score to the running exam total.
			totalScore += question.getScore();
			pageViews.add(questionView);
		}
	}

	// 加载题目
	final void loadQuestions() {
		// The detail layout is made INVISIBLE rather than GONE, so it keeps its layout space while
		// the request runs.
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		detailLayout.setVisibility(View.INVISIBLE);
		// The request is a protobuf ReplyRequest that carries the exam id. It is serialized to
		// bytes as the HTTP body, and the reply comes back to this activity's ResponseCallback
		// methods.
		ReplyRequest.Builder request = ReplyRequest.newBuilder();
		request.setMode(1);
		request.setOffset(0);
		request.setExamId(currentExam.getId());
		// Every call builds a new HttpRequest2.
		httpRequest = new HttpRequest2(AppConfig.exerciseInfoUrl, null);
		httpRequest.setBody(request.build().toByteArray());
		httpRequest.setCallback(this);
		httpRequest.runAsync(this);
	}

	/**
	 * Does not touch errorLayout; loadQuestions has already hidden it before each request.
	 */
	final void showQuestions() {
		loadingLayout.setVisibility(View.GONE);
		detailLayout.setVisibility(View.VISIBLE);
	}

	final void showErrorView() {
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Works per page, using visibility and the answered tag. A hidden panel is shown and its
	 * options are disabled. A shown panel on an unanswered page is hidden and its options
	 * re-enabled. A shown panel on an answered page stays shown and locked. For example, a
	 * correctly answered page (panel hidden by showAnswerResult) shows its panel on the first
	 * toggle and keeps it on the second.
	 */
	private void toggleAnswerViews() {
		for (View view : pageViews) {
			RelativeLayout answerLayout = (RelativeLayout) view.findViewById(R.id.exam_answer_linearlayout);
			LinearLayout optionsLayout = (LinearLayout) view.findViewById(R.id.questionnaire_content_linearlayout);
			Boolean parsingFlag = (Boolean) answerLayout.getTag();
			if (answerLayout.getVisibility() == View.GONE) {
				answerLayout.setVisibility(View.VISIBLE);
				setOptionsEnabled(optionsLayout, false);
			} else {
				if (!parsingFlag) {
					setOptionsEnabled(optionsLayout, true);
					answerLayout.setVisibility(View.GONE);
				} else {
					setOptionsEnabled(optionsLayout, false);
				}
			}
		}
	}
	
	/**
	 * Visits only direct children of the options layout. On S/J pages the direct child is the
	 * RadioGroup and on Q pages the inflated container, so only M-page checkboxes match these type
	 * checks.
	 */
	private void setOptionsEnabled(LinearLayout optionsLayout, boolean enabled) {
		for (int i = 0; i < optionsLayout.getChildCount(); i++) {
			if (optionsLayout.getChildAt(i) instanceof CheckBox) {
				((CheckBox) optionsLayout.getChildAt(i)).setEnabled(enabled);
			} else if (optionsLayout.getChildAt(i) instanceof RadioButton) {
				((RadioButton) optionsLayout.getChildAt(i)).setEnabled(enabled);
			} else if (optionsLayout.getChildAt(i) instanceof EditText) {
				((EditText) optionsLayout.getChildAt(i)).setEnabled(enabled);
			}
		}
	}

	//单选题型
	private void addSingleChoiceOptions(LinearLayout questionContentLayout, Question curQuestion, RelativeLayout answerLayout, ImageView answerIcon, TextView answerTv) {
		// Options are stacked in a vertical RadioGroup. Each button is labelled with
		// ExamAnswerClient's label for its 1-based position, and its tag is the Option so
		// listeners can update it.
		RadioGroup questionAnswerGroup = new RadioGroup(ExerciseDetailActivity.this);
		questionAnswerGroup.setOrientation(LinearLayout.VERTICAL);
		questionContentLayout.addView(
				questionAnswerGroup,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins are raw pixel values, not density-scaled.
		params.setMargins(0, 5, 0, 10);
		
		List<Option> options = curQuestion.getOptions();
		for (int i = 0; i < options.size(); i++) {
			Option option = options.get(i);
			
			String optionPrex = ExamAnswerClient.getOptionLabel(i + 1);
			// For S and J, the correct answer is a single option id in string form, such as "12".
			// A J question stores the option's text as its answer text; an S question stores its
			// letter label.
			if (String.valueOf(option.getId()).equals(curQuestion.getCorrectAnswer())) {
				if (curQuestion.getType().equals("J")) {
					curQuestion.setAnswerText(option.getText());
				} else {
					curQuestion.setAnswerText(optionPrex);
				}
			}
			RadioButton optionRadioButton = new RadioButton(ExerciseDetailActivity.this);
			optionRadioButton.setText(optionPrex + "." + option.getText());
			optionRadioButton.setTag(option);
			optionRadioButton.setButtonDrawable(R.drawable.survey_radio);
			optionRadioButton.setTextAppearance(ExerciseDetailActivity.this, R.style.exercise_question_default_text_style);
			// A button gets its option id as view id only when that option is already selected.
			if(option.isSelected()) {
				optionRadioButton.setId(option.getId().intValue());
			}

			questionAnswerGroup.addView(optionRadioButton, params);
		}
		// The listener is attached after every button has been added, so building the group
		// triggers no answer handling.
		questionAnswerGroup.setOnCheckedChangeListener(new RadioGroupCheckedListener(curQuestion, answerLayout, answerIcon, answerTv));
	}

	//多选题型
	private void addMultipleChoiceOptions(LinearLayout questionContentLayout, Question curQuestion, RelativeLayout answerLayout, ImageView answerIcon, TextView answerTv) {
		// Sizes are converted from dp by density with rounding: 60 dp at density 2.0 gives 120.5,
		// cast to 120 px.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 5, 0, 10);
		
		float scale = getResources().getDisplayMetrics().density;
		int margin = (int) (60 * scale + 0.5f);
		LayoutParams submitButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		submitButtonParams.height = (int) (35 * scale + 0.5f);
		submitButtonParams.setMargins(0, (int) (20 * scale + 0.5f), 0, 0);
		submitButtonParams.gravity = Gravity.CENTER_HORIZONTAL;

		Button submitButton = new Button(ExerciseDetailActivity.this);
		submitButton.setLayoutParams(submitButtonParams);
		submitButton.setBackgroundColor(resources.getColor(R.color.main_color_green));
		submitButton.setPadding(margin, 0, margin, 0);
		submitButton.setText("确认");
		// The confirm button is what grades an M question; checking boxes only records selections.
		submitButton.setOnClickListener(new ConfirmClickListener(curQuestion, questionContentLayout, 
				answerLayout, answerIcon, answerTv));
		
		List<Option> options = curQuestion.getOptions();
		String optionSelect = "";
		// Collects the labels of correct options with commas. With options A, B, C and correct A
		// and B, the loop yields "A,B,", and the trailing comma is stripped after the loop.
		for (int i = 0; i < options.size(); i++) {
			Option option = options.get(i);
			String optionPrex = ExamAnswerClient.getOptionLabel(i + 1);
			// Whole-id search in the comma-joined correct ids, used to build the letter label.
			if (ExamAnswerClient.isRightOption(curQuestion.getCorrectAnswer(), String.valueOf(option.getId()))) {
				if (i == options.size() - 1) {
					optionSelect += optionPrex;
				} else {
					optionSelect += optionPrex + ",";
				}
			}
			CheckBox optionCheckBox =  new CheckBox(ExerciseDetailActivity.this);
			optionCheckBox.setText(optionPrex + "." + option.getText());
			optionCheckBox.setTag(option);
			optionCheckBox.setButtonDrawable(R.drawable.survey_checkbox);
			optionCheckBox.setTextAppearance(ExerciseDetailActivity.this, R.style.exercise_question_default_text_style);
			
			int optionMaigin = (int) (10 * scale + 0.5f);
			// The listener is set before setChecked, so restoring a previously selected option
			// also runs CheckBoxCheckedListener and applies the checked style.
			optionCheckBox.setOnCheckedChangeListener(new CheckBoxCheckedListener());
			if(option.isSelected()) {
				optionCheckBox.setChecked(true);
			} else {
				optionCheckBox.setChecked(false);
			}

			questionContentLayout.addView(optionCheckBox, params);
		}
		// Added after all checkboxes, so the button is the last child of the options layout.
		questionContentLayout.addView(submitButton);
		// 最后一个正确选项不是最后一个选项时去掉末尾的逗号
		if (optionSelect.endsWith(",")) {
			optionSelect = optionSelect.substring(0, optionSelect.length() - 1);
		}
		curQuestion.setAnswerText(optionSelect);
	}

	private void addEssayAnswerView(LinearLayout questionContentLayout, Question curQuestion) {
		// An essay question treats its first option's text as the reference answer shown in the
		// answer panel.
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_essay_question_layout, null);
		EditText editText = (EditText) contentView.findViewById(R.id.answer_content);
		if(curQuestion.getOptions().size() > 0) {
			curQuestion.setAnswerText(curQuestion.getOptions().get(0).getText());
		}
		// The watcher is attached before setText, so restoring the saved user answer also passes
		// through it.
		editText.addTextChangedListener(new SearchTextWatcher(this, curQuestion));
		//填空题答案
		editText.setText(curQuestion.getUserAnswer());
		//填空题永远可以输入
		editText.setEnabled(true);
		questionContentLayout.addView(contentView);
	}

	// 答题显示答案
	private void showAnswerResult(Question curQuestion, RelativeLayout answerLayout, ImageView answerIcon, TextView answerTv) {
		// Marks the question answered and sets the page tag, which toggleAnswerViews reads to keep
		// the answer panel locked.
		curQuestion.setAnswered(true);
		answerLayout.setTag(true);
		if ("S".equals(curQuestion.getType()) || "J".equals(curQuestion.getType())) {
			//单选题或判断题取选中的选项作为用户答案
			for (Option option : curQuestion.getOptions()) {
				if (option.isSelected()) {
					curQuestion.setUserAnswer(String.valueOf(option.getId()));
					break;
				}
			}
		} else if ("M".equals(curQuestion.getType())) {
			// Joins the selected ids with commas in option order. Selected ids 7 and 9 give "7,9",
			// which matches a correct answer built in the same order by onSuccess.
			String userAnswerKey = "";
			boolean isSelect = false;
			for (Option option : curQuestion.getOptions()) {
					if (option.isSelected()) {
						isSelect = true;
						userAnswerKey += option.getId() + ",";
					}
			}
			if(isSelect) {
				if(!userAnswerKey.equals("")) {
					curQuestion.setUserAnswer(userAnswerKey.substring(0, userAnswerKey.length() - 1));
				}
			}
		}
		
		// The comparison is an exact string match, so with correct answer "7,9" a user answer of
		// "7" counts as wrong. With no user answer, neither branch runs and no verdict is shown.
		if(curQuestion.getUserAnswer() !=null&&!curQuestion.getUserAnswer().equals("")){
			if (curQuestion.getCorrectAnswer().equals(curQuestion.getUserAnswer())) {
				//正确
				curQuestion.setCorrect(true);
				// Resets pageChanged just before scheduling the move to the next question 800 ms
				// later; a page selection in that window sets it true again.
				this.pageChanged = false;
				new Handler().postDelayed(new NextPageRunnable(this), 800);
				answerLayout.setVisibility(View.GONE);
				answerIcon.setBackgroundResource(R.drawable.smail);
				answerTv.setText("您答对了");
				answerTv.setTextColor(resources.getColor(R.color.main_color_green));
			} else {
				curQuestion.setCorrect(false);
				// A wrong answer leaves the answer panel visible so the correct answer can be seen
				// right away.
				answerLayout.setVisibility(View.VISIBLE);
				answerIcon.setBackgroundResource(R.drawable.no_smail);
				answerTv.setText("您答错了");
				answerTv.setTextColor(resources.getColor(R.color.red));
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 按下返回键
	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		// Only the first ACTION_DOWN of the Back key is handled here. It opens the exit
		// confirmation and consumes the event; all other key events go to the default dispatch.
		boolean bReturn = false;
		if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& ev.getAction() == KeyEvent.ACTION_DOWN
				&& ev.getRepeatCount() == 0) {
			showExitDialog();
			bReturn = true;
		} else {
			bReturn = super.dispatchKeyEvent(ev);
		}

		return bReturn;
	}

	private void showExitDialog() {
		// Each request builds a fresh confirmation dialog that asks whether to leave the exercise.
		exitDialog = new ExitConfirmDialog(ExerciseDetailActivity.this,
				ExerciseDetailActivity.this, "确认退出练习？", false, false);
		exitDialog.show();
	}

	// 接收返回的值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The answer card returns the chosen page index as "clickId", defaulting to 0; any request
		// code is accepted.
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			int click = data.getIntExtra("clickId", 0);
			viewPagerScroller.attach(viewPager);
			// Jumping with setCurrentItem also fires onPageSelected, which updates currentPage.
			// The scroller is re-attached before and after the jump.
			viewPager.setCurrentItem(click);
			viewPagerScroller.attach(viewPager);
		}
	}

	@Override
	public void onClick(View v) {
		// Paired with onClickEventExit at the end; every case falls through to it because each one
		// ends with break.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		// 退出练习
		case R.id.return_btn_lyt:
			showExitDialog();
			break;

		// 上一页
		case R.id.exercise_pre_layout:
			// Moving back always re-enables the next button. The previous button turns grey on
			// reaching page 0; for example, from page 1 the index becomes 0 and the button is
			// greyed.
			nextImage.setBackgroundResource(R.drawable.next_btn_on);
			nextText.setTextColor(getResources().getColor(R.color.main_color_green));
			if (currentPage != 0) {
				preImage.setBackgroundResource(R.drawable.pre_btn_on);
				preText.setTextColor(getResources().getColor(
						R.color.main_color_green));
				--currentPage;
				if (currentPage == 0) {
					preImage.setBackgroundResource(R.drawable.pre_btn_off);
					preText.setTextColor(getResources().getColor(
							R.color.enroll_button_lightgray));
				}
				viewPager.setCurrentItem(currentPage);
			} else {
				preImage.setBackgroundResource(R.drawable.pre_btn_off);
				preText.setTextColor(getResources().getColor(
						R.color.enroll_button_lightgray));
			}
			break;

		case R.id.exercise_scan_answer_layout:
			// Swaps the button between "查看答案" and "继续答题", then toggles the answer panel on every
			// page.
			if (showingAnswers) {
				showingAnswers = false;
				scanAnswerImage.setBackgroundResource(R.drawable.scan_answers);
				scanAnswerText.setText("查看答案");
			} else {
				showingAnswers = true;
				scanAnswerImage.setBackgroundResource(R.drawable.continue_answer);
				scanAnswerText.setText("继续答题");
			}
			toggleAnswerViews();
			break;

		// 考题跳转
		case R.id.exercise_question_skip_layout:
			Intent intent = new Intent(ExerciseDetailActivity.this, ExerciseAnswerCardActivity.class);
			// The whole question list is passed as a Serializable extra. The card's choice comes
			// back in onActivityResult under request code 0.
			intent.putExtra("quelist", questions);
			startActivityForResult(intent, 0);
			break;

		// 下一页
		case R.id.exercise_next_layout:
			// Mirrors the previous-page branch: moving forward re-enables the previous button and
			// greys the next button once the last index, questions.size()-1, is reached.
			preImage.setBackgroundResource(R.drawable.pre_btn_on);
			preText.setTextColor(getResources().getColor(R.color.main_color_green));
			if (currentPage != questions.size() - 1) {
				nextImage.setBackgroundResource(R.drawable.next_btn_on);
				nextText.setTextColor(getResources()
						.getColor(R.color.main_color_green));
				++currentPage;
				if (currentPage == questions.size() - 1) {
					nextImage.setBackgroundResource(R.drawable.next_btn_off);
					nextText.setTextColor(getResources().getColor(
							R.color.enroll_button_lightgray));
				}
				viewPager.setCurrentItem(currentPage);
			} else {
				nextImage.setBackgroundResource(R.drawable.next_btn_off);
				nextText.setTextColor(getResources().getColor(
						R.color.enroll_button_lightgray));
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onSuccess(byte[] buffer) {
		if (buffer != null) {
			try {
				ExamListResponse response = ExamListResponse
						.parseFrom(buffer);

				ResponseHeader respHeader = response.getHeader();
				int statusCode = respHeader.getCode();

				onSessionError(respHeader);

				if (statusCode == 1) {
					// Numbers restart at 1 for each response, but questions itself is only
					// appended to here.
					questionIndex = 0;
					List<ExamItem> exams = response.getItemsList();
					if (exams != null && !exams.isEmpty()) {
						for (ExamItem exam : exams) {
							questionIndex++;
							Question tobj = new Question();
							tobj.setId(exam.getId());
							tobj.setScore(exam.getScore());
							tobj.setNumber(questionIndex);// 按照顺序来排列
							tobj.setType(exam.getType());
							tobj.setTitle(exam.getTitle());
							tobj.setScoreLabel(exam.getScoreLabel());
							List<Option> options = new ArrayList<Option>();

							List<ExamItemOption> examOptions = exam
									.getOptionsList();
							// An option whose server id is 0 takes its 1-based position as its id.
							// For example, ids 0,0,0 with the second one correct become 1,2,3 with
							// correct answer "2".
							long index=1;
							answerLetters.delete(0, answerLetters.length());
							for (int i = 0; i < examOptions.size(); i++) {
								ExamItemOption examOption = examOptions.get(i);
								Option option = new Option();
								if(examOption.getId()==0){
									option.setId(index);
								}else{
									option.setId(examOption.getId());
								}
								option.setText(examOption.getText());
								// M labels are joined with 、. Other types append letters with no
								// separator, so two correct options on a non-M item would give
								// "AB".
								if (examOption.getCorrect()) {
									// Multiple-choice letters are separated by 、, so
									// correct options 0 and 2 give "A、C".
									if ("M".equals(exam.getType())) {
										if (answerLetters.length() > 0) {
											answerLetters.append("、");
										}
										answerLetters.append(ExamAnswerClient.getOptionLabel(i + 1));
									} else {
										answerLetters.append(ExamAnswerClient.getOptionLabel(i + 1));
									}
									if(examOption.getId()==0){
										correctAnswerIds = correctAnswerIds + index + ",";
									}else{
										correctAnswerIds = correctAnswerIds + examOption.getId() + ",";
									}
								}
								index++;
								options.add(option);
							}
							// A non-empty server answer takes priority over the letter label built
							// from the correct flags.
							if(exam.getAnswer().equals("")){
								tobj.setAnswerLabel(answerLetters.toString());
							}else{
								tobj.setAnswerLabel(exam.getAnswer());
							}
							// The trailing comma is removed, for example "4,6," becomes "4,6". A
							// question with no correct option never gets a correct answer set. The
							// buffer is then cleared for the next question.
							if(!"".equals(correctAnswerIds)){
								correctAnswerIds = correctAnswerIds.substring(0, correctAnswerIds.length() - 1);
								tobj.setCorrectAnswer(correctAnswerIds);
							}
							correctAnswerIds = "";
							tobj.setOptions(options);
							questions.add(tobj);
						}
						// Posted only after every item has been added to questions, so code 0
						// signals that the list is complete.
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(2);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtils.log("最新课程读取失败！！！");
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onCancelled() {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void enterOfflineMode() {
		handler.sendEmptyMessage(1);
	}

	// 单选题正确答案的选项字母
	private void initSingleOptionLetters() {
		// Keys are 0-based option positions.
		singleOptionLetters.put(0, "A");
		singleOptionLetters.put(1, "B");
		singleOptionLetters.put(2, "C");
		singleOptionLetters.put(3, "D");
	}

	// 多选题正确答案的选项字母，带分隔符
	private void initMultipleOptionLetters() {
		// The first entry has no separator, so joining entries in key order gives "A、B、C".
		multipleOptionLetters.put(0, "A");;
		multipleOptionLetters.put(1, "、B");
		multipleOptionLetters.put(2, "、C");
		multipleOptionLetters.put(3, "、D");
	}
	
	/**
	 * Grades one multiple-choice question when its confirm button is pressed, using the options
	 * layout the button was added to.
	 */
	private class ConfirmClickListener implements View.OnClickListener {
		Question question;
		LinearLayout optionsLayout;
		RelativeLayout answerLayout;
		ImageView icon;
		TextView resultText;

		private ConfirmClickListener(Question question,
				LinearLayout optionsLayout, RelativeLayout answerLayout, ImageView icon, TextView resultText) {
			this.question = question;
			this.icon = icon;
			this.resultText = resultText;
			this.answerLayout = answerLayout;
			this.optionsLayout = optionsLayout;
		}

		@Override
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			// The correct answer is split into whole ids, so "4,6" gives {"4","6"} and an id like
			// "46" cannot match part of it.
			String[] answerIds = question.getCorrectAnswer().split(",");
			boolean checked = false;
			for (int i = 0; i < optionsLayout.getChildCount(); i++) {
				if (optionsLayout.getChildAt(i) instanceof CheckBox) {
					CheckBox checkbox = ((CheckBox) optionsLayout.getChildAt(i));
					if (checkbox.isChecked()) {
						checked = true;
						break;
					}
				}
			}
			// With nothing checked, only a toast is shown; the button stays and no state changes.
			if (!checked) {
				//未作答
				ToastHelper.show("未作答");
				// Ends the click trace before the early return, so enter and exit stay paired.
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// Hides the confirm button so a question is graded only once. For example, with
			// correct answer "4,6" and boxes 4 and 5 checked, box 4 turns green, box 5 gets the
			// error style, and the result is wrong because "4,5" is not "4,6".
			view.setVisibility(View.GONE);
			for (int i = 0; i < optionsLayout.getChildCount(); i++) {
				if (optionsLayout.getChildAt(i) instanceof CheckBox) {
					CheckBox checkbox = ((CheckBox) optionsLayout.getChildAt(i));
					Option option = (Option) checkbox.getTag();
					if (checkbox.isChecked()) {
						boolean matched = false;
						for (int j = 0; j < answerIds.length; j++) {
							if (answerIds[j].equals(String.valueOf(option
									.getId()))) {
								matched = true;
							}
						}
						if (matched) {
							option.setSelected(true);
							//正确
							checkbox.setButtonDrawable(R.drawable.exam_checkbox_active);
							checkbox.setTextColor(resources.getColor(R.color.main_color_green));
						} else {
							option.setSelected(true);
							checkbox.setButtonDrawable(R.drawable.exam_checkbox_error);
							checkbox.setTextColor(resources.getColor(R.color.exam_examStatus_TextColor));
						}

					}
					// Every checkbox is locked, checked or not, so the graded selection cannot
					// change.
					checkbox.setEnabled(false);
				}
			}
			showAnswerResult(question, answerLayout, icon, resultText);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Grades an S or J question on the first selection in its RadioGroup.
	 */
	public class RadioGroupCheckedListener implements
			RadioGroup.OnCheckedChangeListener {
		Question question;
		RelativeLayout answerLayout;
		ImageView icon;
		TextView resultText;
		private long correctId;

		private RadioGroupCheckedListener(Question question,
				RelativeLayout answerLayout, ImageView icon, TextView resultText) {
			this.question = question;
			this.icon = icon;
			this.resultText = resultText;
			this.answerLayout = answerLayout;
			// Requires the correct answer to be a single numeric id; a comma-joined or null value
			// makes this constructor throw.
			correctId = Long.parseLong(question.getCorrectAnswer());
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i) instanceof RadioButton) {
					RadioButton radioButton = ((RadioButton) group.getChildAt(i));
					Option option = (Option) radioButton.getTag();
					// 选中事件
					if (radioButton.getId() != checkedId) {
						option.setSelected(false);
						radioButton.setButtonDrawable(R.drawable.exam_radio_normal);
						radioButton.setTextColor(resources.getColor(R.color.exercise_question_default_textcolor));
					} else {
						option.setSelected(true);
						if (correctId == option.getId()) {
							//正确
							radioButton.setButtonDrawable(R.drawable.exam_radio_active);
							radioButton.setTextColor(resources.getColor(R.color.main_color_green));
						} else {
							//错误
							radioButton.setButtonDrawable(R.drawable.exam_radio_error);
							radioButton.setTextColor(resources.getColor(R.color.exam_examStatus_TextColor));
						}
					}
					radioButton.setEnabled(false);
				}
			}
			showAnswerResult(question, answerLayout, icon, resultText);

		}
	}

	/**
	 * Copies each checkbox's state into its Option's selected flag and uses a neutral active
	 * style. Right and wrong colours are applied only later by ConfirmClickListener.
	 */
	public class CheckBoxCheckedListener implements
			CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (buttonView instanceof CheckBox) {
					CheckBox checkbox = (CheckBox) buttonView;
					Option option = (Option) checkbox.getTag();
					option.setSelected(true);
					checkbox.setButtonDrawable(R.drawable.exam_checkbox_active);
					checkbox.setTextColor(resources.getColor(R.color.main_color_green));
				}
			} else {
				if (buttonView instanceof CheckBox) {
					CheckBox checkbox = (CheckBox) buttonView;
					Option option = (Option) checkbox.getTag();
					option.setSelected(false);
					checkbox.setButtonDrawable(R.drawable.exam_checkbox_normal);
					checkbox.setTextColor(resources.getColor(R.color.exercise_question_default_textcolor));
				}
			}
		}

	}

	/**
	 * Only onPageSelected does anything; the two other callbacks are left empty.
	 */
	public class QuestionPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Records that the page moved and keeps currentPage in step with swipes and
			// programmatic jumps.
			pageChanged = true;
			currentPage = position;
		}
	}

	/**
	 * Serves the prebuilt pageViews. Each page's View object is its own key, and removed views
	 * stay in the list, so a page comes back with its answered state intact.
	 */
	public class QuestionPagerAdapter extends PagerAdapter {
		public List<View> pages;

		public QuestionPagerAdapter(List<View> pages) {
			// Keeps the given list itself, not a copy, so it shares the same page views that
			// toggleAnswerViews walks.
			this.pages = pages;
		}

		@Override
		public void destroyItem(View v, int position, Object object) {
			((ViewPager) v).removeView(pages.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			// One page per question view.
			return pages.size();
		}

		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(pages.get(position), 0);
			// Returns the same View that was added at index 0, which isViewFromObject then matches
			// by identity.
			return pages.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page count as changed when notifyDataSetChanged is called,
			// so all pages are re-instantiated from pages.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so page state is not kept across pager state restoration.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

}
