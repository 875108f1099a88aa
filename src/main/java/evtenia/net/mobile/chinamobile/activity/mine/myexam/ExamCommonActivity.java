/*
 * Intro screen for a single exam, opened with an Exam object, a user id and a stateFlag. Each
 * onResume schedules ExamLoadTask 300 ms later. loadExamInfo sends a LiveRequest to the "examdtl"
 * endpoint and passes the reply to ExamInfoCallback. The start button packs the exam's string
 * fields into "examBundle", opens ExamDetailActivity and closes this screen. The display and
 * detail fields are package-private, so other classes in this package can read and set them.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.model.exam.Exam;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;

/**
 * @Description 考试公共界面.
 */
public class ExamCommonActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * 退出按钮
	 */
	private LinearLayout backLayout;
	/**
	 * 开始按钮
	 */
	private Button startButton;
	
	/** 考试时间 */
	TextView examTimeText;
	/** 截止时间 */
	TextView cutOffTimeText;
	/** 考试次数 */
	TextView examTimesText;
	/** 分数 */
	TextView scoreText;
	/** 及格分数 */
	TextView passScoreText;
	/** 考试时长 */
	TextView examDurationText;
	
	/**
	 * Must be present, because initViews reads its name right away and loadExamInfo reads its id
	 * and code.
	 */
	Exam exam = null;
	private String stateFlag;
	/**
	 * Defaults to 0 when the "uId" extra is missing.
	 */
	private Long uId;
	
	/**
	 * These strings are forwarded unchanged to ExamDetailActivity. Any that are unset are passed
	 * on as null.
	 */
	String path;
	String dir;
	String fname;
	String eseq;
	String size;
	String vexam;
	String vscore;
	String passScore;
	String totalScore;
	String direction;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examination_layout);
		Intent intent = getIntent();
		exam = (Exam)intent.getSerializableExtra("texam");
		uId=intent.getLongExtra("uId", 0L);
		stateFlag=intent.getStringExtra("stateFlag");
		initViews();
	}

	private void initViews() {
		examTimeText = (TextView) findViewById(R.id.examination_time_tv);
		cutOffTimeText = (TextView) findViewById(R.id.cut_off_time_tv);
		examTimesText = (TextView) findViewById(R.id.exam_times_tv);
		scoreText = (TextView) findViewById(R.id.score_tv);
		passScoreText = (TextView) findViewById(R.id.pass_score_tv);
		examDurationText = (TextView) findViewById(R.id.exam_duration_tv);
		((TextView)findViewById(R.id.exam_title_view)).setText(exam.getExamName());
		
		backLayout = (LinearLayout) findViewById(R.id.goBack);
		startButton=(Button) findViewById(R.id.start_btn);
		
		backLayout.setOnClickListener(this);
		startButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new Handler is created on every resume, so returning to this screen schedules the load
		// again.
		Handler handler = new Handler();
		handler.postDelayed(new ExamLoadTask(this), 300);
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.goBack:
			finish();
			break;
		case R.id.start_btn:
			Intent intent = new Intent();
			intent.setClass(this, ExamDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("examName", exam.getExamName()); 
			bundle.putString("path", path);
			bundle.putString("dir", dir);
			bundle.putString("fname", fname);
			bundle.putString("eseq", eseq);
			bundle.putString("size", size);
			bundle.putString("vexam", vexam);
			bundle.putString("vscore", vscore);
			bundle.putLong("examId", exam.getExamId());
			bundle.putString("passScore", passScore);
			bundle.putString("totalScore", totalScore);
			bundle.putString("direction", direction);
			// Matching ignores case, and the canonical lower-case value is forwarded; for example,
			// "CLASS" becomes "class". Any other value leaves "stateFlag" out of the bundle.
			if("class".equalsIgnoreCase(stateFlag)){
				bundle.putString("stateFlag", "class");
			}else if("training".equalsIgnoreCase(stateFlag)){
				bundle.putString("stateFlag", "training");
			}else if("common".equalsIgnoreCase(stateFlag)){
				bundle.putString("stateFlag", "common");
			}
			intent.putExtra("examBundle", bundle); 
			startActivity(intent);
			// Closing here means that pressing back from the detail screen does not return to this
			// intro screen.
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	final void loadExamInfo() {
		try {
			LiveRequest.Builder builder = LiveRequest.newBuilder();
			builder.setExamId(exam.getExamId().longValue());
			// intValue keeps only the low 32 bits of the Long id.
			builder.setUserId(uId.intValue());
			builder.setExamCode(exam.getExamCode());
			LiveRequest reqObj = builder.build();
			HttpRequest2 req = new HttpRequest2(
					AppConfig.examMlearnUrl + "examdtl", null);
			req.setBody(reqObj.toByteArray());
			req.setCallback(new ExamInfoCallback(this));
			req.runAsync(this);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.network_error,
					Toast.LENGTH_SHORT).show();
			
			dismissDialogs();
		}
	}
		
	
}
