/*
 * Handles a link that opens the app from outside. On creation it shows the saved user's avatar and
 * name, then reads the "send_url" and "userid" extras. Depending on the jumpType parameter, it
 * either starts a target screen at once or builds an Intent to keep for after login. The login
 * button sends a login request for the first user cached in the database. onSuccess parses the
 * protobuf reply and stores the session, credentials and push token in the user object, the "data"
 * preferences and the database. It then routes to password reset, a prepared target, an ad screen
 * or the main screen. Both the back key and the return button end the whole process.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import evtenia.net.banner.proto.LoginProto;
import evtenia.net.proto.mls.api.request.LoginRequestProto;
import evtenia.net.banner.proto.VersionMsg;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.TrainClassDetailActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.skip.GenseeSkipper;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.DataWebViewAcitvity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.liveline.LiveInfoActivity;
import evtenia.net.mobile.chinamobile.activity.mine.ReadingActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.LikeVoteActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailActivity;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.UserDao;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

/**
 * Acts as its own click listener and as the ResponseCallback of the login request, so the
 * request's outcome arrives in onSuccess, enterOfflineMode or onCancelled.
 */
public class ExternalActiviy extends BaseActivity implements  View.OnClickListener,
        ResponseCallback {

	@Override
	public void onSuccess(byte[] entity) {
		// The loading dialog is closed first, so it disappears on every outcome, including a null
		// body or a parse exception, which is only printed.
		dismissDialogs();

		try {

			if (entity != null) {
				LoginProto.LoginResponse response = LoginProto.LoginResponse.parseFrom(entity);
				// Status code 1 means success. Any other code only shows the status message as a
				// toast and leaves the user on this screen.
				if (response.getStatus().getCode() == 1) {
					// 检查是否需要清除离线缓存进度
					String operType = response.getStatus().getMessage();
					// On success the status message also acts as an operation flag: "d" clears all
					// stored offline progress, but only when the DAO reports some, so the toast
					// appears only when something was removed.
					if (operType.equals("d") && downloadManager.hasAnyPerformance()) {
						downloadManager.clearAll();
						ToastHelper
								.showToast(R.string.clear_offline_progress_kicked_off);
					}

					AppConfig.isTestMode = false; // 认证成功后,关闭测试模式
					user.setLoggedIn(true); // 设置用户状态为登录正常
					// The ad values are kept in fields because the routing below reads them; an
					// empty adImageUrl leads to the main screen instead of the ad screen.
					adUrl = response.getAdUrl();

					adImageUrl = response.getAdImageUrl();
					adShowTime = response.getAdShowTime();
					adType = response.getAdType();

					LogUtils.logInfo(Long.toString(response.getUserId()));

					// 构造当前已登录用户实例
					user.setSessionId(response.getSessionId()); // 当前用户SessionID
					user.setAccount(response.getAccount()); // 当前用户账号
					user.setUserName(response.getUserName()); // 当前用户名称
					// The reply carries no password, so it is taken from the cached loginUser and
					// passed through decryptFixed.
					user.setPassword(cipherUtil.decryptFixed(loginUser.getPassword())); // 当前用户密码

					user.setSiteId(response.getSiteId()); // 当前用户站点编号
					MlsApplication.counter = response.getSiteId();
					user.setUserId(response.getUserId()); // 当前用户ID
					// The plain numeric id is kept as text so it can be appended to the ad URL
					// further down.
					userId = String.valueOf(response.getUserId());
					user.setUserLevel(response.getUserLevel()); // 当前用户学员等级
					user.setDepartment(response.getDepartment());
					user.setUserLevelText(String.valueOf(response.getUserLevel()));
					// The avatar address is built from the configured server domain plus the
					// returned path, always with the http scheme.
					user.setAvatarUrl("http://" + AppConfig.serverDomain
							+ response.getAvatarPath()); // 当前用户头像地址
					user.setToken(response.getToken());
					user.setPushToken(response.getPushToken());
					user.setUserExtra(response.getUserExtra());

					// prefs is static and is normally already set by initViews; both places open
					// the same "data" file.
					if (prefs == null) {
						prefs = getSharedPreferences("data", MODE_PRIVATE);
					}
					// 推送服务
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("p", response.getPushToken());
					editor.putString("strPushToken", response.getPushToken());

					// Only the exact values Y, N and T are written to isYouke; any other value
					// leaves the stored flag unchanged.
					if (youkeFlag.equals("Y")) {
						editor.putString("isYouke", "Y");
					} else if (youkeFlag.equals("N")) {
						editor.putString("isYouke", "N");
					} else if (youkeFlag.equals("T")) {
						editor.putString("isYouke", "T");
					}
					// saveUserPrefs below opens its own editor on the same preferences and writes
					// strPushToken again, from the user object that holds this same reply value.
					editor.commit();

					// 保存用户信息
					saveUserPrefs();
					// Login time is stored as epoch milliseconds in text form.
					user.setLoginTime(String.valueOf(System.currentTimeMillis()));
					app.setUserInfo(user);

					// 保存到数据库
					courseCache.saveUser(user);

					Bundle bundle = new Bundle();

					Intent intent = new Intent();

					// A version is attached under "ver" only when its download URL is non-empty.
					// This intent object is reused for the reset and default routes, but it is
					// replaced by a prepared Intent for info, special-area and course jumps, which
					// then carry no version.
					if (response.getVersion() != null) {
						VersionMsg.VersionInfo versionItem = response.getVersion();
						if (null != versionItem
								&& !"".equals(versionItem.getDownloadUrl())) {
							ChapterInfo version = new ChapterInfo();
							version.setVersionName(versionItem.getVersionName());
							version.setDescription(versionItem.getDescription());
							version.setDownloadUrl(versionItem.getDownloadUrl());
							version.setUpdateType(versionItem.getUpdateType());
							bundle.putSerializable("ver", version);
							intent.putExtras(bundle);
						}
					}

					// 判断是否需要修改密码
					if (response.getResetPwd()) {
						// 如果需要强制修改
						intent.setClass(this, ResetPwdActivity.class);
						// When the server demands a password reset, the reset screen gets the user
						// object and its ids, and every other routing choice is skipped.
						intent.putExtra("user", user);
						intent.putExtra("userId", user.getUserId());
						intent.putExtra("siteId", user.getSiteId());
						startActivity(intent);
						finish();
						app.getActivityStack().finishAll();
					} else {
						// Jump targets apply only while AppConfig.isFirstLaunch is true; otherwise
						// login always leads to the main screen.
						if (AppConfig.isFirstLaunch) {

							// jumpCategory was set by parseJumpUrl during onCreate. Only the info,
							// special-area and course categories reuse their prepared Intent here.
							// Live, survey, vote, class and the others fall through to the
							// ad-or-main choice.
							if ("资讯".equals(this.jumpCategory)) {
								intent = infoIntent;
							} else if ("专区".equals(this.jumpCategory)) {
								intent = specialAreaIntent;
							} else if ("课程".equals(this.jumpCategory)) {
								intent = courseIntent;
							} else {
								if (adImageUrl.equals("")) {
									intent.setClass(this, MainActivity.class);
								} else {
									intent.setClass(this, LiveInfoActivity.class);
									if (!adUrl.equals("")) {
										// The user id is added as a query parameter: "&" if a "?"
										// is already present, "?" otherwise. For example
										// "page?x=1" with id 42 becomes "page?x=1&userid=42".
										if (adUrl.indexOf("?") != -1) {
											adUrl = adUrl + "&userid=" + userId;
										} else {
											adUrl = adUrl + "?userid=" + userId;
										}
									}
									intent.putExtra("adUril", adUrl);
									intent.putExtra("adImgUrl", adImageUrl);
									intent.putExtra("adShowTime", adShowTime);
									intent.putExtra("adType", adType);
								}
							}

						} else {
							intent.setClass(this, MainActivity.class);
						}

						startActivity(intent);
						finish();
						app.getActivityStack().finishAll();
					}
				} else if (response.getStatus().getCode() == 629) {
					// Codes 629, 404 and every other non-success code all just show the server's
					// message.
					ToastHelper.showToast(response.getStatus().getMessage());
				} else if (response.getStatus().getCode() == 404) {
					ToastHelper.showToast(response.getStatus().getMessage());
				} else {
					ToastHelper.showToast(response.getStatus().getMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void enterOfflineMode() {
		finish();
		app.getActivityStack().finishAll();
	}

	@Override
	public void onCancelled() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_external);
		user = new UserInfo2();
		// courseCache is read here before initViews, which may replace it with a new UserDao when
		// offline. userList later supplies the account that loginSavedUser sends.
		userList = courseCache.getUsers();
		// Must exist before any login reply, since onSuccess uses it to clear offline progress.
		downloadManager = new CstPerformanceDao(
				DownloadDatabaseHelper.getInstance(this), this.app);
		initViews();
	}

	/**
	 * Sets up the crypto and image helpers, binds both buttons, and shows the stored avatar and
	 * the current user's name. It parses the launching link last, so any screen the link starts is
	 * started after this screen's views are set up.
	 */
	private void initViews() {
		if (cipherUtil == null) {
			cipherUtil = CryptoHelper
					.getInstance(this.getApplicationContext());
		}
		if (bitmapUtils == null) {
			// Images are cached under ChinaMobileLearning/cache on external storage and loaded
			// with two threads. The default head image is shown both while loading and on failure.
			bitmapUtils = new BitmapUtils(ExternalActiviy.this,
					Environment.getExternalStorageDirectory()
							+ "/ChinaMobileLearning/cache/");
			bitmapUtils.configThreadPoolSize(2)
					.configDefaultLoadingImage(R.drawable.head_default_img)
					.configDefaultLoadFailedImage(R.drawable.head_default_img);
		}

		returnBtnLayout = (LinearLayout) findViewById(R.id.return_btn_layout);
		btnLogin = (Button) findViewById(R.id.btn_mylogn);
		btnLogin.setOnClickListener(this);
		returnBtnLayout.setOnClickListener(this);

		if (prefs == null) {
			prefs = this.getSharedPreferences("data", MODE_PRIVATE);
		}
		avatarView = (ImageView) findViewById(R.id.my_listitem_imgs);
		faceUrl = prefs.getString("faceUrl", "");
		if (faceUrl != null) {
			bitmapUtils.display(avatarView, faceUrl);
		}
		nameText = (TextView) findViewById(R.id.name_request);
		// A network type of -1 is treated as offline, and the first user cached in the database is
		// shown. Online, the application's current user is used instead.
		if (app.getNetworkType() == -1) { // 离线状态
			courseCache = new UserDao(this.getApplicationContext());
			List<UserInfo2> list = courseCache.getUsers();
			if (list != null && list.size() > 0)
				user = list.get(0);
		} else {
			user = app.getUserInfo();
		}
		nameText.setText(user.getDisplayName());
		
		// Parsing also sets jumpCategory, which onSuccess reads after login.
		resultUrl = parseJumpUrl();
		LogUtils.logError("url::"+ resultUrl);
	}
	@Override
	public void onClick(View v) {
		// The enter and exit calls wrap the whole switch so the event tracer records each click.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.return_btn_layout:
			exitApp();
			break;	
		case R.id.btn_mylogn:
			loginSavedUser();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		// Back is consumed on both down and up events, so the default back handling never runs.
		// Only the first down press (repeat count 0) exits, so holding the key does not call
		// exitApp again.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exitApp();
			}
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}
	/**
	 * Logs in again as the saved user shown on this screen, the way the splash screen's automatic
	 * login does; onSuccess takes the reply.
	 */
	private void loginSavedUser() {
		try {
			// The first cached user is the account that is logged in. An empty list throws here,
			// and the catch below prints the error and closes dialogs.
			loginUser = userList.get(0);
			LoginRequestProto.LoginRequest.Builder builder = LoginRequestProto.LoginRequest
					.newBuilder();
			// The app version is the installed versionCode as text; a lookup failure goes to the
			// same catch.
			builder.setAppVersion(""
					+ getPackageManager().getPackageInfo(
							"evtenia.net.mobile.chinamobile", 0).versionCode);
			builder.setPlatform("A");
			builder.setSiteId(loginUser.getSiteId());
			// Only the name is encrypted here. The password is sent as stored in the cache, and
			// onSuccess decrypts that same stored value with decryptFixed.
			builder.setName(cipherUtil.encryptFixed(loginUser.getName()));
			builder.setPassword(loginUser.getPassword());
			showLoadingDialog(R.string.submit_data);
			appHelper = new HttpRequest2(getApplicationContext());
			// POSTs the serialized protobuf to dzLoginUrl with this activity as callback, so the
			// reply arrives in onSuccess.
			appHelper.configurePost(AppConfig.dzLoginUrl, null);
			appHelper.setBody(builder.build().toByteArray());
			appHelper.setCallback(this);
			appHelper.runAsync(this);
		} catch (Exception e) {
			e.printStackTrace();
			dismissDialogs();
		}
	}

	private void exitApp() {
		// Broadcasts what=-1 to the download service action, finishes the activity stack, then
		// ends the process with System.exit(0), so nothing after this call runs.
		Intent intent = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
		intent.putExtra("what", -1);
		this.sendBroadcast(intent);
		app.getActivityStack().finishAll();
		System.exit(0);
	}
	private String sendUrl;
	private String userIdExtra;
	private String resultUrl;
	HttpRequest2 appHelper = null;
	String faceUrl = "";
	private ImageView avatarView;
	private boolean isNewUser;
	private String adUrl;
	private String adImageUrl;
	private int adShowTime;
	private String adType;
	private TextView nameText;
	private List<UserInfo2> userList;
	private UserInfo2 user = null;
	private UserInfo2 loginUser;
	private Button btnLogin;
	private LinearLayout returnBtnLayout;
	private BitmapUtils bitmapUtils;
	/**
	 * Static, so the preferences object outlives this activity and is shared by every instance.
	 */
	private static SharedPreferences prefs = null;
	private CryptoHelper cipherUtil = null;
	/**
	 * Set by parseJumpUrl to a Chinese category label; onSuccess and encodeUserId compare against
	 * these exact strings.
	 */
	private String jumpCategory;
	/**
	 * Target Intents built while parsing the link; the info, special-area and course ones are
	 * started again after login.
	 */
	private Intent infoIntent;
	private Intent specialAreaIntent;
	private Intent courseIntent;
	private Intent voteIntent;
	private Intent classDetailIntent;
	/**
	 * Never reassigned in this class, so every target gets true for its islive or isLive extra.
	 */
	private boolean isLive = true;


	private CstPerformanceDao downloadManager;
	private String userId;
	/**
	 * Last character of the jHowShow parameter; it decides how a live (W) jump is opened.
	 */
	private String moduleId;

	/**
	 * Returns a built URL only for the W and D types, and "" otherwise. It sets jumpCategory, and
	 * most types start their screen right away. Nothing happens unless send_url contains
	 * "jumpType".
	 */
	private String parseJumpUrl() {
		
		sendUrl = this.getIntent().getStringExtra("send_url");
		userIdExtra =  this.getIntent().getStringExtra("userid");
		LogUtils.logInfo("userid:"+ userIdExtra);
		LogUtils.logInfo("浏览器地址:"+ sendUrl);
		String url = "";

		if(sendUrl.contains("jumpType")) {
			// The id is encrypted before jumpCategory is set, so it is not URL-encoded here; the D
			// branch encodes it again after setting its category.
			String cryptedId = encodeUserId(userIdExtra);
			LogUtils.logInfo("加密的userid:"+ cryptedId);
	
			int index = sendUrl.indexOf("?");
			// param keeps the leading "?", so the first piece looks like "?jumpType=W", and the
			// contains checks still match it.
			String param = sendUrl.substring(index);
			String[] array = param.split("&");
			String jumpType_value = "";
			for(int i = 0; i < array.length; i++) {
				if(array[i].contains("jumpType=")) {
					// Only the last character is kept: "jumpType=W" gives "W". A longer value
					// would yield just its final letter.
					jumpType_value = array[i].substring(array[i].length() - 1 );
				}
			}
			LogUtils.logDebug("jumpType_value:"+ jumpType_value);
			if("W".equals(jumpType_value)) {
				jumpCategory = "直播";
				int index_url = sendUrl.indexOf("&jUrl=");
				// Everything after "&jUrl=" is taken as the target, so jUrl must come last; any
				// "&" parameters inside the embedded URL stay part of it.
				String url_temp = sendUrl.substring(index_url + "&jUrl=".length());
				String jTitle = "";
				for(int i = 0; i < array.length; i++) {
					if(array[i].contains("jTitle=")) {
						int index_title = array[i].indexOf("=");
						String jTitle_encode = array[i].substring(index_title + 1);
						try {
							jTitle = URLDecoder.decode(jTitle_encode, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
					}
					if (array[i].contains("jHowShow=")) {
						// "I" and any unknown value open the URL in the in-app web view; "O" hands
						// it to another app with ACTION_VIEW.
						moduleId = array[i].substring(array[i].length() - 1);
					}
				}
				if(url_temp != null && ! url_temp.equals("")) {
					if(url_temp.indexOf("?") != -1) {
						// The encrypted id is appended with "&" or "?" depending on whether the
						// target already has a query, for example "live?room=5" becomes
						// "live?room=5&userid=<cipher>".
						url = url_temp + "&userid=" + cryptedId;
					} else {
						url = url_temp + "?userid=" + cryptedId;
					}
					
				} else {
					LogUtils.logError("直播地址有误！");
				}
				LogUtils.logDebug("jModuleId_value:"+ moduleId);
				if("I".equals(moduleId)) {
					Intent intent = new Intent();
					intent.putExtra("url", url);
					intent.putExtra("title", jTitle);
					intent.setClass(this, DataWebViewAcitvity.class);
					this.finish();
					this.startActivity(intent);
				} else if("O".equals(moduleId)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					this.finish();
					this.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("url", url);
					intent.putExtra("title", jTitle);
					intent.setClass(this, DataWebViewAcitvity.class);
					this.finish();
					this.startActivity(intent);
				}
			} else if("D".equals(jumpType_value)) {
				jumpCategory = "调查问卷";
				int index_url = sendUrl.indexOf("jUrl=");
				String jUrl_value = sendUrl.substring(index_url + "jUrl=".length());
				LogUtils.logError("jUrl_value:"+ jUrl_value);
				// Since jumpCategory is now the survey label, encodeUserId URL-encodes the id
				// here. "&key=" is appended without checking for an existing "?".
				url = jUrl_value + "&key=" + encodeUserId(userIdExtra);
			} else if("Z".equals(jumpType_value)) {
				jumpCategory = "资讯";
				int index_jModuleId = sendUrl.indexOf("jModuleId");
				int index_jTitle = sendUrl.indexOf("&jTitle=");
				int index_jUrl = sendUrl.indexOf("&jUrl=");
				// The id runs from jModuleId up to "&jTitle=", and the title runs up to "&jUrl=".
				// These three must appear in that order with jUrl last, and the id must parse as a
				// long, or an exception is thrown.
				String jModuleId_value = sendUrl.substring(index_jModuleId + "jModuleId=".length(), index_jTitle);
				LogUtils.logError("jModuleId_value:"+ jModuleId_value);
				Long infoId = Long.valueOf(jModuleId_value).longValue();
				String jTitle_encode = sendUrl.substring(index_jTitle + "&jTitle=".length(), index_jUrl);
				if(jTitle_encode == null) {
					jTitle_encode = "";
				}
				String jTitle_value = "";
				try {
					jTitle_value = URLDecoder.decode(jTitle_encode, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String jUrl = sendUrl.substring(index_jUrl + "&jUrl=".length());
				this.prepareInfoIntent(infoId, jTitle_value,  jUrl);
				// The info screen starts now, and the stored Intent is started again by onSuccess
				// after login on first launch.
				startActivity(infoIntent);
			} else if("G".equals(jumpType_value)||"C".equals(jumpType_value)) {
				jumpCategory = "专区";
				int index_jModuleId = sendUrl.indexOf("jModuleId");
				int index_jTitle = sendUrl.indexOf("&jTitle=");
				int index_jUrl = sendUrl.indexOf("&jUrl=");
				String jModuleId_value = sendUrl.substring(index_jModuleId + "jModuleId=".length(), index_jTitle);
				LogUtils.logError("jModuleId_value:"+ jModuleId_value);
				Long zoneId = Long.valueOf(jModuleId_value).longValue();
				String jTitle_encode = sendUrl.substring(index_jTitle + "&jTitle=".length(), index_jUrl);
				if(jTitle_encode == null) {
					jTitle_encode = "";
				}
				String jTitle_value = "";
				try {
					jTitle_value = URLDecoder.decode(jTitle_encode, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String jUrl = sendUrl.substring(index_jUrl + "&jUrl=".length());
				this.prepareSpecialAreaIntent(zoneId, jTitle_value, jUrl);
				startActivity(specialAreaIntent);
			} else if("K".equals(jumpType_value)) {
				jumpCategory = "课程";
				int index_jModuleId = sendUrl.indexOf("jModuleId");
				int index_jTitle = sendUrl.indexOf("&jTitle=");
				int index_jUrl = sendUrl.indexOf("&jUrl=");
				String jModuleId_value = sendUrl.substring(index_jModuleId + "jModuleId=".length(), index_jTitle);
				LogUtils.logError("jModuleId_value:"+ jModuleId_value);
				Long zoneId = Long.valueOf(jModuleId_value).longValue();
				String jTitle_encode = sendUrl.substring(index_jTitle + "&jTitle=".length(), index_jUrl);
				if(jTitle_encode == null) {
					jTitle_encode = "";
				}
				String jTitle_value = "";
				try {
					jTitle_value = URLDecoder.decode(jTitle_encode, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String jUrl = sendUrl.substring(index_jUrl + "&jUrl=".length());
				this.prepareCourseIntent(zoneId, jTitle_value, jUrl);
				// As with info and special area, the course Intent is started now and reused after
				// login.
				startActivity(courseIntent);
			} else if("T".equals(jumpType_value)) {
				jumpCategory = "投票";
				int index_jModuleId = sendUrl.indexOf("jModuleId");
				int index_jTitle = sendUrl.indexOf("&jTitle=");
				int index_jUrl = sendUrl.indexOf("&jUrl=");
				String jModuleId_value = sendUrl.substring(index_jModuleId + "jModuleId=".length(), index_jTitle);
				LogUtils.logError("jModuleId_value:"+ jModuleId_value);
				Long voteId = Long.valueOf(jModuleId_value).longValue();
				String jTitle_encode = sendUrl.substring(index_jTitle + "&jTitle=".length(), index_jUrl);
				if(jTitle_encode == null) {
					jTitle_encode = "";
				}
				String jTitle_value = "";
				try {
					jTitle_value = URLDecoder.decode(jTitle_encode, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String jUrl = sendUrl.substring(index_jUrl + "&jUrl=".length());
				this.prepareVoteIntent(voteId, jTitle_value, jUrl);
				// jUrl carries the vote type here. Vote jumps are not reopened after login.
				startActivity(voteIntent);
			} else if("B".equals(jumpType_value)) {
				jumpCategory = "班级";
				int index_jModuleId = sendUrl.indexOf("jModuleId");
				int index_jTitle = sendUrl.indexOf("&jTitle=");
				int index_jUrl = sendUrl.indexOf("&jUrl=");
				String jModuleId_value = sendUrl.substring(index_jModuleId + "jModuleId=".length(), index_jTitle);
				LogUtils.logError("jModuleId_value:"+ jModuleId_value);
				Long zoneId = Long.valueOf(jModuleId_value).longValue();
				String jTitle_encode = sendUrl.substring(index_jTitle + "&jTitle=".length(), index_jUrl);
				if(jTitle_encode == null) {
					jTitle_encode = "";
				}
				String jTitle_value = "";
				try {
					jTitle_value = URLDecoder.decode(jTitle_encode, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String jUrl = sendUrl.substring(index_jUrl + "&jUrl=".length());
				this.prepareExamIntent(zoneId, jTitle_value, jUrl);
				// The class target gets the parsed id and title.
				startActivity(classDetailIntent);
			} else if ("R".equals(jumpType_value)) {
				Intent readingActivity = new Intent(this, ReadingActivity.class);
				readingActivity.putExtra("isLive", isLive);
				startActivity(readingActivity);
			} else if ("E".equals(jumpType_value)) {
				// 无需跳转
			} else if ("L".equals(jumpType_value)) {
				// The live id is everything after the first "=" of the jModuleId piece;
				// Long.valueOf throws on a non-numeric id.
				String liveId = "";
				for(int i = 0; i < array.length; i++) {
					if(array[i].contains("jModuleId=")) {
						int liveId_index = array[i].indexOf("=");
						liveId = array[i].substring(liveId_index + 1);
					}
				}
				if(liveId != null && !liveId.isEmpty()) {
					LogUtils.logDebug("ExternalActivity:"+ liveId );
					// GenseeSkipper requests the live info for this id from this activity.
					GenseeSkipper skipper = new GenseeSkipper(ExternalActiviy.this);
					skipper.setLive(true);
					skipper.requestLiveInfo(Long.valueOf(liveId).longValue());
				}
			}
		}
		
		return url;
	}
	private void prepareCourseIntent(Long zoneId, String jTitle_value,
			String jUrl) {
		this.courseIntent = new Intent();
		Bundle bundle = new Bundle();
		Course course = new Course();
		course.setId(zoneId);
		// The link's id is used both as the record id and as the course id.
		course.setCourseId(zoneId);
		course.setTitle(jTitle_value);
		course.setUrl(jUrl);
		bundle.putSerializable("currentCourse", course);
		this.courseIntent.putExtras(bundle);
		this.courseIntent.putExtra("islive", isLive);
		this.courseIntent.putExtra("newStyle", true);
		this.courseIntent.setClass(ExternalActiviy.this, CourseDetailActivity.class);
	}
	private void prepareSpecialAreaIntent(Long zoneId, String jTitle_value,
			String jUrl) {
		app.getUserInfo();
		this.specialAreaIntent = new Intent();
		Bundle bundle = new Bundle();
		SpecialSubject subject = new SpecialSubject();
		subject.setId(zoneId);
		subject.setTitle(jTitle_value);
		subject.setUrl(jUrl);
		bundle.putSerializable("subject", subject);
		this.specialAreaIntent.putExtras(bundle);
		this.specialAreaIntent.putExtra("islive", isLive);
		this.specialAreaIntent.setClass(ExternalActiviy.this, NewSpecailAreaDetailActivity.class);
	}
	private void prepareInfoIntent(Long infoId, String jTitle_value, String jUrl) {
		app.getUserInfo();
		InfoItem infoItem = new InfoItem();
		infoItem.setId(infoId);
		infoItem.setTitle(jTitle_value);
		infoItem.setReadCount(Long.valueOf(0L));
		// jUrl travels under the key inforSmallImage, and the read count starts at zero.
		this.infoIntent = new Intent(this, InformationDetailWebActivity.class);
		this.infoIntent.putExtra("currentInfor", infoItem);
		this.infoIntent.putExtra("inforSmallImage", jUrl);
		this.infoIntent.putExtra("inforId", infoId);
		this.infoIntent.putExtra("inforTitle", jTitle_value);
		this.infoIntent.putExtra("islive", isLive);
	}	
	private void prepareVoteIntent(Long voteId, String jTitle_value, String jUrl) {
		this.voteIntent = new Intent();
		LessonDetail vote = new LessonDetail();
		vote.setId(Long.valueOf(voteId.longValue()).longValue());
		vote.setTitle(jTitle_value);
		vote.setVoteType(jUrl);
		this.voteIntent.putExtra("currentVote", vote);
		this.voteIntent.putExtra("voteId", voteId);
		this.voteIntent.putExtra("islive", isLive);
		// Vote type "0" opens VoteDetailActivity; any other value, including empty, opens
		// LikeVoteActivity.
		if (jUrl.equals("0")) {
			this.voteIntent.setClass(ExternalActiviy.this, VoteDetailActivity.class);
		} else {
			this.voteIntent.setClass(ExternalActiviy.this, LikeVoteActivity.class);
		}
	}
	private void prepareExamIntent(Long voteId, String jTitle_value, String jUrl){
		// The class id and title travel as a CourseInfo under the key "exam".
		this.classDetailIntent = new Intent(this, TrainClassDetailActivity.class);
		CourseInfo exam = new CourseInfo();
		exam.setId(Long.valueOf(voteId.longValue()));
		exam.setTitle(jTitle_value);
		this.classDetailIntent.putExtra("exam", exam);
		this.classDetailIntent.putExtra("islive", isLive);
	}
	
	/**
	 * Compared in onSuccess against Y, N and T; starts empty.
	 */
	private String youkeFlag = "";
	// 加密user_id
	private String encodeUserId(String user_id) {
		// The id is encrypted with encryptFixed and URL-encoded only for the survey category,
		// because it is placed raw in that query string. If encoding fails, "" is returned.
		String id = cipherUtil.encryptFixed(user_id);
		//调研问卷需要url编码
		String encodeId = "";
		if("调查问卷".equals(jumpCategory)) {
			try {
				encodeId = URLEncoder.encode(id,"UTF-8");
	        } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	        }
		} else {
			encodeId = id;
		}
		return encodeId;
	}
	/**
	 * 保存用户信息
	 */
	private void saveUserPrefs() {
		// Stores several encrypted copies of name, password, site and id, using both encrypt and
		// encryptFixed. Must run after onSuccess has filled in user.
		SharedPreferences.Editor prefsEditor = prefs.edit();
		if (cipherUtil == null) {
			cipherUtil = CryptoHelper
					.getInstance(this.getApplicationContext());
		}

		// isNewUser picks which first-login key gets "1".
		if (isNewUser) {
			prefsEditor.putString("new_firstlogin", "1");
		} else {
			prefsEditor.putString("firstlogin", "1");
		}

		// A user id of 0 skips writing userid, leaving any earlier value in place.
		if (user.getUserId() != 0) {
			String encryptUserID = cipherUtil.encrypt(user.getUserId() + "");
			prefsEditor.putString("userid", encryptUserID);
		}
		String encUser = cipherUtil.encryptFixed(user.getUserName());
		prefsEditor.putString("strEncName", encUser);
		prefsEditor.putString("name",
				cipherUtil.encrypt(user.getUserName()));
		prefsEditor.putString("password",
				cipherUtil.encrypt(user.getPassword()));
		String encPwd = cipherUtil.encryptFixed(user.getPassword());
		prefsEditor.putString("strEncPassword", encPwd);
		prefsEditor.putString("rememberPwd", "1");
		prefsEditor.putLong("uSiteId", user.getSiteId());
		String encryptSitd = cipherUtil.encrypt(user.getSiteId() + "");
		prefsEditor.putString("sitid", encryptSitd);
		// sitname receives the same encrypted site id as sitid.
		prefsEditor.putString("sitname", encryptSitd);
		String encSite = cipherUtil.encryptFixed(user.getSiteId() + "");
		prefsEditor.putString("strEncSite", encSite);
		prefsEditor.putString("strToken", user.getToken());
		prefsEditor
				.putString("strPushToken", user.getPushToken());
		prefsEditor.putString("newSiteName", user.getSiteName());
		prefsEditor.commit();
		// The encryptFixed values are set on user before onSuccess hands it to the application and
		// the database, so both copies carry them.
		String encUserId = cipherUtil.encryptFixed(user.getUserId() + "");
		user.setEncName(encUser);
		user.setEncPassword(encPwd);
		user.setEncSite(encSite);
		user.setEncUserId(encUserId);
	}
}
