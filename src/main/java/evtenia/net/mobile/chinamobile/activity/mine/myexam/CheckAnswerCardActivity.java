/*
 * Shows a read-only answer card for a finished self-test, with the final score, the correct, wrong
 * and unanswered counts, and the question grid. All values come from the Bundle stored under the
 * "bundle" extra, the same bundle that CommitSuccessActivity forwards. Tapping a question returns
 * its position with flag 2 and closes the card.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.mine.myexam.adapter.AnswerCardAdapter;
import evtenia.net.mobile.chinamobile.model.exam.Question;

/**
 * @Description 自测答题卡.
 */
public class CheckAnswerCardActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	/**
	 * 退出按钮
	 */
	private LinearLayout returnLayout;
	private GridView answerGrid;
	private AnswerCardAdapter answerAdapter;
	private ArrayList<Question> queList = null;
	private int questNum;
	private int queKnownCount;
	private int correctCount;
	private int noAnswerCount;
	private double userScore;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_check_answercard_layout);
		Intent intent=getIntent();
		// The "bundle" extra is required, because every value is read from it rather than from
		// top-level extras.
		Bundle bundle=intent.getBundleExtra("bundle");
		queList = (ArrayList<Question>) bundle.getSerializable("quelist");
		questNum=bundle.getInt("questNum");
		queKnownCount=bundle.getInt("cqueKnum");
		correctCount=bundle.getInt("cqueKYnum");
		noAnswerCount=bundle.getInt("noAnswerNum");
		// Stored in the bundle as a float and widened to double here.
		userScore=bundle.getFloat("userScore");
		initViews();
	}

	/**
	 * The score is truncated to one decimal, so 87.46 becomes floor(874.6)/10 = 87.4. The wrong
	 * count is derived as questNum minus unanswered minus correct; for example, 20 - 3 - 12 gives
	 * 5.
	 */
	private void initViews() {
		((TextView)findViewById(R.id.score_textview)).setText(Math.floor(userScore * 10) / 10+"");
		((TextView)findViewById(R.id.correct_textview)).setText(correctCount+"");
		((TextView)findViewById(R.id.wrong_textview)).setText((questNum-noAnswerCount-correctCount)+"");
		((TextView)findViewById(R.id.no_answer_textview)).setText(noAnswerCount+"");
		returnLayout=(LinearLayout) findViewById(R.id.return_btn_lyt);
		returnLayout.setOnClickListener(this);
		answerGrid=(GridView) findViewById(R.id.answerGV);
		// CheckAnswerCardActivity builds the same adapter that AnswerCardActivity uses, but with
		// false as the last argument instead of true.
		answerAdapter=new AnswerCardAdapter(this, queList, false);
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
		// Flag 2 marks the result as coming from the check card. CommitSuccessActivity forwards it
		// upward.
		intent.putExtra("flag", 2);
		intent.putExtra("clickId", position);
		this.setResult(0, intent);
		finish();
		NBSEventTraceEngine.onItemClickExit();
	}
	

}
