package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.cookie.Cookie;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.model.learning.PerformanceRecord;
import evtenia.net.mobile.chinamobile.server.LocalHttpServer;
import evtenia.net.mobile.chinamobile.server.LocalServer;
import evtenia.net.mobile.chinamobile.server.LocalServerManager;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.UserSession;

public class WebViewAcitvity extends BaseActivity {
	/**
	 * Created in onCreate rather than inflated, added to videoContainer, taken out of it while a
	 * full-screen custom view is shown, and set to null in onDestroy.
	 */
	WebView webView;
	GestureDetector gestureDetector;
	View.OnTouchListener touchListener;
	private TextView titleText;
	private LinearLayout backButtonLayout;
	private LinearLayout sendButtonLayout;
	/**
	 * Performance DAO: supplies the stored course time in onCreate, and recordStudyTime saves time
	 * through it.
	 */
	private evtenia.net.mobile.chinamobile.database.CstPerformanceDao recordManager; 
	/**
	 * Used only in onCreate, to save a play record for this classroom and chapter with the current
	 * time on a fresh launch.
	 */
	private evtenia.net.mobile.chinamobile.database.CourseProgressDao studyDataManager;
	/**
	 * Empty means online content; any other value is a local file that the local server serves.
	 */
	String path;//播放的html路径
	private String tcId;
	private Long classroomId;//课程id
	Long chapterId;//章节id	（标记）
	private LocalServer localServer;
	private long parentRcoId;//资源id
	private String chapterName;//章节名称	（标记）
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	ProgressDialog progressDialog = null;
	Cookie jsessionCookie = null;
	Cookie playerCookie = null;
	String loadedUrl = "";
	CookieManager cookieManager = CookieManager.getInstance();
	/**
	 * Capped by clampStudyTime and returned to the caller as the time extra; onPause adds it to
	 * tempTime before saving.
	 */
	int studyTime = 0;//学习时间	（标记）
	private Timer heartbeatTimer = null;
	private TimerTask heartbeatTask = null;
	/**
	 * Reset to zero each time the study timer starts or stops.
	 */
	int elapsedSeconds = 0;
	private Timer studyTimer = null;
	private TimerTask studyTask = null;
	/**
	 * True from onPause until the next onResume.
	 */
	boolean paused;
	boolean studying = false;
	/**
	 * Set when the back key asks a local type C page to run saveStudy().
	 */
	boolean saveRequested;
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * "H" when the screen is wider than it is tall, otherwise "S"; it is sent to the player page
	 * along with the width and height.
	 */
	String orientation = "";
	LocalHttpServer resourceDownloader = null;
	/**
	 * True after onCreate restores a saved state, and cleared by the next onResume.
	 */
	private boolean restored;
	private String offlineLogin;
	/**
	 * Course time the DAO held at launch, or restored from state; onPause saves it plus studyTime,
	 * and onResume saves it alone or deletes the record when it is 0.
	 */
	private int tempTime;
	/**
	 * Lets the first onResume leave the heartbeat as onCreate set it up.
	 */
	private boolean firstResume;
	/**
	 * Launch flag that colours the title bar with the party colour instead of green.
	 */
	private boolean djJump;
	private UserSession userSession;

	RelativeLayout titleLayout;
	/**
	 * Content type from the launch extras, "C" when absent; "C" selects the player wrapper, the
	 * save button and the save-on-exit flow.
	 */
	String type = "";
	String offlineTimes = "";
	private String selectedFlag = "1";

	private MlsApplication application;
	/**
	 * Launch string that clampStudyTime uses as a cap: studyTime may not go above duration*60.
	 */
	private String duration;
	private WebChromeClient chromeClient = null;
	/**
	 * Callback for the current full-screen view, told when that view is hidden.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback = null;
	// 我们创建了一个container把webview适配进去
	private FrameLayout videoContainer = null;
	// custom view要填充的就是它
	private View customView = null;
	private boolean ready = true;
	Handler handler = new WebViewHandler(this);

	@SuppressLint("JavascriptInterface") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		//读取分辨率宽高
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;  
		screenHeight = dm.heightPixels;
		Log.e("width+height", screenWidth + ":" + screenHeight); 
		// Screen size sets the orientation tag: 1080x1920 gives "S", 1920x1080 gives "H", and
		// equal sides give "S".
		if(screenWidth>screenHeight)
		{
			this.orientation="H";
		}else
		{
			this.orientation="S";
		}
		// The user session supplies cookies when the HTTP client has no cookie store.
		userSession=MlsApplication.instance.getFileManager();
		// The loading dialog stays up until ChromeClient sees progress 100 and dismisses it.
		showLoadingDialog(R.string.course_loading_wait);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");

		this.application= (MlsApplication) getApplication();
		this.recordManager = new CstPerformanceDao(application.getDatabase(), application);
		this.studyDataManager = new evtenia.net.mobile.chinamobile.database.CourseProgressDao(evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper.getInstance(this), this.application);
		// A saved state wins over the intent, so a recreated screen keeps its counts and writes no
		// new play record.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
			restored = true;
		} else {
			path = intent.getStringExtra("path");
			parentRcoId = intent.getLongExtra("parentChapterId", 0L);
			classroomId = intent.getLongExtra("classroomid", 0L);
			tcId=getIntent().getStringExtra("tcid");
			chapterId = intent.getLongExtra("cid", 0L);
			chapterName = intent.getStringExtra("chaTitle");
			djJump= intent.getBooleanExtra("DJJump", false);
			this.selectedFlag=getIntent().getStringExtra("isSelected");
			duration=getIntent().getStringExtra("duration");
			this.selectedFlag="1";
			offlineTimes = intent.getStringExtra("ltimes");
			type = intent.getStringExtra("type");
			if(type == null){
				type = "C";
			}
			offlineLogin=getOfflineLogin();//离线登录状态（标记）
			// The time already stored for this classroom becomes the base that later writes add
			// to.
			tempTime = this.recordManager.getCourseTime(this.classroomId);
			Long timestamp = System.currentTimeMillis();
			this.studyDataManager.savePlayRecord(this.classroomId, this.chapterId, 0, timestamp);
		}

		// The heartbeat starts now unless the content is online (empty path) and of type C.
		if (!"C".equals(type) || !"".equals(path)) {
			startHeartbeat();
		}
		firstResume = true;
		this.titleText = (TextView) findViewById(R.id.webview_top_main_text);
		this.titleText.setText(chapterName);
		this.titleLayout = (RelativeLayout) findViewById(R.id.webview_title);
		if(djJump){
			titleLayout.setBackgroundResource(R.color.party_main_color);
		}else{
			titleLayout.setBackgroundResource(R.color.main_color_green);
		}
		this.sendButtonLayout = (LinearLayout) findViewById(R.id.send_btn_lyt);
		this.backButtonLayout = (LinearLayout) findViewById(R.id.goBack);
		this.videoContainer = (FrameLayout)findViewById(R.id.framelayout);
		this.webView = new WebView(this);
		this.videoContainer.addView(webView);
		this.backButtonLayout.setOnClickListener(new WebViewExitClickListener(this));
		// Only type C gets a working save button; other types hide it with INVISIBLE, so it still
		// takes up its space.
		if(!"C".equals(type)){
			this.sendButtonLayout.setVisibility(View.INVISIBLE);
		}else{
			this.sendButtonLayout.setOnClickListener(new WebViewSaveClickListener(this));
		}
		// Drives dispatchTouchEvent, and its fling handler hides or shows the title bar.
		gestureDetector = new GestureDetector(new WebViewHost());
		touchListener = new WebViewTouchListener(this);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
		webView.setInitialScale(1);
		// The bridge object is added as "android" for page scripts only on API 17 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new JsBridge(this), "android");
		}
		// Downloads are passed to whatever app handles ACTION_VIEW for the URL.
		webView.setDownloadListener(new DownloadListener2());
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//设置滚动条的样式
		webView.setHorizontalScrollBarEnabled(true);
		webView.setHorizontalScrollbarOverlay(true);
		// No-cache mode together with clearCache makes each load fetch fresh content.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
		webView.destroyDrawingCache();
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);


		// 设置setWebChromeClient对象  
		chromeClient = new ChromeClient();
		webView.setWebChromeClient(chromeClient);  
		webView.setWebViewClient(new WebViewCookieClient(this));
		// Online content: the session cookies must be in the WebView cookie manager before the
		// first load.
		if("".equals(path)){
			List<Cookie> cookies;
			if(HttpRequest2.cookieStore == null){
				cookies = (List<Cookie>) this.userSession.getCookies();
			}else{
				cookies=HttpRequest2.cookieStore.getCookies();
			}
			if (cookies != null) {
				// A later cookie with the same name replaces an earlier one, so the last
				// JSESSIONID and the last player cookie in the list are used.
				for (Cookie cookie : cookies) {
					if ("JSESSIONID".equals(cookie.getName())) {
						jsessionCookie = cookie;
					}
					if ("oracle.ila.player".equals(cookie.getName())) {
						playerCookie = cookie;
					}
				}
			}
			CookieSyncManager.createInstance(this);//设置cookie 
			CookieManager cm = CookieManager.getInstance();
			cm.setAcceptCookie(true);
			try {
				// Other types load the URL directly; the session cookie is set for its own domain.
				if(!"C".equals(type)){
					if (jsessionCookie != null) {
						String cookieString = jsessionCookie.getName() + "=" + jsessionCookie.getValue();
						String cookieDomain = jsessionCookie.getDomain();
						cm.setCookie(cookieDomain, cookieString);
						// The player cookie is set only when the URL host falls within that
						// cookie's domain.
						if (playerCookie != null && matchesCookieDomain(url, playerCookie)) {
							cm.setCookie(url, playerCookie.getName()  + "=" + playerCookie.getValue());
						} 
						CookieSyncManager.getInstance().sync();
					}

					webView.loadUrl(url+"?devicetype=android");

				}else{
					// Type C sets the session cookie for the player page URL, since that page is
					// what gets loaded.
					if (jsessionCookie != null) {
						String cookieString = jsessionCookie.getName() + "=" + jsessionCookie.getValue();
						String playerUrl = "http://" + AppConfig.serverDomain+"/mls/mls/player/player.jsp";
						cm.setCookie(playerUrl, cookieString);
						CookieSyncManager.getInstance().sync();
					}
					// Query example: enurl is parentRcoId,classroomId,chapterId,tcId,classroomId,
					// such as 5,12,30,abc,12; rcourl is the encoded content URL; _dc makes each
					// request unique.
					webView.loadUrl("http://" + AppConfig.serverDomain+"/mls/mls/player/player.jsp?_dc="+System.currentTimeMillis()+"&enurl="+this.parentRcoId+","+this.classroomId+","+this.chapterId+","+this.tcId+","+this.classroomId+"&rcourl="+ URLEncoder.encode(url+"?devicetype=android", "UTF-8")+"&width="+this.screenWidth+"&height="+this.screenHeight+"&HSType="+this.orientation);
					Log.e("HSTypeHSType",this.orientation);
				}
			} catch (Exception e) {
				// Any exception while setting cookies or building the URL shows its message and
				// closes the screen.
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
				this.finish();
				e.printStackTrace();
			}
		}else{
			// A non-empty path means downloaded content is loaded from external storage.
			loadLocalContent();
		}
	}

	/**
	 * Null url, null cookie domain or a URL with no host all give false; case and a leading dot on
	 * the domain are ignored.
	 */
	private static boolean matchesCookieDomain(String url, Cookie cookie) {
		if (url == null || cookie.getDomain() == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		String domain = cookie.getDomain().toLowerCase(Locale.US);
		if (domain.startsWith(".")) {
			domain = domain.substring(1);
		}
		// Host m.example.com matches domain .example.com, but badexample.com does not, because the
		// suffix has to follow a dot.
		return host.equals(domain) || host.endsWith("." + domain);
	}

	/**
	 * Resets the count, creates the timer and task only when they are missing, and schedules the
	 * task at once and then every second; a TimerTask can be scheduled only once, so call this
	 * first or after stopStudyTimer.
	 */
	final void startStudyTimer() {
		this.elapsedSeconds = 0;
		if (studyTimer == null) {
			studyTimer = new Timer();
		}
		if (studyTask == null) {
			studyTask = new WebViewStudyTimeTask(this);
		}

		if (studyTimer != null && studyTask != null) {
			studyTimer.schedule(studyTask, 0, 1000);
		}
		this.studying = true;
	}

	@Override
	public void onBackPressed() {

		// While a full-screen custom view is shown, back closes that view instead of leaving the
		// screen.
		if(customView == null)
			super.onBackPressed();
		else
			chromeClient.onHideCustomView();

	}

	/**
	 * Cancels both the timer and the task and clears them so the next start builds new ones; with
	 * nothing running it only resets the count.
	 */
	final void stopStudyTimer() {
		if (studyTimer != null) {
			studyTimer.cancel();
			studyTimer = null;
		}
		if (studyTask != null) {
			studyTask.cancel();
			studyTask = null;
		}
		this.elapsedSeconds = 0;
	}

	/**
	 * Cancels any previous heartbeat task and schedules a new one on the current timer or a new
	 * one, at once and then every second; scheduling errors are ignored.
	 */
	private void startHeartbeat() {
		if (heartbeatTimer == null) {
			heartbeatTimer = new Timer();
		}
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
		}
		heartbeatTask = new WebViewTimerTask(this);
		if (heartbeatTimer != null && heartbeatTask != null) {
			try {
				heartbeatTimer.schedule(heartbeatTask, 0, 1000);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Clears both fields, so the next startHeartbeat builds a new timer instead of reusing a
	 * cancelled one.
	 */
	final void stopHeartbeat() {
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
			heartbeatTask = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// An event the gesture detector reports as handled is turned into a cancel, but it is
		// still dispatched.
		if (gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isExit = false;
		// Only the first press of back is taken over; other keys, back releases and repeats go
		// through normal dispatch.
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0) {
			isExit = super.dispatchKeyEvent(event);
			return isExit;
		}

		// Order: close full screen, then go back in web history, then run the type-specific exit.
		if(customView != null)
		{
			chromeClient.onHideCustomView();
		}
		else
		{
			try
			{
				if (this.webView.canGoBack())
				{
					this.webView.goBack();
				}
				else if("C".equals(type))
				{
					// Online type C asks the page to run onExitStudyAndroid() and schedules
					// WebViewFinishRunnable for 15000 ms later.
					if("".equals(path)){
						this.webView.loadUrl("javascript:onExitStudyAndroid()");	
						new Handler().postDelayed(new WebViewFinishRunnable(this), 15000);
					}else{
						// Local type C marks a save as requested and asks the page to run
						// saveStudy().
						saveRequested=true;
						this.webView.loadUrl("javascript:saveStudy()");
					}
				}else{
					// Other types cap studyTime and return it with timestamp -1 and the chapter id
					// as RESULT_FIRST_USER.
					clampStudyTime();
					
					Intent intent = new Intent();
					intent.putExtra("time", this.studyTime);
					intent.putExtra("timestamp",-1);
					intent.putExtra("chapterId",this.chapterId);
					setResult(RESULT_FIRST_USER, intent);
					this.finish();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The back press is reported as consumed in every branch, even when one of them throws.
		return true;
	}
	/**
	 * With a numeric duration the cap is duration*60, otherwise 5400. Example: duration "30" turns
	 * 2000 into 1800; "0", empty, null or "abc" turns 6000 into 5400; a value below the cap is
	 * left as it is.
	 */
	final void clampStudyTime() {
		if(this.duration != null && !"".equals(this.duration) && !this.duration.equals("0")){
			try {
				float duration = Float.parseFloat(this.duration) ;
				if(this.studyTime>=duration*60)
				{
					this.studyTime = (int)(duration*60);
				}
			} catch (Exception e) {
				if(this.studyTime>=5400)
					this.studyTime=5400;
			}
		}else {
			if(this.studyTime >= 5400)
				this.studyTime = 5400;
		}
	}

	@Override
	protected void onDestroy()
	{
		// Stops both timers and the local server, then detaches, stops and destroys the WebView
		// before nulling the fields.
		super.onDestroy();
		stopHeartbeat();
		this.stopStudyTimer();
		this.setLocalServerRunning(false);
		this.videoContainer.removeView(this.webView);
		this.webView.stopLoading();
		this.webView.removeAllViews();
		this.webView.destroy();

		webView = null;
		videoContainer = null;
	}

	@Override
	protected void onPause() {
		this.paused = true;
		// When finishing, the page is blanked and the layout replaced; otherwise stored plus new
		// time is saved, for example tempTime 300 and studyTime 120 save 420.
		if (isFinishing()) {
			webView.loadUrl("about:blank");
			setContentView(new FrameLayout(this));
		} else {
			recordStudyTime(this.tempTime + this.studyTime);
		}
		stopHeartbeat();
		// WebView.onPause is found by reflection; lookup and call failures are only logged.
		invokeWebViewMethod("onPause");
		super.onPause();
	}



	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// True with no items added leaves the options menu empty.
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// False stops any menu panel from opening.
		return false;
	}

	@Override
	protected void onResume() {
		this.paused = false;
		// The first resume keeps the heartbeat as onCreate left it; later resumes restart the
		// heartbeat that onPause stopped.
		if (this.firstResume) {
			this.firstResume = false;
		} else {
			startHeartbeat();
		}
		// firstResume is already false by here, so this runs on every resume: a stored time of 0
		// deletes the course record, and any other value is saved again on its own.
		if ((restored) || !this.firstResume) {
			this.restored = false;
			if (this.tempTime == 0) {
				this.recordManager.deleteByCourse(this.classroomId);
			} else
				recordStudyTime(this.tempTime);
		}
		invokeWebViewMethod("onResume");
		super.onResume();
	}

	/**
	 * 加载本地内容
	 */
	private void loadLocalContent() {
		// Needs mounted external storage; without it only a toast shows and nothing loads.
		if (FileUtils.isSdCardMounted()) {
			setLocalServerRunning(true);
			if(!"C".equals(type)){
				int cuttingPosition = path.indexOf("/ChinaMobileLearning/download/");
				String localPath = path;
				String port = AppConfig.localProxyPort + "";
				if (cuttingPosition > -1) {
					localPath = path.substring(cuttingPosition);
				}
				String url = "http://127.0.0.1:" + port + localPath+"?devicetype=android";
				webView.loadUrl(url);
			}else{
				// Type C deletes any old cmi folder, copies the cmi assets in again, and loads
				// scorm_cmi.html through the local server.
				String port = AppConfig.localProxyPort + "";
				File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/ChinaMobileLearning/download/cmi/");
				if(file.exists()){
					FileUtils.deleteFileOrDir(file);
				}
				FileUtils.copyAssets(this, "cmi", Environment.getExternalStorageDirectory().getAbsolutePath()+"/ChinaMobileLearning/download/");
				webView.loadUrl("http://127.0.0.1:" + port+ "/ChinaMobileLearning/download/cmi/scorm_cmi.html");
			}
		} else {
			Toast.makeText(this, "内存卡不可用", Toast.LENGTH_SHORT).show();
		}
	}
	public void setLocalServerRunning(boolean isRunning) {
		int port = AppConfig.localProxyPort;
		File exsdCard = Environment.getExternalStorageDirectory();
		if (isRunning) {
			this.localServer = new LocalServer("127.0.0.1", port, exsdCard, false);
			this.localServer.setParentRcoId(this.parentRcoId);
			LocalServerManager.startServer(this.localServer);
		} else if (this.localServer != null) {
			LocalServerManager.stopServer(this.localServer);
		}
	}
	/**
	 * Key names must match those in onSaveInstanceState, for example classroomid, mduration and
	 * offlogin.
	 */
	private void restoreState(Bundle savedInstanceState) {
		this.path = savedInstanceState.getString("path");
		this.parentRcoId = savedInstanceState.getLong("parentRcoId");
		this.classroomId=savedInstanceState.getLong("classroomid");
		this.tcId=savedInstanceState.getString("tcid");
		this.chapterId = savedInstanceState.getLong("chapterId");
		this.chapterName = savedInstanceState.getString("chapterName");
		this.type = savedInstanceState.getString("type");
		this.studyTime=savedInstanceState.getInt("time");
		this.tempTime = savedInstanceState.getInt("tempTime");
		this.offlineLogin=savedInstanceState.getString("offlogin");
		this.selectedFlag=savedInstanceState.getString("isSelectedFlag");
		this.offlineTimes=savedInstanceState.getString("offltimes");
		this.duration=savedInstanceState.getString("mduration");
		this.djJump=savedInstanceState.getBoolean("DJJump");
	}

	/**
	 * Saves the launch values plus studyTime and tempTime, so a recreated screen carries on with
	 * the same counts.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("path",this.path);
		savedInstanceState.putLong("parentRcoId", this.parentRcoId);
		savedInstanceState.putLong("classroomid", this.classroomId);
		savedInstanceState.putString("tcid", this.tcId);
		savedInstanceState.putLong("chapterId", this.chapterId);
		savedInstanceState.putString("chapterName", this.chapterName);
		savedInstanceState.putString("isSelectedFlag", this.selectedFlag);
		savedInstanceState.putString("offltimes", this.offlineTimes);
		savedInstanceState.putString("type", this.type);
		savedInstanceState.putInt("time", this.studyTime);
		savedInstanceState.putInt("tempTime", this.tempTime);
		savedInstanceState.putString("offlogin", this.offlineLogin);
		savedInstanceState.putString("mduration", this.duration);
		savedInstanceState.putBoolean("DJJump", this.djJump);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Calls a public no-argument WebView method by name and does nothing when the WebView is null.
	 */
	private void invokeWebViewMethod(String name) {
		if (this.webView != null)
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(this.webView);
			} catch (NoSuchMethodException e) {
				Log.i("No such method: " + name, e.toString());
			} catch (IllegalAccessException e) {
				Log.i("Illegal Access: " + name, e.toString());
			} catch (InvocationTargetException e) {
				Log.d("Invocation Target Exception: " + name, e.toString());
			}
	}

	/**
	 * Saves the given time for this classroom, chapter and tcId with timestamp -1 through the
	 * DAO's savePerformanceIfTimed.
	 */
	public void recordStudyTime(int timeUnit) {
		PerformanceRecord record = new PerformanceRecord();
		record.setClassroomId(this.classroomId);
		record.setChapterId(this.chapterId);
		record.setTcId(this.tcId);
		record.setStudyTime(timeUnit);
		record.setTimestamp(-1);
		this.recordManager.savePerformanceIfTimed(record);
	}

	/**
	 * Gesture listener whose fling handling hides or shows the title bar.
	 */
	class WebViewHost extends GestureDetector.SimpleOnGestureListener
	{
		final WebViewAcitvity activity = WebViewAcitvity.this;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			try {
				// A fling that moves more than 250 px sideways is ignored.
				if (Math.abs(e1.getX() - e2.getX()) > 250) {
					return false;
				}
				// Upward fling (start more than 120 px below the end, vertical speed over 200): a
				// visible title bar is hidden with an animation.
				if ((e1.getY() - e2.getY() > 120) && (Math.abs(velocityY) > 200)) {
					if(titleLayout.getVisibility()==RelativeLayout.VISIBLE)
					{
						Animation anim = AnimationUtils.loadAnimation(WebViewAcitvity.this, R.anim.popuwindow_hidden);
						titleLayout.clearAnimation();	
						anim.setFillEnabled(true) ;
						anim.setFillAfter(false) ;					
						titleLayout.invalidate();
						titleLayout.setAnimation(anim);
						anim.setAnimationListener(new HideAnimationListener(titleLayout));
					}
				}else {
					// A downward fling of the same size brings back a title bar that is GONE.
					if ((e2.getY() - e1.getY() > 120)
							&& (Math.abs(velocityY) > 200)) {
						if(View.GONE==titleLayout.getVisibility()){//如果没显示，那么我们上滑就显示
							Animation anim= AnimationUtils.loadAnimation(WebViewAcitvity.this, R.anim.webviewtitle_show);
							titleLayout.clearAnimation();
							titleLayout.setAnimation(anim);
							anim.setAnimationListener(new WebViewAnimationListener(this));
						}
					}
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always false, so the detector never counts a fling as handled.
			return false;
		}
	}

	class JsBridge {
		private Context context;
		public JsBridge(Context context){
			this.context = context;
		}
	}
	private class DownloadListener2 implements DownloadListener {  
		@Override
		public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength) {  
			Uri uri = Uri.parse(url); 
			Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(intent);
		}  
	}
	public class ChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress 100 dismisses the activity's dialogs, including the loading dialog from
			// onCreate.
			if(newProgress == 100) {
				dismissDialogs();
			}
		}
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {  
			// if a view already exists then immediately terminate the new one
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// The video view takes the WebView's place in the container, and customView marks
			// full-screen mode for back handling.
			videoContainer.removeView(webView);
			videoContainer.addView(view);
			customView = view;
			customViewCallback = callback;
		}  
		// 视频播放退出全屏会被调用的
		@Override
		public void onHideCustomView() {
			if (customView == null)//不是全屏播放状态
				return;
			// Remove the custom view from its container.
			videoContainer.removeView(customView);
			customView = null;
			// The WebView goes back into the container before the callback is told the custom view
			// is gone.
			videoContainer.addView(webView);
			customViewCallback.onCustomViewHidden();
		}
		@Override
		public boolean onConsoleMessage(ConsoleMessage cmsg) {
			Log.d("ZR", cmsg.message()+" at "+cmsg.sourceId()+":"+cmsg.lineNumber());
			return super.onConsoleMessage(cmsg);
		}
		/**
		 * 获取视频加载中需要显示的画面
		 */
		@Override
		public View getVideoLoadingProgressView() {
			// An empty frame that fills its parent, so nothing visible shows while the video
			// loads.
			FrameLayout frameLayout = new FrameLayout(WebViewAcitvity.this);
			frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT)); 
			return frameLayout; 
		}
	}
}
