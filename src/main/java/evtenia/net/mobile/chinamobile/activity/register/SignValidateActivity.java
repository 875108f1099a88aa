/*
 * Checks the phone number passed in as "tel" against a code the user types, and lets the user ask
 * for a new code. onCreate shows the masked number and starts a 60-second countdown, during which
 * taps on the timer text are ignored. next_btn sends the phone with the encrypted code, and
 * sign_time resends with the phone alone; both go to verificationCodeUrl. Replies go to
 * SignValidateCallback and countdown events to SignValidateCountdownListener.
 */
package evtenia.net.mobile.chinamobile.activity.register;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.protocol.mobile.message.request.ResetPwdRequestProtos;
import evtenia.net.banner.proto.ResetPwdParams;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.CountdownTimer;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

public class SignValidateActivity extends BaseActivity implements View.OnClickListener{
    private Button nextButton;
    private LinearLayout backLayout;
    private EditText codeEdit;
    private TextView infoText;
    TextView timeText;
    /**
     * Decides whether sendCodeRequest attaches the typed code; each button sets it just before
     * sending.
     */
    boolean withCode;
    String tel;
    /**
     * True until startCountDown runs in onCreate; no line in this class sets it back to true.
     */
    boolean canResend = true;
    boolean requesting = false;
    private CountdownTimer countDownTimer;
	private CryptoHelper manager = null;
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_validate_layout);
        if(this.manager == null){
        	this.manager = CryptoHelper.getInstance(getApplicationContext());
        }
        if(getIntent() != null){
        	tel = getIntent().getStringExtra("tel");
        }
        nextButton = (Button)findViewById(R.id.next_btn);
        backLayout = (LinearLayout)findViewById(R.id.return_btn_layout);
        codeEdit = (EditText)findViewById(R.id.sign_edit);
        infoText = (TextView)findViewById(R.id.sign_info);
        timeText = (TextView)findViewById(R.id.sign_time);

        // tel must be present in the intent, since tel.length() is called here; the number is
        // masked before it fills the check_safety format string.
        String tips = String.format(getResources().getString(R.string.check_safety), CommonUtils.maskMiddle(tel,tel.length(), 3,"P"));
		infoText.setText(tips);
		nextButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		timeText.setOnClickListener(this);
		startCountDown();
    }
	@Override
	public void onClick(View v) {

		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.return_btn_layout:
			finish();
			break;
		case R.id.next_btn:
			String sign = codeEdit.getText().toString().trim();
			if(CommonUtils.isNotBlank(sign)){
				// A non-blank trimmed code makes this send a verification; a blank one only shows
				// a toast.
				withCode = true;
				trySendCode();
			}else{
				ToastHelper.showToast("校验码为空");
			}
			break;
		case R.id.sign_time:
			if(this.canResend){
				withCode = false;
				trySendCode();
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private void trySendCode() {
		// Ignored while a request is pending, so repeated taps on either control send only once.
		if(!requesting){
			requesting = true;
			sendCodeRequest();
		}
	}
	
	private void sendCodeRequest(){
		ResetPwdRequestProtos.ResetPwdRequest.Builder builder = ResetPwdRequestProtos.ResetPwdRequest.newBuilder();
		HttpRequest2 request = new HttpRequest2(AppConfig.verificationCodeUrl, null);
		
		ResetPwdParams.ResourceItem.Builder item = ResetPwdParams.ResourceItem.newBuilder();
		item.setPhone(manager.encryptFixed(tel));
		// Without withCode, the request carries only the encrypted phone, which is the resend
		// case.
		if(withCode){
			item.setCredential(manager.encryptFixed(codeEdit.getText().toString().trim()));
		}
		builder.setParams(item);
		request.setBody(builder.build().toByteArray());
		request.setCallback(new SignValidateCallback(this));
		request.runAsync(this);
	}
	
	final void startCountDown() {
		canResend = false;
		// Each call replaces the timer field with a new 60-second timer whose events go to the
		// listener.
		countDownTimer = new CountdownTimer(60L);
		countDownTimer.setListener(new SignValidateCountdownListener(this));
		countDownTimer.start();
	}
	
	Handler handler = new SignValidateHandler(this);
	
	@Override
	protected void onDestroy() {
		// The timer is stopped before the activity is destroyed, so its countdown does not outlive
		// the screen.
		if(countDownTimer != null){
			countDownTimer.stop();
		}
		super.onDestroy();
	}
}
