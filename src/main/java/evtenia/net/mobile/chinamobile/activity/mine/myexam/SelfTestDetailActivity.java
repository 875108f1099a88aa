/*
 * Runs a timed practice test: it posts the exam id as a protobuf request, turns the returned items
 * into Question objects with their options and correct answers, and sends message 0 to its handler
 * on success or message 2 on any failure. Each question becomes one ViewPager page built from
 * radio buttons, checkboxes or a text box according to its type code, and the page's content
 * layout carries its Question as the tag. Answers live on the Option objects, which the radio and
 * checkbox listeners flip. Submitting scores the questions and hands counts, ids and the question
 * list to AnswerCardActivity; its result either jumps to a page, reveals answers on every page, or
 * closes the test. A one-second timer counts elapsed seconds only while the activity is resumed.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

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

import com.google.protobuf.InvalidProtocolBufferException;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.ExamListProto;
import evtenia.net.banner.proto.ExamResponseProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.model.exam.Answer;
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
 * 练习测试细节
 * 
 * @see BaseActivity
 */
public class SelfTestDetailActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

	private List<Object> pendingItems;
	/**
	 * Holds the in-flight request; its outcome arrives at onSuccess, enterOfflineMode or
	 * onCancelled.
	 */
	private HttpRequest2 requestTask;

	private long userId;
	/**
	 * Exam passed under the "texam" extra; it must be present, since initViews reads its title and
	 * loadExam its id straight away.
	 */
	private Exam exam;
	private TextView examTitleView;

	private LinearLayout returnButton; // 返回按钮
	private LinearLayout sendButton; // 提交按钮
	TextView countdownView; // 考试倒计时
	ImageView preImageView;
	ImageView nextImageView;
	TextView preTextView;
	TextView nextTextView;
	private ViewPagerScroller pagerScroller;
	ViewPager viewPager;

	/**
	 * Filled by onSuccess in server order; index i here matches page i in pageViews and question
	 * number i+1.
	 */
	ArrayList<Question> questions = new ArrayList<Question>();

	/**
	 * Page shown now; moved by the pre/next buttons and overwritten by onPageSelected after any
	 * swipe.
	 */
	int currentIndex = 0;
	/**
	 * Set true by onPageSelected and cleared when a single-choice answer is picked, so it records
	 * whether the pager moved after that answer.
	 */
	boolean pageChanging = false;
	/**
	 * Every question id followed by a comma, e.g. "7,9,12,"; null until a successful load, which
	 * submitExam checks first.
	 */
	private StringBuffer answerIds;
	/**
	 * Scratch buffer for one item's correct option ids while parsing; emptied after each item.
	 */
	private String selectedIds = "";

	private LinearLayout preLayout;
	private LinearLayout nextLayout;

	/** 显示loading */
	private RelativeLayout loadingLayout;

	/** 错误处理，无法正常读取考试信息 */
	private RelativeLayout errorLayout;

	/** 考试布局 */
	private RelativeLayout examLayout;

	// 页面
	List<View> pageViews;
	private LayoutInflater inflater;
	QuestionPagerAdapter adapter;

	/**
	 * Receives message 0 after a successful load, 1 on each timer tick and 2 on any load failure.
	 */
	private Handler handler = new SelfTestDetailHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selftest_detail);

		inflater = LayoutInflater.from(SelfTestDetailActivity.this);

		userId = ((MlsApplication) getApplication()).getUserInfo().getUserId();
		exam = (Exam) getIntent().getSerializableExtra("texam");

		if (pendingItems == null) {
			pendingItems = new ArrayList<Object>();
		}

		// Views are looked up before loadExam, which immediately switches the loading, error and
		// exam panels.
		initViews();
		initLayouts();
		loadExam();
	}

	private void initViews() {
		// 标题
		examTitleView = (TextView) findViewById(R.id.exam_detail_title);
		examTitleView.setText(exam.getTitle());

		// 顶部按钮
		returnButton = (LinearLayout) findViewById(R.id.return_btn_lyt);
		sendButton = (LinearLayout) findViewById(R.id.send_btn_lyt);
		returnButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		// 计时、上一页、下一页、翻页
		countdownView = (TextView) findViewById(R.id.question_countdown_tv);

		preImageView = (ImageView) findViewById(R.id.exam_pre_imageveiw);
		nextImageView = (ImageView) findViewById(R.id.exam_next_imageveiw);
		preTextView = (TextView) findViewById(R.id.exam_pre_textview);
		nextTextView = (TextView) findViewById(R.id.exam_next_textview);
		preLayout = (LinearLayout) findViewById(R.id.exam_pre_layout);
		nextLayout = (LinearLayout) findViewById(R.id.exam_next_layout);
		preLayout.setOnClickListener(this);
		nextLayout.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// 加入更多的页面缓冲面
		viewPager.setOffscreenPageLimit(3);
		// Keeps currentIndex and the pre/next button look in step with swipes as well as with
		// button presses.
		viewPager.setOnPageChangeListener(new PageChangeListener());
		pagerScroller = new ViewPagerScroller(this);
		pagerScroller.attachTo(viewPager);
	}

	private void initLayouts() {
		examLayout = (RelativeLayout) findViewById(R.id.exam_detail_lyt);
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingView);
		errorLayout = (RelativeLayout) findViewById(R.id.error_hand_lyt);
		errorLayout.setOnClickListener(new SelfTestDetailClickListener(SelfTestDetailActivity.this));
	}

	/**
	 * 加载考试信息，考试内容等
	 */
	final void loadExam() {
		// Shows only the loading panel; the exam panel is INVISIBLE rather than GONE, so it keeps
		// its place in the layout.
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		examLayout.setVisibility(View.INVISIBLE);

		// Asks for page 1 in mode 0 of this exam; the reply is parsed in onSuccess.
		ReplyRequest.Builder builder = ReplyRequest.newBuilder();
		builder.setPage(1);
		builder.setMode(0);
		builder.setExamId(exam.getId().longValue());

		requestTask = new HttpRequest2(AppConfig.exerciseInfoUrl, null);
		requestTask.setBody(builder.build().toByteArray());
		requestTask.setCallback(this);
		// Runs in the background and reports back to this activity through the ResponseCallback
		// methods.
		requestTask.runAsync(SelfTestDetailActivity.this);
	}

	final void showContent() {
		loadingLayout.setVisibility(View.GONE);
		examLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	final void showError() {
		// The exam panel is left as it was, so after loadExam it stays invisible under the error
		// panel.
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 建立题目页面
	 */
	@SuppressWarnings("deprecation")
	final void buildQuestionPages() {
		// Rebuilt from scratch on each call, one page per question in the same order as questions,
		// so page index equals question index.
		pageViews = new ArrayList<View>();
		for (Question question : questions) {
			ScrollView questionPageView = (ScrollView) inflater.inflate(R.layout.exam_question_view, null);

			TextView typeLabel = (TextView) questionPageView.findViewById(R.id.question_types_tv);
			TextView titleLabel = (TextView) questionPageView.findViewById(R.id.exam_title_tview);
			LinearLayout contentLayout = (LinearLayout) questionPageView.findViewById(R.id.questionnaire_content_linearlayout);
			// The Question rides on the content layout's tag; showAnswers reads it back from there
			// to grade the page.
			contentLayout.setTag(question);

			TextView answerView = (TextView) questionPageView.findViewById(R.id.exam_answer_text);

			// 类型+题目
			typeLabel.setText(question.getTypeName());
			titleLabel.setText(question.getNumber() + "." + question.getTitle() + "(" + question.getScore() + ")");

			// 建立选项或者答案输入框
			if ("S".equals(question.getType())) {
				// Type codes: "S" and "J" both get radio buttons, "M" checkboxes and "Q" a text
				// box; any other code leaves the page with no answer control.
				addSingleChoice(contentLayout, question);
			} else if ("M".equals(question.getType())) {
				addMultipleChoice(contentLayout, question);
			} else if ("J".equals(question.getType())) {
				addSingleChoice(contentLayout, question);
			} else if ("Q".equals(question.getType())) {
				addEssayInput(contentLayout, question);
			}

			answerView.setText(question.getAnswerText());

			// Sums each question's time; stopTimer is the only other place that touches
			// totalSeconds, resetting it to zero.
			totalSeconds += question.getTime();
			pageViews.add(questionPageView);
		}
	}

	// 时间相关
	private long totalSeconds = 0;
	private Timer timer;
	private ElapsedTimerTask elapsedTask;
	private boolean paused;

	final void startTimer() {
		// A daemon timer, so it never keeps the process alive on its own.
		if (timer == null) {
			timer = new Timer(true);
		}
		if (timer != null) {
			// Cancelling the old task first leaves one task ticking, so elapsedSeconds does not
			// advance twice per second.
			if (elapsedTask != null) {
				elapsedTask.cancel();
			}

			// A fresh task is needed because a TimerTask can be scheduled only once; it runs at
			// once and then every 1000 ms.
			elapsedTask = new ElapsedTimerTask();
			timer.schedule(elapsedTask, 0, 1000);
		}
	}

	public void stopTimer() {

		if (timer != null) {
			// A cancelled Timer takes no new tasks, so it is nulled and startTimer will build a
			// new one.
			timer.cancel();
			timer = null;
		}

		if (elapsedTask != null) {
			elapsedTask.cancel();
			elapsedTask = null;
		}

		// Only totalSeconds is reset here; elapsedSeconds keeps its count.
		totalSeconds = 0;
	}

	private int questionCount = 0; // 问题总数量
	/**
	 * Counts items whose type is not "Q"; sent as queKnumber.
	 */
	private int subjectiveCount = 0; // 非问答题数量
	/**
	 * Sum of item scores from the last good response, sent as toalScore.
	 */
	private float totalScore = 0; // 考试总分
	/**
	 * Advanced once per tick on the timer thread and sent as answerTime on submit.
	 */
	int elapsedSeconds = 0; // 已经过的时间长度
	String consumingTime;

	/**
	 * Runs on the Timer's background thread; while the activity is paused it neither posts message
	 * 1 nor counts, so time away from the screen is not added.
	 */
	class ElapsedTimerTask extends TimerTask {

		@Override
		public void run() {
			if (!paused) {
				handler.sendEmptyMessage(1);
				elapsedSeconds += 1;
			}
		}
	}

	/**
	 * One radio button per option inside a new vertical group, labelled from its 1-based position;
	 * the option whose id equals the whole correctAnswer string supplies the answer label, so with
	 * two correct ids such as "4,6" no option matches.
	 */
	private void addSingleChoice(LinearLayout answerlayout, Question question) {
		RadioGroup group = new RadioGroup(SelfTestDetailActivity.this);
		group.setOrientation(LinearLayout.VERTICAL);
		answerlayout.addView(group, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 5, 0, 10);
		List<Option> options = question.getOptions();
		for (int i = 0; i < options.size(); i++) {
			Option option = options.get(i);
			String index = ExamAnswerClient.toOptionLabel((i + 1));
			if (String.valueOf(option.getId()).equals(question.getCorrectAnswer())) {
				question.setAnswerLabel(index);
			}
			RadioButton button = new RadioButton(SelfTestDetailActivity.this);
			button.setText(index + "." + option.getText());
			button.setTag(option);
			button.setOnTouchListener(new RadioOptionTouchListener(SelfTestDetailActivity.this));
			button.setButtonDrawable(R.drawable.survey_radio);
			button.setTextAppearance(SelfTestDetailActivity.this, R.style.survey_listview_item_other);
			button.setPadding(45, 20, 0, 20);
			if (option.isSelected()) {
				// Only a previously selected option gets its option id as view id, so the group's
				// checked id for a restored answer is that option id.
				button.setId(option.getId().intValue());
				button.setChecked(true);
			}
			group.addView(button, layoutParams);
		}
		// Attached after the buttons, so re-checking a stored answer above runs neither the
		// selection logic nor the delayed next-page task.
		group.setOnCheckedChangeListener(new RadioCheckedListener());
	}

	/**
	 * Checkboxes go straight into the content layout, not into a group; showAnswers relies on
	 * finding CheckBox children there.
	 */
	private void addMultipleChoice(LinearLayout answerlayout, Question question) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 5, 0, 10);
		List<Option> options = question.getOptions();
		String optionStr = "";
		for (int i = 0; i < options.size(); i++) {
			Option option = options.get(i);
			String index = ExamAnswerClient.toOptionLabel((i + 1));
			// An option counts as correct when its id is one of the comma-joined correct ids.
			if (ExamAnswerClient.isRightOption(question.getCorrectAnswer(), String.valueOf(option.getId()))) {
				// A comma follows every correct label except on the last option; e.g. options A to
				// D with B and C correct give "B,C," and the trim below yields "B,C".
				if (i != options.size() - 1) {
					optionStr = optionStr + index + ",";
				} else {
					optionStr = optionStr + index;
				}
			}
			CheckBox button = new CheckBox(SelfTestDetailActivity.this);
			button.setText(index + "." + option.getText());
			button.setTag(option);
			button.setOnTouchListener(new CheckBoxOptionTouchListener(SelfTestDetailActivity.this));
			button.setButtonDrawable(R.drawable.survey_checkbox);
			button.setTextAppearance(SelfTestDetailActivity.this, R.style.survey_listview_item_other);
			button.setPadding(45, 20, 0, 20);
			// Attached before setChecked, so restoring a selected option runs it and applies the
			// active look; setChecked(false) on a new box changes nothing and fires nothing.
			button.setOnCheckedChangeListener(new CheckBoxCheckedListener());
			if (option.isSelected()) {
				button.setChecked(true);
			} else {
				button.setChecked(false);
			}
			answerlayout.addView(button, layoutParams);
		}
		// 最后一个选项不是答案时去掉末尾的逗号
		if (optionStr.endsWith(",")) {
			optionStr = optionStr.substring(0, optionStr.length() - 1);
		}
		question.setAnswerLabel(optionStr);
	}

	/**
	 * 添加主观题化答题界面
	 */
	private void addEssayInput(LinearLayout answerlayout, Question question) {
		// Inflated without a parent, so the root's XML layout parameters are dropped and addView
		// uses default ones.
		LinearLayout essay = (LinearLayout)   LayoutInflater.from(SelfTestDetailActivity.this).inflate(R.layout.activity_essay_question_layout, null);
		EditText answerText = (EditText) essay.findViewById(R.id.answer_content);
		// The watcher is attached before setText, so restoring the stored answer passes through it
		// too.
		answerText.addTextChangedListener(new AnswerTextWatcher(SelfTestDetailActivity.this,question));
		answerText.setText(question.getUserAnswer());
		// For essays the answer label is the correct answer text itself.
		question.setAnswerLabel(question.getCorrectAnswer());
		answerText.setEnabled(true);
		answerlayout.addView(essay);
	}

	private ConfirmDialog exitDialog;

	/**
	 * 退出考试提示;
	 */
	private void showExitDialog() {
		// A new dialog is created on every back press or return tap.
		exitDialog = new SelfTestExitDialog(SelfTestDetailActivity.this, SelfTestDetailActivity.this, "确认退出测试？", R.string.confirm, R.string.cencel, false, false);
		exitDialog.showDialog();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer first so its thread stops posting ticks for a finished screen.
		stopTimer();
		super.onDestroy();
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false; // 默认没有拦截事件
		// Only the first back key-down is taken and opens the exit dialog instead of leaving;
		// auto-repeats of a held key and the key-up go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			showExitDialog();
			ret = true;
		} else {
			// 调用基类的dispatchKeyEvent函数
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	/**
	 * 回传提交结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data leaves the test as it is.
		if (data != null) {
			// flag 0 jumps to page clickId; 2 hides submit, reveals answers, then jumps; any other
			// value closes the test. A missing clickId means page 0.
			int flag = data.getIntExtra("flag", 0);
			if (flag == 0) {
				int clickId = data.getIntExtra("clickId", 0);
				pagerScroller.attachTo(viewPager);
				viewPager.setCurrentItem(clickId);
				pagerScroller.attachTo(viewPager);
			} else if (2 == flag) {
				// Hiding submit prevents a second submission once the answers are shown.
				sendButton.setVisibility(View.GONE);
				int clickId = data.getIntExtra("clickId", 0);
				showAnswers();
				pagerScroller.attachTo(viewPager);
				viewPager.setCurrentItem(clickId);
				pagerScroller.attachTo(viewPager);
			} else {
				SelfTestDetailActivity.this.finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.return_btn_lyt:
			showExitDialog();
			break;
		case R.id.send_btn_lyt:
			submitExam();
			break;
		case R.id.exam_pre_layout:
			// With more than one question, stepping back always leaves a next page, so next is
			// lit. E.g. 5 questions at index 1: index becomes 0, pre dims, page 0 shows.
			if (questions.size() != 1) {
				nextImageView.setBackgroundResource(R.drawable.next_btn_on);
				nextTextView.setTextColor(getResources().getColor(R.color.main_color_green));
			}
			if (currentIndex == 0) {
				// 如果当前问题已经是第一个了，不再现实前一题目
				preImageView.setBackgroundResource(R.drawable.pre_btn_off);
				preTextView.setTextColor(getResources().getColor(R.color.enroll_button_lightgray));

			} else {
				preImageView.setBackgroundResource(R.drawable.pre_btn_on);
				preTextView.setTextColor(getResources().getColor(R.color.main_color_green));
				currentIndex--;
				if (currentIndex == 0) {
					preImageView.setBackgroundResource(R.drawable.pre_btn_off);
					preTextView.setTextColor(getResources().getColor(R.color.enroll_button_lightgray));
				}
				// setCurrentItem also fires onPageSelected, which sets currentIndex to the same
				// value and redraws both buttons.
				viewPager.setCurrentItem(currentIndex);
			}
			break;
		case R.id.exam_next_layout:
			// Mirror of the pre branch: e.g. 5 questions at index 3 give index 4 and a dimmed
			// next.
			if (questions.size() != 1) {
				preImageView.setBackgroundResource(R.drawable.pre_btn_on);
				preTextView.setTextColor(getResources().getColor(R.color.main_color_green));
			}
			if (currentIndex == questions.size() - 1) {
				// 如果是最后一个问题了，不在显示下一题
				nextImageView.setBackgroundResource(R.drawable.next_btn_off);
				nextTextView.setTextColor(getResources().getColor(R.color.enroll_button_lightgray));

			} else {
				nextImageView.setBackgroundResource(R.drawable.next_btn_on);
				nextTextView.setTextColor(getResources().getColor(R.color.main_color_green));
				currentIndex++;
				if (currentIndex == questions.size() - 1) {
					nextImageView.setBackgroundResource(R.drawable.next_btn_off);
					nextTextView.setTextColor(getResources().getColor(R.color.enroll_button_lightgray));
				}
				viewPager.setCurrentItem(currentIndex);
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 问卷内容网络返回成功的回调
	 */
	@Override
	public void onSuccess(byte[] data) {
		// A null body does nothing, so the loading panel stays up.
		if (data != null) {
			try {
				ExamResponseProto.ExamListResponse response = ExamResponseProto.ExamListResponse.parseFrom(data);

				// Header status 1 means success; any other status, an empty item list or a parse
				// error all send message 2.
				if (response.getHeader().getStatus() == 1) {
					// Counters and the id list restart on each good response, while questions is
					// appended to, not cleared.
					questionCount = 0;
					subjectiveCount = 0;
					totalScore = 0;
					answerIds = new StringBuffer();

					// 用这个取数据
					List<ExamListProto.ExamItem> examItems = response.getItemsList();
					if (examItems == null || examItems.isEmpty()) {
						handler.sendEmptyMessage(2);
						return;
					}

					for (ExamListProto.ExamItem item : examItems) {
						questionCount++;

						// 题目
						Question question = new Question();
						question.setId(Long.valueOf(item.getId()));
						answerIds.append(item.getId() + ",");
						question.setScore(item.getScore());
						totalScore += item.getScore();
						// Numbers run 1, 2, 3 in server order and appear in the page titles.
						question.setNumber(questionCount); // 题目编号,
						question.setType(item.getType());
						if (!"Q".equals(item.getType())) {
							subjectiveCount++;
						}

						question.setTitle(item.getTitle()); // 题目标题
						question.setDescription(item.getDescription());

						// 建立选项列表
						List<Option> optionList = new ArrayList<Option>();
						int indexNumber = 0;

						// 选项
						for (ExamListProto.ExamItem.ExamItemOption optionItem : item.getOptionsList()) {

							Option option = new Option();
							indexNumber++;

							// An option id of 0 becomes the option's 1-based position; e.g. three
							// options all with id 0 become 1, 2, 3, and with the 2nd and 3rd
							// marked correct selectedIds becomes "2,3," and the correct answer
							// "2,3".
							if (optionItem.getId() == 0) {
								option.setId(Long.valueOf(indexNumber)); // 如果没有本身ID，用index代替
							} else {
								option.setId(Long.valueOf(optionItem.getId()));
							}
							option.setText(optionItem.getContent());
							if (optionItem.getCorrect()) {
								selectedIds += option.getId() + ",";
							}
							optionList.add(option);
						}

						// 如果有选择项，需要建立选中的
						if (!"".equals(selectedIds)) {
							question.setCorrectAnswer(selectedIds.substring(0, selectedIds.length() - 1));
						} else {
							// No option was flagged correct, as with essay items, so the server's
							// answer text is stored.
							question.setCorrectAnswer(item.getAnswer());
						}

						// Must be emptied before the next item, or that item's correct ids would
						// be prefixed with this one's.
						selectedIds = "";

						question.setOptions(optionList);
						questions.add(question);

					}

					// Sent only after every item has been added to questions.
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(2);
				}
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtils.logError("最新课程读取失败！！！");
				handler.sendEmptyMessage(2);
			}
		}

	}

	/**
	 * 网络请求失败的回调
	 */
	@Override
	public void enterOfflineMode() {
		// A network failure shows a toast and takes the same message-2 path as a bad response.
		ToastHelper.showToast(R.string.network_error);
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onCancelled() {
	}

	/**
	 * 提交试卷
	 */
	private void submitExam() {
		// Does nothing until a load has produced at least one question id.
		if (answerIds == null || answerIds.length() == 0) {
			return;
		}
		int correctNo = 0; // 正确数量
		String correctIds = ""; // 正确答案id
		int questionsAll = questionCount; // 问题总数量
		int questionsEss = subjectiveCount; // 非问答题数量
		int questionsSub = 0;
		float toalScore = totalScore; // 考试总分
		float userScore = 0; // 用户考试分数

		List<Answer> answers = ExamAnswerClient.filterCorrectAnswers(questions);
		// Each answer returned by filterCorrectAnswers counts as one correct question; its
		// question id joins correctIds and its score is added to userScore.
		for (Answer a : answers) {
			correctNo++;
			correctIds += a.getQuestionId() + ",";
			userScore += Float.valueOf(a.getScore());
		}

		if (!correctIds.equals("")) {
			correctIds = correctIds.substring(0, correctIds.length() - 1);
		}

		// The guard above ensures answerIds holds at least "id,", so dropping the last character
		// removes only the trailing comma, e.g. "7,9,12," becomes "7,9,12".
		String allIds = answerIds.toString().substring(0, answerIds.length() - 1);

		questionsSub = ExamAnswerClient.countUnanswered(questions, "Q");
		String flag = "test";

		// Extra keys, including the spellings toalScore and queKnumber, must match the keys the
		// receiving activity reads.
		Intent intent = new Intent(SelfTestDetailActivity.this, AnswerCardActivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("examId", exam.getId());
		intent.putExtra("questNum", questionsAll);
		intent.putExtra("num", questionsSub);
		intent.putExtra("correctNo", correctNo);
		intent.putExtra("toalScore", toalScore);
		intent.putExtra("userScore", userScore);
		intent.putExtra("answerTime", elapsedSeconds);
		intent.putExtra("consumingTime", consumingTime);
		intent.putExtra("queKnumber", questionsEss);
		intent.putExtra("allIds", allIds);
		intent.putExtra("correctIds", correctIds);
		intent.putExtra("quelist", questions);
		// Request code 0; the answer card's reply comes back through onActivityResult as flag and
		// clickId.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The timer task counts again once the screen is back in front.
		paused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The timer task skips ticks while this is true, so elapsedSeconds stops in the
		// background.
		paused = true;
	}

	/**
	 * 单选题回答结果
	 * 
	 */
	public class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
		/**
		 * Passed to the delayed next-page task as the outer activity.
		 */
		final SelfTestDetailActivity activity = SelfTestDetailActivity.this;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Looks the checked button up across the whole window by the group's checked id.
			int RadioButtonId = group.getCheckedRadioButtonId();// 获取单选按钮ID.
			RadioButton radiobutton = (RadioButton) findViewById(RadioButtonId);
			Option opt = (Option) radiobutton.getTag();
			// Acts only when the option flips from unselected to selected.
			if (!opt.isSelected()) {
				radiobutton.setButtonDrawable(R.drawable.exam_radio_active);
				opt.setSelected(true);
				// Clears every other option in the group so only the checked option stays
				// selected.
				for (int i = 0; i < group.getChildCount(); i++) {
					if (group.getChildAt(i) instanceof RadioButton) {
						RadioButton temp = (RadioButton) group.getChildAt(i);
						if (temp.getId() == checkedId) {
							continue;
						} else {
							Option otherOption = (Option) temp.getTag();
							otherOption.setSelected(false);
							temp.setButtonDrawable(R.drawable.exam_radio_normal);
						}
					}
				}
				// Cleared here and set again by onPageSelected, so it tells whether the pager
				// moved during the 800 ms before the next-page task runs.
				pageChanging = false;
				// new Handler() binds to the calling thread's looper, here the UI thread, so the
				// task runs there.
				new Handler().postDelayed(new SelfTestNextPageTask(this), 800);
			}
		}

	}

	/**
	 * Mirrors each checkbox state into its Option's selected flag, which addMultipleChoice reads
	 * when pages are rebuilt, and swaps the active or normal look.
	 */
	public class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
			if (ischecked) {
				if (buttonView instanceof CheckBox) {
					Option opt = (Option) buttonView.getTag();
					opt.setSelected(true);
					buttonView.setButtonDrawable(R.drawable.exam_checkbox_active);
					buttonView.setTextColor(getResources().getColor(R.color.main_color_green));
				}
			} else {
				if (buttonView instanceof CheckBox) {
					Option opt = (Option) buttonView.getTag();
					opt.setSelected(false);
					buttonView.setButtonDrawable(R.drawable.exam_checkbox_normal);
					buttonView.setTextColor(getResources().getColor(R.color.baostell_gray));
				}
			}
		}

	}

	/**
	 * 问卷页面切换动作监听
	 * 
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * The pre button dims on the first page and lights on every other page; the next button
		 * dims on the last page and lights on every other page.
		 */
		@Override
		public void onPageSelected(int position) {
			// Both swipes and setCurrentItem land here, so currentIndex follows the page actually
			// shown.
			pageChanging = true;
			currentIndex = position;
			if (currentIndex == 0) {
				preImageView.setBackgroundResource(R.drawable.pre_btn_off);
				preTextView.setTextColor(getResources().getColor(R.color.enroll_button_lightgray));
			} else {
				preImageView.setBackgroundResource(R.drawable.pre_btn_on);
				preTextView.setTextColor(getResources().getColor(R.color.main_color_green));

			}
			// With a single question both tests hit, so pre and next are both dimmed.
			if (currentIndex == questions.size() - 1) {
				nextImageView.setBackgroundResource(R.drawable.next_btn_off);
				nextTextView.setTextColor(getResources().getColor(R.color.enroll_button_lightgray));

			} else {
				nextImageView.setBackgroundResource(R.drawable.next_btn_on);
				nextTextView.setTextColor(getResources().getColor(R.color.main_color_green));

			}
		}
	}

	/**
	 * 问题适配器
	 * 
	 */
	public class QuestionPagerAdapter extends PagerAdapter {

		/**
		 * The same prebuilt views serve the pager throughout; destroyItem only detaches a page, so
		 * its answers survive scrolling away and back.
		 */
		public List<View> pageViews;

		public QuestionPagerAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			// The view itself is the page key, which isViewFromObject compares by identity.
			return pageViews.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Reports every page as gone on notifyDataSetChanged, so all pages are
			// re-instantiated.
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
			// No adapter state is saved, and restoreState ignores its input.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * 获取持续时长
	 */
	String formatDuration(long time) {
		// Takes milliseconds. E.g. 3,725,000 gives hour 1, minute 125,000/60,000 = 2, second
		// 5,000/1,000 = 5, so "01:02:05"; hours of 100 or more print all digits.
		long hour = time / 3600000;
		long minute = (time - hour * 3600000) / 60000;
		long second = (time - hour * 3600000 - minute * 60000) / 1000;
		return (hour < 10 ? "0" + hour : "" + hour) + ":" + (minute < 10 ? "0" + minute : "" + minute) + ":" + (second < 10 ? "0" + second : "" + second);
	}

	/**
	 * 显示答案和统计信息
	 */
	@SuppressWarnings("deprecation")
	private void showAnswers() {
		// Walks every page, shows its answer block and grades it from the Question stored on the
		// content layout's tag.
		for (View page : pageViews) {
			View answerView = page.findViewById(R.id.exam_answer_linearlayout); // 答案内容
			answerView.setVisibility(View.VISIBLE);
			LinearLayout statusLayout = (LinearLayout) page.findViewById(R.id.exam_answer_status_layout);
			ImageView statusImage = (ImageView) page.findViewById(R.id.exam_answer_status_image);
			TextView statusDesc = (TextView) page.findViewById(R.id.exam_answer_status_desc);

			// 获取内容区域布局
			LinearLayout contentLayout = (LinearLayout) page.findViewById(R.id.questionnaire_content_linearlayout);
			// 判断回答状态
			View child = null;
			// Compared as strings against the option ids built in onSuccess.
			Question question = (Question) contentLayout.getTag();
			String answerValue = question.getCorrectAnswer();
			String checkboxSB = "";
			boolean isAnswer = false;
			for (int j = 0; j < contentLayout.getChildCount(); j++) {
				child = contentLayout.getChildAt(j);
				// RadioGroup is tested before LinearLayout because it is a LinearLayout subclass
				// and would otherwise be taken for the essay box.
				if (child instanceof RadioGroup) {
					RadioGroup group = (RadioGroup) child;
					// 选项不能再点击
					group.setClickable(false);
					group.setEnabled(false);
					for (int k = 0; k < group.getChildCount(); k++) {
						RadioButton button = (RadioButton) group.getChildAt(k);

						// 设置不可用
						button.setClickable(false);
						button.setEnabled(false);
						Option option = (Option) button.getTag();
						// Only the picked radio option is graded: an exact match with the correct
						// id shows the right verdict, anything else the wrong one; with nothing
						// picked the status views keep their layout defaults.
						if (option.isSelected()) {
							if (String.valueOf(option.getId()).equals(answerValue)) {
								button.setButtonDrawable(R.drawable.exam_radio_active);
								statusImage.setBackgroundResource(R.drawable.smail);
								statusDesc.setText("您答对了");
								statusDesc.setTextColor(getResources().getColor(R.color.main_color_green));

							} else {
								button.setButtonDrawable(R.drawable.exam_radio_error);
								button.setTextColor(getResources().getColor(R.color.exam_examStatus_TextColor));
								statusDesc.setText("您答错了");
								statusDesc.setTextColor(getResources().getColor(R.color.exam_examStatus_TextColor));
							}
						}
					}
				} else if (child instanceof CheckBox) {
					CheckBox button = (CheckBox) child;
					button.setClickable(false);
					button.setEnabled(false);
					Option option = (Option) button.getTag();

					// Every checked box is recorded in option order and coloured by whether its id
					// is in the correct list.
					if (button.isChecked()) {
						isAnswer = true;
						checkboxSB += option.getId() + ",";
						if (ExamAnswerClient.isRightOption(answerValue, String.valueOf(option.getId()))) {
							button.setButtonDrawable(R.drawable.exam_checkbox_active);
							button.setTextColor(getResources().getColor(R.color.main_color_green));
						} else {
							button.setButtonDrawable(R.drawable.exam_checkbox_error);
							button.setTextColor(getResources().getColor(R.color.exam_examStatus_TextColor));
						}
					}
				} else if (child instanceof LinearLayout) {
					EditText answerContent = (EditText) ((LinearLayout) child).findViewById(R.id.answer_content);
					answerContent.setEnabled(false);
					answerContent.setFocusable(false);
					statusLayout.setVisibility(View.GONE);
				}

			}
			// child is the last child seen, so this runs only for checkbox pages with at least one
			// box ticked; an untouched multiple-choice page keeps its default status.
			if (child instanceof CheckBox && isAnswer) {
				if (!checkboxSB.equals("")) {
					// Right only when the checked ids, joined in option order, equal the
					// stored answer. Options are laid out in the same order that built
					// correctAnswer, so checking both of "12,15" gives "12,15" and matches.
					if (answerValue.equals(checkboxSB.substring(0, checkboxSB.length() - 1))) {
						statusImage.setBackgroundResource(R.drawable.smail);
						statusDesc.setTextColor(getResources().getColor(R.color.main_color_green));
						statusDesc.setText("您答对了");
					} else {
						statusImage.setBackgroundResource(R.drawable.no_smail);
						statusDesc.setTextColor(getResources().getColor(R.color.exam_examStatus_TextColor));
						statusDesc.setText("您答错了");
					}

				} else {
					statusImage.setBackgroundResource(R.drawable.no_smail);
					statusDesc.setTextColor(getResources().getColor(R.color.exam_examStatus_TextColor));
					statusDesc.setText("您答错了");
				}
			}
		}
	}
}
