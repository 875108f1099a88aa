/*
 * Runs the app's main three-tab screen and its background housekeeping. On first creation it
 * builds the tabs, starts an upload of stored offline learning records when the network is up,
 * registers for connectivity changes and starts two download services. onResume pokes the update
 * handler and, once at least 30 minutes have passed since the stored login-success time, posts a
 * version check. A successful reply records a new time and shows dialog 3. Network-type changes
 * either re-enqueue waiting course downloads or remove running and pending ones, and onDestroy
 * cancels the upload request, finishes the activity stack and unregisters the receiver.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.mls.proto.message.request.ChapterSyncProtos;
import evtenia.net.protocol.mobile.api.request.OfflineSyncProto;
import evtenia.net.protocol.mobile.message.request.VersionCheckRequest;
import evtenia.net.banner.proto.LoginProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.CacheKeys;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.DownLoadService;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MineActivity;
import evtenia.net.mobile.chinamobile.activity.resource.ResourceActivity;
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
import evtenia.net.mobile.chinamobile.utils.NetBroadcastReceiver;
import evtenia.net.mobile.chinamobile.utils.NetworkTypeUtil;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.utils.download.DownloadManager;
import evtenia.net.mobile.chinamobile.utils.download.TaskInfo;
import evtenia.net.mobile.chinamobile.utils.download.downloads.DownloadService;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;
import evtenia.net.mobile.chinamobile.view.UpdateDialog;

/**
 * Acts as its own listener for tab switches, for network changes reported through the static
 * NetBroadcastReceiver listener list, and as the ResponseCallback for the version-check POST that
 * requestUpdateCheck sends.
 */
public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener, NetBroadcastReceiver.NetworkChangeListener, ResponseCallback {

    private LinearLayout.LayoutParams tabLayoutParams;
    TabHost tabHost;
    Handler handler;
    ProgressDialog progressDialog;
    String basePath;
    CstPerformanceDao offlineDataManager;//离线学习数据
    EnrollRepository downloadManager;//课程下载管理数据
    MlsApplication app;
    ConfirmDialog dialog;
    UpdateDialog updateDialog;
    String youkeFlag;

    /**
     * Shared "data" preferences, opened lazily in onCreate. They hold automaticLogin, isYouke,
     * loginSuccessTime, phoneTraffic and the training-history key read in onNetChange.
     */
    SharedPreferences prefs = null;
    /**
     * Comes from the "ver" intent extra or from saved state. A getIndex() of 1 makes onResume
     * refresh every time and makes dialog 3 label its cancel button with the exit string.
     */
    ChapterInfo versionInfo = null;
    Message message = null;
    private int index = 0;
    /**
     * Kept only for the offline upload, so onDestroy can cancel that request if it is still
     * running.
     */
    private HttpRequest2 httpTask = null;

    //存储图标资源的数组
    private int[] normalIcons = { R.drawable.menu_study_normal,
            R.drawable.menu_infor_normal, R.drawable.menu_interaction_normal,
            R.drawable.menu_myspace_normal };
    // 存储分类标签图标按下时的数组
    private int[] activeIcons = { R.drawable.menu_study_active,
            R.drawable.menu_infor_active, R.drawable.menu_interaction_normal,
            R.drawable.menu_myspace_normal };
    // 存储分类标签的字符串数组

    private ArrayList<String> tabTitles = new ArrayList<String>(3);

    /**
     * Indicator layouts in tab order, so index i is tab i. updateTabView relies on child 0 being
     * the icon and child 1 the title.
     */
    private ArrayList<LinearLayout> tabViews = new ArrayList<LinearLayout>();
    // tab栏要呈现的Activity数组
	private Class<?>[] tabActivities = {HomePageActivity.class,ResourceActivity.class,
			MineActivity.class};
    // 记录当前的序号
    private int currentTab = -1;

    // 分类的标签图标资源ID
    private int[] tabIcons = {R.drawable.home,
            R.drawable.found, R.drawable.my };

    /**
     * Parallel to tabIcons and tabActivities (three entries each). tabTitles must have the same
     * count, or selectTab and initTabs index past the end.
     */
    private int[] tabSelectedIcons={ R.drawable.home_ok,
            R.drawable.found_ok0, R.drawable.my_ok0 };

    private int tabDefaultColor = R.color.main_tab_default;

    NetBroadcastReceiver netReceiver = null;

    private List<TaskInfo> downloadingList = new ArrayList<TaskInfo>();

    /**
     * sendRefreshMessage posts what 0 here. The handler receives this activity, and its reaction
     * lives in MainActivityHandler.
     */
    private Handler updateHandler = new MainActivityHandler(this);

    /**
     * True until onCreate has made its one upload attempt. It is saved as "offlineDataSubmit", so
     * a recreated activity does not upload again.
     */
    private boolean offlineDataPending = true;

    /**
     * Set to 1 when dialog 3 is built. After that, onResume stops refreshing for versions whose
     * index is not 1.
     */
    private int updateShown = 0;

    // 记录当前是wifi还是2g 的状态
    private String downloadState = "";

    /**
     * Everything after the stack check runs only when this instance is not already on the
     * application's activity stack. A duplicate instance finishes itself without building tabs,
     * registering the receiver or starting services.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app = (MlsApplication) getApplication();
        if (prefs == null) {
            prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        // automaticLogin is reset to 0 on every creation, including the duplicate path.
        prefs.edit().putInt("automaticLogin", 0).commit();
        if (app.getActivityStack().containsActivity(this)) {
            app.getActivityStack().finishActivity(this);
        } else {
            app.getActivityStack().pushActivity(this);
            // The layout must be set before initTabs, which looks up android.R.id.tabhost in it.
            setContentView(R.layout.main_mobile_layout);

            Intent intent = getIntent();
            basePath = Environment.getExternalStorageDirectory().getPath();

            youkeFlag = prefs.getString("isYouke", "Y");

            initTabs();

            if (intent != null)
                versionInfo = ((ChapterInfo) intent.getSerializableExtra("ver"));
            offlineDataManager = new CstPerformanceDao(DownloadDatabaseHelper.getInstance(this), app);
            downloadManager = new EnrollRepository(DownloadDatabaseHelper.getInstance(this), app);
            // A restored "offlineDataSubmit" of false skips the whole upload block below.
            if (savedInstanceState != null) {
                offlineDataPending = savedInstanceState.getBoolean("offlineDataSubmit");
            }
            if (offlineDataPending) {
                // 提交离线学习数据
                if (app.getNetworkType() !=-1) {
                    if (offlineDataManager.hasAnyPerformance()){
                        // Stored rows exist, but when none fall in the counted range they are all
                        // treated as expired: they are deleted and a toast is shown instead of
                        // uploading. Otherwise the upload runs on a new thread, off the UI thread.
                        int totalRows = offlineDataManager.countPerformanceInRange();
                        if(totalRows == 0){
                            offlineDataManager.deleteByTimeRange();
                            //提交离线数据过期
                            ToastHelper.showToast(R.string.clear_offline_progress_overdue);
                        }else{
                            Thread thread = new Thread(new UploadOfflineTask(this));
                            thread.start();
                        }
                    }
                }
                // Cleared even when the network type was -1, so this instance never retries the
                // upload later.
                offlineDataPending = false;
            }
            // 注册网络状态监听广播接收器
            netReceiver = new NetBroadcastReceiver();
            // The listener list is static and shared, so this activity must be removed from it in
            // onDestroy.
            NetBroadcastReceiver.listeners.add(this);
            registerNetReceiver();
            // 启动下载服务
            Intent downloadServiceIntent = new Intent(MainActivity.this, DownloadService.class);
            startService(downloadServiceIntent);
            // 启动附件下载服务
            Intent attachmentServiceIntent = new Intent(MainActivity.this, DownLoadService.class);
            startService(attachmentServiceIntent);
            // 解压已下载完成但尚未解压的课程
            resumeDownloads();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (app.getNetworkType() !=-1){
            // For an optional update (index not 1) the refresh is sent only until dialog 3 has
            // been built once. A forced update (index 1) refreshes on every resume.
            if (versionInfo != null && versionInfo.getIndex() != 1){
                if (updateShown == 0){
                    sendRefreshMessage();
                }
            }else if (versionInfo != null &&versionInfo.getIndex() == 1){
                sendRefreshMessage();
            }
            try {
                // A missing key yields "0", the epoch, so the elapsed time is huge and the
                // 30-minute test passes.
                String loginSuccessTime = prefs.getString("loginSuccessTime", "0");
                long currentTime =  System.currentTimeMillis();//获取当前时间
                Date nowDate = new Date(currentTime);
                Date date = new Date(Long.valueOf(loginSuccessTime));
                // Formatting and parsing both times through the same pattern drops milliseconds,
                // so the difference is in whole seconds.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String nowtime = dateFormat.format(nowDate);
                long timenow  = dateFormat.parse(nowtime).getTime();
                String prvetime = dateFormat.format( date );
                long prvet = dateFormat.parse(prvetime).getTime();
                //时间差
                long time = timenow - prvet;
                // Splits the gap into days, leftover hours and leftover minutes. Example: login at
                // 10:00:00 and now 10:45:30 gives 2,730,000 ms, so day 0, hour 0, min 45; 45 >= 30
                // triggers the check.
                long day = time / (24 * 60 * 60 * 1000);
                long hour = (time / (60 * 60 * 1000) - day * 24);
                long min = ((time / (60 * 1000)) - day * 24 * 60 - hour * 60);
                //检查时间不少于30分钟
                if ((day > 0 || hour > 0 || min >= 30)
                        && updateDialog != null && !updateDialog.isDialogShowing()) {
                    requestUpdateCheck();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a version-check protobuf from this package's installed versionCode and versionName,
     * platform "A" and the user's name. It posts the protobuf to versionUpdateUrl asynchronously,
     * and the reply arrives in onSuccess on this activity. Any exception, such as a missing
     * package or user info, is printed and nothing is sent.
     */
    private void requestUpdateCheck(){
        try {
            VersionCheckRequest.Factory.Builder builder = VersionCheckRequest.Factory.newBuilder();
            HttpRequest2 request = new HttpRequest2(getApplicationContext());
            request.configurePost(AppConfig.versionUpdateUrl, null);
            builder.setVersionCode(getPackageManager().getPackageInfo("evtenia.net.mobile.chinamobile", 0).versionCode);
            builder.setVersionName(getPackageManager().getPackageInfo("evtenia.net.mobile.chinamobile", 0).versionName);
            builder.setPlatform("A");
            builder.setUserId(app.getUserInfo().getName());
            request.setBody(builder.build().toByteArray());
            request.setCallback(this);//请求回调
            request.runAsync(this);//执行子线程
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the version dialog only when version info is present and no progress dialog is
     * visible.
     */
    final void showUpdateDialog(){
        if (versionInfo != null) {
            if (progressDialog == null || !progressDialog.isShowing())
                showDialog(3);//对版本新信息提示

        }
    }

    /**
     * Groups the stored records by course and keeps only those whose stored HMAC matches a
     * recomputed one. It then posts one OfflineSyncRequest with the user's account and ID, using a
     * 60-second timeout, with OfflineUploadCallback handling the result. If no course keeps a
     * verified record, nothing is sent.
     */
    public void submitOfflineData() {
        try {
            MlsApplication mlsApplication= (MlsApplication) getApplication();
            UserInfo2 userInfo2 = mlsApplication.getUserInfo();
            // Runs the same cleanup call that onCreate uses for expired data before the list is
            // read.
            offlineDataManager.deleteByTimeRange();
            List<PerformanceRecord> records = offlineDataManager.getPerformanceList();
            List groups = new ArrayList();
            List doneCourses = new ArrayList();
            for (PerformanceRecord performanceRecord:records) {
                // doneCourses makes each course ID produce a single group. Example: records for
                // courses 7, 7, 9 build one group for 7 (two chapters) and one for 9, and the
                // second 7 is skipped.
                if (doneCourses.contains(performanceRecord.getCourseId())) {
                    continue;
                }
                doneCourses.add(performanceRecord.getCourseId());
                List chapters = new ArrayList();
                for (int i = 0; i < records.size(); i++) {
                    PerformanceRecord chapterRecord = records.get(i);
                    // The inner scan walks the full list again and keeps only records of the outer
                    // record's course.
                    if (chapterRecord.getCourseId() != performanceRecord.getCourseId()) {
                        continue;
                    }

                    long courseId = chapterRecord.getCourseId();
                    long chapterId = chapterRecord.getChapterId();
                    int chapterType = chapterRecord.getOfflTimes();
                    int learnTime = chapterRecord.getTime();
                    int timestamp = chapterRecord.getTimestamp();
                    String userId = chapterRecord.getClassroomId();
                    if(performanceRecord.getRemark() != null){
                        performanceRecord.getRemark();
                    }
                    float score = chapterRecord.getGrade();
                    performanceRecord.getFileName();
                    String deviceId = chapterRecord.getKey();
                    StringBuffer buffer=new StringBuffer();
                    // The checksum input is these fields concatenated in this fixed order.
                    // Changing the order or the set of fields makes every stored record fail
                    // verification.
                    buffer.append(courseId).append(chapterId).append(chapterType).append(learnTime).append(timestamp).append(userId).append(score).append(deviceId);
                    // 校验和一致的记录才提交
                    if(CryptoHelper.hmacSha1(buffer.toString().replace("null", "").getBytes(),
                            buffer.toString().replace("null", "").getBytes()).equals(chapterRecord.getAllDataEnc())){
                        LogUtils.logInfo("updowndate----chapterid:"+chapterRecord.getChapterId()+" time:"+chapterRecord.getLearnTime()+" timestamp::"+chapterRecord.getTimestamp()+" chapterId:"+chapterRecord.getChapterId());
                        ChapterSyncProtos.ChapterSyncRequest.ProgressRecord.Builder chapterBuilder =  ChapterSyncProtos.ChapterSyncRequest.ProgressRecord.newBuilder();
                        chapterBuilder.setChapterId(chapterRecord.getChapterId());
                        chapterBuilder.setLearnTime(chapterRecord.getTime());
                        chapterBuilder.setTimestamp(chapterRecord.getTimestamp());
                        // The status field carries getOfflTimes as text, the same value hashed
                        // above as chapterType.
                        chapterBuilder.setStatus(String.valueOf(chapterRecord.getOfflTimes()));
                        chapterBuilder.setDeviceId(chapterRecord.getKey());
                        if(chapterRecord.getFileName() != null){
                            chapterBuilder.setFileName(chapterRecord.getFileName());
                        }
                        if(chapterRecord.getRemark() != null){
                            chapterBuilder.setRemark(chapterRecord.getRemark());
                        }

                        // The note falls back to "D" when getFileNameOrNull returns null.
                        if(chapterRecord.getFileNameOrNull() != null ){
                            chapterBuilder.setNote(chapterRecord.getFileNameOrNull());
                        }else{
                            chapterBuilder.setNote("D");
                        }
                        chapters.add(chapterBuilder.build());
                    }
                }
                // A course whose records all failed verification contributes no group.
                if( chapters ==null || chapters.size() == 0){
                    continue;
                }
                ChapterSyncProtos.ChapterSyncRequest.Builder courses =  ChapterSyncProtos.ChapterSyncRequest.newBuilder();
                courses.addAllChapters(chapters);
                courses.setCourseId(performanceRecord.getCourseId());
                // The total is parsed from getClassroomId. A non-numeric value throws, and the
                // outer catch then ends the whole upload without sending.
                courses.setTotal(Long.valueOf(performanceRecord.getClassroomId()));
                groups.add(courses.build());
            }
            // With no verified records at all, no request is built and httpTask stays as it was.
            if (groups != null && groups.size() == 0){
                return;
            }
            OfflineSyncProto.OfflineSyncRequest.Builder offline = OfflineSyncProto.OfflineSyncRequest.newBuilder();
            offline.addAllGroups(groups);
            offline.setUserName(userInfo2.getAccount());
            offline.setUserId(userInfo2.getUserId());
            OfflineSyncProto.OfflineSyncRequest offlineRequest = offline.build();//离线学习记录对象
            httpTask = new HttpRequest2(AppConfig.updateDownProgressUrl, null);
            httpTask.setTimeout(60 * 1000);
            httpTask.setBody(offlineRequest.toByteArray());
            httpTask.setCallback(new OfflineUploadCallback(this));
            httpTask.runAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one tab per title, using the title as tab ID, an indicator from createTabIndicator
     * and an intent for the activity at the same index. It highlights tab 0, then starts listening
     * for changes.
     */
    public void initTabs() {
        Resources res = getResources();
        tabTitles.add(res.getText(R.string.homepage).toString());//"首页"
        tabTitles.add(res.getText(R.string.resource).toString()); //"发现"
        tabTitles.add(res.getText(R.string.myspace).toString());

        tabHost = (TabHost) findViewById(android.R.id.tabhost);

        int size = tabTitles.size();
        tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabLayoutParams.setMargins(0, 3, 0, 0);
        for(int i = 0; i < size; i++) {
            String title = tabTitles.get(i);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(title).setIndicator(createTabIndicator(
                    title, tabIcons[i], i)).setContent(new Intent(this, tabActivities[i]));
            tabHost.addTab(tabSpec);
        }
        // Gives the third tab's indicator its own click handler, set on the TabWidget child.
        tabHost.getTabWidget().getChildAt(2).setOnClickListener(new TabClickListener(this));
        // Selected before the change listener is attached, so the initial highlight goes straight
        // through selectTab.
        selectTab(0);
        tabHost.setOnTabChangedListener(this);
    }

    /**
     * Builds a vertical icon-over-title indicator and appends it to tabViews. Calls therefore must
     * happen in tab order for the tabViews index to match the tab position.
     */
    private View createTabIndicator(final String title, final int iconId, final int position) {
        //选项卡标题
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);

        ImageView iv = new ImageView(this);
        iv.setImageBitmap(loadTabIcon(iconId));
        ll.addView(iv);

        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setText(title);
        tv.setTextColor(getResources().getColor(R.color.photolinegrey));
        tv.setTextSize(11f);
        ll.addView(tv, tabLayoutParams);
        tabViews.add(ll);
        return ll;
    }

    /**
     * Resets the previous tab to its normal icon and grey text, then gives this position its
     * selected icon and green text.
     */
    private void selectTab(final int position) {
        updateTabSelection(position);

        updateTabView(position, tabSelectedIcons[position],
                -1, R.drawable.tab_highlight_bg, false);
    }

    /**
     * A currentTab of -1 means nothing is highlighted yet, so the first call only records the
     * position.
     */
    private void updateTabSelection(final int position) {
        if (currentTab != -1) {
            updateTabView(currentTab,
                    tabIcons[currentTab],
                    -1, 0, true);
        }
        currentTab = position;
    }

    /**
     * Swaps the icon for iconId and sets the title colour: grey when isDefault, green otherwise.
     * Only the icon and text colour change here.
     */
    private void updateTabView(final int position, final int iconId, final int defaultColorId,
                               final int backgroundResId, boolean isDefault) {
        LinearLayout ll = tabViews.get(position);
        ImageView iv = (ImageView) ll.getChildAt(0);
        iv.setImageBitmap(loadTabIcon(iconId));
        TextView tv = (TextView) ll.getChildAt(1);
        if(isDefault){
            tv.setTextColor(getResources().getColor(R.color.photolinegrey));
        }else{
            tv.setTextColor(getResources().getColor(R.color.main_color_green));
        }

    }

    /**
     * Decodes the drawable through the instrumentation wrapper of BitmapFactory and scales it 1.2x
     * on both axes. For example, a 40x40 icon becomes 48x48, with filtering on.
     */
    private Bitmap loadTabIcon(final int resId) {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), resId);
        int weight = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // 下面这两个参数是把图片放大的倍数
        float scaleWidth = 1.2f;
        float scaleHeight = 1.2f;
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, weight, height, matrix,
                true);
        return bitmap;
    }

    /**
     * Back never reaches the superclass, so the activity is not finished. The first ACTION_DOWN,
     * with repeat count 0, opens the home screen instead, and held repeats and ACTION_UP are
     * consumed silently. Every other key goes through normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean needsDefault = true;
        int keyCode = event.getKeyCode();
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键回到桌面
            switch(event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    if(0 == event.getRepeatCount()) {
                        Intent home = new Intent(Intent.ACTION_MAIN);

                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        home.addCategory(Intent.CATEGORY_HOME);
                        startActivity(home);
                    }
                    break;
                case KeyEvent.ACTION_UP:
                    break;
            }
        } else {
            needsDefault = super.dispatchKeyEvent(event);
        }
        return needsDefault;
    }

    /**
     * Each case builds and displays its dialog itself and returns null, so Activity caches no
     * dialog and every showDialog call comes back here to build a fresh one. Case 3 dereferences
     * versionInfo, so it needs version info to be set.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch(id) {
            case 1:
                dialog = new LogoutCallback(this, this,
                        R.string.confirm_exit, false, false);
                dialog.display();
                break;
            case 2:
                dialog = new ExitCallback(this,
                        this, R.string.confirm_exit, true, false);
                dialog.display();
                break;
            case 3:
                int cacelId;
                if(versionInfo.getIndex() == 1){
                    cacelId = R.string.exit;
                }else{
                    cacelId = R.string.cencel;
                }
                // Recorded before display so onResume stops re-triggering an optional update once
                // the dialog has been built.
                updateShown = 1;
                updateDialog = new UpdateCallback(this, this,
                        versionInfo.getName(), R.string.update, cacelId, false, true);
                updateDialog.display();
                updateDialog.setContentGravityLeft();
                updateDialog.setMessage(versionInfo.getPath().toString());
                break;
            case 4:
                dialog = new PlaceholderCallback(this, this, R.string.version_is_update, R.string.update, R.string.cencel, false, false);
                dialog.display();
                break;
            default:
                break;
        }
        return null;
    }

    // 检查软件更新
    protected void requestAppUpdate() {
        // Sends platform "A", a version code parsed from versionInfo's title and a version name
        // taken from its path to appUpdateUrl. VersionUpdateCallback handles the reply. A
        // non-numeric title throws inside the try and is only printed.
        try {
            VersionCheckRequest.Factory.Builder builder = VersionCheckRequest.Factory.newBuilder();
            builder.setPlatform("A");
            builder.setVersionCode(Integer.parseInt(versionInfo.getTitle()));
            builder.setVersionName(versionInfo.getPath());
            HttpRequest2 request = new HttpRequest2(getApplicationContext());
            request.configurePost(AppConfig.appUpdateUrl, null);
            request.setBody(builder.build().toByteArray());
            request.setCallback(new VersionUpdateCallback(this));
            request.runAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs DownloadThread, which receives this activity, off the UI thread.
     */
    final void startBackgroundSync() {
        DownloadThread downloadThread = new DownloadThread(this);
        downloadThread.start();
    }

    @Override
    public void onTabChanged(String tabId) {
        // Takes the index from the host rather than from tabId, because tab IDs are the titles.
        final int position = tabHost.getCurrentTab();
        selectTab(position);
    }

    private void sendRefreshMessage() {
        updateHandler.sendEmptyMessage(0);
    }


    /**
     * Removes every unfinished download ID from the course download queue. Each removal has its
     * own try, so one failure does not stop the rest.
     */
    final void removeDownloads() {
        for (Long l : downloadManager.getUnfinishedDownloadIds()) {
            try {
                CourseDownloadManager.getInstance(this).getDownloadQueue().remove(l);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Cancels a running offline upload, finishes every activity on the stack, closes the app
     * database and sets phoneTraffic to false. Failures there are swallowed, so receiver cleanup
     * and listener removal still run.
     */
    @Override
    protected void onDestroy() {
        try {
            if (httpTask != null) httpTask.cancel();
            if (app != null) {
                app.getActivityStack().finishAll();
                app.getDatabase().close();
                prefs.edit().putBoolean("phoneTraffic", false).commit();
            }
        } catch (Exception e) {
        }

        unregisterNetReceiver();

        NetBroadcastReceiver.listeners.remove(this);

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves version info and the upload flag, plus application-wide values, so a recreated
        // activity neither loses the update prompt nor repeats the offline upload.
        Log.d("MainActivity", "onSaveInstanceState方法执行");
        outState.putString("basePath",	basePath);
        outState.putSerializable("ver", versionInfo);
        outState.putBoolean("offlineDataSubmit", offlineDataPending);
        outState.putBoolean("isOnlineState", MlsApplication.loggedInCheck);
        outState.putInt("roleFlag",MlsApplication.counter);
        if (app != null) {
            outState.putFloat("density", app.density);
            outState.putInt("nowWidth", app.orientation);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Density and orientation are restored only when nonzero, because getFloat and getInt
        // return 0 for missing keys and 0 must not overwrite live values.
        Log.d("MainActivity", "onRestoreInstanceState方法执行");
        if (savedInstanceState != null) {
            basePath = savedInstanceState.getString("basePath");
            versionInfo = (ChapterInfo)savedInstanceState.getSerializable("ver");
            MlsApplication.loggedInCheck = savedInstanceState.getBoolean("isOnlineState");
            offlineDataPending = savedInstanceState.getBoolean("offlineDataSubmit", offlineDataPending);
            if (app != null) {
                float varDensity = savedInstanceState.getFloat("density");
                if (varDensity != 0) {
                    app.density = varDensity;
                }
                int varNowWidth = savedInstanceState.getInt("nowWidth");
                if(varNowWidth != 0){
                    app.orientation = varNowWidth;
                }
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Only response code 403 is handled. It shows a confirm dialog unless the activity is already
     * finishing.
     */
    void handleSessionError(ResultProto.ResponseHeader header) {
        if (header.getCode() == 403) { // 会话过期
            dialog = new ExitConfirmDialog(this, this,
                    R.string.session_overtime,R.string.confirm,R.string.cencel, true, false);
            if (!isFinishing()) dialog.display();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Handles the reply to requestUpdateCheck by parsing it as a LoginResponse. Only result code 1
     * stores a new loginSuccessTime, which restarts the 30-minute wait, and shows dialog 3. Null
     * content is ignored and parse errors are printed.
     */
    @Override
    public void onSuccess(byte[] content) {
        try {
            if (content != null) {
                if (LoginProto.LoginResponse.parseFrom(content).getResult().getCode() == 1) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("loginSuccessTime", String.valueOf(System.currentTimeMillis()));
                    editor.commit();
                    showDialog(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enterOfflineMode() {

    }

    @Override
    public void onCancelled() {

    }

    /**
     * 注册网络监听广播接收器
     */
    private void registerNetReceiver() {
        // Listens for the CONNECTIVITY_CHANGE broadcast action. Registration happens once in
        // onCreate and is undone in unregisterNetReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, intentFilter);
    }

    /**
     * downloadState remembers the last network type handled ("1" or "2"), so repeated broadcasts
     * for the same type do nothing until the type changes.
     */
    @Override
    public void onNetChange() {
        // 判断网络状态监听 自动下载
        if (NetworkTypeUtil.getNetworkType(this) == 1) {
            if(!downloadState.equals("1")){
                downloadState = "1";
                downloadingList = downloadManager.getUnfinishedDownloads();
                LogUtils.logDebug("downloadingList:" + downloadingList.size());
                long downloadIds[] = new long[downloadingList.size()];
                long downloadCourseIds[] = new long[downloadingList.size()];
                for (int i = 0; i < downloadingList.size(); i++) {
                    TaskInfo taskInfo = downloadingList.get(i);
                    LogUtils.logDebug("downloadingList："+taskInfo.getDownloadedBytes());
                    // Only tasks whose downloaded-bytes value equals 999999 and whose status is 0
                    // are enqueued again. All other tasks are left alone.
                    if (taskInfo.getDownloadedBytes() != Long.valueOf(999999).longValue()) {
                    } else {
                        if (taskInfo.getStatus() == 0) {
                            long downloadId = startDownload(taskInfo.getLocalPath(),taskInfo.getTitle());
                            if (downloadId != -1) {
                                // The task's total-bytes value is used as the course ID here and
                                // in the broadcast. The stored record is updated with the new
                                // queue ID.
                                downloadManager.updateDownloadInfo(String.valueOf(downloadId),
                                        taskInfo.getTitle(),taskInfo.getTotalBytes(), taskInfo.getLocalPath());
                                // Skipped or failed tasks leave 0 at their index, so receivers get
                                // arrays the length of the whole list with zeros in unused slots.
                                downloadIds[i] = downloadId;
                                downloadCourseIds[i] = taskInfo.getTotalBytes();
                            }
                        }
                    }
                }
                Intent intent = new Intent();
                intent.setAction("main.downbroadcast");
                intent.putExtra("downloadId", downloadIds);
                intent.putExtra("downCourseId", downloadCourseIds);
                sendBroadcast(intent);
            }

        } else if (NetworkTypeUtil.getNetworkType(this) == 2) {
            // A history key of "0" or null means none is stored, so type 2 then does nothing and
            // downloadState stays unchanged.
            String historyKey = prefs.getString(CacheKeys.trainHistoryKey, "0");
            if (historyKey != null && !historyKey.equals("0")) {
                if(!downloadState.equals("2")){
                    downloadState = "2";
                    handleDownloadsChanged();
                }
            }
        }
    }


    // 启动下载任务
    public long startDownload(String url,String title) {
        // Returns the queue ID, or -1 when external storage is not mounted (a toast is shown) or
        // when building or enqueuing the request throws.
        long movieId = -1;
        if (!isExternalStorageMounted()) {
            Toast.makeText(this, "外部存储空间不可用，请检查后再试", Toast.LENGTH_LONG).show();
        } else {
            try {
                LogUtils.logDebug("download url:"+url);
                Uri uri = Uri.parse(url);
                DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(uri);
                // Keeps the text after "download/". Example: "course/download/c1.zip" becomes
                // "c1.zip". Without that marker, indexOf returns -1 and the first eight characters
                // are dropped.
                String movieTitle = title.substring(title.indexOf("download/") + "download/".length());
                request.setDestinationInExternalPublicDir(this.getApplicationContext(),
                        "/ChinaMobileLearning/download/", movieTitle);
                request.setTitle("下载");
                movieId = CourseDownloadManager.getInstance(this).getDownloadQueue().enqueue(request);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return movieId;
    }

    /**
     * True only for the MEDIA_MOUNTED state. A read-only mount counts as unavailable.
     */
    public boolean isExternalStorageMounted() {
        String storageState = Environment.getExternalStorageState();
        return storageState.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Clearing netReceiver after unregistering makes a second call a no-op.
     */
    private void unregisterNetReceiver() {
        try {
            if (netReceiver != null) {
                unregisterReceiver(netReceiver);
                netReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes every running or pending entry from the course download queue, keeping completed,
     * paused and failed ones. An empty queue instead clears downloadingList.
     */
    public void handleDownloadsChanged() {
        LogUtils.logDebug("handleDownloadsChanged");
        DownloadManager.DownloadQuery query = new DownloadManager.DownloadQuery().setShowAll(true);
        Cursor cursor = CourseDownloadManager.getInstance(this).getDownloadQueue().query(query);
        // The columns are resolved before the count check, so a cursor without "_id" or "status"
        // throws even when it is empty.
        int idIndex = cursor.getColumnIndexOrThrow("_id");
        int statusIndex = cursor.getColumnIndexOrThrow("status");
        if (cursor.getCount() == 0) {
            downloadingList.clear();
            cursor.close();
        } else {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                int status = cursor.getInt(statusIndex);
                if (status == DownloadManager.STATUS_RUNNING) {
                    CourseDownloadManager.getInstance(this).getDownloadQueue().remove(id);
                } else if (status == DownloadManager.STATUS_PENDING) {
                    CourseDownloadManager.getInstance(this).getDownloadQueue().remove(id);
                }
            }
            cursor.close();
        }
    }

    /**
     * Each unfinished task's total-bytes value serves as the course ID for the finished and unzip
     * lookups. A finished course with an unzip state other than 1 gets an UnzipThread for its zip
     * path.
     */
    private void resumeDownloads() {
        List<TaskInfo> downloadIdList = downloadManager.getUnfinishedDownloads();
        for (TaskInfo taskInfo : downloadIdList) {
            boolean isUnzip = 1 == downloadManager
                    .getUnzipState(taskInfo.getTotalBytes());
            if (downloadManager.isFinished(taskInfo.getTotalBytes())&& !isUnzip) {
                String zipPath = downloadManager.getFinishedZipPath(taskInfo.getTotalBytes());
                startDownloadThread(zipPath, taskInfo.getTotalBytes(), taskInfo.getDownloadedBytes());
            }
        }
    }

    /**
     * Starts an UnzipThread for one course, passing the file-size argument straight through.
     */
    private void startDownloadThread(String zipPath, long courseID, long filesize) {
        UnzipThread unzipThread = new UnzipThread(this, courseID, zipPath,
                filesize);
        unzipThread.start();
    }

    /**
     * Builds and shows the register prompt, then applies pressed backgrounds. That step must come
     * after display.
     */
    public void showUnregisterDialog() {
        dialog = new RegisterPromptDialog(this, this,R.string.unregister_dialog, "取消", "注册登录", false, true);
        dialog.display();
        dialog.applyPressedBackgrounds();
    }
}
