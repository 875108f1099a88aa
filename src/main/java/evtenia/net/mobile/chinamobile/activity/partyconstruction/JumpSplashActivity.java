/*
 * Splash screen opened with a "DJJump" URL: it cuts the encrypted pid from the URL, decrypts it to
 * comma-separated fields, and compares the account (field one) and login name (field two) with the
 * first user stored locally. A match, a blank stored account or an empty user table sends the
 * login at once, and any other case asks first through ConfirmExitDialog. sendLoginRequest posts a
 * protobuf login with this activity as callback, and onSuccess stores the returned user before
 * opening JumpSpecialAreaActivity. Failure paths show ResendExitDialog, which re-sends the same
 * pid or ends the process.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.UserDao;
import evtenia.net.mobile.chinamobile.model.account.AccountItem;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.DesDecryptor;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ProxySettings;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.JumpDialog;
import evtenia.net.proto.mls.api.request.LoginRequestProto;
import evtenia.net.banner.proto.LoginProto.LoginResponse;

public class JumpSplashActivity extends BaseActivity implements ResponseCallback {
	/**
	 * Static, so one instance is shared by every JumpSplashActivity; it is opened lazily on the
	 * "data" file, which is why several methods check it for null first.
	 */
	private static SharedPreferences prefs = null;
	private MlsApplication application = null;
	private CryptoHelper cryptoHelper = null;
	private DisplayMetrics metrics;

	private List<AccountItem> accountList = new ArrayList<AccountItem>();
	private Boolean firstLoad = true;

	String loginType = "";

	private boolean pendingFlag = false;
	private String extraInfo = "";
	private AccountItem selectedItem = new AccountItem();

	private String djJumpUrl;

	int screenWidth;
	int screenHeight;
	float screenDensity;
	private CstPerformanceDao dataManager;

	/**
	 * Encrypted text after "&pid=" in the DJJump URL; it is sent unchanged as the login pid and
	 * reused when either dialog re-sends.
	 */
	String pid;
	private String loginName;
	private List<UserInfo2> userList;
	long timestamp;
	private String decryptedParams;

	private UserInfo2 userInfo;

	private UserInfo2 currentUser;
	/**
	 * Dialog currently shown; both dialog classes close themselves through this field, so
	 * showRetryDialog and showDjInfoDialog assign it before showing.
	 */
	JumpDialog exitDialog;
	Handler uiHandler = new OpenZoneDetailHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jump_splash);
		if (cryptoHelper == null) {
			cryptoHelper = CryptoHelper.getInstance(getApplicationContext());
		}
		userInfo = new UserInfo2();
		
		// Must precede the user lookup below, because it creates courseCache; it also applies the
		// stored proxy and server settings before any request is sent.
		initAppState();
		userList = courseCache.getUsers();
		Intent intent = getIntent();
		
		// Without the extra, no login is attempted and only the bundled web page loads.
		if (null != getIntent().getStringExtra("DJJump")) {//解析获取的数据

			djJumpUrl = intent.getStringExtra("DJJump");

			// Example: for "...?a=1&pid=XYZ" the substring starts right after the five characters
			// of "&pid=", giving "XYZ"; if the marker is missing, index is -1 and the substring
			// starts at position 4.
			int index = djJumpUrl.indexOf("&pid=");
			pid = djJumpUrl.substring(index +"&pid=".length());
			try {
				//解析后的字符串
				decryptedParams = DesDecryptor.decrypt(pid, "DES_KEY_PLACEHOLDER");
				// Example: decrypting to "A,B,123" gives account "A", loginName "B" and timestamp
				// 123; with a single field loginName stays null and timestamp 0.
				String[] strArray = decryptedParams.split(",");
				if(strArray.length > 1){
					loginName = strArray[1];
					timestamp = Long.parseLong(strArray[strArray.length-1]);
				}
				
				// Only the first stored user is compared: the same name plus a blank or equal
				// stored account logs in at once, any other mismatch asks through the confirm
				// dialog, and an empty or null list logs in directly.
				if(userList != null && userList.size() > 0){
					currentUser = userList.get(0);
					
					if(currentUser.getName().equals(loginName)){
						if(currentUser.getAccount().equals("")){
							sendLoginRequest(pid);
						}else{
							if(currentUser.getAccount().equals(strArray[0])){
								sendLoginRequest(pid);
							}else{
								showDjInfoDialog();
							}
						}
						
					}else{//用户名不一样
						showDjInfoDialog();
					}
					
					
				}else{//数据库还没有用户
					sendLoginRequest(pid);
				}
				
			} catch (Exception e) {

				e.printStackTrace();
				showRetryDialog(getResources().getString(R.string.net_djError));
			}
		}
		
		// Runs on every path, including after a dialog has been shown or the login started.
		loadWebView();
		
	}

	
	private void loadWebView(){
		
		// 加载assets中的html文件
		   WebView webView = (WebView) this.findViewById(R.id.dj_web);
		   webView.loadUrl("file:///android_asset/dj/index.html");
	}
	private void showRetryDialog(String message) {
		// Confirm re-sends the login with pid and cancel ends the app; the dialog is only shown
		// while the activity is not finishing.
		exitDialog = new ResendExitDialog(this,
					this, message, R.string.again_send, R.string.exit, false, true);
		if (!isFinishing()) {
			exitDialog.show();
		}
	}
	
	
	private void showDjInfoDialog() {
		
		String message = String.format(getResources().getString(R.string.dj_info), loginName);
		exitDialog = new ConfirmExitDialog(this,
				this, message, R.string.confirm, R.string.exit, false, true);
		exitDialog.show();
	}

	private void initAppState() {
		// Besides the data access objects, this stores density and width on the application,
		// copies the phone traffic flag, then loads proxy and server settings.
		app = (MlsApplication) getApplication();
		dataManager = new CstPerformanceDao(
				DownloadDatabaseHelper.getInstance(this), app);

		// 本地存储的当前用户数据
		courseCache = new UserDao(this);

		metrics = new DisplayMetrics();
		// 将当前窗口的一些信息放入DisplayMetrics类中。
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		screenDensity = metrics.density;
		app.setDensity(screenDensity);
		app.setOrientation(screenWidth);
		if (prefs == null) {
			prefs = this.getSharedPreferences("data", Context.MODE_PRIVATE);
		}
		if (Boolean.valueOf(prefs.getBoolean("is_phoneTraffic", false))) {
			prefs.edit().putBoolean("phoneTraffic", true).commit();
		}
		loadProxySettings();

		// 设置服务器地址
		loadServerAddress();
	}

	// 加载服务器地址
	private void loadServerAddress() {
		String serverDomain = prefs.getString("IP", "");
		// With no saved "IP", defaults from R.xml.preferences are written (only the first time,
		// since readAgain is false) and the cbp_key value is used instead; an empty result leaves
		// AppConfig's domain unchanged.
		if("".equals(serverDomain)) {
			PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
			SharedPreferences mySharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			serverDomain = mySharedPreferences
					.getString(getResources().getString(R.string.cbp_key), "");
		}
		if (serverDomain != null && !serverDomain.equals("")) {
			AppConfig.setServerDomain(serverDomain);
		}


	}

	// 加载代理设置
	private void loadProxySettings() {
		if (prefs == null) {
			prefs = this.getSharedPreferences("data", Context.MODE_PRIVATE);
		}

		// 代理地址、端口、用户名和密码
		String proxyIP = prefs.getString("proxyIP", "");
		// Each proxy field is overwritten only by a non-empty stored value, so an empty preference
		// keeps whatever ProxySettings already held; the enabled flag below is always overwritten,
		// defaulting to false.
		if (!"".equals(proxyIP)) {
			ProxySettings.host = proxyIP;
		}
		String proxyPORT = prefs.getString("proxyPORT", "");
		if (!"".equals(proxyPORT)) {
			// A non-numeric stored port throws NumberFormatException, which is not caught here and
			// so escapes from onCreate.
			ProxySettings.port = Integer.parseInt(proxyPORT);
		}
		String proxyNAME = prefs.getString("proxyNAME", "");
		if (!"".equals(proxyNAME)) {
			ProxySettings.username = proxyNAME;
		}
		String proxyPWD = prefs.getString("proxyPWD", "");
		if (!"".equals(proxyPWD)) {
			ProxySettings.password = proxyPWD;
		}
		ProxySettings.enabled = prefs.getBoolean("proxyAPPLY", false);

	}
	
	/**
	 * The request carries the pid field rather than the parameter; every caller shown passes that
	 * same field.
	 */
	void sendLoginRequest(String pwd) {

		LoginRequestProto.LoginRequest.Builder builder = LoginRequestProto.LoginRequest.newBuilder();
		builder.setPid(pid);
		builder.setDeviceType("A");
		try {
			// If the package is not found the stack trace is printed and the request is sent
			// without a version.
			String versionCode = ""
					+ getPackageManager().getPackageInfo(
							"evtenia.net.mobile.chinamobile", 0).versionCode;
			builder.setVersion(versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		HttpRequest2 task = new HttpRequest2(this);
		LoginRequestProto.LoginRequest req = builder.build();
		task.configurePost(AppConfig.djAppLoginUrl, null);
		task.setBody(req.toByteArray());
		task.runAsync(this);
		task.setCallback(JumpSplashActivity.this);

	}
	@Override
	public void onSuccess(byte[] bodyBytes) {
		// A null body returns without any dialog, leaving the splash screen as it is.
		if (bodyBytes == null)
			return;
		try {
			LoginResponse response = LoginResponse.parseFrom(bodyBytes);

			// Head code 1 is the only value handled as a successful login.
			if (response.getHead().getCode() == 1) {
				
				// When the head message is "d", locally stored performance records are cleared and
				// a toast shown, but only if there are any.
				if (response.getHead().getMessage().equals("d")) {
					if (dataManager.hasAnyPerformance()) {
						dataManager.clearAll();
						ToastHelper
								.showToast(R.string.clear_offline_progress_kicked_off);
					}
				}
				//保存手机号，登录类型
				if(!response.getMobile().equals("")){
					mobileNumber = response.getMobile();
					loginType = "mobile";
				}else{
					loginType = "employee";
				}
				
				AppConfig.isTestMode = false;
				userInfo.setTempUser(true);

				LogUtils.logInfo(""+response.getUserId());
				// 解析用户信息
				userInfo.setAccount(response.getAccount());
				userInfo.setSessionId(response.getSessionId());
				userInfo.setUserName(response.getUserName());//用户姓名
				userInfo.setName(response.getRealName());
				userInfo.setCounter(response.getCounter());
				MlsApplication.counter = response.getCounter();
				userInfo.setUserId(response.getUserId());
				userInfo.setSiteId(response.getSiteId());
				userInfo.setPassword("0");
				userInfo.setMobile(response.getMobile());//手机号
				userInfo.setSiteName(String.valueOf(response.getSiteId()));
				userInfo.setFaceUrl("http://" + AppConfig.serverDomain
										+ response.getFacePath());//图像的地址
				userInfo.setToken(response.getToken());
				userInfo.setLoginTime(""+System.currentTimeMillis());
				userInfo.setPushToken(response.getPushToken());
				
				if (prefs == null) {
					prefs = this.getSharedPreferences("data", Context.MODE_PRIVATE);
				}
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("strPushToken", response.getPushToken());//推送的token
				editor.putString("loginSuccessTime", System.currentTimeMillis()+"");//登录成功的时间
				editor.commit();
				
				// Runs before setUserInfo and saveUser, so userInfo already carries the enc values
				// it sets when saveUser receives it.
				saveLoginState();//保存登录成功的一些信息

				// 保存在内存中全局变量
				app.setUserInfo(userInfo);

				// 保存登录用户信息
				courseCache.saveUser(userInfo);

				// Three outcomes: overLogin exits the app after a toast; a non-empty push token
				// opens the special area screen and closes this one; otherwise the retry dialog
				// appears.
				if (response.getOverLogin()) {
					ToastHelper.showToast(R.string.over_login);
					app.getActivityStack().finishAll();
					System.exit(0);
				} else if (userInfo.getPushToken() != null
						&& !userInfo.getPushToken().equals("")) {
					Intent intent = new Intent();
					intent.setClass(this, JumpSpecialAreaActivity.class);
					startActivity(intent);
					JumpSplashActivity.this.finish();
				} else {
					showRetryDialog(getResources().getString(R.string.net_djError));
				}

			}  else {//服务器错误
				// Failed logins show the server's head message when it has text, otherwise the
				// generic error string.
				if(response.getHead().getCode() == 1){
					showRetryDialog(response.getHead().getMessage());
				}else if(response.getHead().getMessage() != null && !response.getHead().getMessage().equals("")){
					showRetryDialog(response.getHead().getMessage());
					
				}else{
					showRetryDialog(getResources().getString(R.string.net_djError));
				}				
			}
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			showRetryDialog(getResources().getString(R.string.net_djError));
			e.printStackTrace();
		}
	}

	@Override
	public void enterOfflineMode() {
		// Offline mode gives the same retry dialog as a failure, so the user can only retry or
		// exit.
		showRetryDialog(getResources().getString(R.string.net_djError));
	}

	@Override
	public void onCancelled() {
		showRetryDialog(getResources().getString(R.string.net_djError));
		
	}
	  private String mobileNumber = "";
	/**
	 * Writes the login to the "data" preferences in one commit: fixed flags, the face URL when not
	 * blank, and the user id (only when nonzero), name, password and site id encrypted with
	 * encrypt. The same values are also encrypted with encryptFixed, stored under the strEnc keys
	 * and copied onto userInfo.
	 */
	private void saveLoginState() {
		if (prefs == null) {
			prefs = this.getSharedPreferences("data", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("firstlogin", "1");
		if (cryptoHelper == null) {
			cryptoHelper = CryptoHelper.getInstance(getApplicationContext());
		}
		// 保存记住密码的选中状态
		editor.putString("rememberPwd", "1");
		editor.putInt("automaticLogin", 0);
		// 保存用户上传的头像
		if (CommonUtils.isNotBlank(userInfo.getFaceUrl())) {
			editor.putString("faceUrl", userInfo.getFaceUrl());
		}

		// 保存登录的用户名，密码，站点
		if (userInfo.getUserId() != 0) {
			editor.putString("userid",
					cryptoHelper.encrypt(String.valueOf(userInfo.getUserId())));
		}
		//这个是用户名
		editor.putString("name",
				cryptoHelper.encrypt(userInfo.getUserName()));
		editor.putString("password",
				cryptoHelper.encrypt("0"));
		String siteIdString = String.valueOf(userInfo.getSiteId());

		String siteString = cryptoHelper.encrypt(siteIdString);

		editor.putString("sitid", siteString);
		editor.putString("sitname", siteString);
		editor.putLong("uSiteId", userInfo.getSiteId());
		String encUserName  = cryptoHelper.encryptFixed(userInfo.getUserName());
		editor.putString("strEncName", encUserName);
		String encPassword = cryptoHelper.encryptFixed("0");
		editor.putString("strEncPassword", encPassword);
		String encSiteId = cryptoHelper.encryptFixed(String.valueOf(userInfo.getSiteId()));
		editor.putString("strEncSite", encSiteId);
		editor.putString("strToken", userInfo.getToken());
		editor.putString("strPushToken", userInfo.getPushToken());
		LogUtils.logDebug("LoginActivity:strPushToken--------------");
		editor.commit();
		// The encryptFixed user id is only put on userInfo, not in the preferences.
		String encUserId = cryptoHelper.encryptFixed(String.valueOf(userInfo.getUserId()));

		// 登录保存到内存中的信息
		userInfo.setEncName(encUserName);
		userInfo.setEncPassword(encPassword);
		userInfo.setEncSite(encSiteId);
		userInfo.setEncUserId(encUserId);
	}

}
