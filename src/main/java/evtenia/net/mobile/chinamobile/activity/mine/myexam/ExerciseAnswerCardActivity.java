/*
 * Practice answer card that counts the answered questions, shows the total and the practiced
 * counts in the title, and lists every question in a grid. Tapping a question returns its position
 * to the caller under "clickId" and closes the card.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.mine.myexam.adapter.AnswerCardGridAdapter;
import evtenia.net.mobile.chinamobile.model.exam.Question;

/**
 * @Description 自测答题卡.
 */
public class ExerciseAnswerCardActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	/**
	 * 退出按钮
	 */
	private LinearLayout returnLayout;
	private TextView titleText;
	private GridView answerGrid;
	private AnswerCardGridAdapter answerAdapter;
	private ArrayList<Question> queList = null;
	/**
	 * Number of questions in queList whose isAnswered() is true. It is computed once in onCreate.
	 */
	private int doneCount=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_answercard_layout);
		Intent intent=getIntent();
		queList = (ArrayList<Question>) intent.getSerializableExtra("quelist");
		// The "quelist" extra is required, because the loop reads it before anything is shown.
		for (Question question : queList) {
			if(question.isAnswered()){
				doneCount++;
			}
		}
		initViews();
	}

	private void initViews() {
		returnLayout=(LinearLayout) findViewById(R.id.return_btn_lyt);
		returnLayout.setOnClickListener(this);
		titleText=(TextView) findViewById(R.id.answercard_title_tv);
		// Html.fromHtml renders both counts in red. For example, 30 questions with 12 answered
		// shows 共30题,练习12题.
		titleText.setText(Html.fromHtml("共<font color=\"#ff0000\">"+queList.size()+"</font>题,练习<font color=\"#ff0000\">"+doneCount+"</font>题"));
		answerGrid=(GridView) findViewById(R.id.answerGV);
		answerAdapter=new AnswerCardGridAdapter(this, queList);
		answerGrid.setAdapter(answerAdapter);
		answerGrid.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.return_btn_lyt:
			finish();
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
		// Unlike the other answer cards, no "flag" extra is set. The result code 0 equals
		// RESULT_CANCELED.
		intent.putExtra("clickId", position);
		this.setResult(0, intent);
		finish();
		NBSEventTraceEngine.onItemClickExit();
	}

}
