/*
 * Runs the personal space hub: it shows the user's name, number and avatar, routes taps to
 * sub-screens, shows a badge counting locally stored course-progress records, and uploads those
 * records. User data comes from the application when a network is present, or from the first row
 * of the local user table when the network type is -1. The badge is refreshed in onResume and by
 * OfflineCountUpdateReceiver. Uploads start on a new thread from the upload row's click and send
 * one OfflineSyncRequest whose reply goes to MySpaceUploadCallback. A connectivity receiver,
 * registered in onCreate and unregistered in onDestroy, drives onNetChange, which marks the title
 * when disconnected.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mls.proto.message.request.ChapterSyncProtos.ChapterSyncRequest;
import evtenia.net.mls.proto.message.request.ChapterSyncProtos.ChapterSyncRequest.ProgressRecord;
import evtenia.net.protocol.mobile.api.request.OfflineSyncProto.OfflineSyncRequest;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.UserDao;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.mine.download.DownloadFragementActivity;
import evtenia.net.mobile.chinamobile.activity.mine.myexam.MyExamActivity;
import evtenia.net.mobile.chinamobile.activity.mine.myfavorites.MyFavouriteActivity;
import evtenia.net.mobile.chinamobile.activity.mine.personinfo.PersonInforActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteListActivity;
import evtenia.net.mobile.chinamobile.activity.more.MoreInfo;
import evtenia.net.mobile.chinamobile.model.learning.PerformanceRecord;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.NetBroadcastReceiver;
import evtenia.net.mobile.chinamobile.utils.NetworkTypeUtil;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.BadgeView;

public class MySpaceActivity extends BaseActivity implements View.OnClickListener,NetBroadcastReceiver.NetworkChangeListener{
    private LinearLayout footmarkLayout;
    private LinearLayout downloadedLayout;
    private LinearLayout myFavoriteLayout;
    private LinearLayout examinationLayout;
    private LinearLayout voteLayout,readingLayout;
    private ImageButton moreButton;
	private TextView nameView;
	private TextView numberView;
	private RelativeLayout personInfoLayout;
	private ImageView faceImage;
	private BitmapUtils bitmapUtils;
	/**
	 * Private "data" preferences; only faceUrl is read from them here.
	 */
	private SharedPreferences prefs = null;
	String faceUrl = "";
	private LinearLayout uploadRecordLayout;
	private TextView mySpaceText;
	private UserDao offlineStore;
	/**
	 * Eleven default avatars; initViews picks one by the user id modulo 11.
	 */
	private int[] headerImages = { R.drawable.header_0,
            R.drawable.header_1,
            R.drawable.header_2,
            R.drawable.header_3,
            R.drawable.header_4,
            R.drawable.header_5,
            R.drawable.header_6,
            R.drawable.header_7,
            R.drawable.header_8,
            R.drawable.header_9,
            R.drawable.header_10 };

	private View uploadPointView;
	CstPerformanceDao offlineDao;//课程进度离线保存dao
	BadgeView badgeView;
    /**
     * Registered in onCreate and unregistered in onDestroy; the activity is also added to the
     * receiver's static listener list and must be removed again so that the list does not keep a
     * destroyed activity.
     */
    NetBroadcastReceiver networkReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_myspace);
	    prefs = getSharedPreferences("data", MODE_PRIVATE); 
	    faceUrl = prefs.getString("faceUrl", "");
	    initViews();
	    initBadge();
        // 网络状态改变区
        networkReceiver = new NetBroadcastReceiver();
        NetBroadcastReceiver.listeners.add(this);
        registerNetReceiver();
	}

	private void initViews() {
		// 初始化用户信息
		UserInfo2 user = new UserInfo2();
		// A network type of -1 is taken as no network, so the profile comes from the local user
		// table; if that table is empty, the blank UserInfo2 created above is shown.
		if(app.getNetworkType() == -1) {
			offlineStore = new UserDao(getApplicationContext());
			List<UserInfo2> userList =offlineStore.getUsers();
			if(userList != null && userList.size() > 0) {
				user = userList.get(0);
			}
		} else {
			user = app.getUserInfo();
		}
		
    	offlineDao = new CstPerformanceDao(DownloadDatabaseHelper.getInstance(this),app);
		
		footmarkLayout = (LinearLayout) findViewById(R.id.footmark_layout);
		downloadedLayout = (LinearLayout) findViewById(R.id.downloaded_layout);
		myFavoriteLayout = (LinearLayout) findViewById(R.id.myfavorite_layout);
		examinationLayout = (LinearLayout) findViewById(R.id.examination_layout);
		uploadRecordLayout = (LinearLayout) findViewById(R.id.upload_record_lyt);
		readingLayout = (LinearLayout) findViewById(R.id.ll_reading);
		personInfoLayout = (RelativeLayout) findViewById(R.id.person_infor_rlayout);
		faceImage = (ImageView) findViewById(R.id.topic_listitem_imgs);
		uploadPointView = findViewById(R.id.upload_record_point_lyt);

		voteLayout = (LinearLayout) findViewById(R.id.vote_lyt);
		mySpaceText = (TextView) findViewById(R.id.my_space);
		
		moreButton = (ImageButton) findViewById(R.id.btn_more_info);
		
		nameView = (TextView)findViewById(R.id.name_tview);
		nameView.setText(user.getName());
		numberView = (TextView)findViewById(R.id.number_tview);
		numberView.setText(user.getNumber());
		
		footmarkLayout.setOnClickListener(this);
		downloadedLayout.setOnClickListener(this);
		myFavoriteLayout.setOnClickListener(this);
		examinationLayout.setOnClickListener(this);
		personInfoLayout.setOnClickListener(this);
		uploadRecordLayout.setOnClickListener(this);
		voteLayout.setOnClickListener(this);
		moreButton.setOnClickListener(this);

		readingLayout.setOnClickListener(this);
		// 按用户id选默认头像
		int headerIndex = (int)(user.getUserId() % 11);
		faceImage.setBackgroundResource(headerImages[headerIndex]);
		// The cache directory is on external storage; the loader uses two threads and shows the
		// default avatar while the remote face image loads.
		if(bitmapUtils == null){
			bitmapUtils=new BitmapUtils(this,Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
			bitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(headerImages[headerIndex]);
		}
		
		// An empty faceUrl means there is no remote face, so only the default background is shown.
		if(!faceUrl.equals("")){
			bitmapUtils.display(faceImage, faceUrl);
		}
		
	}
	/** 获得离线影响计数器 */
	private void initBadge() {
		// The badge is anchored to the upload row's point view rather than added to the layout
		// directly.
		badgeView = new BadgeView(this,uploadPointView);//是以哪个视图为中心进行显示
		badgeView.setBackgroundResource(R.drawable.widget_count_bg);//设置背景
		badgeView.setIncludeFontPadding(false);
		badgeView.setGravity(Gravity.CENTER);
		badgeView.setTextSize(8f);
		badgeView.setTextColor(Color.WHITE);
		badgeView.setBadgeMargin(20, 0);
		badgeView.setBadgePosition(5);

	}

	private void refreshOfflineBadge() {
		if(offlineDao != null){
			// Counts the offline progress records in the DAO's range, e.g. 150 shows "99+" and 42
			// shows "42"; a count of 0 leaves the badge untouched.
			int count = offlineDao.countPerformanceInRange();
			LogUtils.logDebug("offlinecount::"+count);
			if(count > 0){
				// 显示离线影响个数
				if(count > 99){
					badgeView.setText("99+");
				}else{
					badgeView.setText(String.valueOf(count));
				}
				
				badgeView.show();
			}
		}
	}

	protected void onResume() {
		// Refreshed on every resume, so records added or uploaded while another screen was open
		// are reflected.
		refreshOfflineBadge();
		super.onResume();
	}

	protected void onDestroy() {
		super.onDestroy();
		NetBroadcastReceiver.listeners.remove(this);
		unregisterReceiver(networkReceiver);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the profile screen started from onClick. Result code 1 with updateFace
		// true means the face changed under the same URL, so both caches are cleared to force a
		// fresh download.
		if(resultCode==1 && requestCode==1 ){
			Boolean faceUpdated;
			faceUpdated = data.getBooleanExtra("updateFace", false);
			
			if(faceUpdated){
				bitmapUtils.clearMemoryCache(faceUrl);
				bitmapUtils.clearDiskCache(faceUrl);
				bitmapUtils.display(faceImage, faceUrl);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// The trace engine's enter and exit calls wrap the whole dispatch; every case, default
		// included, breaks out to the exit call.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.person_infor_rlayout:
		    Intent personInfoIntent = new Intent(this, PersonInforActivity.class);
		    personInfoIntent.putExtra("faceUrl", faceUrl);
		    // The result comes back to onActivityResult with request code 1.
		    startActivityForResult(personInfoIntent,1);
		 
		    break;
		case R.id.footmark_layout:
		    startActivity(new Intent(this, MyFootprintsActivity.class));
		    break;
		case R.id.downloaded_layout:
		    startActivity(new Intent(this, DownloadFragementActivity.class));
		    break;
		case R.id.myfavorite_layout:
		    startActivity(new Intent(this, MyFavouriteActivity.class));
		    break;
		case R.id.examination_layout:
		    startActivity(new Intent(this, MyExamActivity.class));
		    break;
		case R.id.vote_lyt:
		    //投票
		    startActivity(new Intent(this, VoteListActivity.class));
		    break;
	    case R.id.btn_more_info:
		    startActivity(new Intent(this, MoreInfo.class));
		    break;
		case R.id.ll_reading:
			//读书汇
			startActivity(new Intent(this, ReadingActivity.class));
		    break;
	    case R.id.upload_record_lyt:
	    		//提交离线数据
	    		if(offlineDao.hasPerformanceInRange()){
	    			showLoadingDialog(R.string.submit_data);
	    			new Thread(new MySpaceRefreshRunnable(this)).start();
	    		}else{
	    			ToastHelper.showToast(R.string.no_offline_progress_hint);
	    		}
		    break;
		default:
		    break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 把存在本地的离线课程进度提交服务器
	 */
	public void uploadOfflineRecords() {
		try {
			MlsApplication app = (MlsApplication) getApplication();
			UserInfo2 user = app.getUserInfo();
			//1.从本地数据库拿进度数据
			List<PerformanceRecord> dataList = offlineDao.getPerformanceList();
			List<ChapterSyncRequest> records = new ArrayList<ChapterSyncRequest>();
			//2.校验数据
			for(PerformanceRecord bean : dataList) {
				List<ProgressRecord> lists = new ArrayList<ProgressRecord>();
				for(int k=0;k<dataList.size();k++) {
					PerformanceRecord bean1 = dataList.get(k);
					long resourceId = bean.getResourceId(); //资源Id
					long siteId = bean.getClassId();  //classId
					int tolerateCount = bean.getResourceType();
					int resouceCount = bean.getResourceCount();//次数因字达到了次数
					int progress = bean.getProgress();//进度
					String joinTime = bean.getJoinTime();//加入时间
					String latitude = "";
					if(bean.getLatitude() != null){
						latitude = bean.getLatitude();//纬度
					}
					float allResouceCount = bean.getAllResourceCount();//章节总数
					bean.getFinishDate();//因子的最后完成时间
					String startingTime = bean.getStartingTime();  //开始时间
					
					// The signature input joins the outer record's fields in a fixed order with
					// any "null" text removed, and the same bytes are passed as both arguments to
					// CryptoHelper.sign; changing the order or the fields stops stored signatures
					// from matching.
					StringBuffer buf = new StringBuffer();
					
					buf.append(resourceId).append(siteId).append(tolerateCount).append(resouceCount).append(progress)
						.append(joinTime).append(allResouceCount).append(startingTime);
					
					if(CryptoHelper.sign(buf.toString().replace("null", "").getBytes(),buf.toString().replace("null", "").getBytes()).equals(bean1.getSign())) {
						ProgressRecord record = null;
						ProgressRecord.Builder recordBuilder = ProgressRecord.newBuilder();
						recordBuilder = recordBuilder.setClassId(String.valueOf(bean1.getClassId())); //classId
						recordBuilder = recordBuilder.setResourceCount(String.valueOf(bean1.getResourceCount()));	//resourceCount
						recordBuilder = recordBuilder.setProgress(String.valueOf(bean1.getProgress()));	//progress
						recordBuilder = recordBuilder.setResourceType(String.valueOf(bean1.getResourceType()));	//resouceType
						recordBuilder = recordBuilder.setStartingTime(bean1.getStartingTime()); //startingTime
						if(bean1.getFinishDate() != null){
							recordBuilder = recordBuilder.setFinishDate(bean1.getFinishDate());
						}
						if(bean1.getLatitude() != null) {
							recordBuilder = recordBuilder.setLatitude(bean1.getLatitude());	//latitude
						}
						if(bean1.getLongitude() != null) {
							recordBuilder = recordBuilder.setLongitude(bean1.getLongitude());	//longitude
						} else {
							// A missing longitude is sent as "D".
							recordBuilder = recordBuilder.setLongitude("D");
						}
						record = recordBuilder.build();
						lists.add(record);
					}
				}
				
				// An outer record with no matching entries produces no chapter.
				if(lists == null || lists.size() == 0) {
					continue;
				}
				
				ChapterSyncRequest.Builder chapterRecord = null;
				chapterRecord = ChapterSyncRequest.newBuilder();
				chapterRecord = chapterRecord.addAllRecords(lists);
				chapterRecord = chapterRecord.setResourceId(String.valueOf(bean.getResourceId()));//resouceId
				// joinTime is stored as text and parsed as a long; non-numeric text throws, and
				// the catch below then dismisses the dialog and nothing is sent.
				chapterRecord = chapterRecord.setJoinTime(Long.valueOf(bean.getJoinTime()));//joinTime
				records.add(chapterRecord.build());
			}
			// No chapter passed the check, so no request is sent.
			if(records == null || records.size() == 0) {
				return;
			}
			
			OfflineSyncRequest.Builder request = null;
			//3.提交到服务器
			request = OfflineSyncRequest.newBuilder();
			request = request.addAllChapters(records);
			request = request.setSiteId(user.getSiteId());
			request = request.setUserId(user.getUserId());
			OfflineSyncRequest data = request.build();
			HttpRequest2 task = new HttpRequest2(AppConfig.updateDownProgressUrl, null);
			// Uses a 15000 ms timeout; the reply is handled by MySpaceUploadCallback, which is
			// given this activity.
			task.setTimeout(15000);
			task.setBody(data.toByteArray());
			task.setCallback(new MySpaceUploadCallback(this));
			task.runAsync(this);
	} catch (Exception e) {
		dismissDialogs();
		e.printStackTrace();
	}
	}

	/**
	 * Refreshes the badge when its broadcast arrives unless the "isHide" extra is 1; a missing
	 * extra defaults to 0, so the badge is refreshed.
	 */
	public class OfflineCountUpdateReceiver extends BroadcastReceiver{
		MySpaceActivity activity;
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				//1为隐藏更新
				int hideUpdate = intent.getIntExtra("isHide", 0);
				if(1 != hideUpdate){
					activity.refreshOfflineBadge();
				}
			}
		}
	}

	@Override
	public void onNetChange() {
		// Net type 0 is treated as disconnected, and the title then reads "我的(未连接)" ("Mine (not
		// connected)").
		if(NetworkTypeUtil.getNetType(this) == 0){
        	mySpaceText.setText("我的(未连接)");
        }else{
        	mySpaceText.setText("我的");
        }
		
	}
	
	private void registerNetReceiver(){
	    IntentFilter filter = new IntentFilter();
	    // Listens for system connectivity broadcasts; paired with the unregisterReceiver call in
	    // onDestroy.
	    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	    registerReceiver(networkReceiver, filter);
	}

}
