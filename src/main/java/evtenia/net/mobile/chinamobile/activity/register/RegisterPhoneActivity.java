/*
 * Collects a phone number for registration and asks the verification code endpoint about it.
 * onClick requires a non-blank number that passes isMobileNumber and a checked agreement box.
 * trySubmit lets only one request run through the requesting flag. onSuccess turns the reply into
 * message 0, 1 or 2 for RegisterPhoneHandler, or into a toast with the server's message.
 * saveRegisterAndLogin resets the session and saved login data, stores the number and opens
 * LoginActivity.
 */
package evtenia.net.mobile.chinamobile.activity.register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.protocol.mobile.message.request.ResetPwdRequestProtos;
import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResetPwdParams;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener,ResponseCallback {
	private LinearLayout returnLayout;
	private TextView registerText;
	private Button signButton;
	private CheckBox agreeCheckBox;
	EditText phoneEdit;
	/**
	 * Set by trySubmit; onSuccess clears it directly only on the paths that post no handler
	 * message.
	 */
	boolean requesting;
	ConfirmDialog confirmDialog;
	private CryptoHelper manager = null;
	private SharedPreferences preferences = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phone_layout);
		if (manager == null) {
			manager = CryptoHelper.getInstance(getApplicationContext());
		}
		agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		// TYPE_CLASS_PHONE brings up the phone keypad for this field.
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		signButton = (Button) findViewById(R.id.sign_btn);
		returnLayout = (LinearLayout) findViewById(R.id.return_btn_layout);
		registerText = (TextView) findViewById(R.id.register_txt);
		showPointContent();
		returnLayout.setOnClickListener(this);
		signButton.setOnClickListener(this);
	}

	/**
	 * 设置注册点击内容
	 */
	private void showPointContent() {
		String pointContent = getResources().getString(R.string.point_content);
		String point = getResources().getString(R.string.point_content_sign);
		// The first string is wrapped in red and the second in grey, then rendered through
		// Html.fromHtml into one TextView.
		String info = "<font color=\"#D80921\">" + pointContent + "</font>"
				+ "<font color=\"#777777\">" + point;
		registerText.setText(Html.fromHtml(info));
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.return_btn_layout:
			finish();
			break;
		case R.id.sign_btn:
			String phoneStr = phoneEdit.getText().toString();
			// Checks run in the order blank, format, agreement; each failure shows its own string
			// resource and sends nothing.
			if (CommonUtils.isNotBlank(phoneStr)) {
				if (CommonUtils.isMobileNumber(phoneStr)) {
					if (agreeCheckBox.isChecked()) {
						trySubmit(phoneStr);
					} else {
						ToastHelper.showToast(R.string.register_info);
					}
				} else {
					ToastHelper.showToast(R.string.register_tel_real);
				}
			} else {
				ToastHelper.showToast(R.string.register_tel);
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void trySubmit(String phone) {
		if (!requesting) {
			requesting = true;
			sendRegisterRequest(phone);
		}
	}
	
	private void sendRegisterRequest(String phone){
		ResetPwdRequestProtos.ResetPwdRequest.Builder builder = ResetPwdRequestProtos.ResetPwdRequest.newBuilder();
		HttpRequest2 request = new HttpRequest2(AppConfig.verificationCodeUrl, null);
		
		ResetPwdParams.ResourceItem.Builder item = ResetPwdParams.ResourceItem.newBuilder();
		// Only the phone, encrypted with encryptFixed, goes into the body for verificationCodeUrl;
		// no code is attached on this screen.
		item.setPhone(manager.encryptFixed(phone));
		builder.setParams(item);
		request.setBody(builder.build().toByteArray());
		request.setCallback(this);
		request.runAsync(this);
	}

	@Override
	public void onSuccess(byte[] data) {
		if (data != null) {
			try {
				// parseFrom throws on bytes that are not a VoteResponse, and the catch turns that
				// into message 2.
				VoteResponseProto.VoteResponse registerResponse = VoteResponseProto.VoteResponse.parseFrom(data);
				if (registerResponse != null) {
					// With header code 1 the result string decides the branch: "Y" posts message 0
					// and "N" posts message 1. A blank or other result posts nothing and allows a new request.
					if (registerResponse.getHeader().getCode() == 1) {
						String result = registerResponse.getResult();
						if (CommonUtils.isNotBlank(result)) {
							if (result.equals("Y")) {
								handler.sendEmptyMessage(0);
							} else if (result.equals("N")) {
								handler.sendEmptyMessage(1);
							} else {
								requesting = false;
							}
						} else {
							requesting = false;
						}
					} else {
						// For a non-1 code, the server's message is shown when it has one;
						// otherwise message 2 is posted.
						if (CommonUtils.isNotBlank(registerResponse.getHeader().getMessage())) {
							requesting = false;
							ToastHelper.showToast(registerResponse.getHeader().getMessage());
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		// Offline mode ends the same way as a parse failure: message 2.
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onCancelled() {

	}

	private Handler handler =new RegisterPhoneHandler(this);

	final void showRegisteredDialog() {
		// The dialog is a RegisterPhoneCountdownTimer built as a ConfirmDialog with this activity
		// twice, text and button resources and two flags; only one button is shown, and its
		// message is the registered text.
		confirmDialog = new RegisterPhoneCountdownTimer(this,this, R.string.registered_dialog, R.string.confirm,R.string.cancel, true, false);
		confirmDialog.show();
		confirmDialog.showSingleButton();
		confirmDialog.showNetworkMessage(R.string.registered_dialog);
	}		
	
	/**
	 * Clears the session, shared cookie store and offline courses, sets isTestMode, and blanks the
	 * saved credential, token and "p" entries in "data". It stores the phone under "register_tel"
	 * and then starts LoginActivity.
	 */
	public void saveRegisterAndLogin(String phone) {
		AppConfig.isTestMode = true;
		app.getUserSession().clear();
		HttpRequest2.cookieStore = null;
		deleteOfflineCourses();
		if (preferences == null) {
			preferences = getSharedPreferences("data", MODE_PRIVATE);
		}
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("automaticLogin", 1);
		edit.putBoolean("is_phoneTraffic", true);
		edit.putString("cleanpwd", "");
		edit.putString("p", "");
		edit.putString("strPushToken", "");
		edit.putString("register_tel", phone);
		// commit is synchronous, so the values are written before LoginActivity starts.
		edit.commit();
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}
}
