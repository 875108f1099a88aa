/*
 * Shows the results of a submitted self-test from the Bundle stored under the "bundle" extra and
 * derives the accuracy percentage. start_btn opens CheckAnswerCardActivity with the same bundle.
 * exit_btn and the back key both return flag 1 and close the screen. A result that comes back from
 * the check card is passed on to this screen's caller.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;

/**
 * @Description 自测交卷成功.
 */
public class CommitSuccessActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Kept so that start_btn can forward exactly the data this screen received.
	 */
	private Bundle resultBundle=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selftest_success_layout);
		
		Intent intent = getIntent();
		resultBundle=intent.getBundleExtra("bundle");
		// The cast forces floating-point division so the result is not truncated. For example, 9 /
		// 12 = 0.75, shown as 75.0. When cqueKnum is 0, the division gives NaN or Infinity rather
		// than throwing.
		double accuracy = (double) resultBundle.getInt("cqueKYnum") / resultBundle.getInt("cqueKnum");
		accuracy = accuracy * 100;
		
		double queKYRate = resultBundle.getFloat("queKYRate");
		double userScore = resultBundle.getFloat("userScore");
		
		((TextView)findViewById(R.id.cqueZnum_tv)).setText(resultBundle.getInt("cqueZnum")+"");
		((TextView)findViewById(R.id.cqueKnum_tv)).setText(resultBundle.getInt("cqueKnum")+"");
		((TextView)findViewById(R.id.cqueKYnum_tv)).setText(resultBundle.getInt("cqueKYnum")+"");
		((TextView)findViewById(R.id.score_tv)).setText((int)resultBundle.getFloat("toalScore")+"分");
		((TextView)findViewById(R.id.user_score_tv)).setText(formatScore(userScore)+"分");
		((TextView)findViewById(R.id.accuracy_tv)).setText(formatScore(accuracy)+"%");
		((TextView)findViewById(R.id.testingTime_textview)).setText(resultBundle.getInt("testingTime")+"");
		((TextView)findViewById(R.id.queKnum_textview)).setText(resultBundle.getInt("queKnum")+"");
		((TextView)findViewById(R.id.queZnum_textview)).setText(resultBundle.getInt("queZnum")+"");
		((TextView)findViewById(R.id.queKYnum_textview)).setText(resultBundle.getInt("queKYnum")+"");
		((TextView)findViewById(R.id.queKYRate_textview)).setText(formatScore(queKYRate)+"%");
		
		Button exitButton=(Button) findViewById(R.id.exit_btn);
		Button startButton=(Button) findViewById(R.id.start_btn);
		exitButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.start_btn:
			Intent answerIntent=new Intent(this,CheckAnswerCardActivity.class);
			answerIntent.putExtra("bundle", resultBundle);
			// Request code 0. The check card's reply arrives in onActivityResult.
			startActivityForResult(answerIntent, 0);
			break;
		case R.id.exit_btn:
			Intent intent=new Intent();
			intent.putExtra("flag", 1);
			this.setResult(0, intent);
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key is handled here, and it is reported as
		// consumed. Repeats, ACTION_UP and all other keys go to the default dispatch.
		boolean dispatch = true;
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
				event.getAction() == KeyEvent.ACTION_DOWN &&
				event.getRepeatCount() == 0) {
			Intent intent=new Intent();
			intent.putExtra("flag", 1);
			this.setResult(0, intent);
			finish();
			
		} else {
			dispatch = super.dispatchKeyEvent(event);
		}
		return dispatch;
	}
	
	/**
	 * Truncates to one decimal place instead of rounding. For example, 66.68 gives floor(666.8)/10
	 * = 66.6.
	 */
	private double formatScore(double d) {
		return Math.floor(d * 10) / 10;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the check card's result (flag 2 and clickId) to this screen's caller.
		if(data!=null){
			setResult(0, data);
			finish();
		}
	}
	
}
