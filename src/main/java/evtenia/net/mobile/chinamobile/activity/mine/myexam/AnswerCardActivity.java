/*
 * Shows the answer card for either a formal exam or a self-test, with the mode taken from the
 * "flag" extra, and lets the user submit. onCreate reads a different set of extras into fields for
 * each mode, then initViews fills in the answered count, the elapsed time and the question grid.
 * The send button first asks for confirmation when noAnswerNum is above zero; otherwise exam mode
 * submits on a background thread through AnswerSubmitTask, and test mode posts a protobuf
 * ExamSubmitRequest asynchronously. Tapping a grid cell returns that question's position to the
 * caller.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;
import evtenia.net.mobile.chinamobile.activity.mine.myexam.adapter.AnswerCardAdapter;
import evtenia.net.mobile.chinamobile.model.exam.ExamInfo;
import evtenia.net.mobile.chinamobile.model.exam.Question;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;
import evtenia.net.protocol.mobile.api.message.exercise.ExamSubmitRequest;

/**
 * @Description 考试答题卡.
 */
public class AnswerCardActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	/**
	 * 退出按钮
	 */
	private LinearLayout returnLayout;
	/**
	 * 上传按钮
	 */
	private LinearLayout sendLayout;
	private TextView haveAnswerText;
	private TextView timeConsumingText;
	private GridView answerGrid;
	private AnswerCardAdapter answerAdapter;
	ArrayList<Question> queList = null;
	/** 考试基本信息 */
	ExamInfo examInfo = null;
	/**
	 * Rebuilt on each confirmation request by showUnansweredDialog.
	 */
	ConfirmDialog unansweredDialog;
	private String flag;
	private long examId;
	int questNum;
	/**
	 * This field and the other test-mode fields (examId, questNum, correctNo, totalScore,
	 * userScore, answerTime, allIds, correctIds) are filled only when flag is "test". In exam mode
	 * they keep their zero or null defaults.
	 */
	int knownQueCount;
	float totalScore;
	float userScore;
	private int answerTime;
	private String consumingTime;
	private String allIds;
	private String correctIds;
	int correctNo;
	private String passScore;
	private String fullScore;
	private int answerNum;
	/**
	 * Filled in both modes but from different keys: "noAnswer" in exam mode and "num" in test
	 * mode. In exam mode, "num" holds the answered count instead.
	 */
	int noAnswerNum;
	/**
	 * Elapsed exam time in milliseconds, shown through timeFormat. For example, 3725000 ms is
	 * shown as 01:02:05.
	 */
	private long answerTimeMillis;
	private SimpleDateFormat timeFormat;
	private HttpRequest2 submitRequest;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_answercard_layout);
		Intent intent=getIntent();
		flag=intent.getStringExtra("flag");
		queList = (ArrayList<Question>) intent.getSerializableExtra("quelist");
		if("exam".equals(flag)){
			examInfo = (ExamInfo) intent.getSerializableExtra("examinfo");
			answerTimeMillis=intent.getLongExtra("answerTime", 0);
			passScore=intent.getStringExtra("passScore");
			fullScore=intent.getStringExtra("totalScore");
			answerNum=intent.getIntExtra("num", 0);
			noAnswerNum=intent.getIntExtra("noAnswer", 0);
		}else if("test".equals(flag)){
			examId=intent.getLongExtra("examId", 0);
			questNum=intent.getIntExtra("questNum", 0);
			correctNo=intent.getIntExtra("correctNo", 0);
			noAnswerNum=intent.getIntExtra("num", 0);
			// Extras are found only by exact key, so the sender must also use "toalScore". If the
			// key is absent, the value is 0.
			totalScore=intent.getFloatExtra("toalScore", 0);
			userScore=intent.getFloatExtra("userScore", 0);
			answerTime=intent.getIntExtra("answerTime", 0);
			consumingTime=intent.getStringExtra("consumingTime");
			knownQueCount=intent.getIntExtra("queKnumber", 0);
			allIds=intent.getStringExtra("allIds");
			correctIds=intent.getStringExtra("correctIds");
		}
		timeFormat=new SimpleDateFormat("HH:mm:ss",Locale.getDefault());
		// GMT+0 makes the formatter show the millisecond count as a plain duration rather than a
		// local clock time. Because the pattern is HH, a day or more shows only the hours past
		// whole days.
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		
		initViews();
	}

	private void initViews() {
		returnLayout=(LinearLayout) findViewById(R.id.return_btn_lyt);
		sendLayout=(LinearLayout) findViewById(R.id.send_btn_lyt);
		returnLayout.setOnClickListener(this);
		sendLayout.setOnClickListener(this);
		haveAnswerText=(TextView) findViewById(R.id.have_answer_textview);
		timeConsumingText=(TextView) findViewById(R.id.time_consuming_textview);
		if("exam".equals(flag)){
			haveAnswerText.setText(Integer.toString(answerNum));
			timeConsumingText.setText(timeFormat.format(new Date(answerTimeMillis)));
		}else{
			// In test mode the answered count is derived rather than passed in. For example, 20
			// questions with 3 unanswered shows 17.
			haveAnswerText.setText(questNum-noAnswerNum+"");
			timeConsumingText.setText(consumingTime);
		}
		answerGrid=(GridView) findViewById(R.id.answerGV);
		answerAdapter=new AnswerCardAdapter(this, queList, true);
		answerGrid.setAdapter(answerAdapter);
		answerGrid.setOnItemClickListener(this);
	}
	
	/**
	 * 在后台线程中交卷
	 */
	public void submitExam() {
		try {
			showLoadingDialog(R.string.survey_submit_answer);
			new Thread(new AnswerSubmitTask(AnswerCardActivity.this)).start();
			
		} catch (Exception e) {
			LogUtils.logInfo("error--->" + e.toString());
		}
	}
	Handler handler = new AnswerCardSubmitHandler(this);
	/**
	 * Builds the request only from the test-mode fields, so it is meant to be called when flag is
	 * "test". The response is delivered to AnswerSubmitCallback. The request object is kept in
	 * submitRequest.
	 */
	final void submitTest() {
		showLoadingDialog(R.string.survey_submit_answer);
		ExamSubmitRequest.Builder builder = ExamSubmitRequest.newBuilder();
		builder.setExamId(examId);
		builder.setQuestNum(questNum);
		builder.setCorrectNo(correctNo);
		builder.setTotalScore(totalScore);
		builder.setUserScore(userScore);
		builder.setAnswerTime(answerTime);
		builder.setKnownQueCount(knownQueCount);
		builder.setAllIds(allIds);
		builder.setCorrectIds(correctIds);
		ExamSubmitRequest submitReq = builder.build();
		
		submitRequest = new HttpRequest2(AppConfig.exerciseCommitUrl, null);
		submitRequest.setBody(submitReq.toByteArray());
		submitRequest.setCallback(new AnswerSubmitCallback(this));
		submitRequest.runAsync(this);
		
	}
	/**
	 * Reads examInfo, which is set only in exam mode. When the check flag is "Y", the check
	 * section is made visible and check_btn is wired to the retry listener. Both branches then
	 * fill the dialog in the same way.
	 */
	void showResultDialog(String score){
		CustomDialog resultDialog = new CustomDialog(AnswerCardActivity.this,
				R.layout.exam_finish_layout);
		if ("Y".equals(examInfo.getCheckFlag())) {
			resultDialog.findViewById(R.id.check_layout).setVisibility(
					View.VISIBLE);
			fillResultDialog(resultDialog, score);
			resultDialog.setViewClickListener(R.id.check_btn, new AnswerCardRetryClickListener(this, resultDialog));
		}else{
			fillResultDialog(resultDialog, score);
		}
	   resultDialog.show();
	}
	/**
	 * The user's score is shown only when vscore is "Y". The full score and the pass score are
	 * always shown, and confirm_btn is wired to the exit listener.
	 */
	private void fillResultDialog(CustomDialog resultDialog,String score){
		if ("Y".equals(examInfo.getVscore())) {
			resultDialog.findViewById(R.id.score_layout).setVisibility(
					View.VISIBLE);
			((TextView)resultDialog.findViewById(R.id.score_textview)).setText(score+"分");
		}
		((TextView)resultDialog.findViewById(R.id.total_textview)).setText(fullScore+"分");
		((TextView)resultDialog.findViewById(R.id.passingScore_textview)).setText(passScore+"分");
		resultDialog.setViewClickListener(R.id.confirm_btn, new AnswerCardExitClickListener(this, resultDialog));
	}
	private void showUnansweredDialog(String flag){
		// The mode flag is passed to the dialog together with the unanswered count in its message.
		unansweredDialog=new AnswerCardConfirmDialog(this,this, "您有"+noAnswerNum+"道题未答，确定要交卷吗？", R.string.confirm, R.string.cencel, false,true, flag);
		unansweredDialog.show();
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.return_btn_lyt:
			finish();
			break;
		case R.id.send_btn_lyt:
			// Any unanswered question routes through the confirmation dialog instead of submitting
			// directly. A flag that is neither "exam" nor "test" submits nothing.
			if(noAnswerNum>0){
				showUnansweredDialog(flag);
			}else{
				if("exam".equals(flag)){
					submitExam();
				}else if("test".equals(flag)){
					submitTest();
				}
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Intent intent=new Intent();
		// Flag 0 marks the result as coming from this card. CommitSuccessActivity uses 1 and
		// CheckAnswerCardActivity uses 2. The result code 0 equals RESULT_CANCELED, so the caller
		// must read the extras.
		intent.putExtra("flag", 0);
		intent.putExtra("clickId", position);
		this.setResult(0, intent);
		finish();
		NBSEventTraceEngine.onItemClickExit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that carries data is passed unchanged to this activity's caller, and this card
		// then closes.
		if(data!=null){
			setResult(0, data);
			finish();
		}
	}

}
