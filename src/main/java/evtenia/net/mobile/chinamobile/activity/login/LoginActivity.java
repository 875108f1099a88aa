/*
 * Runs the login screen. onCreate reads saved settings from the "data" preferences (proxy, server
 * address, remembered encrypted name and password, login mode), binds the form and sends an
 * app-config request. Submitting checks the fields, builds a protobuf LoginRequest with encrypted
 * credentials and posts it asynchronously, with this activity as the ResponseCallback. onSuccess
 * parses the LoginResponse. When a fresh login matches several accounts, it fills accounts and
 * posts message 2 so showAccountPicker can offer them, and message 1 with a selIndex resubmits the
 * chosen site id. Otherwise it stores the user, saves login state and starts the next screen,
 * while fields such as freshLogin, usingSavedName, youkeMode, loginType and selectedAccount carry
 * state between these rounds.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.proto.mls.api.request.LoginRequestProto;
import evtenia.net.protocol.mobile.message.request.ResetPwdRequestProtos;
import evtenia.net.banner.proto.CourseProto2;
import evtenia.net.banner.proto.LoginProto;
import evtenia.net.banner.proto.ResetPwdParams;
import evtenia.net.banner.proto.VersionMsg;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.MobileMainActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;
import evtenia.net.mobile.chinamobile.activity.liveline.LiveInfoActivity;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.model.account.AccountItem;
import evtenia.net.mobile.chinamobile.database.CacheDao;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.UserDao;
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
 * The activity is its own Handler.Callback for uiHandler and its own ResponseCallback for the
 * login request; the other request types use separate callback objects.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, ResponseCallback {
	
	final String TAG = "LoginActivity";
	private LinearLayout mainLayout;
	EditText nameEdit = null;
	EditText pwdEdit = null;
	TextView resultPwdView = null;
	EditText auxEdit = null;
	Button submitButton = null;
	private String pendingText = "";
	private CheckBox rememberPwdBox = null;
	private CheckBox offlineLoginBox = null;
	
	/**
	 * Plain-text name recovered from strEncName in bindViews; it is kept across recreation through
	 * the instance-state bundle.
	 */
	private String decryptedName;
	/**
	 * Encrypted account name built by the reset-password click and passed as the phone parameter
	 * of requestVerifyCode.
	 */
	String encryptedName;
	UserInfo2 user = null;
	HttpRequest2 requestTask = null;
	MlsApplication application;
	
	/**
	 * An id of 0 means no site is chosen yet, and submitLogin then sends site id 0; message 1 and
	 * realSiteId replace it with a real id.
	 */
	AccountItem selectedAccount = new AccountItem();
	
	private Button settingButton = null;
	
	float density;
	int screenWidth;
	int screenHeight;

	private long uSiteId;
	private DisplayMetrics metrics;
	TextView idText;
	TextView nameText;
	TextView addressText;
	
	TextView employeeNameView;
	TextView employeeAddressView;
	TextView phoneView;
	TextView phoneTwoView;
	LinearLayout twoTxtLayout;
	
	private TextView hotlineView;
	
	private String adUrl;
	private String adImgUrl;
	private int adShowTime;
	private String adType;
	
	CryptoHelper cryptoHelper = null;
	
	/**
	 * Filled by onSuccess when a fresh login returns more than one course; its order matches the
	 * picker rows, so a row tag or selIndex is an index into this list.
	 */
	List<AccountItem> accounts = new ArrayList<AccountItem>();
	/**
	 * Starts from AppConfig.loginType and is replaced by a non-zero "changeVer" preference in
	 * bindViews; the value 2 turns AppConfig.isNetworkEnabled off.
	 */
	int changeVer;
	/**
	 * Empty until the first successful response, then "mobile" when the response has a mobile
	 * number and "employee" otherwise; it picks the picker row layout and which saved value the
	 * submit button compares with.
	 */
	String loginType = "";
	/**
	 * While true, a successful response with several courses opens the account picker instead of
	 * completing the login.
	 */
	Boolean freshLogin = true;
	/**
	 * Compared with the typed name on submit for employee logins; a failed login resets it to the
	 * empty string.
	 */
	String savedAccount = "";
	/**
	 * Mobile number taken from a response; on a mobile-type resubmit it is encrypted into the
	 * request's phone field.
	 */
	String savedMobile = "";
	private String userId;
	
	private String siteId;
	
	private RelativeLayout youkeLayout;
	/**
	 * Set by the guest layout click and cleared as soon as submitLogin reads it, so it affects a
	 * single request; every response path clears it again.
	 */
	private boolean youkeMode;
	/**
	 * Guest flag from the response header; Y, N and T are copied into the "isYouke" preference.
	 */
	private String youkeFlag;
	
	UserDao userStore;
	private String displayName;
	
	CacheDao loginRequester;
	/**
	 * Static, so it outlives this instance; each use points it at the "data" preferences file, and
	 * several methods create it lazily when it is still null.
	 */
	static SharedPreferences prefs = null;
	private ArrayList<View> itemViews;
	private CstPerformanceDao sessionManager;
	/**
	 * Read once from preferences and blanked straight away; when non-blank, the submit button uses
	 * it as the selected account id.
	 */
	String realSiteId;

	private Button forgetPwdButton;
	/**
	 * registerTel and settingUser are read and blanked in the same consume-once way, so only the
	 * next creation of the screen sees them.
	 */
	private String registerTel;
	private String settingUser;
	ConfirmDialog resetPwdDialog;

	public LoginActivity() {
		youkeMode = false;
		youkeFlag = "";
	}

	/**
	 * Bound to the looper of the thread that constructs the activity, so handleMessage runs there
	 * and may touch views.
	 */
	Handler uiHandler = new Handler(this);
	
	/**
	 * Dispatches UI work by message code: 1 logs in with the account at index selIndex, 2 opens
	 * the picker, 3 clears the selection and password, 4 and 5 change the password hint or warn
	 * about the phone number, 6 and 7 show or hide the guest layout. Because it returns false, the
	 * Handler's own handleMessage also runs afterwards.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 1:
			// A selIndex outside accounts makes the get call throw IndexOutOfBoundsException.
			int selectedAccountId = bundle.getInt("selIndex");
			selectedAccount = accounts.get(selectedAccountId);
			submitLogin(selectedAccount.getId());
			break;

		case 2:
			showAccountPicker();
			break;
			
		case 3:
			// Posted by onSuccess for error code 629; resetting the id to 0 makes the next submit
			// go out without a site.
			selectedAccount.setId(0L);
			pwdEdit.setText("");
			break;
			
		case 4:
			pwdEdit.setHint("请输入短信验证码");
			break;
			
		case 5:
			Toast toast = Toast.makeText(getApplicationContext(), "您输入的手机号有误，请检查！", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
			
		case 6:
			youkeLayout.setVisibility(View.VISIBLE);
			break;
			
		case 7:
			youkeLayout.setVisibility(View.GONE);
			break;
		}
		return false;
	}

	/**
	 * setContentView must come before initConfig, because bindViews inside it looks up the form
	 * views, and the crypto helper is created first so that the stored name can be decrypted.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_mobile_login_layout);

		if (cryptoHelper == null) {
			cryptoHelper = CryptoHelper
					.getInstance(getApplicationContext());
		}

		user = new UserInfo2();

		initConfig();

		// Runs after initConfig has set prefs; with prefs still null the method does nothing.
		clearSessionState();

	}

	/**
	 * Order matters here: prefs must exist before the consume-once keys are read, those keys must
	 * be read before bindViews fills the name field from them, and the server address and proxy
	 * are applied before the app-config request goes out.
	 */
	private void initConfig() {
		application = (MlsApplication) this.getApplication();
		sessionManager = new CstPerformanceDao(DownloadDatabaseHelper.getInstance(this), application);
	

		if (loginRequester == null) {
			loginRequester = new CacheDao(this);
		}

		userStore = new UserDao(this);
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		application.setDensity(density);
		application.setOrientation(screenWidth);

	    if (prefs == null) {
	        prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
		}
	    
		// phone network switch
		if(Boolean.valueOf(prefs.getBoolean("is_phoneTraffic",false))){
			// Copies the "is_phoneTraffic" flag to "phoneTraffic" when it is set; a false flag
			// leaves "phoneTraffic" untouched.
			prefs.edit().putBoolean("phoneTraffic", true).commit();
		}
		
		registerTel = prefs.getString("register_tel", "");
		prefs.edit().putString("register_tel", "").commit();
		
		settingUser = prefs.getString("setting_user", "");
		prefs.edit().putString("setting_user", "").commit();
		
		realSiteId = prefs.getString("real_siteId", "");
		prefs.edit().putString("real_siteId", "").commit();
        // Default only; bindViews replaces it when a non-zero "changeVer" preference exists.
        changeVer = AppConfig.loginType;
        bindViews();
        applyProxySettings();
        loadServerIp();
		fetchAppConfig();
		
	}
	
	/**
	 * Sends an empty LiveRequest body to the app-config URL; the reply goes to
	 * LoginStatusCallback, not to this activity's onSuccess.
	 */
	private void fetchAppConfig() {
		ApiMessages.LiveRequest live = ApiMessages.LiveRequest.newBuilder().build();
		HttpRequest2 appRequest = new HttpRequest2(AppConfig.isOpenAppUrl, null);
		appRequest.setBody(live.toByteArray());
		appRequest.setCallback(new LoginStatusCallback(this));
		appRequest.runAsync(this);
	}
	
	/**
	 * Copies the stored proxy host, port, user name and password into the static ProxySettings. A
	 * blank stored value leaves the current static value in place, while the enabled flag is
	 * overwritten every time.
	 */
	private void applyProxySettings() {
		// 设置代理信息
		if (prefs == null) {
	        prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
		}
		
		// proxy ip
		String proxyIP = prefs.getString("proxyIP", "");
		if (!"".equals(proxyIP)) {
			ProxySettings.host = proxyIP;
		}
		
		// proxy port
		String serverPort = prefs.getString("proxyPORT", "");
		if (!"".equals(serverPort)) {
			// A stored port that is not a number makes parseInt throw NumberFormatException, which
			// propagates out of onCreate.
			ProxySettings.port = Integer.parseInt(serverPort);
		}
		
		// username
		String proxyName = prefs.getString("proxyNAME", "");
		if (!"".equals(proxyName)) {
			ProxySettings.username = proxyName;
		}
		
		// password
		String proxyPWD = prefs.getString("proxyPWD", "");
		if (!"".equals(proxyPWD)) {
			ProxySettings.password = proxyPWD;
		}
		
		// whether apply proxy?
		ProxySettings.enabled = prefs.getBoolean("proxyAPPLY", false);
	}

	/**
	 * Prefers the "IP" entry of the data file. When it is blank, it loads the defaults from
	 * R.xml.preferences (readAgain false, so this only happens the first time) and reads the key
	 * named by R.string.cbp_key; if both are blank, AppConfig keeps its current domain.
	 */
	private void loadServerIp() {
		String server = prefs.getString("IP", "");
		if ("".equals(server)) {
	        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
	        final SharedPreferences appPrefs = PreferenceManager
	            .getDefaultSharedPreferences(this);
	        final String defaultServer = 
	        		getResources().getString(R.string.cbp_key);
	        server = appPrefs.getString(defaultServer, "");
		}
		
		if (server != null && !server.equals("")) {
			AppConfig.setServerDomain(server);
		}
	}

	/**
	 * Finds the form views, attaches the listeners, and restores the remembered name, password and
	 * site from the encrypted preference entries written by saveLoginState, which uses
	 * encryptFixed so that decryptFixed here can reverse it.
	 */
	private void bindViews() {
		itemViews = new ArrayList<View>();
		mainLayout = (LinearLayout)this.findViewById(R.id.loginMainLL);
		nameEdit = (EditText)this.findViewById(R.id.loginNameEdit);
		pwdEdit = (EditText)findViewById(R.id.loginpwdEdit);
		
		resultPwdView = (TextView)findViewById(R.id.btn_resultpwd);
		resultPwdView.setOnClickListener(new ResultPwdClickListener());
		submitButton = (Button)this.findViewById(R.id.loginSubmitBtn);
		submitButton.setOnClickListener(new SubmitClickListener());
		rememberPwdBox = (CheckBox)findViewById(R.id.rememberPwd);
		offlineLoginBox = (CheckBox)findViewById(R.id.offlinelogin);
		forgetPwdButton = (Button)findViewById(R.id.forgetPwd);
		forgetPwdButton.setOnClickListener(new SubmitClickListener());
		
		// Reassigned here even when already set, so prefs points at "data" before any of the reads
		// below.
		prefs = this.getSharedPreferences("data", Context.MODE_PRIVATE);
		password = prefs.getString("password", "");
		uSiteId = prefs.getLong("uSiteId", 0);
		
		String firstLogin = prefs.getString("rememberPwd", "");
		String encPassword = prefs.getString("strEncPassword", "");
		String encName = prefs.getString("strEncName", "");
		String encSite = prefs.getString("strEncSite", "");
		
		settingButton = (Button)findViewById(R.id.setBtn);
		settingButton.setOnClickListener(new SubmitClickListener());
		
		hotlineView = (TextView)findViewById(R.id.hotline);
		
		youkeLayout = (RelativeLayout) findViewById(R.id.youke_layout);
		youkeLayout.setOnClickListener(new SubmitClickListener());
		
		hotlineView.setOnClickListener(new SubmitClickListener());
		
		// Everything below, through the password restore, runs only when a stored encrypted name
		// exists, so on a first install the fields stay empty and the remember box keeps its
		// layout default.
		if (CommonUtils.isNotBlank(encName)) {
			if (cryptoHelper == null) {
				cryptoHelper = CryptoHelper
						.getInstance(getApplicationContext());
			}
			
			decryptedName = cryptoHelper.decryptFixed(encName);
			if (CommonUtils.isNotBlank(decryptedName)) {
				// The guest account name is never shown, and the field is left empty after a guest
				// login.
				if (decryptedName.equals("guest_user")) {
					nameEdit.setText("");
				} else {
					nameEdit.setText(decryptedName);
					nameEdit.setSelection(decryptedName.length());
				}
			}
			
			String clean = prefs.getString("cleanpwd", "");
			// settingUser and then registerTel overwrite the restored name, so when both are
			// present registerTel ends up in the field.
			if(CommonUtils.isNotBlank(settingUser)){
				nameEdit.setText(settingUser);
				nameEdit.setSelection(settingUser.length());
			}
			
			if(CommonUtils.isNotBlank(registerTel)){
				nameEdit.setText(registerTel);
				nameEdit.setSelection(registerTel.length());
			}
			
			// The saved password is filled in only when both "rememberPwd" and "cleanpwd" are
			// non-empty and an encrypted password exists; otherwise the field is cleared while the
			// remember box is still ticked.
			if (!"".equals(firstLogin) && !"".equals(clean)) {
				if (CommonUtils.isNotBlank(encPassword)) {
					String strcryptoHelper = cryptoHelper.decryptFixed(encPassword);
					pwdEdit.setText(strcryptoHelper);
					pwdEdit.setFocusable(true);
					rememberPwdBox.setChecked(true);
				}
			} else {
				pwdEdit.setText("");
				rememberPwdBox.setChecked(true);
			}
		} 
		
		if (CommonUtils.isNotBlank(encSite)) {
			// cryptoHelper is non-null here because onCreate created it before initConfig.
			siteId = cryptoHelper.decryptFixed(encSite);
		}
		
		nameEdit.addTextChangedListener(nameWatcher);
		pwdEdit.setOnEditorActionListener(new LoginEditorActionListener2(this));
		
		int ver = prefs.getInt("changeVer", 0);
		// A stored mode overrides the default, and protocol 2 turns AppConfig.isNetworkEnabled
		// off. Re-applying AppConfig.serverDomain lets AppConfig rebuild whatever depends on it
		// under the new mode, and loadServerIp may later replace the domain.
		if (ver != 0) {
			changeVer = ver;
			AppConfig.loginType = ver;
			if (2 == changeVer) {
				AppConfig.isNetworkEnabled = false;
			} else {
				AppConfig.isNetworkEnabled = true;
			}
	        AppConfig.setServerDomain(AppConfig.serverDomain);
		}
		
		if (AppConfig.isOfflineMode) {
			settingButton.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Created at construction with this activity and attached to the name field in bindViews.
	 */
	TextWatcher nameWatcher = new LoginTextWatcher(this);
	
	/**
	 * Clears the reset-password flag, then either shows the first validation error or logs in;
	 * validateInputs also copies the trimmed name and password into user, which submitLogin reads.
	 */
	final void attemptLogin() {
		isForgetPwd = false;
		int msg = validateInputs();
		if (msg != 0) {
			ToastHelper.showToast(msg);
		} else {
			loginWithAccount();
		}
		
	}
	
	/**
	 * Builds one clickable row per entry of accounts inside a custom dialog, with the row layout
	 * chosen by loginType. loginType is set to employee or mobile in onSuccess before message 2 is
	 * posted, so a row is inflated for each account.
	 */
	private void showAccountPicker() {
		CustomDialog dialog = new CustomDialog(this,
				R.layout.logndialog, true);
		LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.select_name);
		ImageView imageView = (ImageView) dialog.findViewById(R.id.off);
		imageView.setOnClickListener(new DialogDismissListener(this, dialog));
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		title.setText("您输入的帐号在系统中存在"+accounts.size()+"个，请您选择使用哪个账号登录。");
		// 布局装载器对象
		LayoutInflater inflater = LayoutInflater.from(this);
		itemViews.clear();
		linearLayout.removeAllViews();// 清空原来的item view
		for (int i=0; i<accounts.size(); i++) {
			View itemView = null;
					
			// The row TextView fields are overwritten on each iteration, so they refer to the
			// current row's views only while that row is being filled.
			if ("employee".equals(loginType)) {
				itemView = inflater.inflate(R.layout.logndialog_employee, null);
				employeeNameView = (TextView) itemView.findViewById(R.id.tv_name);
				employeeAddressView = (TextView) itemView.findViewById(R.id.tv_adress);
				phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
				phoneTwoView = (TextView) itemView.findViewById(R.id.tv_phone_two);
				twoTxtLayout = (LinearLayout) itemView.findViewById(R.id.two_txt_layout);
			} else if ("mobile".equals(loginType)) {
				itemView = inflater.inflate(R.layout.logndialog_mobile, null);
				idText = (TextView) itemView.findViewById(R.id.tv_id);
				nameText = (TextView) itemView.findViewById(R.id.tv_name);
				addressText = (TextView) itemView.findViewById(R.id.tv_adress);
			}

			// 设置布局参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// 18 px top margin, and a height of 60 dp converted to pixels for the screen density.
			params.setMargins(0, 18, 0, 0);
			params.height = DensityUtils.dip2px(this, 60.0F);
			itemView.setLayoutParams(params);
			String realname = "";
			
			if ("employee".equals(loginType)) {
				String accName = accounts.get(i).getLoginName();
				// A blank login name leaves displayName empty; otherwise the masked name gets a
				// trailing full-width comma as a separator.
				if (accName == null || "".equals(accName)) {
					displayName = "";
					employeeNameView.setText("");
				} else {
					displayName = CommonUtils.maskAllButLast(accName,accounts.get(i).getLoginName().length());
					employeeNameView.setText(displayName +"，");
				}

				
				String site = accounts.get(i).getSiteName();
				// Without a site name, the name text is rewritten without its trailing comma,
				// because nothing follows it.
				if (site == null || "".equals(site)) {
					employeeAddressView.setText("");
					employeeNameView.setText(""+displayName);
				} else {
					employeeAddressView.setText(site +"，");
				}
				
				// The phone field may hold several numbers separated by commas. Each is masked
				// with maskMiddle(…, 3, "P") and the results are rejoined with commas, so "a,b"
				// gives two masked parts and switches the row to the two-line layout.
				realname = accounts.get(i).getPhone();
				if (realname == null || "".equals(realname)) {
					phoneView.setText("");
					employeeAddressView.setText(""+site);
					twoTxtLayout.setVisibility(View.GONE);
				} else {
					if (realname != null && !CommonUtils.isBlank(realname)) {
						String[] names = realname.split(",");
						String maskedNames = "";
						for (int j = 0; j < names.length; j++) {
							int length = names[j].length();
							if (j != names.length - 1) {
								maskedNames += CommonUtils.maskMiddle(names[j], length, 3, "P")+ ",";
							} else {
								maskedNames += CommonUtils.maskMiddle(names[j], length, 3, "P");
							}
						}
						
						int facts = names.length;						
						if (facts > 1) {
							phoneView.setVisibility(View.GONE);
							phoneTwoView.setVisibility(View.VISIBLE);
							phoneTwoView.setText(maskedNames);
							twoTxtLayout.setVisibility(View.VISIBLE);
							// With several numbers the address moves onto its own line, so its
							// last character (the separator added above) is removed; for example
							// "SiteA，" becomes "SiteA".
							if (employeeAddressView.getText().length() > 0) {
								// 多个号码时去掉地址末尾的分隔符
								String newString = employeeAddressView.getText().toString();
								StringBuilder strBuild = new StringBuilder(newString);
								employeeAddressView.setText(strBuild.replace(newString.length()-1, newString.length(), ""));
							}
						} else {
							twoTxtLayout.setVisibility(View.GONE);
						    phoneView.setVisibility(View.VISIBLE);
						    phoneTwoView.setVisibility(View.GONE);
						    phoneView.setText(maskedNames);
						}
					}
				}
			} else if ("mobile".equals(loginType)) {
				// For mobile rows, the user name is trimmed and masked with maskMiddle(…, 2, "E")
				// before being shown with a separator.
				realname = accounts.get(i).getUserName();
				if (realname != null && !realname.equals("")) {
					realname =  CommonUtils.maskMiddle(realname.trim(), realname.trim().length(), 2, "E");
					idText.setText(realname+"，");
				} else {
					idText.setText("");
				}

				String accName =  accounts.get(i).getLoginName();
				// Only null counts as missing here; an empty login name still goes through the
				// mask call.
				if (accName != null) {
					displayName = CommonUtils.maskAllButLast(accName,accounts.get(i).getLoginName().length());
					nameText.setText(displayName +"，");
				} else {
					displayName = "";
					nameText.setText("");
					idText.setText(""+realname);
				}
				
				String site = accounts.get(i).getSiteName();
				if (site == null || "".equals(site)) {
					addressText.setText("");
					nameText.setText(""+displayName);
				} else {
					addressText.setText(site);
				}
			}
			
			itemViews.add(itemView);
			linearLayout.addView(itemView);// 将item装入到线形布局

		}
		// Each row's tag is its position, which equals its index in accounts because rows were
		// added in list order; the listener receives the dialog so it can close it after a choice.
		dialog.show();
		for (int i = 0; i < itemViews.size(); i++) {
			itemViews.get(i).setTag(i);
			itemViews.get(i).setOnClickListener(new LoginAccountClickListener(this, dialog));
		}
	}

    /**
     * Fills a settings dialog from the saved preferences and puts the current values into its
     * fields; saving is handled by ProxySettingsSaveListener, which receives every field, both
     * spinners and the dialog.
     */
    private void showSettingsDialog() {
    	CustomDialog dialog = null;
        dialog = new CustomDialog(this, R.layout.login_setting_preference_dialog);
        EditText serverIp = (EditText) dialog.findViewById(R.id.server_ip);
        
        EditText proxyIp = (EditText) dialog.findViewById(R.id.proxy_ip);
        
        EditText proxyPort = (EditText) dialog.findViewById(R.id.proxy_port);
        
        EditText proxyUserName = (EditText) dialog.findViewById(R.id.proxy_name);
        
        EditText proxyPwd = (EditText) dialog.findViewById(R.id.proxy_password);
        
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.proxy_setting_lyt);
        
        final Spinner proxySpinner = (Spinner) dialog.findViewById(R.id.proxy_spinner);
        
        final Spinner protocolSpinner = (Spinner) dialog.findViewById(R.id.protocol_spinner);
        // listener for spinner change
        proxySpinner.setOnItemSelectedListener(new ItemSelectionVisibilityListener(this, linearLayout));
        
        // Protocol spinner position 1 stands for stored mode 2 and position 0 for any other value.
        if (2 == prefs.getInt("changeVer", 0)) {
        	protocolSpinner.setSelection(1);
        } else {
        	protocolSpinner.setSelection(0);
        }
        
        // whether apply proxy?
        if (ProxySettings.enabled = prefs.getBoolean("proxyAPPLY", false)) {
        	// The condition above also writes the stored flag into ProxySettings.enabled, and the
        	// proxy spinner then shows position 1 for on and 0 for off.
        	proxySpinner.setSelection(1);
        } else {
        	proxySpinner.setSelection(0);
        }
        
		String server = prefs.getString("IP", "");
		if ("".equals(server)) {
	        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
	        final SharedPreferences appPrefs = PreferenceManager
	            .getDefaultSharedPreferences(this);
	        final String defaultServer = 
	        		getResources().getString(R.string.cbp_key);
	        server = appPrefs.getString(defaultServer, "");
		}
        
        // proxy ip
        String proxyIP = prefs.getString("proxyIP", "");
		// Repeats applyProxySettings' copy into ProxySettings, so opening the dialog re-applies
		// the stored proxy; a non-numeric port throws here too.
		if (!"".equals(proxyIP)) {
			ProxySettings.host = proxyIP;
		}
		
		// proxy port
		String serverPort = prefs.getString("proxyPORT", "");
		if (!"".equals(serverPort)) {
			ProxySettings.port = Integer.parseInt(serverPort);
		}
		
		// username
		String proxyName = prefs.getString("proxyNAME", "");
		if (!"".equals(proxyName)) {
			ProxySettings.username = proxyName;
		}
		
		// password
		String proxyPWD = prefs.getString("proxyPWD", "");
		if (!"".equals(proxyPWD)) {
			ProxySettings.password = proxyPWD;
		}
        serverIp.setText(server);
        proxyIp.setText(proxyIP);
        proxyPort.setText(serverPort);
        proxyUserName.setText(proxyName);
        proxyPwd.setText(proxyPWD);
        
        // submit
		dialog.setViewClickListener(
                	R.id.submit_btn, 
                	new ProxySettingsSaveListener(this, serverIp, 
                			proxyIp, proxyPort, proxyUserName, 
                				proxyPwd, proxySpinner, protocolSpinner, dialog));
        		

        // cancel
        dialog.setViewClickListener(
        		R.id.cancel_btn, new DialogCancelListener(this, dialog));
        // The cancel listener is given the dialog so it can dismiss it.
        dialog.show();
    }

	/**
	 * Sends the chosen site id, or 0 when no account has been picked.
	 */
	private void loginWithAccount() {
		if (selectedAccount.getId() != 0) {
			submitLogin(selectedAccount.getId());
		} else {
			submitLogin(0L);
		}
	}

	/**
	 * Builds and posts the login request. The server address is re-resolved on each call so that
	 * edits from the settings dialog take effect. Any exception, including the package lookup
	 * failing or encryption throwing, is printed and the dialogs are dismissed, so no request is
	 * sent.
	 */
	void submitLogin(long siteId) {
		try {
	        String server = prefs.getString("IP", "");
			if ("".equals(server)) {
		        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		        final SharedPreferences appPrefs = PreferenceManager
		            .getDefaultSharedPreferences(this);
		        final String defaultServer = 
		        		getResources().getString(R.string.cbp_key);
		        server = appPrefs.getString(defaultServer, "");
			}

			if (server != null && !server.equals("")) {
				AppConfig.setServerDomain(server);
			}

			LoginRequestProto.LoginRequest.Builder latest = LoginRequestProto.LoginRequest.newBuilder();
			requestTask = new HttpRequest2(this.getApplicationContext());
			requestTask.configurePost(AppConfig.loginUrl, null);
			
			// The request carries the installed versionCode as text together with client type "A".
			String versionCode = this.getPackageManager().getPackageInfo("evtenia.net.mobile.chinamobile", 0).versionCode+"";
			latest.setVersion(versionCode);
			latest.setClientType("A");
			latest.setSiteId(siteId);
			
			String postString = "";
			String postPwd = "";

			// Guest mode sends fixed guest credentials and clears the flag, so the next submit is
			// a normal login.
			if (youkeMode) {
				youkeMode = false;
				postString = "guest_user";
				postPwd = "GUEST_PASSWORD";
				postString = cryptoHelper.encryptFixed(postString);
				postPwd = cryptoHelper.encryptFixed(postPwd);
			} else {
				// A resubmit with the saved name sends savedAccount, plus the encrypted
				// savedMobile for mobile-type logins; otherwise the name typed into user by
				// validateInputs is sent.
				if (usingSavedName) {
					if ("mobile".equals(loginType)) {
						latest.setPhone(cryptoHelper.encryptFixed(savedMobile));
					}
					postString = savedAccount;
					postString = cryptoHelper.encryptFixed(postString);
				} else {
					postString = user.getName();
					postString = cryptoHelper.encryptFixed(postString);
				}

				// The password comes from user, so a normal login needs validateInputs to have run
				// first.
				postPwd = user.getPassword();
				postPwd = cryptoHelper.encryptFixed(postPwd);
			}
			
			latest.setUserName(postString);
			latest.setPassword(postPwd);
			LogUtils.logDebug("siteid::"+latest.getSiteId());
			LogUtils.logDebug("Phone:"+latest.getPhone()+",Namename:"+latest.getUserName());
			LogUtils.logDebug("Phone:"+savedMobile+",Namename:"+savedAccount);
			LoginRequestProto.LoginRequest loginRequest = latest.build();
			// The wait dialog is shown before the send, and onSuccess, enterOfflineMode and
			// onCancelled each dismiss it.
			showLoginWait();
			requestTask.setBody(loginRequest.toByteArray());
			requestTask.setCallback(this);
			requestTask.runAsync(this);
		} catch (Exception e) {
			e.printStackTrace();
			dismissDialogs();
		}
	}
	
	/**
	 * 请求验证码
	 */
	final void requestVerifyCode(String phone, long siteId, String pwdCode) {
		// Posts the phone, a site id and, only when usingSavedName is true, the code to the
		// dynamic-password URL; the reply goes to LoginResponseCallback. The reset click passes
		// the encrypted account name as phone, site 0 and an empty code.
		showLoadingDialog(R.string.submit_loading);
		
		ResetPwdRequestProtos.ResetPwdRequest.Builder latest = ResetPwdRequestProtos.ResetPwdRequest.newBuilder();
		requestTask = new HttpRequest2(this.getApplicationContext());
		requestTask.configurePost(AppConfig.dzNewDynamicPwdUrl, null);
        
        // params
        ResetPwdParams.ResourceItem.Builder params = ResetPwdParams.ResourceItem.newBuilder();
        params.setPhone(phone);
        params.setSiteId(siteId);
        if (usingSavedName) {
        	params.setCode(pwdCode);
        }
        
        latest.setParams(params.build());
        
		ResetPwdRequestProtos.ResetPwdRequest rpRequest = latest.build();
		requestTask.setBody(rpRequest.toByteArray());
		requestTask.setCallback(new LoginResponseCallback(this));
		requestTask.runAsync(this);
	}
	
	/**
	 * Posts a type "F" reset request with the account and site id to the password-reset URL, and
	 * routes the reply to LoginAccountListCallback instead of onSuccess.
	 */
	final void sendSmsPhone(String account, long siteId) {
		showLoadingDialog(R.string.submit_data);
		
		ResetPwdRequestProtos.ResetPwdRequest.Builder latest = ResetPwdRequestProtos.ResetPwdRequest.newBuilder();
		requestTask = new HttpRequest2(this.getApplicationContext());
		requestTask.configurePost(AppConfig.pwdResetUrl, null);
		
		latest.setType("F");
        
        // params
        ResetPwdParams.ResourceItem.Builder params = ResetPwdParams.ResourceItem.newBuilder();
        params.setPhone(account);
        params.setSiteId(siteId);
        latest.setParams(params.build());
        
		ResetPwdRequestProtos.ResetPwdRequest rpRequest = latest.build();
		requestTask.setBody(rpRequest.toByteArray());
		requestTask.setCallback(new LoginAccountListCallback(this));
		requestTask.runAsync(this);
	}

	/**
	 * When true, submitLogin sends the saved account and mobile instead of the typed name; every
	 * response, failure and cancellation sets it back to false.
	 */
	boolean usingSavedName = false;

	/**
	 * Handles the login reply: dismisses dialogs and drops the saved-name mode first, then parses
	 * the protobuf. Header code 1 means success; any other code shows an error. A null body only
	 * dismisses the dialogs, and a parse or processing exception shows the login_error toast.
	 */
	@Override
	public void onSuccess(byte[] data) {
		dismissDialogs();
		usingSavedName = false;
		if (data != null) {

			try {
				LoginProto.LoginResponse response = LoginProto.LoginResponse.parseFrom(data);
				if (response.getHeader().getCode() == 1) {

	            	// 如果被k出
	            	String message = response.getHeader().getMessage();
	            	// Message "d" on a successful header clears locally stored offline performance
	            	// records, if any exist, and tells the user with a toast.
	            	if (message.equals("d")) {
	            		if (sessionManager.hasAnyPerformance()) {
	            			sessionManager.clearAll();
	            	    	ToastHelper.showToast(R.string.clear_offline_progress_kicked_off);
	            		}
	            	} 
	            	
					List<CourseProto2.CourseItem> courses = response.getCourseList();
					// Only a fresh login sets loginType and may stop here to let the user pick
					// among several accounts; a single course continues straight to completing the
					// login.
					if (freshLogin) {
						if (!response.getMobile().equals("")) {
							savedMobile = response.getMobile();
							loginType = "mobile";
						} else {
							loginType = "employee";
						}

						if (courses.size() > 1) {
							accounts.clear();
							for (CourseProto2.CourseItem course : courses) {
								AccountItem acc = new AccountItem();
								acc.setId(course.getId());
								acc.setIdText(course.getIdText());
								acc.setSiteName(course.getSiteName());
								acc.setSiteNameText(course.getSiteNameText());
								acc.setUserName(course.getUserName());
								acc.setUserId(course.getUserId());
								acc.setLoginName(course.getLoginName());
								acc.setPhone(course.getPhone());
								LogUtils.logInfo("setId:::"+acc.getId() +"setSiteName:::"+acc.getSiteName()
										+"setUserName:::"+acc.getUserName()+"setUserID:::"+acc.getUserId()
										+"setUserName:::"+acc.getLoginName()+"setPhone:::"+acc.getPhone());
								accounts.add(acc);
								
							}
							// Returns before the user is stored, so the login finishes only after
							// a row is chosen and the request is resubmitted with that site id.
							uiHandler.sendEmptyMessage(2);
							return;
						}

					}

					AppConfig.isTestMode = false;
					
					user.setLoggedIn(true);
					adUrl = response.getAdUrl();
					adType = response.getAdType();
					adImgUrl = response.getAdImgUrl();
					adShowTime = response.getAdShowTime();
					user.setAccount(response.getAccount());
					user.setPhone(response.getPhone());
					user.setName(response.getRealName());
					// The stored password is taken from the password field, not from the response.
					user.setPassword(pwdEdit.getText().toString().trim());
					user.setUserId(response.getUserId());
					
					MlsApplication.counter = response.getUserId();
					
					user.setNewSiteName(response.getNewSiteName());
					user.setSiteId(response.getSiteId());
					user.setMobile(response.getMobile());
					user.setSiteIdText(String.valueOf(response.getSiteId()));
					user.setFaceUrl("http://" + AppConfig.serverDomain
							+ response.getAvatarPath());
					user.setToken(response.getToken());
					user.setSessionId(response.getSessionId());
					user.setPushToken(response.getPushToken());
					
					user.setSignature(response.getSignature());
					
					// 是否是游客模式？
					youkeFlag = response.getHeader().getYoukeFlag();
					
			        if (prefs == null) {
			            prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
					}
			        SharedPreferences.Editor editor = prefs.edit();
			        editor.putString("p", response.getPushToken());
			        editor.putString("strPushToken", response.getPushToken());
					editor.putString("loginSuccessTime",String.valueOf(System.currentTimeMillis()));
					
					// 游客模式标志
					if (youkeFlag.equals("Y")) {
						// Any guest flag other than Y, N or T leaves the previous "isYouke" value
						// untouched.
						editor.putString("isYouke", "Y");
	            	} else if (youkeFlag.equals("N")) {
	            		editor.putString("isYouke", "N");
	            	} else if (youkeFlag.equals("T")) {
	            		editor.putString("isYouke", "T");
	            	}
					editor.commit();
					// Must run after user has been filled from the response, because it encrypts
					// and persists those fields and sets the user's encrypted copies.
					saveLoginState();
					user.setLoginTime(String.valueOf(System.currentTimeMillis()));
					application.setUserInfo(user);
					
					userStore.saveUser(user);

					Intent startIntent = new Intent();
					
					if (response.getVersionMsg() != null) {
						VersionMsg.VersionInfo curVer = response.getVersionMsg();
						
						// A version description is attached to the next screen only when it
						// carries a non-empty path.
						if (curVer != null && !"".equals(curVer.getPath())) {
							ChapterInfo ver = new ChapterInfo();
							ver.setId(curVer.getId());
							ver.setName(curVer.getName());
							ver.setPath(curVer.getPath());
							ver.setTitle(curVer.getTitle());
							ver.setIndex(curVer.getIndex());
							startIntent.putExtra("ver", ver);
						}
					}
					
					// When the server requests a password reset, ResetPwdActivity opens with the
					// user, the user id and the site id, and this screen and the rest of the
					// activity stack are closed.
					if (response.getResetPwd()) {
						startIntent.setClass(this, ResetPwdActivity.class);
						startIntent.putExtra("user", user);
						startIntent.putExtra("userId", user.getUserId());
						startIntent.putExtra("siteId", user.getSiteId());
						startActivity(startIntent);
						this.finish();
						application.getActivityStack().finishAll();
					} else {
						// Without an ad image the next screen is MobileMainActivity on first
						// launch and MainActivity otherwise; with an ad image both cases open
						// LiveInfoActivity with the ad extras.
						if (AppConfig.isFirstLaunch) {
							if (adImgUrl.equals("")){
								startIntent.setClass(this, MobileMainActivity.class);
							}
							else {
								String backUrl =adUrl;
								if (user.getUserIdStr() != null) {
									userId = user.getUserIdStr();
								}
								startIntent.setClass(this,LiveInfoActivity.class);
								if (!adUrl.equals("")) {
									// 判断链接是否已带参数
									if (adUrl.indexOf("?") != -1) {
										adUrl = adUrl + "&userid="+ userId;
									} else {
										adUrl = adUrl + "?userid="+ userId;
									}

								}
								startIntent.putExtra("adUril", adUrl);
								startIntent.putExtra("adImgUrl", adImgUrl);
								startIntent.putExtra("adType", adType); //定义类别type
								startIntent.putExtra("typeUrl", backUrl);//定义后缀URL
								startIntent.putExtra("adShowTime", adShowTime);
							}
						} else {
							if (adImgUrl.equals("")) 
							{
								startIntent.setClass(this, MainActivity.class);
							}
							else {
								String backUrl =adUrl;
								if (user.getUserIdStr() != null) {
									userId = user.getUserIdStr();
								}
								startIntent.setClass(this,LiveInfoActivity.class);

								if (!adUrl.equals("")) {
									// 判断链接是否已带参数
									if (adUrl.indexOf("?") != -1) {
										adUrl = adUrl + "&userid="+ userId;
									} else {
										adUrl = adUrl + "?userid="+ userId;
									}

								}
								startIntent.putExtra("adUril", adUrl);
								startIntent.putExtra("adImgUrl", adImgUrl);
								startIntent.putExtra("adType", adType); //定义类别type
								startIntent.putExtra("typeUrl", backUrl);//定义后缀URL
								startIntent.putExtra("adShowTime", adShowTime);
							}

						}
						
		        		startActivity(startIntent);
		    			finish();
		    			application.getActivityStack().finishAll();
					}
				} else {

					// A failed login returns to fresh-login state with no saved account, so the
					// next submit behaves like a first attempt.
					freshLogin = true;
					savedAccount = "";
					// A server message takes priority over the code; without one, codes 0, 10, 2
					// and 404 map to string resources and any other code shows nothing.
					if (!"".equals(response.getHeader().getMessage())) {
						
						ToastHelper.showToast(response.getHeader().getMessage());
						
						if (response.getHeader().getCode() == 629) {
							uiHandler.sendEmptyMessage(3);
						}
					} else  if(response.getHeader().getCode() == 0) {
						ToastHelper.showToast(R.string.request_failed);
					} else  if(response.getHeader().getCode() == 10) {
						ToastHelper.showToast(R.string.network_timeouts);
					} else  if(response.getHeader().getCode() == 2) {
						ToastHelper.showToast(R.string.network_timeouts);
					} else if(response.getHeader().getCode() == 404){
						ToastHelper.showToast(R.string.over_people_count);
					}
				}
				youkeMode = false;
			} catch (Exception e) {
				e.printStackTrace();
				youkeMode = false;
				ToastHelper.showToast(R.string.login_error);
			}
		}
	}

	/**
	 * Called by the request helper when the request cannot reach the network; it resets the login
	 * round state and shows the network_error toast.
	 */
	@Override
	public void enterOfflineMode() {
		freshLogin = true;
		usingSavedName = false;
		dismissDialogs();
		youkeMode = false;
        ToastHelper.showToast(R.string.network_error);
	}

	/**
	 * Same reset as a network failure, but without any toast.
	 */
	@Override
	public void onCancelled() {
		youkeMode = false;
		freshLogin = true;
		usingSavedName = false;
		dismissDialogs();
	}


	/**
	 * Persists the logged-in user to the "data" preferences. Name, password and site are written
	 * twice: with encrypt under name, password, sitid and sitname, and with encryptFixed under the
	 * strEnc keys that bindViews decrypts on the next launch.
	 */
	private void saveLoginState() {
		
        if (prefs == null) {
            prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
		}
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString("firstlogin", "1");

		if (cryptoHelper == null) {
			cryptoHelper = CryptoHelper
					.getInstance(getApplicationContext());
		}
		if (rememberPwdBox.isChecked()) {
			// "1" marks the remember choice; bindViews restores the password only when this value
			// and "cleanpwd" are both non-empty.
			editor.putString("rememberPwd", "1");
		} else {
			editor.putString("rememberPwd", "");
		}
		
		if (CommonUtils.isNotBlank(user.getFaceUrl())) {
			editor.putString("faceUrl", user.getFaceUrl());
		}
		
		// A user id of 0 leaves any earlier "userid" entry in place.
		if (user.getUserId() != 0) {
			editor.putString("userid",
					cryptoHelper.encrypt(String.valueOf(user.getUserId())));
		}
		editor.putString("name",cryptoHelper.encrypt(user.getName()));
		editor.putString("password", cryptoHelper.encrypt(user.getPassword()));
		String strSiteid = String.valueOf(user.getSiteId());
		String siteid = cryptoHelper.encrypt(strSiteid);
		editor.putString("sitid", siteid);
		editor.putString("sitname", siteid);
		editor.putLong("uSiteId", user.getSiteId());
		String encforName = cryptoHelper
				.encryptFixed(user.getName());
		editor.putString("strEncName", encforName);
		String encforPwd = cryptoHelper
				.encryptFixed(user.getPassword());
		editor.putString("strEncPassword",
				encforPwd);
		String encforSite = cryptoHelper
				.encryptFixed(String.valueOf(user.getSiteId()));
		editor.putString("strEncSite", encforSite);
		editor.putString("strToken", user.getToken());
		editor.putString("strPushToken", user.getPushToken());
		editor.putString("newSiteName", user.getNewSiteName());
		editor.commit();
		// The encrypted id is kept on the user object and is not written to preferences.
		String encforId = cryptoHelper
				.encryptFixed(String.valueOf(user.getUserId()));
		
		// 存储加密用户信息
		user.setEncName(encforName);
		user.setEncPassword(encforPwd);
		user.setEncSite(encforSite);
		user.setEncUserId(encforId);
	}

	/**
	 * Returns 0 when both fields are filled, or the string id of the first missing field, name
	 * before password; as a side effect it copies the trimmed text into user.
	 */
	private int validateInputs() {

		int msg = 0;
		if (user == null) {
			user = new UserInfo2();
		}
		user.setName(nameEdit.getText().toString().trim());
		user.setPassword(pwdEdit.getText().toString().trim());
		if ("".equals(user.getName())) {
			msg = R.string.please_input_account;
		} else if ("".equals(user.getPassword())) {
			msg = R.string.please_input_password;
		} 
		return msg;
	}
	
	/**
	 * Like validateInputs but checks only the name, for the reset-password path that needs no
	 * password.
	 */
	private int validateAccountName() {
		int msg = 0;
		if (user == null) {
			user = new UserInfo2();
		}
		user.setName(nameEdit.getText().toString().trim());
		if ("".equals(user.getName())) {
			msg = R.string.please_input_account;
		}
		return msg;
	}

	
	//重置密码按钮
	private void showResetPwdDialog() {
		// The dialog is kept in resetPwdDialog and receives this activity twice, once as the
		// context and once as its second argument.
		resetPwdDialog = new LoginConfirmDialog(this, this, R.string.isresetpwd, false, false);
		resetPwdDialog.show();
	}

	/**
	 * Result code 1 stores the returned server and image addresses, which loadServerIp and
	 * submitLogin read through the "IP" key. Result code 2 unticks offline login, and if remember
	 * is off, clears the password and the "rememberPwd" mark.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (1 == resultCode) {
			if (null != data) {
				String surl = data.getStringExtra("surl");
				String simage = data.getStringExtra("simage");

				// A missing extra leaves that stored address unchanged.
				SharedPreferences.Editor editor = this.getSharedPreferences(
						"data", Context.MODE_PRIVATE).edit();
				if (surl != null) {
					editor.putString("IP", surl);
				}
				if (simage != null) {
					editor.putString("imagIP", simage);
				}
				editor.commit();
			}
		} else if (2 == resultCode) {
			offlineLoginBox.setChecked(false);

			if (!rememberPwdBox.isChecked()) {
				pwdEdit.setText("");
				String rememberPwd = prefs.getString("rememberPwd", "");
				if (!"".equals(rememberPwd)) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("rememberPwd", "");
					editor.commit();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Loaded from preferences in bindViews and carried only through the instance-state bundle.
	 */
	private String password;
	/**
	 * True while the reset-password flow runs; attemptLogin sets it back to false, and it survives
	 * recreation through the instance-state bundle.
	 */
	boolean isForgetPwd;

	/**
	 * Starts the reset flow: copies the typed name into user, encrypts it, and requests a
	 * verification code for it with site 0 when the name is not blank. The trace enter and exit
	 * calls bracket the handler.
	 */
	private class ResultPwdClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			isForgetPwd = true;
			if (user == null) {
				user = new UserInfo2();
			}
			user.setName(nameEdit.getText().toString().trim());
			if (cryptoHelper == null) {
				cryptoHelper = CryptoHelper
						.getInstance(getApplicationContext());
			}
			// Encryption happens before validation, so a blank name is still encrypted even though
			// no request follows.
			encryptedName = cryptoHelper.encryptFixed(user.getName());
			int msg = validateAccountName();
			if (msg != 0) {
				ToastHelper.showToast(msg);
			} else {
				freshLogin = true;
				requestVerifyCode(encryptedName, 0L, "");
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * One listener serves several views and dispatches on the clicked view's id; ids not listed do
	 * nothing.
	 */
	private class SubmitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (v.getId()) {
			case R.id.loginSubmitBtn:
				// If the typed name differs from the saved account or mobile, the earlier picker
				// state is dropped and the next login starts fresh; an unchanged name keeps the
				// chosen account.
				if (loginType.equals("employee")) {
					if (!savedAccount.equals(nameEdit.getText().toString().trim())) {
						freshLogin = true;
						usingSavedName = false;
						selectedAccount.setId(0L);
					}
				} else if (loginType.equals("mobile")) {
					if (!savedMobile.equals(nameEdit.getText().toString().trim())) {
						freshLogin = true;
						usingSavedName = false;
						selectedAccount.setId(0L);
					}
				}
				// A non-numeric realSiteId makes parseInt throw NumberFormatException inside the
				// click handler.
				if (CommonUtils.isNotBlank(realSiteId)) {
					selectedAccount.setId(Integer.parseInt(realSiteId));
				}
				attemptLogin();
				break;
			case R.id.forgetPwd:
				int length = nameEdit.getText().toString().trim().length();
				if (length <= 0) {
					ToastHelper.showToast(R.string.please_input_account);
				} else {
					showResetPwdDialog();
				}
				break;
			case R.id.youke_layout:
				// The guest login skips validation and clears any earlier selection; submitLogin
				// then sends the fixed guest credentials.
				freshLogin = true;
				usingSavedName = false;
				selectedAccount.setId(0L);
				youkeMode = true;
				loginWithAccount();
				break;
			case R.id.hotline:
				String number = hotlineView.getText().toString().trim();
				// ACTION_CALL dials the shown number directly and requires the CALL_PHONE
				// permission at run time.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number)); 
				startActivity(intent);
				break;
			case R.id.setBtn:
				showSettingsDialog();
				break;
			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}
	
	// kill the app;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// On the first back-key press, the stored push token is cleared, every tracked activity is
		// finished and the process exits. All other back events are consumed by returning true,
		// and other keys go to the default handling.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				// 清除推送标志
				prefs.edit().putString("p","").commit();
				// Both push-token keys are blanked, the same way clearSessionState does it.
				prefs.edit().putString("strPushToken","").commit();
				application.getActivityStack().finishAll();
				System.exit(0);
			}
			break;

		default:
			return super.dispatchKeyEvent(event);
		}
		return true;
	}
	
	/**
	 * Saves the values needed after recreation; each key must match the one read in
	 * onRestoreInstanceState, including the spelling "nowHeigth".
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("LoginActivity", "onSaveInstanceState方法执行");
		outState.putLong("uSiteId", uSiteId);
		outState.putInt("nowHeigth", screenHeight);
		outState.putInt("nowWidth", screenWidth);
		outState.putFloat("density", density);
		outState.putBoolean("isForgetPwd", isForgetPwd);
		outState.putString("siteId", siteId);
		outState.putString("strEncforName", encryptedName);
		outState.putString("strnameDec", decryptedName);
		outState.putString("strpwd", password);
		super.onSaveInstanceState(outState);
	}
	/**
	 * Restores what onSaveInstanceState wrote; a missing key gives 0, false or null.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("LoginActivity", "onRestoreInstanceState方法执行");
		if (savedInstanceState != null) {
			uSiteId = savedInstanceState.getLong("uSiteId");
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
	 * Clears the stored push token in both preference keys and on the static
	 * MlsApplication.userInfo; nothing happens while prefs is still null.
	 */
	final void clearSessionState() {
		if (prefs != null) {
			prefs.edit().putString("p", "").commit();
			prefs.edit().putString("strPushToken", "").commit();
			MlsApplication.userInfo.setPushToken("");
		}
	}

	
	/**
	 * The activity's own click handler only records the trace bracket; the real click handling
	 * sits in the inner listener classes.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		NBSEventTraceEngine.onClickEventExit();
	}
	
}
