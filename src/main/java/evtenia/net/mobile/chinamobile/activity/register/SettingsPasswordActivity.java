/*
 * Lets the user choose a password and submits it, with the details carried in the "userinfo"
 * CourseInfo extra, to the add-user endpoint. onClick runs checkPasswords, which trims both fields
 * and returns an empty string only when the password passes the rules and matches its
 * confirmation. trySubmit then sends one request at a time. onSuccess logs in with the returned
 * account on header code 1 and shows the server's message on code 0 when it is not empty. In the
 * other cases it posts message 0 to SettingsPasswordHandler.
 */
package evtenia.net.mobile.chinamobile.activity.register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.protocol.mobile.message.request.ResetPwdRequestProtos;
import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResetPwdParams;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

public class SettingsPasswordActivity extends BaseActivity implements View.OnClickListener,ResponseCallback{
	/**
	 * Must be set before submitting: sendSettingRequest reads every request field except the
	 * password from it, so a missing "userinfo" extra fails there.
	 */
	private CourseInfo userInfo;
	private LinearLayout backLayout;
	private EditText passwordEdit,passwordAgainEdit;
	private Button okButton;
	boolean requesting = false;
	private CryptoHelper manager = null;
	private SharedPreferences preferences = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(manager == null){
			manager = CryptoHelper.getInstance(getApplicationContext());
		}
		if(getIntent() != null){
			userInfo = (CourseInfo)getIntent().getSerializableExtra("userinfo");
		}
		setContentView(R.layout.activity_setting_password_layout);
		passwordEdit = (EditText)findViewById(R.id.password_edit);
		passwordAgainEdit = (EditText)findViewById(R.id.password_again_edit);
		backLayout = (LinearLayout)findViewById(R.id.go_back);
		okButton = (Button)findViewById(R.id.ok_btn);

		backLayout.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.ok_btn:
			String result = checkPasswords();
			// An empty result means the check passed; any other text is the message to show.
			if(result.length() > 0){
				ToastHelper.showToast(result);
			}else{
				trySubmit();
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private void trySubmit(){
		if(!requesting){
			requesting = true;
			sendSettingRequest();
		}
	}
	
	/**
	 * 检测密码
	 */
	private String checkPasswords() {
		String result = "";
		String password = passwordEdit.getText().toString().trim();
		String passwordAgain = passwordAgainEdit.getText().toString().trim();
		// The trimmed text is written back, so the fields show exactly what will be checked and
		// sent.
		passwordEdit.setText(password);
		passwordAgainEdit.setText(passwordAgain);
		// Only the first field gets the length and content rules; the confirmation just has to
		// equal it. For example, "abc12" stops at the length message before any comparison.
		result = validatePassword(password, "f");
		if ("".equals(result)) {
			if (!password.equals(passwordAgain))
				result = "确认密码与设置的密码不同!";
		}
		return result;
	}

	/**
	 * 密码格式检测
	 * 
	 * @param flag
	 *            "f" 表示密码，否则表示确认密码
	 * @return 错误提示，格式正确时为空串
	 */
	private String validatePassword(String password, String flag) {
		String result = "";
		// Blank input gets the "please enter" text chosen by flag, input under 6 characters gets
		// the length text, and otherwise isValidPassword decides.
		if (CommonUtils.isNotBlank(password) && (password.length() > 0)) {
			if (password.length() < 6) {
				result = "密码长度不能少于6位!";
			} else {
				if (!CommonUtils.isValidPassword(password))
					result = "密码必须是数字与字母的组合!";
			}
		} else {
			if ("f".equals(flag))
				result = "请输入密码!";
			else
				result = "请输入确认密码!";
		}
		return result;
	}
	
	private void sendSettingRequest(){
		ResetPwdRequestProtos.ResetPwdRequest.Builder builder = ResetPwdRequestProtos.ResetPwdRequest.newBuilder();
		HttpRequest2 request = new HttpRequest2(AppConfig.addUserInfoUrl, null);
		
		ResetPwdParams.ResourceItem.Builder resourceItem = ResetPwdParams.ResourceItem.newBuilder();
		// The first four values and the password are encrypted with encryptFixed; the department,
		// job and post fields go in as read from userInfo.
		resourceItem.setName(manager.encryptFixed(userInfo.getCourseId()));
		resourceItem.setIdCard(manager.encryptFixed(userInfo.getCourseName()));
		resourceItem.setPhone(manager.encryptFixed(userInfo.getTeacher()));
		resourceItem.setAddress(manager.encryptFixed(userInfo.getStartTime()));
		resourceItem.setCredential(manager.encryptFixed(passwordEdit.getText().toString().trim()));
		resourceItem.setDeptId(userInfo.getRoom());
		resourceItem.setJobName(userInfo.getEndTime());
		resourceItem.setPostName(userInfo.getCover());
		builder.setParams(resourceItem);
		request.setBody(builder.build().toByteArray());
		request.setCallback(this);
		request.runAsync(this);
	}

	@Override
	public void onSuccess(byte[] data) {
		// A null reply only clears the flag and shows nothing.
		if (data == null) {
			requesting = false;
			return;
		}
		try {
			VoteResponseProto.VoteResponse userInfoResponse = VoteResponseProto.VoteResponse.parseFrom(data);
			if (userInfoResponse == null) {
				requesting = false;
			} else {
				if (userInfoResponse.getHeader().getCode() == 1) {
					requesting = false;
					// The server's result string is the account that saveAndLogin stores as
					// "setting_user".
					String account = userInfoResponse.getResult();
					this.saveAndLogin(account);
				}else if(userInfoResponse.getHeader().getCode() == 0) {
					// Code 0 with a non-empty message shows it for the long duration; an empty
					// message falls back to message 0 without clearing the flag here.
					if(!"".equals(userInfoResponse.getHeader().getMessage())){
						requesting = false;
						Toast.makeText(this, userInfoResponse.getHeader().getMessage(), Toast.LENGTH_LONG).show();
					}else{
						handler.sendEmptyMessage(0);
					}
				}else{
					requesting = false;
					handler.sendEmptyMessage(0);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void enterOfflineMode() {
		// Offline mode and cancellation both post message 0, like a failed parse.
		handler.sendEmptyMessage(0);
	}
	
	@Override
	public void onCancelled() {
		
		handler.sendEmptyMessage(0);
	}
	
	private Handler handler = new SettingsPasswordHandler(this);
	
	/**
	 * Follows the same logout sequence as the other register screens: the session, cookies and
	 * offline courses are cleared, saved credentials are blanked, the account is stored as
	 * "setting_user", and LoginActivity starts.
	 */
	public void saveAndLogin(String account) {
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
		edit.putString("setting_user", account);
		edit.commit();
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}
}
