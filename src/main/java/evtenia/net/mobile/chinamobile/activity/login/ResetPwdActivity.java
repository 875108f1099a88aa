/*
 * Lets a user set a new password. The two entries are checked locally, and the first is encrypted
 * with CryptoHelper.encryptFixed and posted as a protobuf reset request for the user and site ids
 * from the launching intent. The reply comes back through the ResponseCallback methods, each of
 * which closes the loading dialog. On success the user object from the intent is stored in the
 * application and the local user table, and the screen then either closes or opens
 * LiveInfoActivity. The fromUserInfo flag chooses that exit route, and it also chooses the route
 * used by the return button and the back key.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.protocol.mobile.message.request.ResetPwdRequestProtos;
import evtenia.net.banner.proto.ResetPwdParams;
import evtenia.net.banner.proto.ResetPwdResponse;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.liveline.LiveInfoActivity;
import evtenia.net.mobile.chinamobile.database.UserDao;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener,ResponseCallback {
	private EditText loginNameEdit;
	private EditText pwdEdit;
	private Button submitBtn;
	private LinearLayout returnBtnLayout;
	private long userId;
	private long siteId;
	private String loginName;
	private CryptoHelper encryptor = null; 
	private HttpRequest2 netTask = null;
	private UserInfo2 user = null;
	private ChapterInfo versionInfo = null;
	private static SharedPreferences prefs = null;
	private MlsApplication app;
	/**
	 * Read from the isUserInfoGointo extra. When true, leaving this screen only removes it from
	 * the activity stack; otherwise leaving opens LoginActivity.
	 */
	private boolean fromUserInfo = false;
	private UserDao userStore;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		app = (MlsApplication) getApplication();
		if(encryptor==null){
			encryptor = CryptoHelper.getInstance(getApplicationContext());
		}
		Intent intent = this.getIntent();
		userId = intent.getLongExtra("userId", 0);
		siteId = intent.getLongExtra("siteId", 0);
		// This is the only user object that saveLoginState saves, and it is not part of the saved
		// instance state.
		user = (UserInfo2)intent.getSerializableExtra("user");
		versionInfo = (ChapterInfo) intent.getSerializableExtra("ver");
		fromUserInfo = intent.getBooleanExtra("isUserInfoGointo", false);
		userStore = new UserDao(this);
		initViews();
	}
	
	private void initViews() {
		returnBtnLayout = (LinearLayout)findViewById(R.id.return_btn_layout);
    	loginNameEdit = (EditText) findViewById(R.id.loginNameEdit);
    	pwdEdit = (EditText) findViewById(R.id.loginpwdEdit);
    	submitBtn = (Button) findViewById(R.id.loginSubmitBtn);
    	submitBtn.setOnClickListener(this);
    	returnBtnLayout.setOnClickListener(this);
	}

	/**
	 * Returns an empty string when both entries pass; otherwise it returns the first error text.
	 * The first field is checked before the second, and the two are compared for equality only
	 * after each passes on its own, so a too-short second entry is reported before a mismatch. The
	 * first field's text also goes into loginName, which onClick encrypts and submits.
	 */
	private String validatePasswords() {
		loginName = loginNameEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString().trim();
		String errorMsg = "";
		for (int i = 0; i< 2; i++) {
            if (i == 0) {
                errorMsg = checkPassword(loginName, "f");
                if (!"".equals(errorMsg)) {
                	return errorMsg;
                }
        	} else {
            		errorMsg = checkPassword(pwd, "s");
                if (!"".equals(errorMsg)) {
                	return errorMsg;
                }
        	}
        }

        if (!loginName.equals(pwd)) {
            errorMsg = "\u786e\u8ba4\u5bc6\u7801\u4e0e\u8bbe\u7f6e\u7684\u5bc6\u7801\u4e0d\u540c!";
        }
        return errorMsg;
		
	}

	/**
	 * Returns empty text for an acceptable entry. A blank entry gets one of two prompts, chosen by
	 * flg ("f" for the first field, anything else for the second). A non-blank entry shorter than
	 * 6 characters gets the length message, and one rejected by CommonUtils.isValidPassword gets
	 * the format message. For example, "abc" gives the length message whatever flg is.
	 */
	private String checkPassword(String pwd, String flg){
    	String tipMsg = "";
    	if (CommonUtils.isNotBlank(pwd) && pwd.length() > 0) {
    		if(pwd.length() < 6) {
        		tipMsg = "\u5bc6\u7801\u957f\u5ea6\u4e0d\u80fd\u5c11\u4e8e6\u4f4d!";
        	} else if (!CommonUtils.isValidPassword(pwd)) {
        		tipMsg = "\u5bc6\u7801\u5fc5\u987b\u662f\u6570\u5b57\u4e0e\u5b57\u6bcd\u7684\u7ec4\u5408!"; 
        	}
    	} else {
    		tipMsg = "f".equals(flg) ?"\u8bf7\u8f93\u5165\u5bc6\u7801!" :"\u8bf7\u8f93\u5165\u786e\u8ba4\u5bc6\u7801!"; 
    	}
    	return tipMsg;
    }

	/**
	 * Expects pwd to be already encrypted by the caller. The loading dialog shown here is closed
	 * by whichever callback the asynchronous request ends in: onSuccess, enterOfflineMode or
	 * onCancelled.
	 */
	private void submitReset(long userId, long siteId, String pwd) {
		showLoadingDialog(R.string.submit_data);
		ResetPwdRequestProtos.ResetPwdRequest.Builder reqBuilder
		   = ResetPwdRequestProtos.ResetPwdRequest.newBuilder();
		netTask = new HttpRequest2(getApplicationContext());
		this.netTask.configurePost(AppConfig.pwdResetUrl, null);

		reqBuilder.setType("R");
		ResetPwdParams.ResourceItem.Builder paramBuilder = ResetPwdParams.ResourceItem.newBuilder();
		paramBuilder.setUserId(String.valueOf(userId));
		paramBuilder.setSiteId(siteId);
		paramBuilder.setPassword(pwd);
		reqBuilder.setParams(paramBuilder.build());
		ResetPwdRequestProtos.ResetPwdRequest request = reqBuilder.build();
		this.netTask.setBody(request.toByteArray());

		this.netTask.setCallback(this);
		this.netTask.runAsync(this);
	}
	

	/**
	 * A null body skips all handling and only closes the dialog. Header code 1 means success, and
	 * code 0 with a message shows that message. Any other code shows nothing here beyond what
	 * onSessionError does. A parse or processing exception shows the generic reset error, and
	 * dismissDialogs runs at the end in every case.
	 */
	@Override
	public void onSuccess(byte[] data) {
		if (data != null) {			
			try {
				ResetPwdResponse.Response result = ResetPwdResponse.Response.parseFrom(data);			
				onSessionError(result.getHeader());
				if (result.getHeader().getCode() == 1) {
					if(!"".equals(result.getHeader().getMessage())) {
						Toast.makeText(this, result.getHeader().getMessage(), Toast.LENGTH_LONG).show();	
					}
					saveLoginState();
					if(fromUserInfo){
						Toast.makeText(this, result.getHeader().getMessage(), Toast.LENGTH_LONG).show();
						app.getActivityStack().finishActivity(this);
					} else {
						Intent intent = new Intent();
						intent.setClass(this, LiveInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("ver", versionInfo);
						intent.putExtras(bundle);
						startActivity(intent);
						// Clears the whole activity stack so LiveInfoActivity is left alone; the
						// ver extra is forwarded from this activity's own intent.
						app.getActivityStack().finishAll();
					}
					finish();
					
				} else if(result.getHeader().getCode() == 0 && !"".equals(result.getHeader().getMessage())) {
					Toast.makeText(this, result.getHeader().getMessage(), Toast.LENGTH_LONG).show();
				}				

			} catch (Exception ex) {	
				ex.printStackTrace();
				Toast.makeText(this, R.string.resetpwd_error, Toast.LENGTH_LONG).show();
			}
			
		}
		dismissDialogs();
	}

	@Override
	public void enterOfflineMode() {
		dismissDialogs();
		Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onCancelled() {
		dismissDialogs();
		
	}

	/**
	 * Only the return button and the submit button are handled. On submit, the first validation
	 * error is shown as a short toast and nothing is sent; otherwise the first field's text is
	 * encrypted and sent with the ids from the intent.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
	    	case R.id.return_btn_layout:
	    		if(fromUserInfo){
	    			app.getActivityStack().finishActivity(this);
	    			finish();
	    		}else{
	    			Intent intent = new Intent(this,LoginActivity.class);
					startActivity(intent);
					finish();
	    		}
			    break;
		case R.id.loginSubmitBtn:
			String msgString = validatePasswords();
			if(msgString.length() > 0) {
				Toast.makeText(this, msgString, Toast.LENGTH_SHORT).show();
				break;
			}
			String pwdString = encryptor.encryptFixed(loginName);
			submitReset(userId, siteId, pwdString);
			break;
	    default:
	    	break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Saves the intent's user to the application and to the user table, then commits an empty
	 * string under the "p" key of the "data" preferences. The preferences are static, so they are
	 * opened once and shared across instances.
	 */
	private void saveLoginState() {	
		if (prefs == null) {
			prefs = getSharedPreferences("data", MODE_PRIVATE);			
        }
		prefs.edit();
		app.setUserInfo(user);
		userStore.updateUser(user);//更新到数据库
		prefs.edit().putString("p", "").commit();
	}

	/**
	 * Every back-key event is consumed, including key-up and repeats, so the default back handling
	 * never runs. Only the first key-down navigates, using the same route as the return button.
	 * Other keys go to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if(fromUserInfo){
	    			app.getActivityStack().finishActivity(this);
	    			finish();
	    		}else{
	    			Intent intent = new Intent(this,LoginActivity.class);
					startActivity(intent);
					finish();
	    		}
			}
			result = true;
			break;
		default:
			result = super.dispatchKeyEvent(event);
			break;
		}
		return result;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		Log.d("ResetPwdActivity", "onSaveInstanceState\u65b9\u6cd5\u6267\u884c");
		// These keys differ from the intent extra names (uid and sid instead of userId and siteId)
		// and must match the keys read in onRestoreInstanceState.
		savedInstanceState.putLong("uid", userId);
		savedInstanceState.putLong("sid", siteId);
		savedInstanceState.putString("fPwd", loginName);
		savedInstanceState.putSerializable("ver", versionInfo);
		savedInstanceState.putBoolean("isUserInfoGointo", fromUserInfo);
		super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("ResetPwdActivity", "onRestoreInstanceState\u65b9\u6cd5\u6267\u884c");
		// A null bundle keeps the values that onCreate read from the intent.
		if(savedInstanceState != null) {
			userId = savedInstanceState.getLong("uid");
			siteId = savedInstanceState.getLong("sid");
			loginName = savedInstanceState.getString("fPwd");
			fromUserInfo = savedInstanceState.getBoolean("isUserInfoGointo");
			versionInfo = (ChapterInfo)savedInstanceState.getSerializable("ver");
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

}
