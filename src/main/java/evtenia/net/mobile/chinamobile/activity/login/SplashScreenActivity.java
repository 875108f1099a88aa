/*
 * Serves as the launch screen. It chooses between logging in automatically with the first stored
 * user, handing an incoming link to the external screens, or waiting and letting SplashHandler
 * move on. onCreate reads the preferences, the stored users and the intent's data URL. onResume
 * makes the choice, and onPause cancels the pending handler message so it fires only while the
 * screen is visible. A successful login reply fills currentUser, writes its encrypted credentials
 * and tokens to the "data" preferences, saves the user, and opens the password-reset,
 * advertisement or main screen before clearing the activity stack.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;

import com.networkbench.agent.impl.NBSAppAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import evtenia.net.proto.mls.api.request.LoginRequestProto;
import evtenia.net.banner.proto.LoginProto;
import evtenia.net.banner.proto.VersionMsg;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.MobileMainActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.liveline.LiveInfoActivity;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.PasswordHasher;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

public class SplashScreenActivity extends BaseActivity implements
		ResponseCallback {

	private CryptoHelper encryptor = null;
	private MlsApplication app = null;
	HttpRequest2 netTask = null;
	private UserInfo2 currentUser;
	private String pushToken;
	private boolean firstLogin;
	private UserInfo2 savedUser;
	private List<UserInfo2> savedUsers;
	private CstPerformanceDao offlineManager;
	private boolean isNewFirstLogin;
	private static SharedPreferences prefs = null;
	private Boolean statusFlag = false;
	private String youkeFlag = ""; // 游客标识
	private String dataUrl;
	private String adUrl;
	private String adImgUrl;
	private int adShowTime;
	private String encodedUserId;
	private String adType;
	/**
	 * Message 0 on this handler is the fallback used when no automatic login happens or the login
	 * fails; SplashHandler handles it.
	 */
	Handler handler = new SplashHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_screen);
		NBSAppAgent.setLicenseKey("NBS_LICENSE_KEY_PLACEHOLDER")
				.withLocationServiceEnabled(true).start(getApplicationContext());
		app = (MlsApplication) getApplication();
		if (prefs == null) {
			prefs = getSharedPreferences("data", MODE_PRIVATE);
		}

		String first;
		// isNewFirstLogin chooses which preference key marks a completed first login.
		// saveLoginPrefs writes "1" to the same key, so an empty value means no login has
		// succeeded under that key.
		if (isNewFirstLogin) {
			first = prefs.getString("new_firstlogin", "");
		} else {
			first = prefs.getString("firstlogin", "");
		}
		if ("".equals(first)) {
			firstLogin = true;
		} else {
			firstLogin = false;
		}
		if (encryptor == null) {
			encryptor = CryptoHelper.getInstance(getApplicationContext());
		}

		try {
			// The encrypted user id that the application already holds is URL-encoded here and
			// later appended to advertisement links as the userid parameter.
			if (app.getUserInfo().getEncryptedUserId() != null) {
				encodedUserId = URLEncoder.encode(app.getUserInfo().getEncryptedUserId(),
						"UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		currentUser = new UserInfo2();
		savedUsers = courseCache.getUsers();

		offlineManager = new CstPerformanceDao(
				DownloadDatabaseHelper.getInstance(this), app);

		// 外链跳转
		dataUrl = getIntent().getDataString();
		LogUtils.logError("dataurl:" + dataUrl);
	}

	/**
	 * Acts only on a link containing "exam" or "jumpType" and ignores any other text. If there is
	 * a stored user with a non-empty password, automaticLogin 0 and rememberPwd "1", it opens
	 * ExternalActiviy with the link, the user id and the name. Otherwise it opens
	 * ExternalLoginActiviy with just the link. In both cases this screen finishes and the activity
	 * stack is cleared.
	 */
	private void handleExternalUrl(String sendUrl) {

		if (sendUrl.contains("exam") || sendUrl.contains("jumpType")) {
			if (prefs == null) {
				prefs = getSharedPreferences("data", MODE_PRIVATE);
			}
			if (savedUsers != null && savedUsers.size() > 0) {
				savedUser = savedUsers.get(0);
				String strEncPassword = prefs.getString("strEncPassword", "");
				int automaticLogin = prefs.getInt("automaticLogin", 0);
				String rememberPwd = prefs.getString("rememberPwd", "");
				// Same stored-password replacement as in onResume.
				if (PasswordHasher.hash(encryptor
						.decryptFixed(strEncPassword)).equals(
						savedUser.getPassword())) {
					courseCache.updatePassword(
							Long.toString(savedUser.getUserId()),
							strEncPassword);
					savedUsers = courseCache.getUsers();
					savedUser = savedUsers.get(0);
				}

				if (!savedUser.getPassword().equals("")
						&& automaticLogin == 0 && rememberPwd.equals("1")) {
					Intent intent = new Intent(SplashScreenActivity.this,
							ExternalActiviy.class);
					String userid = Long.toString(savedUser.getUserId());
					String username = savedUser.getName();
					intent.putExtra("send_url", sendUrl);
					intent.putExtra("userid", userid);
					intent.putExtra("username", username);
					startActivity(intent);
					finish();
					app.getActivityStack().finishAll();
				} else {
					Intent intent = new Intent(SplashScreenActivity.this,
							ExternalLoginActiviy.class);
					intent.putExtra("send_url", sendUrl);
					startActivity(intent);
					finish();
					app.getActivityStack().finishAll();
				}
			} else {
				Intent intent = new Intent(SplashScreenActivity.this,
						ExternalLoginActiviy.class);
				intent.putExtra("send_url", sendUrl);
				startActivity(intent);
				finish();
				app.getActivityStack().finishAll();
			}

		}
	}

	/**
	 * Runs on every resume, so the choice is made again each time. A link containing "jumpType"
	 * takes priority over automatic login. With no stored users, the handler fallback is scheduled
	 * after 2000 ms.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (dataUrl != null && (dataUrl.contains("jumpType"))) {
			handleExternalUrl(dataUrl);
		} else if (savedUsers != null && savedUsers.size() > 0) {
			savedUser = savedUsers.get(0);
			String strEncPassword = prefs.getString("strEncPassword", "");
			int automaticLogin = prefs.getInt("automaticLogin", 0);
			String rememberPwd = prefs.getString("rememberPwd", "");
			// If hashing the decrypted strEncPassword gives the stored password, the stored
			// password is replaced by strEncPassword itself and the list is reloaded. The later
			// checks and the login request then use that value, and onSuccess decrypts it with
			// decryptFixed.
			if (PasswordHasher.hash(encryptor
					.decryptFixed(strEncPassword)).equals(
					savedUser.getPassword())) {
				courseCache.updatePassword(
						Long.toString(savedUser.getUserId()), strEncPassword);
				savedUsers = courseCache.getUsers();
				savedUser = savedUsers.get(0);
			}

			// Automatic login needs all three conditions; failing any one of them falls back to
			// the delayed handler message.
			if (!savedUser.getPassword().equals("") && automaticLogin == 0
					&& rememberPwd.equals("1")) {
				// netTask stays set once a login starts, so resuming again during or after the
				// request does not send a second one.
				if (netTask == null) {
					loginWithUser(savedUser);
				}
			} else {
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		} else {
			handler.sendEmptyMessageDelayed(0, 2000);
		}

	}

	/**
	 * Sends the login request asynchronously with this activity as the callback, so the reply
	 * arrives in onSuccess, enterOfflineMode or onCancelled. Any exception while building the
	 * request is only printed; in that case no handler message is scheduled here.
	 */
	private void loginWithUser(UserInfo2 info) {
		try {
			// The server domain comes from the "IP" entry of the "data" preferences, or otherwise
			// from the default shared preferences under cbp_key. Passing false to setDefaultValues
			// fills those defaults from R.xml.preferences only if they have not been applied
			// before. An empty result leaves AppConfig's current domain unchanged.
			String customDomain = prefs.getString("IP", "");
			if ("".equals(customDomain)) {
				PreferenceManager.setDefaultValues(this, R.xml.preferences,
						false);
				SharedPreferences pres = PreferenceManager
						.getDefaultSharedPreferences(SplashScreenActivity.this);
				customDomain = pres.getString(
						getResources().getString(R.string.cbp_key), "");

			}

			if (customDomain != null && !customDomain.equals("")) {
				AppConfig.setServerDomain(customDomain);
			}

			LoginRequestProto.LoginRequest.Builder loginReqBuilder = LoginRequestProto.LoginRequest
					.newBuilder();
			netTask = new HttpRequest2(getApplicationContext());
			this.netTask.configurePost(AppConfig.dzLoginUrl, null);
			loginReqBuilder.setAppVersion(""
					+ getPackageManager().getPackageInfo(
							"evtenia.net.mobile.chinamobile", 0).versionCode);
			loginReqBuilder.setPlatform("A");
			loginReqBuilder.setSiteId(info.getSiteId());
			loginReqBuilder.setName(encryptor.encryptFixed(info.getName()));

			if (prefs == null) {
				prefs = getSharedPreferences("data", MODE_PRIVATE);

			}

			pushToken = prefs.getString("strPushToken", "");
			// A stored push token of "D" sends an empty password. Otherwise the stored password is
			// sent as it is, after any replacement made in onResume; only the name is encrypted
			// here.
			if (pushToken == null || "D".equals(pushToken)) {
				loginReqBuilder.setPassword("");
			} else {
				loginReqBuilder.setPassword(info.getPassword());
			}
			LoginRequestProto.LoginRequest request = loginReqBuilder.build();

			this.netTask.setBody(request.toByteArray());
			this.netTask.setCallback(this);
			this.netTask.runAsync(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A null body does nothing, so no message is pending. Header code 1 completes the login. Any
	 * other code, 629 and 404 included, shows the server message and sends message 0 at once, and
	 * any exception does the same.
	 */
	@Override
	public void onSuccess(byte[] data) {
		try {

			if (data != null) {
				LoginProto.LoginResponse result = LoginProto.LoginResponse.parseFrom(data);
				if (result.getHeader().getCode() == 1) {
					// A message of "d" while offline records exist clears all of them and notifies
					// the user.
					if (result.getHeader().getMessage().equals("d")
							&& offlineManager.hasAnyPerformance()) {
						offlineManager.clearAll();
						ToastHelper.showToast(R.string.clear_offline_progress_kicked_off);
					}
					AppConfig.isTestMode = false;

					currentUser.setLoggedIn(true);
					adUrl = result.getAdUrl();
					adImgUrl = result.getAdImgUrl();
					adShowTime = result.getAdShowTime();
					adType = result.getAdType();
					LogUtils.logInfo(Long.toString(result.getUserId()));
					
					
					currentUser.setAccount(result.getAccount());

					currentUser.setSessionId(result.getSessionId());
					currentUser.setName(result.getName());
					// The stored password is passed through decryptFixed before it is kept;
					// saveLoginPrefs then applies encrypt and encryptFixed to this value.
					currentUser.setPassword(encryptor
							.decryptFixed(savedUser.getPassword()));
					currentUser.setSessionToken(result.getSessionToken());
					MlsApplication.counter = result.getSessionToken();
					currentUser.setUserId(result.getUserId());
					currentUser.setSiteId(result.getSiteId());
					currentUser.setEmail(result.getEmail());
					currentUser.setSiteCode(String.valueOf(result.getSiteId()));
					currentUser.setHomeUrl("http://" + AppConfig.serverDomain + result.getHomeUrlSuffix());

					currentUser.setToken(result.getToken());

					currentUser.setPushToken(result.getPushToken());
					currentUser.setSiteName(result.getSiteName());
					currentUser.setMobile(result.getMobile());

					youkeFlag = result.getHeader().getYoukeFlag();

					if (prefs == null) {
						prefs = getSharedPreferences("data", MODE_PRIVATE);
					}
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("p", result.getPushToken());
					editor.putString("strPushToken", result.getPushToken());
					editor.putString("loginSuccessTime",
							String.valueOf(System.currentTimeMillis()));

					// Only Y, N and T are written; any other flag leaves the earlier isYouke value
					// in place.
					if (youkeFlag.equals("Y")) {
						editor.putString("isYouke", "Y"); // 游客
					} else if (youkeFlag.equals("N")) {
						editor.putString("isYouke", "N"); // 注册用户
					} else if (youkeFlag.equals("T")) {
						editor.putString("isYouke", "T");
					}
					editor.commit();

					// Must run before app.setUserInfo and saveUser, because it sets the encrypted
					// name, password, site and user id on currentUser.
					saveLoginPrefs();
					currentUser.setTimestamp(String.valueOf(System
							.currentTimeMillis()));
					app.setUserInfo(currentUser);

					courseCache.saveUser(currentUser);

					Bundle bundle = new Bundle();
					Intent intent = new Intent();

					// The ver extra is added only when the reply's version has a non-empty path,
					// and it goes along to whichever screen is chosen below.
					if (result.getVersion() != null) {
						VersionMsg.VersionInfo versionInfo = result.getVersion();
						if (versionInfo != null && !"".equals(versionInfo.getPath())) {
							ChapterInfo ver = new ChapterInfo();
							ver.setId(versionInfo.getId());
							ver.setName(versionInfo.getName());
							ver.setPath(versionInfo.getPath());
							ver.setTitle(versionInfo.getTitle());
							ver.setIndex(versionInfo.getIndex());
							bundle.putSerializable("ver", ver);
							intent.putExtras(bundle);
						}
					}

					// A reset demand opens ResetPwdActivity with the user object and the ids that
					// screen reads in onCreate.
					if (result.getResetPwd()) {
						intent.setClass(this, ResetPwdActivity.class);
						intent.putExtra("user", currentUser);
						intent.putExtra("userId", currentUser.getUserId());
						intent.putExtra("siteId", currentUser.getSiteId());
						startActivity(intent);
						finish();
						app.getActivityStack().finishAll();
					} else {
						// When there is no advertisement image, AppConfig.isFirstLaunch picks
						// MobileMainActivity or MainActivity. With an image, LiveInfoActivity
						// opens instead and receives the advertisement extras.
						if (AppConfig.isFirstLaunch) {
							if(adImgUrl.equals("")){
								intent.setClass(this, MobileMainActivity.class);
							}else{
								String typeUrl = adUrl;
								intent.setClass(this, LiveInfoActivity.class);
								if (!adUrl.equals("")) {
									// The user id is added to any existing query. A link with no
									// question mark gets ?userid= followed by the encoded id, and
									// a link that already has a query gets &userid= instead.
									// typeUrl keeps the link as it was before this change.
									if (adUrl.indexOf("?") != -1) {
										adUrl += "&userid=" + encodedUserId;
									} else {
										adUrl += "?userid=" + encodedUserId;
									}
								}
								intent.putExtra("adUril", adUrl);
								intent.putExtra("adImgUrl", adImgUrl);
								intent.putExtra("typeUrl", typeUrl);
								intent.putExtra("adShowTime", adShowTime);
								intent.putExtra("adType", adType);
							}
						} else {
							if(adImgUrl.equals("")){
								intent.setClass(this, MainActivity.class);
							}else{
								String typeUrl = adUrl;
								intent.setClass(this, LiveInfoActivity.class);
								if (!adUrl.equals("")) {
									if (adUrl.indexOf("?") != -1) {
										adUrl += "&userid=" + encodedUserId;
									} else {
										adUrl += "?userid=" + encodedUserId;
									}
								}
								intent.putExtra("adUril", adUrl);
								intent.putExtra("adImgUrl", adImgUrl);
								intent.putExtra("typeUrl", typeUrl);
								intent.putExtra("adShowTime", adShowTime);
								intent.putExtra("adType", adType);
							}
						}
						startActivity(intent);
						finish();
						app.getActivityStack().finishAll();
					}

				} else if (result.getHeader().getCode() == 629) {
					ToastHelper.showToast(result.getHeader().getMessage());
					handler.sendEmptyMessage(0);
				} else if (result.getHeader().getCode() == 404) {
					ToastHelper.showToast(result.getHeader().getMessage());
					handler.sendEmptyMessage(0);
				} else {
					ToastHelper.showToast(result.getHeader().getMessage());
					handler.sendEmptyMessage(0);

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ToastHelper.showToast(R.string.login_error);
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * With no server reply, opens the main screen chosen by AppConfig.isFirstLaunch without
	 * storing any login result, then clears the stack.
	 */
	@Override
	public void enterOfflineMode() {
		Intent intent = new Intent();
		if (AppConfig.isFirstLaunch) {
			intent.setClass(this, MobileMainActivity.class);
		} else {
			intent.setClass(this, MainActivity.class);
		}
		startActivity(intent);
		finish();
		app.getActivityStack().finishAll();
	}

	/**
	 * A cancelled login takes no action and schedules no handler message.
	 */
	@Override
	public void onCancelled() {

	}

	/**
	 * Expects prefs to be open already, as onSuccess ensures. It writes rememberPwd "1" and
	 * strEncPassword, the pair that onResume checks for the next automatic login. It also writes
	 * the user id (only when it is non-zero), the name, the site id and the tokens; "sitid" and
	 * "sitname" both get the same encrypted site id. After the commit, the encryptFixed values are
	 * copied onto currentUser.
	 */
	private void saveLoginPrefs() {
		SharedPreferences.Editor editor = prefs.edit();
		if (encryptor == null) {
			encryptor = CryptoHelper.getInstance(getApplicationContext());
		}

		if (isNewFirstLogin) {
			editor.putString("new_firstlogin", "1");
		} else {
			editor.putString("firstlogin", "1");
		}

		if (currentUser.getUserId() != 0) {
			editor.putString("userid",
					encryptor.encrypt(String.valueOf(currentUser.getUserId())));
		}

		String strEncName = encryptor.encryptFixed(currentUser.getName());
		editor.putString("strEncName", strEncName);
		editor.putString("name", encryptor.encrypt(currentUser.getName()));

		editor.putString("password",
				encryptor.encrypt(currentUser.getPassword()));

		String strEncPassword = encryptor.encryptFixed(currentUser
				.getPassword());
		editor.putString("strEncPassword", strEncPassword);

		editor.putString("rememberPwd", "1");

		editor.putLong("uSiteId", currentUser.getSiteId());

		String siteName = String.valueOf(currentUser.getSiteId());
		String strEncSite = encryptor.encrypt(siteName);
		editor.putString("sitid", strEncSite);

		editor.putString("sitname", strEncSite);

		String strEncCode = encryptor.encryptFixed(siteName);
		editor.putString("strEncSite", strEncCode);

		editor.putString("strToken", currentUser.getToken());
		editor.putString("strPushToken", currentUser.getPushToken());
		editor.putString("newSiteName", currentUser.getSiteName());

		editor.commit();

		String strEncId = encryptor.encryptFixed(String.valueOf(currentUser
				.getUserId()));
		currentUser.setEncryptedName(strEncName);
		currentUser.setEncryptedPassword(strEncPassword);
		currentUser.setEncryptedSite(strEncCode);

		currentUser.setEncryptedUserId(strEncId);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes a pending fallback message so it cannot fire while the screen is paused;
		// onResume schedules a new one.
		handler.removeMessages(0);
	}

}
