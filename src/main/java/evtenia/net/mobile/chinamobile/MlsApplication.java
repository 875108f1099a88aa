/*
 * Process-wide Android application object holding shared state: static network and screen values,
 * the signed-in user restored from preferences, and lazily created helpers such as bitmap caches,
 * the download database and a single UserSession. attachBaseContext installs MultiDex first.
 * onCreate then sets the static instance and context, opens the database, starts the local proxy,
 * reads the screen level and registers with NetBroadcastReceiver so onNetChange keeps networkState
 * and networkType current. getUserInfo relies on the activityStack set in onCreate, because its
 * failure paths clear all activities before opening LoginActivity.
 */
package evtenia.net.mobile.chinamobile;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import com.lidroid.xutils.BitmapUtils;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.ActivityStack;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.NetBroadcastReceiver;
import evtenia.net.mobile.chinamobile.utils.NetworkTypeUtil;
import evtenia.net.mobile.chinamobile.utils.UserSession;
import evtenia.net.mobile.chinamobile.utils.proxy.ProxyBuilder;

public class MlsApplication extends Application implements NetBroadcastReceiver.NetworkChangeListener
{
	public static boolean loggedInCheck = false;
	public static int counter = 0;

	/**
	 * Set once in onCreate through initScreenLevel.
	 */
	public static int screenLevel;

	/** 当前网络：0 无网络，1 WIFI，2 移动网络（networkType 同义），网络变化时更新 */
	public static int networkState;
	public static int networkType;
	/** 查询网络类型的对象（即应用实例，见 getNetworkType） */
	public static MlsApplication networkMonitor;
	/**
	 * 实例
	 */
	public static MlsApplication instance;

	/**
	 * Null until onCreate runs, so getAppContext returns null before then.
	 */
	private  static Context appContext = null;

	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	public ActivityStack getActivityStack() {
		return activityStack;
	}

	private ActivityStack activityStack = null;

	/**
	 * 获取courseBitmapUtils
	 *
	 * @return the courseBitmapUtils
	 */
	public BitmapUtils getCourseBitmapUtils()
	{
		// Created on the first call and reused afterwards, with two loader threads and the same
		// placeholder for loading and failed images.
		if (courseBitmapCache == null) {
			courseBitmapCache = new BitmapUtils(this, Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
			courseBitmapCache.configThreadPoolSize(2)
					.configDefaultLoadingImage(R.drawable.my_course_default)
					.configDefaultLoadFailedImage(R.drawable.my_course_default);
		}
		return courseBitmapCache;
	}

	private BitmapUtils courseBitmapCache;

	/**
	 * XUtils图片工具
	 */
	private BitmapUtils headBitmapUtils;

	/**
	 * onCreate calls this, so the helper exists before any activity asks for it.
	 */
	public DownloadDatabaseHelper getDatabase()
	{
		if (database == null)
			database = DownloadDatabaseHelper.getInstance(this);
		return database;

	}

    /**
     * Uses the same cache directory as the course cache and applies its settings again on every
     * call.
     */
    public BitmapUtils getHeadBitmapUtils() {
        if (headBitmapUtils == null) {
            headBitmapUtils= new BitmapUtils(this, Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
        }

        headBitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.head_default_img);
        return headBitmapUtils;
    }

	private DownloadDatabaseHelper database;

	public ArrayList<ArrayList<LessonDetail>> getCachedList()
	{
		return cachedList;
	}

	public void setCachedList(ArrayList<ArrayList<LessonDetail>> cachedList)
	{
		this.cachedList = cachedList;
	}

	/**
	 * Starts empty; getVoteGroups and getCacheManager return this same list.
	 */
	private ArrayList<ArrayList<LessonDetail>> cachedList = new ArrayList<ArrayList<LessonDetail>>();

	public static UserInfo2 userInfo;

	private SharedPreferences preferences = null;

	public int orientation;

	public float density;

	/**
	 * Loads only while the static userInfo is null. Each stored value is decrypted or parsed only
	 * when all members of its group are present. userInfo is assigned before parsing, so an
	 * exception after that leaves a partly filled object that later calls return unchanged. An
	 * exception earlier leaves userInfo null, so the next call tries again.
	 */
	public UserInfo2 getUserInfo() {
		if (userInfo == null) {
			try {
				CryptoHelper cryptoHelper = CryptoHelper
						.getInstance(getApplicationContext());
				SharedPreferences sp = getSharedPreferences("data",
						Context.MODE_PRIVATE);
				String name_ = sp.getString("name", "");
				String userid_ = sp.getString("userid", "");
				String password_ = sp.getString("password", "");
				String sitname_ = sp.getString("sitname", "");
				String strToken = sp.getString("strToken", "");
				String strPushToken = sp.getString("strPushToken", "");
				// Only whether a push token exists is logged, never its value.
				LogUtils.logDebug("MlsApplication:strPushToken--------------"
						+ ("".equals(strPushToken) ? "" : "***"));
				String enName_ = sp.getString("strEncName", "");
				String enPassword_ = sp.getString("strEncPassword", "");
				String enSite_ = sp.getString("strEncSite", "");
				String newSiteName = sp.getString("newSiteName", "");
				userInfo = new UserInfo2();

				if (!"".equals(name_) && !"".equals(userid_)
						&& !"".equals(password_) && !"".equals(sitname_)) {
					userInfo.setName(cryptoHelper.decrypt(name_));
					userInfo.setSiteId(Long.parseLong(cryptoHelper
							.decrypt(sitname_)));
					userInfo.setPassword(cryptoHelper.decrypt(password_));
					userInfo.setUserId(Long.parseLong(cryptoHelper
							.decrypt(userid_)));
					// A decrypted user id of 0 sends the user back to login, but the object is
					// still returned.
					if (userInfo.getUserId() == 0) {
						activityStack.finishAll();
						Intent intent = new Intent();
						intent.setClass(this, LoginActivity.class);
						startActivity(intent);
					}
				}
				if (!"".equals(enName_) && !"".equals(enPassword_)
						&& !"".equals(enSite_)) {
					userInfo.setEncName(enName_);
					userInfo.setEncPassword(enPassword_);
					userInfo.setEncSite(enSite_);
					// The encrypted id comes from the decimal user id, for example the string 42
					// when the id is 42.
					userInfo.setEncUserId(cryptoHelper.encryptFixed(String
							.valueOf(userInfo.getUserId())));
					userInfo.setToken(strToken);
					userInfo.setPushToken(strPushToken);
					userInfo.setNewSiteName(newSiteName);
				}
			} catch (Exception e) {
				activityStack.finishAll();
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), LoginActivity.class);
				// Starting an activity from the application context requires
				// FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo2 userInfo)
	{
		// Writes the static field, so the value is shared by every reader of userInfo.
		this.userInfo = userInfo;
	}

	public void setDensity(float density)
	{
		this.density = density;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		// 字体大小不随系统字体缩放
		DisplayMetrics dm = getResources().getDisplayMetrics();
		dm.scaledDensity = dm.density;
		// Must be assigned before getUserInfo can run, because its failure paths call finishAll on
		// it.
		activityStack = ActivityStack.getInstance();
		appContext = getApplicationContext();
		getDatabase();
		AppConfig.localProxyPort = ProxyBuilder.build();

		initScreenLevel();
		networkMonitor = this;
		NetBroadcastReceiver.listeners.add(this);
		// Called once directly, so the network fields are filled before any broadcast arrives.
		onNetChange();
	}

	@Override
	public void onNetChange() {
		networkState = NetworkTypeUtil.getNetworkType(this);
		networkType = networkState;
	}

	public void initScreenLevel() {
		screenLevel = NetworkTypeUtil.getScreenLevel(this);
	}

	public UserSession fileManager;

	public UserSession getFileManager()
	{
		// Creates one UserSession on demand; getUserSession, getUserCache and getUserStore all
		// return this same object.
		if (fileManager == null)
			fileManager = new UserSession(this);
		return fileManager;
	}

	// 会话 Cookie 存储（其它名称）
	public UserSession getUserSession() {
		return getFileManager();
	}

	public UserSession getUserCache() {
		return getFileManager();
	}

	public UserSession getUserStore() {
		return getFileManager();
	}

	/** 投票详情的分组投票（在内存中缓存，见 getCachedList） */
	public ArrayList<ArrayList<LessonDetail>> getVoteGroups() {
		return getCachedList();
	}

	/** 内存缓存，“清除缓存”时清空 */
	public ArrayList<ArrayList<LessonDetail>> getCacheManager() {
		return getCachedList();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}


	public int getNetworkType()
	{
		ConnectivityManager connectivityManager;
		NetworkInfo info;
		// Queries the live connection on every call, unlike networkState, which changes only in
		// onNetChange. A connected network other than WIFI or mobile also yields -1.
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.getState() == NetworkInfo.State.CONNECTED)
		{
			if (info.getType() == ConnectivityManager.TYPE_WIFI)
				return 1;
			else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
				return 2;
		}
		return -1;
	}

	/** 同 getNetworkType：-1 无网络，1 WIFI，2 移动网络 */
	public int getNetworkState() {
		return getNetworkType();
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static boolean isSdkAtLeast(int sdkVersion) {
		// For example, asking for 21 on a device running SDK 19 gives false.
		return Build.VERSION.SDK_INT >= sdkVersion;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed here, before onCreate, so classes in secondary dex files can load.
		MultiDex.install(this);
	}
}
