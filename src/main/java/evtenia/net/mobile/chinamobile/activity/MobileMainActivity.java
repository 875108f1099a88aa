/*
 * Main tabbed screen hosting four tab activities and coordinating update prompts, offline progress
 * upload and exit. onCreate registers the instance on the application's activity stack, builds the
 * tabs, and reads the version info passed as "ver". When the network is up and offline records
 * exist, it either clears them if none are in range or starts InitRunnable on a new thread.
 * onResume asks messageHandler to refresh: for optional updates only until dialog 3 has been
 * built, and on every resume when the version index is 1. Dialogs are built by id in
 * onCreateDialog; tab views are kept in tabLayouts in tab order, with lastTab marking the
 * highlighted one.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mls.proto.message.request.ChapterSyncProtos;
import evtenia.net.mls.proto.message.request.ChapterSyncProtos.ChapterSyncRequest;
import evtenia.net.mls.proto.message.request.ChapterSyncProtos.ChapterSyncRequest.ProgressRecord;
import evtenia.net.protocol.mobile.api.request.OfflineSyncProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.TrainingClassActivity;
import evtenia.net.mobile.chinamobile.activity.information.InforFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.learn.LeranFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MySpaceActivity;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.model.learning.PerformanceRecord;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.BadgeView;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

public class MobileMainActivity extends TabActivity implements TabHost.OnTabChangeListener  {

	private TabHost tabHost;
	SharedPreferences preferences = null;
	ChapterInfo versionInfo = null;
	Message message = null;
	private int selectedTab = 0;
	private HttpRequest2 downloadTask = null;
	private int[] menuNormalIcons = { R.drawable.menu_study_normal,
			R.drawable.menu_infor_normal, R.drawable.menu_interaction_normal,
			R.drawable.menu_myspace_normal };
	private int[] menuActiveIcons = { R.drawable.menu_study_active,
			R.drawable.menu_infor_active, R.drawable.menu_interaction_normal,
			R.drawable.menu_myspace_normal };
	
	/**
	 * Filled in setupTabs; index i matches tabActivities[i], tabNormalIcons[i] and
	 * tabActiveIcons[i].
	 */
	private ArrayList<String> tabTitles = new ArrayList<String>(4);
	private ArrayList<LinearLayout> tabLayouts = new ArrayList<LinearLayout>();
	private Class<?>[] tabActivities = { LeranFragmentActivity.class,
			InforFragmentActivity.class, TrainingClassActivity.class,
			MySpaceActivity.class };
	/**
	 * -1 means no tab has been highlighted yet, so updateCurrentTab has nothing to reset on the
	 * first selection.
	 */
	private int lastTab = -1;
	private int[] tabNormalIcons = { R.drawable.menu_study_normal,
			R.drawable.menu_infor_normal, R.drawable.menu_interaction_normal,
			R.drawable.menu_myspace_normal };
	private int[] tabActiveIcons = { R.drawable.menu_study_active,
			R.drawable.menu_infor_active, R.drawable.menu_interaction_active,
			R.drawable.menu_myspace_ative };
	private LinearLayout.LayoutParams tabLayoutParams;
	private int defaultTabColor = R.color.main_tab_default;
	private Handler messageHandler = new RefreshHandler(this);
	/**
	 * Starts true so the first onCreate runs the offline check, then turns false; it is saved in
	 * the instance state so a recreated activity does not run the check again.
	 */
	private boolean offlineSubmitPending = true;
	CstPerformanceDao offlineDataManager;
	private EnrollRepository offlineRecordManager;
	ProgressDialog progressDialog;
	Handler uiHandler;
	/**
	 * Set to 1 when update dialog 3 is built; onResume prompts for an optional update only while
	 * it is still 0.
	 */
	private int updateDialogShown = 0;
	String basePath;
	ConfirmDialog currentDialog;
	MlsApplication app;
	BadgeView badgeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		app = (MlsApplication) this.getApplication();		
		if (preferences == null) {
			preferences = getSharedPreferences("data", MODE_PRIVATE);
		}
		// automaticLogin is reset to 0 every time this screen is created, before the
		// duplicate-instance check.
		preferences.edit().putInt("automaticLogin", 0).commit();
		// If this instance is already on the stack it is finished and no layout or data setup
		// happens; otherwise it is pushed and the screen is built.
		if (app.getActivityStack().containsActivity(this)) {
			app.getActivityStack().finishActivity(this);
		} else {
			app.getActivityStack().pushActivity(this);
			setContentView(R.layout.main_mobile);
			Intent intent = getIntent();
			basePath = Environment.getExternalStorageDirectory().getPath();
			setupTabs();
			// 获取版本更新信息
			if (intent != null) {
				versionInfo = (ChapterInfo) intent.getSerializableExtra("ver");
			}
			// Both data managers share the DownloadDatabaseHelper singleton.
			offlineDataManager = new CstPerformanceDao(DownloadDatabaseHelper.getInstance(this), app);
			offlineRecordManager = new EnrollRepository(DownloadDatabaseHelper.getInstance(this), app);
			if (savedInstanceState != null) {
				// 获取切换横竖屏状态
				offlineSubmitPending = savedInstanceState.getBoolean("offlineDataSubmit");
			}
			if (offlineSubmitPending) {
				// check offline records and network
				if (app.getNetworkType() != (-1)
					&& offlineDataManager.hasAnyPerformance() ) {
					// A count of 0 in range means every stored record is overdue, so they are
					// deleted with a toast instead of being uploaded.
					if (offlineDataManager.countPerformanceInRange() == 0) {
						offlineDataManager.deleteByTimeRange();
						ToastHelper.showToast(R.string.clear_offline_progress_overdue);
					} else {
						new Thread(new InitRunnable(this)).start();
					}
				}
				offlineSubmitPending = false;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//判断是否生成提示
		refreshBadge();
		if (app.getNetworkType() != (-1)) {
			//判断是否进行更新处理
			if ((versionInfo != null) && (versionInfo.getIndex() != 1) ) {
				if (0 ==updateDialogShown) {
					refreshUi();
				}
			} else if((versionInfo != null) && (versionInfo.getIndex() == 1)) {
				//强制更新
				refreshUi();
			}
		}
	}
	
	/**
	 * 显示对话框
	 */
	final void showUpdateDialog() {
		if (versionInfo !=null) {
			// 还未显示等待对话框 防止重复显示
			if (progressDialog == null || (!progressDialog.isShowing())) {
				showDialog(3);
			}
		}
	}
	
	/**
	 * 上传离线学习进度
	 */
	public void uploadOfflineRecords() {
		// Groups verified offline records by course into one ChapterSyncRequest per course and
		// posts them all in a single OfflineSyncRequest.
		try {
			MlsApplication app = (MlsApplication) getApplication();
			UserInfo2 user = app.getUserInfo();
			// 删除指定时间外的进度
			offlineDataManager.deleteByTimeRange();
			// 获取离线进度列表
			List<PerformanceRecord> allPerformanceList = offlineDataManager.getPerformanceList();
			List<ChapterSyncRequest> courses=new ArrayList<ChapterSyncRequest>();
			// Records each course id the first time it is seen, so each course is built once while
			// the inner loop rescans the whole list for that course's records.
			List<Long> handledCourseIds=new ArrayList<Long>();
				for (PerformanceRecord performance : allPerformanceList) {
					long outerCourseId=performance.getCourseId();
					if (handledCourseIds.contains(outerCourseId)) {
						continue;
					}
					handledCourseIds.add(outerCourseId);
					List<ProgressRecord> chapterList=new ArrayList<ProgressRecord>();
					for (int j = 0; j < allPerformanceList.size(); j++) {
						PerformanceRecord per = allPerformanceList.get(j);
						long courseId=per.getCourseId();
						if (courseId != outerCourseId) {
							continue;
						}
						long id=per.getChapterId();
						int time=per.getOfflTimes();
						int duration=per.getTime();
						int lastDate=per.getTimestamp();
						String name=per.getClassroomId();
						String flag ;
						if(per.getFlag()!=null){
							flag=per.getFlag();
						}
						float score=per.getGrade();
						String result=per.getResult();
						String digest = per.getKey();
						StringBuffer recordData=new StringBuffer();
						recordData.append(courseId);
						recordData.append(id);
						recordData.append(time);
						recordData.append(duration);
						recordData.append(lastDate);
						recordData.append(name);
						recordData.append(score);
						recordData.append(digest);
						// HMAC-SHA1 over the concatenation of course id, chapter id, offline
						// times, duration, timestamp, classroom id, grade and key, with every
						// "null" substring removed and the same bytes used as key and data; a
						// record is uploaded only when this equals its stored getAllDataEnc.
						String recordHmac=CryptoHelper.hmacSha1(recordData.toString().replace("null", "").getBytes(), recordData.toString().replace("null", "").getBytes());
						if (recordHmac.equals(per.getAllDataEnc())) {
								LogUtils.logInfo("updowndate----chapterid:"+per.getChapterId()+" time:"+per.getDuration()+" timestamp::"+per.getTimestamp()+" chapterId:"+per.getChapterId());
								ChapterSyncProtos.ChapterSyncRequest.ProgressRecord.Builder chapter = ChapterSyncProtos.ChapterSyncRequest.ProgressRecord.newBuilder();
								chapter.setChapterId(per.getChapterId());
								chapter.setDuration(per.getTime());
								chapter.setTimestamp(per.getTimestamp());
								chapter.setLearnTime(per.getOfflTimes());
								chapter.setDigest(per.getKey());
								if (per.getResult() != null) {
									chapter.setResult(per.getResult());
								}
								if (per.getFlag() != null) {
									chapter.setFlag(per.getFlag());
								}
								if (per.getStatus() != null) {
									chapter.setStatus(per.getStatus());
								} else {
									// A record with no status is sent as "D".
									chapter.setStatus("D");
								}
								//添加准备上传的离线进度记录
								 chapterList.add(chapter.build());
							}
						}
					// A course none of whose records pass the check produces no request.
					if (chapterList == null || chapterList.size() == 0) {
							
						} else {
							ChapterSyncRequest.Builder syncBuilder = ChapterSyncProtos.ChapterSyncRequest.newBuilder();
							// 设置离线进度的课程id
							syncBuilder.addAllChapters(chapterList);
							syncBuilder.setCourseId(performance.getCourseId());
							// The reference id is parsed from the classroom id of the course's
							// first record; a non-numeric value throws NumberFormatException,
							// which the outer catch handles, so nothing is uploaded.
							syncBuilder.setReferenceId(Long.valueOf(performance.getClassroomId()));
							ChapterSyncRequest syncRequest = syncBuilder.build();

							courses.add(syncRequest);
						}
					}
				
			
			// With no courses nothing is sent and downloadTask keeps its previous value.
			if (courses == null || courses.size() == 0) {
				
			} else {
				// 封装离线请求
				OfflineSyncProto.OfflineSyncRequest.Builder offline = OfflineSyncProto.OfflineSyncRequest.newBuilder();
				offline.addAllCourses(courses);
				offline.setUserId(user.getUserId());
				offline.setSiteId(user.getSiteId());
				OfflineSyncProto.OfflineSyncRequest build = offline.build();

				downloadTask = new HttpRequest2(AppConfig.updateDownProgressUrl, null);
				// 请求超时
				downloadTask.setTimeout(60000);
				downloadTask.setBody(build.toByteArray());
				// 设置回调
				downloadTask.setCallback(new OfflineUploadCallback2(this));
				// 创建异步开启请求
				downloadTask.runAsync(this);
			}
		} catch (Exception ex) {
			// Any failure while building the request is only logged; the offline records stay in
			// the database.
			ex.printStackTrace();
		}

	}

	/**
	 * Builds one tab per title, with tab i using title i, tabNormalIcons[i] and tabActivities[i];
	 * four titles are added, matching the four-element arrays.
	 */
	public void setupTabs() {
		final Resources res = getResources();

		tabTitles.add(res.getText(R.string.learn).toString());
		tabTitles.add(res.getText(R.string.information).toString());
		tabTitles.add(res.getText(R.string.classes).toString());
		tabTitles.add(res.getText(R.string.myspace).toString());

		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		int size = tabTitles.size();

		tabLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		tabLayoutParams.setMargins(0, 3, 0, 0);
		
		for (int i = 0; i < size; i++) {
			String title = tabTitles.get(i);

			View tab = createTabIndicator(title, tabNormalIcons[i]);

			// The title doubles as the tab's tag.
			TabHost.TabSpec spec = tabHost.newTabSpec(title).setIndicator(tab)
					.setContent(new Intent(this, tabActivities[i]));

			tabHost.addTab(spec);
		}

		// The first tab is highlighted before the listener is registered; later changes go through
		// onTabChanged.
		selectTab(0);

		tabHost.setOnTabChangedListener(this);
	}

	/**
	 * 我的菜单显示数目
	 * 
	 * @param view
	 */
	private void showBadge(View view) {
		
		badgeView = new BadgeView(this, view);
		badgeView.setIncludeFontPadding(false);
		badgeView.setGravity(Gravity.CENTER);
		badgeView.setTextSize(8);
		badgeView.setTextColor(Color.WHITE);
		badgeView.setOffset(20, 0);
	}
	
	/**
	 * 显示菜单数目
	 */
	private void refreshBadge() {
		// offlineDataManager is set only when onCreate builds the screen, and badgeView only when
		// a tab's title is "我的", so either may be null here.
		if (offlineDataManager != null) {
			if(badgeView != null) {
				if (offlineDataManager.hasPerformanceInRange()) {	
					badgeView.show();
				} else {
					badgeView.hide();
				}
		    }
		}
	}

	/**
	 * 创建Tab层
	 * @param text
	 * @param imgid
	 * @return
	 */
	private View createTabIndicator(String text, int imgid) {
		//线性布局
		LinearLayout base = new LinearLayout(this);
		//线性布局垂直
		base.setOrientation(LinearLayout.VERTICAL);
		//中心布局
		base.setGravity(Gravity.CENTER);

		//创建imageview
		ImageView iv = new ImageView(this);
		//加载图片并创建到imageview
		iv.setImageBitmap(loadScaledIcon(imgid));
		//添加到base容器
		base.addView(iv);
		//创建文本框
		TextView tv = new TextView(this);
		//创建文字居中
		tv.setGravity(Gravity.CENTER);
		//不可换行
		tv.setSingleLine(true);
		//设置文本内容
		tv.setText(text);
		//设置文字颜色
		tv.setTextColor(getResources().getColor(R.color.main_tab_default));
		//设置文字大小
		tv.setTextSize(15);
		//添加文本框到base
		base.addView(tv, tabLayoutParams);
		// 文本为“我的”时在图标上显示数目
		if (text.equals("我的")) {
			// The badge is attached to the icon view of the tab whose title text is "我的".
			showBadge(iv);
		}
		// Added in creation order, so tabLayouts.get(i) is tab i's indicator.
		tabLayouts.add(base);

		return base;
	}
	
	/**
	 * 刷新tab选中
	 * @param index
	 */
	private void selectTab(int index) {
		// The previous tab is reset before the new one is highlighted, so re-selecting the current
		// tab resets it and then highlights it again.
		updateCurrentTab(index);

		setTabState(index, tabActiveIcons[index], -1,
				R.drawable.tab_highlight_bg, false);
	}
	/**
	 * 刷新tab
	 * @param index
	 */
	private void updateCurrentTab(int index) {
		if (lastTab != -1) {
			setTabState(lastTab, tabNormalIcons[lastTab], -1, 0, true);
		}

		lastTab = index;
	}

	private void setTabState(int index, int icon, int titleColor,
			int background, boolean isChange) {
		// Child 1 is the title TextView; child 0 holds the icon, directly for most tabs.
		LinearLayout base = tabLayouts.get(index);
		ImageView iv = null;
		// 我的模块刷新数据添加了容器所以重新创建的时候需要单独写一个方法
		if(index == 3) {
			// For tab 3 the icon sits inside the FrameLayout at child 0, one level deeper than on
			// the other tabs.
			FrameLayout frame = (FrameLayout) base.getChildAt(0);
			iv = (ImageView) frame.getChildAt(0);
		} else {
			iv = (ImageView) base.getChildAt(0);
		}
		Bitmap bm = loadScaledIcon(icon);
		iv.setImageBitmap(bm);

		TextView tv = (TextView) base.getChildAt(1);

		// true restores the default title colour for an unselected tab; false makes the selected
		// tab's title white.
		if (isChange) {
			tv.setTextColor(getResources().getColor(R.color.main_tab_default));
		} else {
			tv.setTextColor(Color.WHITE);
		}
		// 设置背景
		base.setBackgroundResource(background);
	}
	/**
	 *改变tabhost中的imageView的大小和图片
	 * @param iconId
	 * @return
	 */
	private Bitmap loadScaledIcon(int iconId) {
		Bitmap originalBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), iconId);

		int w = originalBitmap.getWidth();
		int h = originalBitmap.getHeight();

		Matrix matrix = new Matrix();

		// Scales both axes by 1.2, so a 50x40 icon becomes 60x48.
		matrix.postScale(1.2f, 1.2f);

		return Bitmap.createBitmap(originalBitmap, 0, 0, w, h, matrix, true);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		int key = event.getKeyCode();
		switch (key) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first key-down of a back press opens exit dialog 1; every back event
			// returns true, so the default back handling never finishes the activity.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				showDialog(1);
			}
			break;

		default:
			result = super.dispatchKeyEvent(event);
			break;
		}

		return result;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// 退出确认对话框
		case 1:
			currentDialog = new MobileLogoutCallback(MobileMainActivity.this,
					MobileMainActivity.this, R.string.confirm_exit, false, false);
			currentDialog.show();
			break;
		case 2:
			currentDialog = new MobileExitCallback(MobileMainActivity.this,
					MobileMainActivity.this, R.string.confirm_exit, true, false);
			currentDialog.show();
			break;
		// 是否更新软件
		case 3:
			int cencelTitle = R.string.cencel;
			// For a forced update (index 1) the second button reads exit instead of cancel.
			if (versionInfo.getIndex() == 1) {
				cencelTitle = R.string.exit;
			}
			// Set before the dialog is shown, so later resumes stop prompting for optional
			// updates.
			updateDialogShown = 1;
			currentDialog = new MobileUpdateCallback(MobileMainActivity.this, MobileMainActivity.this, 
					versionInfo.getName(), R.string.update,
					cencelTitle, false, true);
			currentDialog.show();
			currentDialog.alignTextLeft();
			break;
		case 4:
			currentDialog = new MobilePlaceholderCallback(MobileMainActivity.this,
					MobileMainActivity.this, R.string.version_is_update,
					R.string.update, R.string.cencel, false, false);
			currentDialog.show();
			break;
		}

		return dialog;
	}
	
	/**
	 * 从服务器加载新软件
	 */
	final void startVersionDownload() {
		( new ApkDownloadThread(MobileMainActivity.this)).start();
	}

	@Override
	public void onTabChanged(String tabId) {
		// The tab is highlighted by the host's current index; tabId is not used.
		selectTab(this.tabHost.getCurrentTab());
	}

	private void refreshUi() {
		messageHandler.sendEmptyMessage(0);
	}

	/**
	 * 删除已经同步课程
	 */
	final void deleteSyncedRecords() {
		// Each unfinished download id is removed from the download queue; a failure on one id is
		// ignored so the others are still removed.
		List<Long> downloadIds = offlineRecordManager.getUnfinishedDownloadIds();
		for (Long downloadId : downloadIds) {
			try {
				CourseDownloadManager.getInstance(this).getDownloadQueue().remove(downloadId);
			} catch (Exception ex) {
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Cancels any pending upload, finishes all stacked activities, closes the database and
		// clears phoneTraffic; exceptions are ignored so super.onDestroy always runs.
		try {
			if (downloadTask != null) {
				downloadTask.cancel();
			}
			if(app != null){
				app.getActivityStack().finishAll();
				app.getDatabase().close();
				preferences.edit().putBoolean("phoneTraffic", false).commit();
			}
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	/***
	 * 存储部分内容
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("MobileMainActivity","onSaveInstanceState方法执行");
		// offlineDataSubmit is read back in both onCreate and onRestoreInstanceState; the static
		// MlsApplication values are saved as well because statics do not survive process
		// recreation.
		outState.putString("basePath", basePath);
		outState.putSerializable("ver", versionInfo);
		outState.putBoolean("offlineDataSubmit", offlineSubmitPending);
		outState.putBoolean("isOnlineState",MlsApplication.loggedInCheck);
		outState.putInt("roleFlag", MlsApplication.counter);
		if(app != null){
			outState.putFloat("density",app.density);
			outState.putInt("nowWidth",app.orientation);
		}
		super.onSaveInstanceState(outState);
	}
	/***
	 * 还原部分内容
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("MobileMainActivity","onRestoreInstanceState方法执行");
		if (savedInstanceState != null) {
			basePath = savedInstanceState.getString("basePath");
			versionInfo = (ChapterInfo) savedInstanceState.getSerializable("ver");
			MlsApplication.loggedInCheck = savedInstanceState.getBoolean("isOnlineState");
			offlineSubmitPending = savedInstanceState.getBoolean("offlineDataSubmit", offlineSubmitPending);
			if(app != null){
				float density = savedInstanceState.getFloat("density");
				// A value of 0 means nothing was saved, so the application's current density and
				// orientation are kept.
				if(density != 0){
					app.density = density;
				}
				int width = savedInstanceState.getInt("nowWidth");
				if(width != 0 ){
					app.orientation = width;
				}
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * 会话超时时提示重新登录
	 * @param responseHeader
	 */
	void showSessionTimeout(ResultProto.ResponseHeader responseHeader) {
		// Only header code 403 shows the non-cancellable re-login dialog; other codes do nothing.
		if (responseHeader.getCode() == 403) {
			new AlertDialog.Builder(MobileMainActivity.this)
					.setTitle(R.string.friendship_prompt)
					.setMessage(R.string.session_overtime)
					.setCancelable(false)
					.setPositiveButton(R.string.confirm,
							new LogoutClickListener(this)).show();
		}
	}
}
