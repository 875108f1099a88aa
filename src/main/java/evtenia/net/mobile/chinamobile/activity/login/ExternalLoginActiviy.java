/*
 * Runs the external login screen: it checks the typed account and password, sends a protobuf login
 * request, and stores the returned session in preferences, the application and the local user
 * store. When a new lookup returns more than one matching account, the response is parked in
 * accountList and a chooser dialog is shown through the handler; picking an entry logs in again
 * with that entry's id. After a normal login, buildRedirectUrl parses the "send_url" extra into a
 * module type, and onSuccess opens the matching screen. The flags isNewRequest, isRetry,
 * accountType and selectedAccount link the click listeners, the handler and the network callbacks,
 * so any path that ends an attempt resets them.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.proto.mls.api.request.LoginRequestProto;
import evtenia.net.protocol.mobile.message.request.ResetPwdRequestProtos;
import evtenia.net.banner.proto.CourseProto2;
import evtenia.net.banner.proto.LoginProto;
import evtenia.net.banner.proto.ResetPwdParams;
import evtenia.net.banner.proto.VersionMsg;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.TrainClassDetailActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.skip.GenseeSkipper;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.DataWebViewAcitvity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.ReadingActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.LikeVoteActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailActivity;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.UserDao;
import evtenia.net.mobile.chinamobile.model.account.AccountItem;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ProxySettings;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

/**
 * Serves as the Handler.Callback for its own handler field and as the ResponseCallback for doLogin
 * requests. Requests from requestUserLogin and requestMobileLogin report to separate callback
 * objects instead.
 */
public class ExternalLoginActiviy extends BaseActivity implements
		Handler.Callback, ResponseCallback {
	final String TAG = "ExternalLoginActiviy";
	EditText accountEdit = null;
	EditText pwdEdit = null;
	TextView resetPwdView = null;
	EditText remarkEdit = null;
	Button submitButton = null;
	private String pendingMessage = "";
	private CheckBox rememberPwdCheck = null;
	private CheckBox offlineLoginCheck = null;
	UserInfo2 currentUser = null;
	HttpRequest2 netRequest = null;
	private String moduleTitle = "";
	/**
	 * An id of 0 means no account has been chosen from the chooser; doLogin then sends 0 as the
	 * user id.
	 */
	AccountItem selectedAccount = new AccountItem();
	CryptoHelper cipherUtil = null;
	/**
	 * onSuccess rebuilds this list when a response carries more than one account. The chooser rows
	 * and the selIndex in handler message 1 both index into it, so its order must stay the same
	 * while the dialog is open.
	 */
	List<AccountItem> accountList = new ArrayList<AccountItem>();
	/**
	 * Set by onSuccess to "mobile" when the response has a non-empty user type, otherwise to
	 * "employee". It is "" before the first response, and then neither account-change check in the
	 * submit listener fires.
	 */
	String accountType = "";
	/**
	 * While true, onSuccess may answer a multi-account response with the chooser instead of
	 * logging in. Every failure, cancel and account-text change sets it back to true.
	 */
	Boolean isNewRequest = true;
	boolean isRetry = false;// 标记是否重新走登录接口
	/**
	 * The submit listener compares the trimmed account text with this value (employee) or with
	 * mobileAccount (mobile). A mismatch discards the earlier selection and retry state.
	 */
	String lastAccountName = "";
	String mobileAccount = "";
	boolean isForgetPwd;// 标记是否点击了忘记密码
	private LinearLayout mainLayout;
	private LinearLayout returnButtonLayout;// 返回按钮
	private Button forgetPwdButton;// 忘记密码按钮
	private DisplayMetrics displayMetrics;// 存放分辨率
	int screenWidth;// 当前屏幕宽度
	int screenHeight;// 当前屏幕高度
	private String displayName;// 显示名字，隐藏部分名字后的名字
	float density;// 密度
	private CstPerformanceDao cacheManager;
	/**
	 * Set by the forget-password click and saved and restored with the instance state under
	 * "strEncforName".
	 */
	String encryptedName; // 加密后的用户名
	private String decryptedName;
	private String password;
	private long siteIdLong;
	private String siteId;
	/**
	 * Holds one row view per chooser entry. Each row's tag is its index into accountList.
	 */
	private ArrayList<View> accountViews;// 单选列表
	TextView employeeNameView;
	TextView employeeAddressView;
	TextView employeePhoneView;
	TextView employeePhoneTwoView;
	LinearLayout twoPhoneLayout;
	/**
	 * Read from the "send_url" extra. When it is null, a successful non-reset login shows the
	 * network_error toast and opens nothing.
	 */
	private String redirectUrl;
	private String moduleType;// 模块类型
	private String showMode;// 问卷显示页面的类型
	/**
	 * These five intents are filled by the prepare methods during buildRedirectUrl. The info,
	 * special-area and course intents are started later in onSuccess, while the vote and class
	 * intents are started inside buildRedirectUrl.
	 */
	private Intent infoIntent;
	private Intent specialAreaIntent;
	private Intent courseIntent;
	private Intent trainClassIntent;
	private Intent voteIntent;
	TextView mobileIdView;
	TextView mobileNameView;
	TextView mobileAddressView;
	MlsApplication application;
	/**
	 * Static, so every instance of this activity shares one "data" preferences handle. Several
	 * methods create it lazily when it is still null.
	 */
	static SharedPreferences preferences = null;
	ConfirmDialog resetPwdDialog;// 重置密码弹出框
	UserDao loginStore;// 本地数据存储操作类
	/**
	 * Private and never reassigned here, so the islive/isLive extras always carry true.
	 */
	private boolean isLive = true;
	private String youkeFlag;
	/**
	 * Filled from the jModuleId parameter of an "L" link. It must parse as a long when onSuccess
	 * requests the live info.
	 */
	private String liveId = "";
	/**
	 * Created with this activity as callback on the constructing thread's looper, so handleMessage
	 * runs on that thread even when the message is sent from a network callback.
	 */
	Handler handler = new Handler(this);

	/**
	 * Shared by the submit button, the return layout and the forget-password button; the view id
	 * selects the action.
	 */
	private class LoginButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Every click is bracketed by the trace engine's enter and exit calls, including
			// clicks that fall through to default.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (v.getId()) {
			case R.id.return_btn_layout:
				exitApp();
				break;
			case R.id.loginSubmitBtn:
				// If the typed account differs from the one the last response was for, the next
				// response is treated as a fresh lookup. The stale chooser selection is dropped by
				// resetting its id to 0.
				if (accountType.equals("employee")) {
					if (!lastAccountName.equals(accountEdit.getText().toString()
							.trim())) {
						isNewRequest = true;
						isRetry = false;
						selectedAccount.setId(0L);
					}
				} else if (accountType.equals("mobile")) {
					if (!mobileAccount.equals(accountEdit.getText().toString()
							.trim())) {
						isNewRequest = true;
						isRetry = false;
						selectedAccount.setId(0L);
					}
				}
				submitLogin();
				break;
			case R.id.forgetPwd:
				// The reset-password confirmation opens only for a non-blank account; otherwise
				// the user is asked to enter one.
				if (accountEdit.getText().toString().trim().length() > 0) {
					showResetPwdDialog();
				} else {
					ToastHelper.showToast(R.string.please_input_account);
				}
				break;

			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Bound to the reset-password text view. It requests a dynamic password for the typed account
	 * and marks the flow as forget-password, which submitLogin clears again.
	 */
	private class ForgetPwdClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			isForgetPwd = true;
			if (currentUser == null) {
				currentUser = new UserInfo2();
			}
			currentUser.setAccount(accountEdit.getText().toString().trim());
			if (cipherUtil == null) {
				cipherUtil = CryptoHelper
						.getInstance(getApplicationContext());
			}
			// The account is encrypted before validation, so even a blank account is encrypted;
			// the request is only sent when validateAccount returns 0.
			encryptedName = cipherUtil.encryptFixed(currentUser.getAccount());// 将用户名加密

			int inputValueError = validateAccount();
			if (inputValueError != 0) {
				ToastHelper.showToast(inputValueError);
			} else {
				isNewRequest = true;
				// Site id 0 and an empty secret are passed; requestUserLogin adds the secret only
				// when isRetry is set.
				requestUserLogin(encryptedName, 0L, "");
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Builds one row per entry in accountList and masks names and phone numbers before showing
	 * them. The layout of each row depends on accountType, and its tag later maps a tap back to
	 * the list index.
	 */
	private void showAccountSelectDialog() {

		CustomDialog dialog = new CustomDialog(ExternalLoginActiviy.this,
				R.layout.logndialog, true);
		LinearLayout selectName = (LinearLayout) dialog
				.findViewById(R.id.select_name);
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		ImageView closeButton = (ImageView) dialog.findViewById(R.id.off);
		closeButton.setOnClickListener(new DismissClickListener(this, dialog));

		// The title states how many accounts matched, taken from the current list size.
		title.setText("您输入的帐号在系统中存在" + accountList.size() + "个，请您选择使用哪个账号登录。");

		LayoutInflater mInflater = LayoutInflater
				.from(ExternalLoginActiviy.this);

		// Clearing both the row list and the container keeps a second showing from doubling the
		// rows or shifting the tag indexes.
		accountViews.clear();
		selectName.removeAllViews();

		for (int i = 0; i < accountList.size(); i++) {
			View view = null;
			// 显示账号
			if ("employee".equals(accountType)) {

				view = mInflater.inflate(R.layout.logndialog_employee, null);
				employeeNameView = (TextView) view.findViewById(R.id.tv_name);
				employeeAddressView = (TextView) view
						.findViewById(R.id.tv_adress);
				employeePhoneView = (TextView) view.findViewById(R.id.tv_phone);
				employeePhoneTwoView = (TextView) view
						.findViewById(R.id.tv_phone_two);
				twoPhoneLayout = (LinearLayout) view
						.findViewById(R.id.two_txt_layout);

			} else if ("mobile".equals(accountType)) {

				view = mInflater.inflate(R.layout.logndialog_mobile, null);
				mobileIdView = (TextView) view.findViewById(R.id.tv_id);
				mobileNameView = (TextView) view.findViewById(R.id.tv_name);
				mobileAddressView = (TextView) view
						.findViewById(R.id.tv_adress);

			}

			// The MATCH_PARENT height is overridden right away with 60 dp converted to pixels,
			// while the 18 top margin is in raw pixels.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, 18, 0, 0);
			params.height = DensityUtils.dpToPx(ExternalLoginActiviy.this,
					60);
			view.setLayoutParams(params);

			if ("employee".equals(accountType)) {

				String userName = accountList.get(i).getUserName();
				if (userName != null && !"".equals(userName)) {
					// Each displayed field ends with a comma as a separator, and a missing
					// following field removes it. For example, a name with no site is shown
					// without a comma.
					displayName = CommonUtils
							.maskAllButLast(userName, accountList.get(i)
									.getUserName().length());
					employeeNameView.setText(displayName + ",");
				} else {
					displayName = "";
					employeeNameView.setText("");
				}
				String siteName = accountList.get(i).getSiteName();
				if (siteName != null && !"".equals(siteName)) {
					employeeAddressView.setText(siteName + ",");
				} else {
					employeeAddressView.setText("");
					employeeNameView.setText("" + displayName);
				}
				// The phone field may hold several numbers separated by commas. Each one is masked
				// separately with maskMiddle(…, 3, "P") and the results are joined with commas
				// again.
				String strPhone = accountList.get(i).getPhone();
				if (strPhone != null && !"".equals(strPhone)) {
					if (strPhone != null && !CommonUtils.isBlank(strPhone)) {
						String tempPhoneStr = "";
						int len = 0;
						String[] strPhoneArray = strPhone.split(",");
						for (int j = 0; j < strPhoneArray.length; j++) {
							len = strPhoneArray[j].length();
							if (j != strPhoneArray.length - 1) {
								tempPhoneStr += CommonUtils.maskMiddle(
										strPhoneArray[j], len, 3, "P")
										+ ",";
							} else {
								tempPhoneStr += CommonUtils.maskMiddle(
										strPhoneArray[j], len, 3, "P");
							}
						}
						// With two or more numbers, the two-line phone view is used, and the
						// trailing comma is cut off the address. For example, "SiteA," becomes
						// "SiteA".
						if (strPhoneArray.length > 1) {
							employeePhoneView.setVisibility(View.GONE);
							employeePhoneTwoView.setVisibility(View.VISIBLE);
							employeePhoneTwoView.setText(tempPhoneStr);
							twoPhoneLayout.setVisibility(View.VISIBLE);
							if (employeeAddressView.getText().length() > 0) {
								String preText = employeeAddressView.getText()
										.toString();
								StringBuilder sbPreText = new StringBuilder(
										preText);
								sbPreText = sbPreText.replace(preText.length() - 1,
										preText.length(), "");
								employeeAddressView
										.setText(sbPreText);
							}
						} else {
							twoPhoneLayout.setVisibility(View.GONE);
							employeePhoneView.setVisibility(View.VISIBLE);
							employeePhoneTwoView.setVisibility(View.GONE);
							employeePhoneView.setText(tempPhoneStr);
						}

					}
				} else {
					// With no phone, the site is shown without its separator comma and the phone
					// row is hidden.
					employeePhoneView.setText("");
					employeeAddressView.setText("" + siteName);
					twoPhoneLayout.setVisibility(View.GONE);
				}

			} else if ("mobile".equals(accountType)) {

				// loginName is replaced by its masked form here, so the fallback at the null-name
				// branch shows the masked id.
				String loginName = accountList.get(i).getLoginName();
				if (loginName != null && !loginName.equals("")) {
					loginName = CommonUtils.maskMiddle(loginName.trim(),
							loginName.trim().length(), 2, "E");
					mobileIdView.setText(loginName + ",");
				} else {
					mobileIdView.setText("");
				}
				String userName = accountList.get(i).getUserName();
				// Only null skips masking here; an empty user name is still passed to
				// maskAllButLast, unlike the employee branch.
				if (userName != null) {
					displayName = CommonUtils
							.maskAllButLast(userName, accountList.get(i)
									.getUserName().length());
					mobileNameView.setText(displayName + ",");
				} else {
					displayName = "";
					mobileNameView.setText("");
					mobileIdView.setText("" + loginName);
				}
				String siteName = accountList.get(i).getSiteName();
				if (siteName != null && !"".equals(siteName)) {
					mobileAddressView.setText(siteName);
				} else {
					mobileAddressView.setText("");
					mobileNameView.setText("" + displayName);
				}

			}

			accountViews.add(view);

			selectName.addView(view);

		}
		// The dialog is shown first, then each row gets a click listener holding the dialog so a
		// tap can act on it.
		dialog.show();

		for (int i = 0; i < accountViews.size(); i++) {
			// The tag equals the loop index used when the rows were added, so it lines up with
			// accountList.
			accountViews.get(i).setTag(i);// 记录tag值，给单选框添加点击事件时使用
			accountViews.get(i).setOnClickListener(
					new ExternalAccountClickListener(
							ExternalLoginActiviy.this, dialog));
		}

	}

	/**
	 * Either branch sends the selected account's id, with 0 meaning no specific account.
	 */
	private void loginWithSelectedAccount() {
		if (selectedAccount.getId() != 0L) {
			doLogin(selectedAccount.getId());
		} else {
			doLogin(0L);
		}
	}

	public ExternalLoginActiviy() {
	}

	/**
	 * Message codes: 1 logs in with the chosen list entry, 2 opens the chooser, 3 clears the
	 * selection and password, 4 changes the password hint, and 5 shows a centred long toast.
	 * Returning false lets the Handler's own handleMessage run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();

		switch (msg.what) {
		case 1:// 点击多账号列表中的item
			int selIndex = bundle.getInt("selIndex");
			// selIndex must be a valid index into accountList; the chosen entry also becomes
			// selectedAccount for later submits.
			selectedAccount = accountList.get(selIndex);
			doLogin(selectedAccount.getId());
			break;
		case 2:// 弹出多账号选择框
			showAccountSelectDialog();
			break;
		case 3:
			// onSuccess sends this after a failure with code 629, so the next attempt starts with
			// no account and an empty password.
			selectedAccount.setId(0L);
			pwdEdit.setText("");
			break;
		case 4:
			pwdEdit.setHint("请输入短信验证码");
			break;

		case 5:
			Toast toast = Toast.makeText(getApplicationContext(),
					"您输入的手机号有误，请检查！", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * The cipher helper is created before initSettings because initViews decrypts the saved name,
	 * password and site. The push-token clearing runs after initSettings has set up the
	 * preferences.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_external);
		if (cipherUtil == null) {
			cipherUtil = CryptoHelper.getInstance(getApplicationContext());
		}
		currentUser = new UserInfo2();
		initSettings();
		clearLoginCache();
		redirectUrl = getIntent().getStringExtra("send_url");
	}

	/**
	 * Records the screen metrics in the application, copies one traffic flag, builds the views,
	 * and loads the proxy and server settings from the "data" preferences.
	 */
	private void initSettings() {
		application = (MlsApplication) getApplication();
		cacheManager = new CstPerformanceDao(
				DownloadDatabaseHelper.getInstance(this), application);
		loginStore = new UserDao(this);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		density = displayMetrics.density;
		application.setDensity(density);
		application.setOrientation(screenWidth);
		if (null == preferences) {
			preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		}

		// The value is only copied to the "phoneTraffic" key when "is_phoneTraffic" is true; false
		// never clears it.
		Boolean phoneTraffic = Boolean.valueOf(preferences.getBoolean(
				"is_phoneTraffic", false));
		if (phoneTraffic.booleanValue()) {
			preferences.edit().putBoolean("phoneTraffic", true).commit();
		}
		initViews();// 初始化各个控件
		loadProxySettings();// 加载代理服务器配置
		loadServerAddress();

	}

	/**
	 * Copies stored proxy values into the static ProxySettings fields. Empty strings leave the
	 * current fields unchanged, but the enabled flag is always overwritten and defaults to false.
	 */
	private void loadProxySettings() {
		if (null == preferences) {
			preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		}

		String sharedProxyIP = preferences.getString("proxyIP", "");
		if (!"".equals(sharedProxyIP)) {
			ProxySettings.host = sharedProxyIP;
		}

		String sharedProxyPort = preferences.getString("proxyPORT", "");
		if (!"".equals(sharedProxyPort)) {
			// The stored port must be a decimal integer string, because Integer.parseInt throws
			// otherwise.
			ProxySettings.port = Integer.parseInt(sharedProxyPort);
		}

		String sharedProxyName = preferences.getString("proxyNAME", "");
		if (!"".equals(sharedProxyName)) {
			ProxySettings.username = sharedProxyName;
		}

		String sharedProxyPwd = preferences.getString("proxyPWD", "");
		if (!"".equals(sharedProxyPwd)) {
			ProxySettings.password = sharedProxyPwd;
		}
		ProxySettings.enabled = preferences.getBoolean("proxyAPPLY", false);
	}

	/**
	 * Server address lookup order: "IP" in the "data" preferences, then the default preferences
	 * under the cbp_key key, whose defaults come from R.xml.preferences. If both are empty, the
	 * server domain is left as it was.
	 */
	private void loadServerAddress() {
		String serverAddress = preferences.getString("IP", "");
		if ("".equals(serverAddress)) {
			PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
			SharedPreferences defaultPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			String serverAddressKey = getResources().getString(R.string.cbp_key);
			serverAddress = defaultPreferences.getString(serverAddressKey, "");
		}
		if (serverAddress != null && !serverAddress.equals("")) {
			AppConfig.setServerDomain(serverAddress);
		}
	}

	/**
	 * Binds the widgets and restores the last saved account from the fixed-cipher keys that
	 * saveLoginPreferences writes.
	 */
	private void initViews() {
		accountViews = new ArrayList<View>();
		mainLayout = (LinearLayout) findViewById(R.id.loginMainLL);
		accountEdit = (EditText) findViewById(R.id.loginNameEdit);
		pwdEdit = (EditText) findViewById(R.id.loginpwdEdit);
		resetPwdView = (TextView) findViewById(R.id.btn_resultpwd);
		resetPwdView.setOnClickListener(new ForgetPwdClickListener());
		submitButton = (Button) findViewById(R.id.loginSubmitBtn);
		submitButton.setOnClickListener(new LoginButtonClickListener());
		returnButtonLayout = (LinearLayout) findViewById(R.id.return_btn_layout);
		returnButtonLayout.setOnClickListener(new LoginButtonClickListener());
		rememberPwdCheck = (CheckBox) findViewById(R.id.rememberPwd);
		offlineLoginCheck = (CheckBox) findViewById(R.id.offlinelogin);
		forgetPwdButton = (Button) findViewById(R.id.forgetPwd);
		forgetPwdButton.setOnClickListener(new LoginButtonClickListener());
		/**
		 * 显示上次的账号，密码，单位
		 */
		preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		// Reads the "password" key, which saveLoginPreferences writes with encrypt rather than
		// encryptFixed; it is only kept for the saved instance state.
		password = preferences.getString("password", "");
		siteIdLong = preferences.getLong("uSiteId", 0L);
		String strPwdBox = preferences.getString("rememberPwd", "");
		String strEncPassword = preferences.getString("strEncPassword", "");
		String strEncName = preferences.getString("strEncName", "");
		String strEncSite = preferences.getString("strEncSite", "");
		// Nothing is restored unless an encrypted name was saved.
		if (CommonUtils.isNotBlank(strEncName)) {
			if (cipherUtil == null) {
				cipherUtil = CryptoHelper.getInstance(getApplicationContext());
			}
			decryptedName = cipherUtil.decryptFixed(strEncName);
			String cleanpwd = preferences.getString("cleanpwd", "");
			// Without the remember flag or a "cleanpwd" value the password box is emptied, yet the
			// remember checkbox is still checked.
			if ("".equals(strPwdBox) || "".equals(cleanpwd)) {
				pwdEdit.setText("");
				rememberPwdCheck.setChecked(true);
			} else if (CommonUtils.isNotBlank(strEncPassword)) {
				String tempPwd = cipherUtil.decryptFixed(strEncPassword);
				pwdEdit.setText(tempPwd);
				pwdEdit.setFocusable(true);
				rememberPwdCheck.setChecked(true);
			}
		}
		if (CommonUtils.isNotBlank(strEncSite)) {
			// This relies on onCreate having created cipherUtil, because this line runs even when
			// no encrypted name was found.
			siteId = cipherUtil.decryptFixed(strEncSite);
		}
		accountEdit.addTextChangedListener(accountWatcher);
		pwdEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
	}

	/**
	 * As a field initializer it already exists when initViews registers it on the account box.
	 */
	TextWatcher accountWatcher = new ExternalLoginTextWatcher(this);

	/**
	 * Resets the forget-password flag so this counts as a password login, then validates input
	 * before sending.
	 */
	final void submitLogin() {
		isForgetPwd = false;
		int inputValueError = validateLoginInput();
		if (inputValueError != 0) {
			ToastHelper.showToast(inputValueError);
		} else {
			loginWithSelectedAccount();
		}

	}

	/**
	 * 登录操作
	 * @param userId
	 */
	void doLogin(long userId) {
		// 判断服务器地址是否设置
		try {
			// The server address is resolved again on each login, so an address saved later
			// through onActivityResult is used by the next attempt.
			String serverAddress = preferences.getString("IP", "");
			if ("".equals(serverAddress)) {
				PreferenceManager.setDefaultValues(this, R.xml.preferences,
						false);
				SharedPreferences defaultPreferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				String serverAddressKey = getResources().getString(
						R.string.cbp_key);
				serverAddress = defaultPreferences
						.getString(serverAddressKey, "");
			}
			if (serverAddress != null && !serverAddress.equals("")) {
				AppConfig.setServerDomain(serverAddress);
			}
			LoginRequestProto.LoginRequest.Builder builder = LoginRequestProto.LoginRequest
					.newBuilder();
			// A new request object replaces netRequest on each call; only its callback, this
			// activity, receives the result.
			netRequest = new HttpRequest2(getApplicationContext());
			netRequest.configurePost(AppConfig.dzLoginUrl, null);
			// The version sent is this package's versionCode as text. A lookup failure is caught
			// below and dismisses the dialogs.
			String version = getPackageManager().getPackageInfo(
					"evtenia.net.mobile.chinamobile", 0).versionCode + "";
			builder.setVersion(version);
			builder.setClientType("A");
			builder.setUserId(userId);//用户ID
			String account;
			// A retry uses the remembered account name; mobile accounts also send the encrypted
			// mobile number as the device token. Otherwise the account typed into currentUser by
			// validateLoginInput is used.
			if (isRetry) {
				if ("mobile".equals(accountType)) {
					builder.setDeviceToken(cipherUtil
							.encryptFixed(mobileAccount));
					account = cipherUtil.encryptFixed(lastAccountName);
				} else {
					account = cipherUtil.encryptFixed(lastAccountName);
				}
			} else {
				account = cipherUtil.encryptFixed(currentUser.getAccount());
			}
			String password = cipherUtil.encryptFixed(currentUser.getPassword());
			builder.setUserName(account);//用户名
			builder.setPassword(password);//密码
			LoginRequestProto.LoginRequest request = builder.build();
			// The wait dialog is shown before the request is queued, and it is dismissed in
			// onSuccess, enterOfflineMode, onCancelled or the catch below.
			this.showLoginWait();
			netRequest.setBody(request.toByteArray());
			netRequest.setCallback(this);
			netRequest.runAsync(this);
		} catch (final Exception e) {
			e.printStackTrace();
			dismissDialogs();
		}
	}

	/**
	 * Posts the account and site id to the dynamic-password address. The secret is included only
	 * while isRetry is set, and the result goes to ExternalLoginResponseCallback, not onSuccess.
	 */
	void requestUserLogin(String userName, long siteId, String pwd) {
		showLoadingDialog(R.string.submit_data);
		ResetPwdRequestProtos.ResetPwdRequest.Builder builder = ResetPwdRequestProtos.ResetPwdRequest
				.newBuilder();
		netRequest = new HttpRequest2(getApplicationContext());
		netRequest.configurePost(AppConfig.dzNewDynamicPwdUrl, null);
		ResetPwdParams.ResourceItem.Builder paramBuilder = ResetPwdParams.ResourceItem
				.newBuilder();
		paramBuilder.setAccount(userName);
		paramBuilder.setSiteId(siteId);
		if (isRetry) {
			paramBuilder.setSecret(pwd);
		}
		builder.setParams(paramBuilder.build());
		ResetPwdRequestProtos.ResetPwdRequest request = builder.build();
		netRequest.setBody(request.toByteArray());
		netRequest.setCallback(new ExternalLoginResponseCallback(this));
		netRequest.runAsync(this);
	}

	/**
	 * Posts a type "F" request for the account and site to the reset address;
	 * ExternalAccountListCallback receives the response.
	 */
	final void requestMobileLogin(String userName, long siteId) {
		showLoadingDialog(R.string.submit_data);
		ResetPwdRequestProtos.ResetPwdRequest.Builder builder = ResetPwdRequestProtos.ResetPwdRequest
				.newBuilder();
		netRequest = new HttpRequest2(getApplicationContext());
		netRequest.configurePost(AppConfig.pwdResetUrl, null);
		builder.setType("F");
		ResetPwdParams.ResourceItem.Builder params = ResetPwdParams.ResourceItem
				.newBuilder();
		params.setAccount(userName);
		params.setSiteId(siteId);
		builder.setParams(params.build());
		ResetPwdRequestProtos.ResetPwdRequest request = builder.build();
		netRequest.setBody(request.toByteArray());
		netRequest.setCallback(new ExternalAccountListCallback(this));
		netRequest.runAsync(this);
	}

	/**
	 * Handles doLogin responses: code 1 either opens the account chooser or completes the login
	 * and navigation, and any other code shows an error. A null body only dismisses the dialog.
	 */
	@Override
	public void onSuccess(byte[] resContent) {
		AccountItem accItem;
		dismissDialogs();
		isRetry = false;
		if (resContent != null) {
			try {
				LoginProto.LoginResponse response = LoginProto.LoginResponse
						.parseFrom(resContent);
				if (response.getHead().getCode() == 1) {
					String messageCode = response.getHead().getMessage();
					// A "d" head message together with cached offline progress clears that cache
					// and tells the user.
					if (messageCode.equals("d") && cacheManager.hasAnyPerformance()) {
						cacheManager.clearAll();
						ToastHelper.showToast(R.string.clear_offline_progress_kicked_off);
					}
					List<CourseProto2.CourseItem> accountListTemp = response
							.getCoursesList();

					// The type and chooser decision are made only on a fresh lookup. For example,
					// with three matching accounts, the list is rebuilt, message 2 opens the
					// chooser and the session is not set up; one or zero entries fall through to
					// the login.
					if (isNewRequest) {
						if (!response.getUserType().equals("")) {
							mobileAccount = response.getUserType();
							accountType = "mobile";
						} else {
							accountType = "employee";
						}

						if (accountListTemp.size() > 1) {
							accountList.clear();
							for (CourseProto2.CourseItem item : accountListTemp) {
								accItem = new AccountItem();
								accItem.setId(item.getId());
								accItem.setSiteName(item.getSiteName());
								accItem.setUserName(item.getUserName());
								accItem.setUserId(item.getUserId());
								accItem.setLoginName(item.getLoginName());
								accItem.setPhone(item.getPhone());
								System.out.println("setId:::"+accItem.getId()+"setSiteName:::"+accItem.getSiteName()+"setUserName:::"+accItem.getLoginName()+"setUserID:::"+accItem.getUserId()+"setUserName:::"+accItem.getUserName()+"setPhone:::"+accItem.getPhone());
								accountList.add(accItem);
							}
							handler.sendEmptyMessage(2);// 弹出多账号选择框
							return;
						}
					}

					// From here the response becomes the logged-in user; the password comes from
					// the password box, not from the response.
					AppConfig.isTestMode = false;
					currentUser.setLogin(true);
					currentUser.setSessionId(response.getSessionId());
					currentUser.setAccountType(response.getAccountType());
					currentUser.setAccount(response.getAccountName());
					currentUser.setPassword(pwdEdit.getText().toString().trim());
					currentUser.setUserId(response.getUserId());
					MlsApplication.counter = response.getUserId();
					currentUser.setSiteId(response.getSiteId());
					currentUser.setSiteName(response.getSiteName());
					currentUser.setUserNameText(response.getUserType());
					currentUser.setUserIdText(String.valueOf(response.getSiteName()));
					currentUser.setAvatarUrl("http://" + AppConfig.serverDomain
							+ response.getAvatarPath());
					currentUser.setToken(response.getToken());
					currentUser.setPushToken(response.getPushToken());
					currentUser.setSiteNameText(response.getSiteNameText());
					youkeFlag = response.getHead().getYoukeFlag();

					if (null == preferences) {
						preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
					}
					SharedPreferences.Editor usp = preferences.edit();
					usp.putString("p", response.getPushToken());
					usp.putString("strPushToken", response.getPushToken());

					// Only "Y", "N" and "T" are stored; any other flag leaves the previous
					// "isYouke" value unchanged.
					if (youkeFlag.equals("Y")) {
						usp.putString("isYouke", "Y");
					} else if (youkeFlag.equals("N")) {
						usp.putString("isYouke", "N");
					} else if (youkeFlag.equals("T")) {
						usp.putString("isYouke", "T");
					}
					usp.commit();

					// saveLoginPreferences runs before the user is handed to the application and
					// the user store, so the encrypted fields it sets on currentUser are included
					// in both.
					saveLoginPreferences();
					currentUser.setLoginTime(String.valueOf(System
							.currentTimeMillis()));
					application.setUserInfo(currentUser);
					/**
					 * 将用户信息保存到本地
					 */
					loginStore.saveUser(currentUser);
					Intent intent;
					intent = new Intent();
					{
						// The version extra is added only when the version info has a non-empty
						// name.
						if (response.getVersion() != null) {
							VersionMsg.VersionInfo versionInfo = response
									.getVersion();
							if (versionInfo != null && !"".equals(versionInfo.getName())) {
								ChapterInfo info = new ChapterInfo();
								info.setId(versionInfo.getId());
								info.setName(versionInfo.getName());
								info.setPath(versionInfo.getPath());
								info.setTitle(versionInfo.getTitle());
								info.setIndex(versionInfo.getIndex());
								intent.putExtra("ver", info);
							}
						}
					}

					// When the server requires a new password, the reset screen gets the user and
					// ids, and this and every stacked activity are finished.
					if (response.getResetPwd()) {
						intent.setClass(ExternalLoginActiviy.this,
								ResetPwdActivity.class);
						intent.putExtra("user", currentUser);
						intent.putExtra("userId", currentUser.getUserId());
						intent.putExtra("siteId", currentUser.getSiteId());
						startActivity(intent);
						finish();
						application.getActivityStack().finishAll();
					} else {
						// buildRedirectUrl must run first: it sets moduleType, showMode,
						// moduleTitle and liveId and prepares the intents used below. Its return
						// value is the target URL, not a user id; "T", "B" and "R" links start
						// their screens inside it.
						String userId = this.buildRedirectUrl();
						if (redirectUrl!=null) {
							try {
								/**
								 * 根据moduleType判断跳转到什么样的Activity
								 */
								if ("直播".equals(moduleType)) {
									Intent zhiboIntent = new Intent();
									zhiboIntent.putExtra("url", userId);
									zhiboIntent.putExtra("title", moduleType);
									zhiboIntent.setClass(ExternalLoginActiviy.this,
											DataWebViewAcitvity.class);
									startActivity(zhiboIntent);
									finish();
								} else if ("调查问卷".equals(moduleType)) {
									// Survey display: a null or "I" mode and "W" open the URL in
									// the in-app web view, "O" opens it in the external browser,
									// and any other mode opens nothing.
									if (showMode == null || "I".equals(showMode)) {
										intent.putExtra("url", userId);
										intent.putExtra("title", moduleTitle);
										intent.setClass(this,
												DataWebViewAcitvity.class);
										finish();
										startActivity(intent);
									} else if ("O".equals(showMode)) {
										Intent browserIntent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse(userId));
										finish();
										startActivity(browserIntent);
									} else if ("W".equals(showMode)) {
										Intent webIntent = new Intent();
										webIntent.putExtra("url", userId);
										webIntent.putExtra("title", moduleTitle);
										webIntent.setClass(this,
												DataWebViewAcitvity.class);
										finish();
										startActivity(webIntent);
									}
								} else if ("资讯".equals(moduleType)) {
									startActivity(infoIntent);
									finish();
								} else if ("专区".equals(moduleType)) {
									startActivity(specialAreaIntent);
									finish();
								} else if ("课程".equals(moduleType)) {
									startActivity(courseIntent);
									finish();
								} else if ("原生直播".equals(moduleType)) {
									// The native live screen is requested only when an id was
									// parsed; a non-numeric id throws inside this try and is
									// printed.
									if (liveId != null && !liveId.isEmpty()) {
										GenseeSkipper genseeSkipper = new GenseeSkipper(ExternalLoginActiviy.this);
										genseeSkipper.setLive(true);
										genseeSkipper
												.requestLiveInfo(Long.valueOf(liveId));
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastHelper.showToast(R.string.network_error);
						}
					}
				} else {
					/**
					 * 信息加载错误时候，code值的映射
					 */
					isNewRequest = true;
					lastAccountName = "";
					// A server message takes priority over the code map; code 629 also clears the
					// selection and password through handler message 3.
					if (!"".equals(response.getHead().getMessage())) {
						ToastHelper.showToast(response.getHead().getMessage());
						if (response.getHead().getCode() == 629) {
							handler.sendEmptyMessage(3);
						}
					} else {
						// Without a message: 0 means request failed, 2 and 10 mean timeout, 404
						// means too many users; other codes show nothing.
						if (response.getHead().getCode() == 0) {
							ToastHelper.showToast(R.string.request_failed);
						} else if (response.getHead().getCode() == 10) {
							ToastHelper.showToast(R.string.network_timeouts);
						} else if (response.getHead().getCode() == 2) {
							ToastHelper.showToast(R.string.network_timeouts);
						} else if (response.getHead().getCode() == 404) {
							ToastHelper.showToast(R.string.over_people_count);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastHelper.showToast(R.string.login_error);
			}
		}
	}

	/**
	 * Network failure ends the attempt the same way as a cancel, plus a network error toast, so
	 * the next submit starts fresh.
	 */
	@Override
	public void enterOfflineMode() {
		isNewRequest = true;
		isRetry = false;
		dismissDialogs();
		ToastHelper.showToast(R.string.network_error);
	}

	@Override
	public void onCancelled() {
		isNewRequest = true;
		isRetry = false;
		dismissDialogs();
	}

	/**
	 * 判断登录时，输入的用户名，密码是否有误
	 * @return
	 */
	private int validateLoginInput() {
		// Returns 0 or the string resource of the first problem, with the account checked before
		// the password. As a side effect it stores the trimmed texts in currentUser, for example "
		// bob " becomes "bob", which doLogin then encrypts.
		int result = 0;
		if (currentUser == null) {
			currentUser = new UserInfo2();
		}
		currentUser.setAccount(accountEdit.getText().toString().trim());
		currentUser.setPassword(pwdEdit.getText().toString().trim());
		if ("".equals(currentUser.getAccount())) {
			result = R.string.please_input_account;
		} else {
			if ("".equals(currentUser.getPassword())) {
				result = R.string.please_input_password;
			}
		}
		return result;
	}

	/**
	 * 判断忘记密码时输入的用户名是否正确
	 * @return
	 */
	private int validateAccount() {
		// Same as validateLoginInput but checks only the account, for the password-reset path.
		int result = 0;
		if (currentUser == null) {
			currentUser = new UserInfo2();
		}
		currentUser.setAccount(accountEdit.getText().toString().trim());
		if ("".equals(currentUser.getAccount())) {
			result = R.string.please_input_account;
		}
		return result;
	}

	/**
	 * The two false flags are passed to ExternalLoginConfirmDialog together with this activity.
	 */
	private void showResetPwdDialog() {
		resetPwdDialog = new ExternalLoginConfirmDialog(ExternalLoginActiviy.this,
				ExternalLoginActiviy.this, R.string.isresetpwd, false, false);
		resetPwdDialog.show();
	}

	/**
	 * Writes two encrypted forms: encrypt for "name", "password", "userid" and the site keys, and
	 * encryptFixed for the "strEnc" keys that initViews reads back. The user id is stored only
	 * when it is non-zero.
	 */
	private void saveLoginPreferences() {
		if (null == preferences) {
			preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor usp = preferences.edit();
		usp.putString("firstlogin", "1");
		if (cipherUtil == null) {
			cipherUtil = CryptoHelper.getInstance(getApplicationContext());
		}
		if (rememberPwdCheck.isChecked()) {
			usp.putString("rememberPwd", "1");
		} else {
			usp.putString("rememberPwd", "");
		}
		if (CommonUtils.isNotBlank(currentUser.getAvatarUrl())) {
			usp.putString("faceUrl", currentUser.getAvatarUrl());
		}
		if (currentUser.getUserId() != 0) {
			usp.putString("userid",
					cipherUtil.encrypt(String.valueOf(currentUser.getUserId())));
		}
		usp.putString("name", cipherUtil.encrypt(currentUser.getAccount()));
		usp.putString("password",
				cipherUtil.encrypt(currentUser.getPassword()));
		String sitename = cipherUtil.encrypt(String.valueOf(currentUser
				.getSiteId()));
		usp.putString("sitid", sitename);
		// The same encrypted site id is stored under both the "sitid" and "sitname" keys.
		usp.putString("sitname", sitename);
		usp.putLong("uSiteId", currentUser.getSiteId());
		String encname = cipherUtil.encryptFixed(currentUser.getAccount());
		usp.putString("strEncName", encname);
		String encpwd = cipherUtil.encryptFixed(currentUser.getPassword());
		usp.putString("strEncPassword", encpwd);
		String encsite = cipherUtil.encryptFixed(String.valueOf(currentUser
				.getSiteId()));
		usp.putString("strEncSite", encsite);
		usp.putString("strToken", currentUser.getToken());
		usp.putString("strPushToken", currentUser.getPushToken());
		usp.putString("newSiteName", currentUser.getSiteName());

		LogUtils.logDebug("LoginActivity:strPushToken--------------");
		usp.commit();

		// The fixed-cipher values are also set on currentUser after the commit, because onSuccess
		// passes this object to the application and the user store next.
		String strEncUserId = cipherUtil
				.encryptFixed(String.valueOf(currentUser.getUserId()));

		currentUser.setEncryptedName(encname);
		currentUser.setEncryptedPassword(encpwd);
		currentUser.setEncryptedSite(encsite);
		currentUser.setEncryptedUserId(strEncUserId);
		
	}

	/**
	 * Result code 1 saves a new server and image address, which the next doLogin reads through
	 * "IP". Result code 2 unchecks offline login and, unless the password is remembered, clears it
	 * and the stored remember flag.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		if (1 == resultCode) {
			if (data != null) {
				String newAddress = data.getStringExtra("surl");
				String newCongfImgAddress = data.getStringExtra("simage");
				SharedPreferences sharedPreferences = getSharedPreferences("data",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				if (newAddress != null) {
					editor.putString("IP", newAddress);
				}
				if (newCongfImgAddress != null) {
					editor.putString("imagIP", newCongfImgAddress);
				}
				editor.commit();
			}
		} else if (2 == resultCode) {
			offlineLoginCheck.setChecked(false);
			if (!rememberPwdCheck.isChecked()) {
				pwdEdit.setText("");
				String rememberPwd = preferences.getString("rememberPwd", "");
				if (!"".equals(rememberPwd)) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("rememberPwd", "");
					editor.commit();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 对应返回键，退出整个程序
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is always consumed: only its first ACTION_DOWN exits, while its up event and
		// repeats are swallowed. Other keys go to the default dispatch.
		boolean handled = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exitApp();
			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/**
	 * Remove registration Id when exit app
	 */
	private void exitApp() {
		preferences.edit().putString("p", "").commit();
		preferences.edit().putString("strPushToken", "").commit();
		application.getActivityStack().finishAll();
		System.exit(0);
	}

	// Activity被销毁前保存状态
	@Override
	protected void onSaveInstanceState(Bundle outstate) {
		// The keys here must match those read in onRestoreInstanceState, including the "nowHeigth"
		// spelling.
		Log.d(TAG, "onSaveInstanceState方法执行");
		// 保存该Activity的各种非静态变量
		outstate.putLong("uSiteId", siteIdLong);
		outstate.putInt("nowHeigth", screenHeight);
		outstate.putInt("nowWidth", screenWidth);
		outstate.putFloat("density", density);
		outstate.putBoolean("isForgetPwd", isForgetPwd);
		outstate.putString("siteId", siteId);
		outstate.putString("strEncforName", encryptedName);
		outstate.putString("strnameDec", decryptedName);
		outstate.putString("strpwd", password);
		super.onSaveInstanceState(outstate);
	}

	// 恢复通过onSaveInstanceState方法保存起来的值
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Missing keys fall back to the Bundle defaults: 0, false or null.
		Log.d(TAG, "onRestoreInstanceState方法执行");
		if (savedInstanceState != null) {
			siteIdLong = savedInstanceState.getLong("uSiteId");
			screenHeight = savedInstanceState.getInt("nowHeigth");
			screenWidth = savedInstanceState.getInt("nowWidth");
			density = savedInstanceState.getFloat("density");
			isForgetPwd = savedInstanceState.getBoolean("isForgetPwd");
			siteId = savedInstanceState.getString("siteId");
			encryptedName = savedInstanceState.getString("strEncforName");
			decryptedName = savedInstanceState.getString("strnameDec");
			password = savedInstanceState.getString("strpwd");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 根据传过来的redirectUrl，准备要跳转的页面
	 *
	 * @return
	 */
	public String buildRedirectUrl() {
		String url = "";
		String userid = Long.toString(currentUser.getUserId());
		LogUtils.logInfo("浏览器地址:" + redirectUrl);
		LogUtils.logInfo("userid:" + userid);
		// 如果链接中存在 jumpType这个参数，则说明这个是一个需要跳转的链接
		if (redirectUrl != null && redirectUrl.contains("jumpType")) {
			// 加密得userid
			userid = encodeUserId(userid);
			LogUtils.logInfo("加密的userid:" + userid);
			// The query is split on "&" from the "?" onward, so the first piece still starts with
			// "?". A link without "?" makes substring throw, and onSuccess's outer catch reports
			// it as a login error.
			int jumpTypeIndex = redirectUrl.indexOf("?");
			String[] redirectUrlArray = redirectUrl.substring(jumpTypeIndex)
					.split("&");
			String jumpType = "";
			for (int i = 0; i < redirectUrlArray.length; i++) {
				if (redirectUrlArray[i].contains("jumpType=")) {
					// Only the last character of the jumpType pair is kept, so "jumpType=W" gives
					// "W".
					jumpType = redirectUrlArray[i].substring(redirectUrlArray[i]
							.length() - 1);
				}
			}
			// W/D:调查问卷，Z:资讯，G/C:专区，K:课程，T:投票，B:班级，R:阅读，L:原生直播
			if ("W".equals(jumpType)) {
				moduleType = ("调查问卷");//模块类型
				// The id is encoded again because moduleType is now the survey type, and
				// encodeUserId URL-encodes only for that type.
				userid = encodeUserId(Long.toString(currentUser.getUserId()));
				// 根据jUrl的拼接规则，定位到jUrl的起始index
				int jUrl_start = redirectUrl.indexOf("&jUrl=");
				// jUrl is taken as everything after "&jUrl=", so it must be the last parameter and
				// may contain its own "?" and "&".
				String jUrl_value = redirectUrl.substring(jUrl_start+"&jUrl=".length());
				for (int i = 0; i < redirectUrlArray.length; i++) {
					if (redirectUrlArray[i].contains("jTitle=")) {
						int tempjTitleIndex = redirectUrlArray[i].indexOf("=");
						String tempjTitle = redirectUrlArray[i].substring(tempjTitleIndex+1);
						try {
							moduleTitle = URLDecoder.decode(
									tempjTitle, "UTF-8");//调查问卷标题
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					/**
					 * 调查问卷显示方式：I/W 内部网页打开，O 外部浏览器打开
					 */
					if (redirectUrlArray[i].contains("jHowShow=")) {
						// As with jumpType, only the last character of the jHowShow pair is kept.
						showMode = redirectUrlArray[i]
								.substring(redirectUrlArray[i].length() - 1);
					}
				}
				String userIdParameter = "";
				// The user id is added with "&" when the survey URL already has a query and with
				// "?" otherwise. For example, "h/s?a=1" becomes "h/s?a=1&userid=X" and "h/s"
				// becomes "h/s?userid=X".
				if (jUrl_value != null && !jUrl_value.equals("")) {
					if (jUrl_value.indexOf("?") !=-1) {
						userIdParameter = jUrl_value + "&userid=" + userid;
					} else {
						userIdParameter = jUrl_value + "?userid=" + userid;
					}
				} else {
					LogUtils.logError("直播地址有误！");
				}
				return userIdParameter;
            /**
                 * D:问卷星、  key=加密得userid
                 */
			} else if ("D".equals(jumpType)) {
				// Here the key is "jUrl=" without a leading "&", and the encrypted id is always
				// added as "&key=".
				moduleType = ("调查问卷");//模块类型
				userid = encodeUserId(Long.toString(currentUser.getUserId()));
				int jUrl_start = redirectUrl.indexOf("jUrl=");
				String jUrl_value = redirectUrl.substring(jUrl_start+"jUrl=".length());
				LogUtils.logError("jUrl_value:" + jUrl_value);

				String userIdParameter = jUrl_value + "&key=" + userid;
				return userIdParameter;
            /**Z:资讯
                 * 参数规则：
                 *  jModuleId：资讯ID
                 *  jTitle:标题
                 *  jUrl:图片的链接地址
             */
			} else if ("Z".equals(jumpType)) {
				// The value positions assume the order jModuleId, jTitle, jUrl. For example,
				// "jModuleId=42&jTitle=a%20b&jUrl=img" gives id 42, the title "a b" and "img"; a
				// non-numeric id makes Long.valueOf throw.
				moduleType = ("资讯");//模块类型
				// 定位到jModuleId的起始index
				int jModuleId_start = redirectUrl.indexOf("jModuleId");
				// 定位到jTitle的起始index
				int jTitle_start = redirectUrl.indexOf("&jTitle=");
				// 定位到jUrl的起始index
				int jUrl_start = redirectUrl.indexOf("&jUrl=");
				// jModuleId的值
				String jModuleId_value = redirectUrl.substring(
						jModuleId_start + "jModuleId=".length(), jTitle_start);
				LogUtils.logError("jModuleId_value:" + jModuleId_value);
				Long jModuleId_Id = Long.valueOf(jModuleId_value);
				// jTitle的值，需要URL解码
				String jTitle_value = redirectUrl.substring(jTitle_start
						+ "&jTitle=".length(), jUrl_start);
				if (jTitle_value == null) {
					jTitle_value = "";
				}
				try {
					jTitle_value = URLDecoder.decode(
							jTitle_value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					jTitle_value = "";
				}
				// jUrl的值：是资讯图片的链接地址
				String jUrl_value = redirectUrl.substring(jUrl_start
						+ "&jUrl=".length());
				// The info intent is only prepared here; onSuccess starts it when moduleType is
				// the info type.
				prepareInfoIntent(jModuleId_Id, jTitle_value, jUrl_value);//准备下一步跳转
                return "";
            /**G和C都认为是专区
                 * 参数规则：
                 *  jModuleId：专区ID
                 *  jTitle:标题
                 *  jUrl:图片的链接地址
             */
			} else if ("G".equals(jumpType) || "C".equals(jumpType)) {
				// "G" and "C" are both treated as the special-area type, with the same parameter
				// layout as "Z".
				moduleType = ("专区");//模块类型
				// 定位到jModuleId的起始index
				int jModuleId_start = redirectUrl.indexOf("jModuleId");
				// 定位到jTitle的起始index
				int jTitle_start = redirectUrl.indexOf("&jTitle=");
				// 定位到jUrl的起始index
				int jUrl_start = redirectUrl.indexOf("&jUrl=");
				// jModuleId的值
				String jModuleId_value = redirectUrl.substring(
						jModuleId_start + "jModuleId=".length(), jTitle_start);
				LogUtils.logError("jModuleId_value:" + jModuleId_value);
				Long jModuleId_Id = Long.valueOf(jModuleId_value);
				// jTitle的值，需要URL解码
				String jTitle_value = redirectUrl.substring(jTitle_start
						+ "&jTitle=".length(), jUrl_start);
				if (jTitle_value == null) {
					jTitle_value = "";
				}
				try {
					jTitle_value = URLDecoder.decode(
							jTitle_value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					jTitle_value = "";
				}
				String jUrl_value = redirectUrl.substring(jUrl_start
						+ "&jUrl=".length());
				prepareSpecialAreaIntent(jModuleId_Id, jTitle_value, jUrl_value);
				return "";

            /**K:课程
                 * 参数规则：
                 *  jModuleId：课程ID
                 *  jTitle:标题
                 *  jUrl:图片的链接地址
             */
			} else if ("K".equals(jumpType)) {
				// The course link uses the same jModuleId, jTitle and jUrl layout as "Z".
				moduleType = ("课程");//模块类型
				// 定位到jModuleId的起始index
				int jModuleId_start = redirectUrl.indexOf("jModuleId");
				// 定位到jTitle的起始index
				int jTitle_start = redirectUrl.indexOf("&jTitle=");
				// 定位到jUrl的起始index
				int jUrl_start = redirectUrl.indexOf("&jUrl=");
				// jModuleId的值
				String jModuleId_value = redirectUrl.substring(
						jModuleId_start + "jModuleId=".length(), jTitle_start);
				LogUtils.logError("jModuleId_value:" + jModuleId_value);
				Long jModuleId_Id = Long.valueOf(jModuleId_value);
				// jTitle的值，需要URL解码
				String jTitle_value = redirectUrl.substring(jTitle_start
						+ "&jTitle=".length(), jUrl_start);
				if (jTitle_value == null) {
					jTitle_value = "";
				}
				try {
					jTitle_value = URLDecoder.decode(
							jTitle_value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					jTitle_value = "";
				}
				String jUrl_value = redirectUrl.substring(jUrl_start
						+ "&jUrl=".length());
				prepareCourseIntent(jModuleId_Id, jTitle_value,
						jUrl_value);
				return "";

            /**T:投票
                 * 参数规则：
                 *  jModuleId：投票id
                 *  jTitle:标题
             */
			} else if ("T".equals(jumpType)) {
				// Vote links start their screen here, because onSuccess has no branch for this
				// module type.
				moduleType = ("投票");//模块类型
				// 定位到jModuleId的起始index
				int jModuleId_start = redirectUrl.indexOf("jModuleId");
				// 定位到jTitle的起始index
				int jTitle_start = redirectUrl.indexOf("&jTitle=");
				// 定位到jUrl的起始index
				int jUrl_start = redirectUrl.indexOf("&jUrl=");
				// jModuleId的值
				String jModuleId_value = redirectUrl.substring(
						jModuleId_start + "jModuleId=".length(), jTitle_start);
				LogUtils.logError("jModuleId_value:" + jModuleId_value);
				Long jModuleId_Id = Long.valueOf(jModuleId_value);
				// jTitle的值，需要URL解码
				String jTitle_value = redirectUrl.substring(jTitle_start
								+ "&jTitle=".length(), jUrl_start);
				if (jTitle_value == null) {
					jTitle_value = "";
				}
				try {
					jTitle_value = URLDecoder.decode(
							jTitle_value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					jTitle_value = "";
				}
				String jUrl_value = redirectUrl.substring(jUrl_start + "&jUrl=".length());
				prepareVoteIntent(jModuleId_Id, jTitle_value, jUrl_value);
				startActivity(voteIntent);
				return "";

            /**B:班级
                 * 参数规则：
                 *  jModuleId:班级id
                 *  jTitle:标题
             */
			} else if ("B".equals(jumpType)) {
				// Class links, like vote links, start their screen here and return "".
				moduleType = ("班级");//模块类型
				// 定位到jModuleId的起始index
				int jModuleId_start = redirectUrl.indexOf("jModuleId");
				// 定位到jTitle的起始index
				int jTitle_start = redirectUrl.indexOf("&jTitle=");
				// 定位到jUrl的起始index
				int jUrl_start = redirectUrl.indexOf("&jUrl=");
				// jModuleId的值
				String jModuleId_value = redirectUrl.substring(
						jModuleId_start + "jModuleId=".length(), jTitle_start);
				LogUtils.logError("jModuleId_value:" + jModuleId_value);
				Long jModuleId_Id = Long.valueOf(jModuleId_value);
				// jTitle的值，需要URL解码
				String jTitle_value = redirectUrl.substring(
						jTitle_start + "&jTitle=".length(), jUrl_start);
				if (jTitle_value == null) {
					jTitle_value = "";
				}
				try {
					jTitle_value = URLDecoder.decode(
							jTitle_value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					jTitle_value = "";
				}
				String jUrl_value = redirectUrl.substring(jUrl_start
						+ "&jUrl=".length());
				prepareTrainClassIntent(jModuleId_Id,
						jTitle_value, jUrl_value);
				startActivity(trainClassIntent);
				return "";

			} else if ("R".equals(jumpType)) {
				// Reading links leave moduleType unchanged and start the reading screen directly.
				Intent intent = new Intent(ExternalLoginActiviy.this, ReadingActivity.class);
				intent.putExtra("isLive", isLive);//是否直播
				startActivity(intent);
				return "";

			} else if ("E".equals(jumpType)) {
				return "";
			} else if ("L".equals(jumpType)) {
				// Only the live id is recorded here; onSuccess sends the live-info request for
				// this module type.
				moduleType = ("原生直播");
				for (int i = 0; i < redirectUrlArray.length; i++) {
					// 取出直播的jModuleId
					if (redirectUrlArray[i].contains("jModuleId=")) {
						int tempjTitleIndex = redirectUrlArray[i].indexOf("=");
						String paramValue = redirectUrlArray[i].substring(tempjTitleIndex + 1);
						liveId = paramValue;
					}
				}
			}
		}
		return url;
	}

	/**
	 * The module id is set as both the course id and the id, and the jUrl value becomes the cover.
	 */
	private void prepareCourseIntent(Long jModuleId_Id, String jTitle_value,
			String jUrl_value) {
		courseIntent = new Intent();
		Bundle courseBundle = new Bundle(); 
		Course currentCourse = new Course();
		currentCourse.setId(jModuleId_Id);
		currentCourse.setCourseId(jModuleId_Id);
		currentCourse.setTitle(jTitle_value);
		currentCourse.setCover(jUrl_value);
		courseBundle.putSerializable("currentCourse",
				currentCourse);
		courseIntent.putExtras(courseBundle);
		courseIntent.putExtra("islive", isLive);// 是否直播
		courseIntent.putExtra("newStyle", true);
		courseIntent.setClass(this,
				CourseDetailActivity.class);
	}

	/**
	 * The jUrl value is stored as the subject's description, and islive is set to true.
	 */
	private void prepareSpecialAreaIntent(Long jModuleId_Id,
			String jTitle_value, String jUrl_value) {
		specialAreaIntent = new Intent();
		Bundle specialBundle = new Bundle();
		SpecialSubject currentSubject = new SpecialSubject();
		currentSubject.setId(jModuleId_Id);
		currentSubject.setTitle(jTitle_value);
		currentSubject.setDesc(jUrl_value);
		specialBundle.putSerializable("subject",
				currentSubject);
		specialAreaIntent.putExtras(specialBundle);
		specialAreaIntent.putExtra("islive", true);// 是否直播
		specialAreaIntent.setClass(this,
				NewSpecailAreaDetailActivity.class);
	}

	/**
	 * The same id, title and image are passed both inside the InfoItem and as separate extras; the
	 * author id is fixed at 0.
	 */
	private void prepareInfoIntent(Long jModuleId_Id, String jTitle_value,
			String jUrl_value) {
		InfoItem currentInfor = new InfoItem();
		currentInfor.setId(jModuleId_Id);
		currentInfor.setTitle(jTitle_value);
		currentInfor.setAuthorId(Long.valueOf(0));
		infoIntent = new Intent(this,
				InformationDetailWebActivity.class);
		infoIntent.putExtra("currentInfor", currentInfor);
		infoIntent.putExtra("inforSmallImage", jUrl_value);
		infoIntent.putExtra("inforId", jModuleId_Id);
		infoIntent.putExtra("inforTitle", jTitle_value);
		infoIntent.putExtra("islive", true);
	}

	/**
	 * The title goes into fileType and the jUrl value into department. A jUrl of exactly "0" opens
	 * VoteDetailActivity and any other value opens LikeVoteActivity.
	 */
	private void prepareVoteIntent(Long jModuleId_Id, String jTitle_value,
			String jUrl_value) {
		voteIntent = new Intent();
		LessonDetail vote = new LessonDetail();
		vote.setId(Long.valueOf(jModuleId_Id));
		vote.setFileType(jTitle_value);
		vote.setDepartment(jUrl_value);

		voteIntent.putExtra("currentVote", vote);
		voteIntent.putExtra("voteId", jModuleId_Id);
		voteIntent.putExtra("islive", isLive);
		
		if(jUrl_value.equals("0")){
			voteIntent.setClass(ExternalLoginActiviy.this,
					VoteDetailActivity.class);
		}else{
			voteIntent.setClass(ExternalLoginActiviy.this,
					LikeVoteActivity.class);
		}
	}

	/**
	 * Only the id and title are passed to the class detail screen; the jUrl value is not used.
	 */
	private void prepareTrainClassIntent(Long jModuleId_Id,
			String jTitle_value, String jUrl_value) {
		trainClassIntent = new Intent(ExternalLoginActiviy.this,
				TrainClassDetailActivity.class);
		CourseInfo trainClassItem = new CourseInfo();
		trainClassItem.setId(Long.valueOf(jModuleId_Id));
		trainClassItem.setTitle(jTitle_value);
		trainClassIntent.putExtra("exam", trainClassItem);
		trainClassIntent.putExtra("islive", isLive);
	}

	/**
	 * 加密用户ID，调查问卷时再做URL编码
	 * 
	 * @param userId
	 * @return
	 */
	private String encodeUserId(String userId) {
		// The id is encrypted with the fixed cipher and URL-encoded only while moduleType is the
		// survey type. If encoding fails, the result is "" rather than the raw cipher text.
		String encryptedUserId = cipherUtil.encryptFixed(userId);

		String videoUserId = encryptedUserId;
		if ("调查问卷".equals(moduleType)) {
			videoUserId = "";
			try {
				videoUserId = URLEncoder.encode(encryptedUserId, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return videoUserId;
	}

	/**
	 * 清除登录缓存数据
	 */
	final void clearLoginCache() {
		// The push tokens are cleared only when the shared preferences already exist, and the
		// static application user is cleared along with them.
		if (null != preferences) {
			preferences.edit().putString("p", "").commit();
			preferences.edit().putString("strPushToken", "").commit();
			MlsApplication.userInfo.setPushToken("");
		}
	}
}
