/*
 * Shows one live session's detail and its action button. onCreate reads the live id and display
 * flags from the intent, hides the content behind a loading view and requests the detail.
 * onSuccess converts the reply, with its members and files, into the shared detail object, or sets
 * the refresh view's Integer tag (1 error, 2 non-success), then posts message 0 to SignUpHandler.
 * updateData renders detail and picks the button from isShowEnd, isEnd and canWatch, or from the
 * sign-up status. The detail and sign-up requests share one requested flag.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lidroid.xutils.BitmapUtils;

import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.banner.proto.ClassItemProto.ClassItem;
import evtenia.net.banner.proto.CourseInfoProto.CourseInfo2;
import evtenia.net.banner.proto.ReviewProto.LiveInfoResponse;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.model.live.CourseFile;
import evtenia.net.mobile.chinamobile.model.live.CourseInfo;
import evtenia.net.mobile.chinamobile.model.member.LiveMember;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.CustomTextView;

/**
 * 报名签到acitivity
 */
public class SignUpActivity extends BaseActivity implements ResponseCallback {
	
	private TextView headerTitle;

	private String title = "";
	private LinearLayout backLayout;
	/**
	 * Defaults to 0 when the liveId extra is missing. It is the only field sent in both the detail
	 * request and the sign-up request.
	 */
	long liveId;					// 标识

	private ImageView topImage;					// 顶部图片
	private TextView titleText;					// 标题
	private TextView timeText;					// 时间
	private CustomTextView commentText;			// 直播简介
	TextView stateText;							// 状态
	private String signStatus;					// 是否报名

	private BitmapUtils imageUtils;				// 图片加载对象
	private BitmapUtils avatarUtils;			// 图片加载对象
	private int screenWidth;
	private HttpRequest2 request;

	RelativeLayout refreshView;
	ScrollView scrollView;						// 内容scrollview
	RelativeLayout stateLayout;					// 报名状态
	RelativeLayout loadingView;

	boolean isLive;

	private RelativeLayout teachersLayout;		// 主讲人总layout
	private TextView teacherName;				// 主讲人名称
	private CustomTextView teacherCommentView;			// 主讲人简介
	private View divider;						// 分割线

	/**
	 * Arrives as the ver extra and is handed back to MainActivity when the back key is pressed on
	 * a live entry.
	 */
	ChapterInfo version;			// 课程实体

	private boolean isShowEnd;		// 是否显示结束状态
	private boolean isEnd;			// 直播是否结束
	
	String canEarlyEntry;			// 提前入场

	private String liveState;		// 直播间直播状态

	String resultMessage = "";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gensee_sign_up_rl);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		imageUtils = new BitmapUtils(this, Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
		imageUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.default_course_bg).configDefaultLoadFailedImage(R.drawable.default_course_bg);
		
		avatarUtils = new BitmapUtils(this, Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
		avatarUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.gensee_user).configDefaultLoadFailedImage(R.drawable.gensee_user);
		
		liveId = getIntent().getLongExtra("liveId", 0l);
		// title, liveState and canEarlyEntry are read through getExtras, so the starting intent
		// must carry an extras bundle.
		title = getIntent().getExtras().getString("title");
		version = (ChapterInfo)getIntent().getSerializableExtra("ver");
		isLive = getIntent().getBooleanExtra("isLive", false);
		isShowEnd =  getIntent().getBooleanExtra("isShowEnd", false);
		isEnd = getIntent().getBooleanExtra("isEnd", false);
		liveState = getIntent().getExtras().getString("liveState");
		canEarlyEntry = getIntent().getExtras().getString("canEarlyEntry");
		
		// initRefreshView must run before the visibility changes below because it looks up
		// loadingView, and initView supplies scrollView and stateLayout.
		initHeader();
		initRefreshView();
		initView();
		// The content and the state button stay hidden until a reply is rendered.
		loadingView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		stateLayout.setVisibility(View.GONE);
		getData();
	}

	/**
	 * 请求
	 */
	boolean requested;
	/**
	 * The requested flag is shared with sign(). While it is set, neither the detail request nor
	 * the sign-up request starts, and nothing in this class clears it.
	 */
	final void getData(){
		if(!requested){
			refreshView.setVisibility(View.GONE);
			requested = true;
			requestDetail();
		}
	}
	
	/** 请求课程详情 **/
	private void requestDetail(){
		LiveRequest.Builder requestBuilder = LiveRequest.newBuilder();
		// Only the live id is sent. The reply comes back through this activity's ResponseCallback
		// methods.
		requestBuilder.setLiveId(liveId);
		request = new HttpRequest2(AppConfig.liveDetailUrl,null);
		request.setBody(requestBuilder.build().toByteArray());
		request.setCallback(this);
		request.runAsync(this);
	}
	
	/**
	 * Null until a status-1 reply arrives. updateData dereferences it, so it must run only after
	 * that reply.
	 */
	CourseInfo detail;						// 课程详情实体
	Handler handler = new SignUpHandler(this);
	@Override
	public void onSuccess(byte[] result) {
		// A null body is only logged. No message is posted, so the loading view stays.
		if (result == null) {
			LogUtils.logError("课程读取失败！！！");
		} else {
			LiveInfoResponse response = null;
			try {
				response = LiveInfoResponse.parseFrom(result);
				// onSessionError, from BaseActivity, inspects the header before the status check
				// below.
				onSessionError(response.getHeader());
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtils.logError("课程读取失败！！！");
			}
			
			// When parsing fails, the error prompt is shown through tag 1.
			if(response==null){
				LogUtils.logError("课程读取失败！！！");
				refreshState = 1;
				refreshView.setTag(1);
				handler.sendEmptyMessage(0);
			}else{
				if (response.getHeader().getStatus() == 1) {
					// A fresh CourseInfo replaces any earlier detail on each successful reply.
					detail = new CourseInfo();
					detail.setCourseId(response.getCourseId());
					detail.setTeacherName(response.getTeacherName());
					detail.setIntroduction(response.getIntroduction());
					detail.setLiveTime(response.getLiveTime());
					
					detail.setOrgName(response.getOrgName());
					detail.setCategory(response.getCategory());
					detail.setCreator(response.getCreator());
					detail.setTeacherIntro(response.getTeacherIntro());
					
					detail.setTitle(response.getTitle());
					detail.setCanWatch(response.getCanWatch());
					detail.setLiveState(response.getLiveState());
					detail.setStartTime(response.getStartTime());
					
					detail.setLiveUrl(response.getLiveUrl());
					detail.setEndTime(response.getEndTime());
					detail.setImageUrl(response.getImageUrl());
					detail.setRoomId(response.getRoomId());

					detail.setReviewUrl(response.getReviewUrl());
					detail.setSignType(response.getSignType());
					detail.setSignStatus(response.getSignStatus());
					detail.setCanEarlyEntry(response.getCanEarlyEntry());
					// Generated protobuf getters return an empty list rather than null. setMembers
					// is called only when the list has entries, so with no members the new
					// CourseInfo's member list is never set.
					List<CourseInfo2> memberList = response.getMemberList();
					List<LiveMember> members = new ArrayList<LiveMember>();
					if (memberList != null && !memberList.isEmpty()) {
						for (CourseInfo2 info : memberList) {
							LiveMember item = new LiveMember();
							item.setId(info.getId());
							item.setName(info.getName());
							// Numeric protocol fields such as userId, courseCount, studentCount
							// and score are stored as strings. The account value fills both
							// account and loginName.
							item.setUserId(String.valueOf(info.getUserId()));
							item.setAvatarUrl(info.getAvatarUrl());
							item.setTitle(info.getTitle());
							item.setIntroduction(info.getIntroduction());
							item.setDepartment(info.getDepartment());
							item.setOrganization(info.getOrganization());
							item.setAccount(info.getAccount());
							item.setCourseCount(String.valueOf(info.getCourseCount()));
							item.setLoginName(info.getAccount());
							item.setStudentCount(String.valueOf(info.getStudentCount()));
							item.setScore(String.valueOf(info.getScore()));
							item.setLevel(info.getLevel());
							item.setRemark(info.getRemark());
							
							members.add(item);
						}
						detail.setMembers(members);
					}
					List<ClassItem> fileList = response.getFileList();
					List<CourseFile> files = new ArrayList<CourseFile>();
					// Files follow the same rule: setFiles is skipped when the list is empty.
					if (fileList != null && !fileList.isEmpty()) {
						for (ClassItem info : fileList) {
							CourseFile item = new CourseFile();
							item.setFileName(info.getFileName());
							item.setFileUrl(info.getFileUrl());
							item.setFileId(info.getFileId());
							files.add(item);
						}
						detail.setFiles(files);
					}
					
					// Success posts message 0 without setting a tag, so the tag keeps its previous
					// value.
					handler.sendEmptyMessage(0);
					
				} else {
					// A non-success status shows a toast and the no-data prompt (tag 2), whose
					// retry is disabled.
					ToastHelper.showToast("请求失败");
					refreshState = 2;
					refreshView.setTag(2);
					handler.sendEmptyMessage(0);
				}
			}
				
		}
	}
	/**
	 * Mirrors the prompt tag: 1 means an error, 2 means a non-success status.
	 */
	private int refreshState;
	@Override
	public void enterOfflineMode() {
		// A network failure shows the error prompt with retry enabled.
		refreshState = 1;
		refreshView.setTag(1);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		// Only records the failure. No message is posted and the tag is unchanged.
		refreshState = 1;
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		topImage = (ImageView) findViewById(R.id.gensee_sign_top_img);
		titleText = (TextView) findViewById(R.id.gensee_sign_title_txt);
		timeText = (TextView) findViewById(R.id.gensee_sign_time_txt);
		commentText = (CustomTextView) findViewById(R.id.gensee_sign_comment_txt);
		stateText = (TextView) findViewById(R.id.gensee_sign_state_txt);
		scrollView = (ScrollView) findViewById(R.id.gensee_sign_scroll);
		stateLayout = (RelativeLayout) findViewById(R.id.gensee_sign_state_rl);
		teacherName = (TextView) findViewById(R.id.gensee_comment_teacher_name);
		teachersLayout = (RelativeLayout) findViewById(R.id.gensee_sign_teachers_ly);
		teacherCommentView = (CustomTextView) findViewById(R.id.gensee_comment_comment);
		// The teacher introduction is always shown expanded.
		teacherCommentView.setIsSpread(true);
		divider = findViewById(R.id.view1);
	}
	
	/**
	 * 加载数据
	 */
	final void updateData(){
		// The image path from the reply is appended to the configured server domain.
		imageUtils.display(topImage, "http://" + AppConfig.serverDomain + detail.getImageUrl());
		titleText.setText(detail.getTitle());			// 标题
		timeText.setText(detail.getLiveTime());			// 时间
		
		if(!"".equals(detail.getIntroduction())){
			commentText.setIsSpread(true);
			// Every ASCII space is removed before display, so "a b c" becomes "abc", and a
			// trailing newline is added.
			commentText.setText(detail.getIntroduction().replaceAll(" ", "") + "\n");			// 简介
		}else{
			commentText.setText("");
		}
		String teacher = detail.getTeacherName();
		if(!"".equals(teacher)){
			teacherName.setText(teacher);
			String teacherCommentText = detail.getTeacherIntro();
			if(!"".equals(teacherCommentText)){
				teacherCommentView.setText(teacherCommentText.replaceAll(" ", ""));
			}else{
				teacherCommentView.setText("");
			}
			
		}else{
			// Without a teacher name, the whole teacher block is removed. The divider is made
			// INVISIBLE rather than GONE, so its space is kept.
			teachersLayout.setVisibility(View.GONE);
			divider.setVisibility(View.INVISIBLE);
		}
		
		// isShowEnd comes from the intent and switches the button from sign-up status to watch
		// state.
		if(!isShowEnd){		// 按报名状态显示
			getSignUpState();
		}else{				// 签到状态
			if(isEnd){		// 已结束
				stateText.setText("已结束");
				stateText.setBackgroundResource(R.drawable.gensee_sign_up_gray_state_textview);
			}else{			// 是否可观看直播
				stateText.setText("观看直播");
				// Only Y makes the watch button active with a click listener, and N greys it. Any
				// other value leaves the layout's default background and adds no listener.
				if("Y".equals(detail.getCanWatch())){
					stateText.setBackgroundResource(R.drawable.gensee_sign_up_state_textview);
					stateText.setOnClickListener(new DetailWatchClickListener(this));
				}else if("N".equals(detail.getCanWatch())){
					stateText.setBackgroundResource(R.drawable.gensee_sign_up_gray_state_textview);
				}
			}
		}
	}
	
	/**
	 * 根据报名状态设置状态按钮
	 */
	boolean resultSet = false;
	private void getSignUpState() {
		signStatus = detail.getSignStatus();
		if(!"".equals(signStatus) && signStatus != null){			// 报名状态
			if("N".equals(signStatus)){								// 没有报名
				stateText.setVisibility(View.GONE);
			}else if("P".equals(signStatus) || "E".equals(signStatus) || "H".equals(signStatus)){	// 普通报名
				stateText.setText("报名");
				stateText.setBackgroundResource(R.drawable.gensee_sign_up_state_textview);
				stateText.setOnClickListener(new SignUpClickListener(this));
			}else if("I".equals(signStatus)){						// 审批中
				stateText.setText("审核中");
				stateText.setBackgroundResource(R.drawable.gensee_sign_up_gray_state_textview);
			}else if("F".equals(signStatus)){						// 名额已满
				stateText.setText("名额已满");
				stateText.setBackgroundResource(R.drawable.gensee_sign_up_gray_state_textview);
			}
		}
	}
	
	/**
	 * 系统返回按钮
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		//判断是否为返回键的Down事件
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN  && event.getRepeatCount()==0) {
			// Only the first BACK key-down (repeat count 0) reaches here, and it is always
			// consumed. resultSet is package-visible and not set in this class; when it is true,
			// the caller receives result code 778 with an empty intent.
			if(resultSet){
				setResult(778, new Intent());
			}
			// A normal entry just finishes. A live entry instead starts MainActivity with the ver
			// extra and does not finish this activity here.
			if (!isLive) {
				finish();
			}else{
				Intent intent = new Intent();
				intent.putExtra("ver", version);
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/** 报名 */
	final void sign(){
		// Shares the requested flag with getData, so a sign-up cannot start while that flag is
		// still set.
		if(!requested){
			requested = true;
			LiveRequest.Builder requestBuilder = LiveRequest.newBuilder();
			requestBuilder.setLiveId(liveId);
			// This local request shadows the field, which keeps pointing at the detail request.
			HttpRequest2 request = new HttpRequest2(AppConfig.liveSignUrl,null);
			request.setBody(requestBuilder.build().toByteArray());
			// The sign-up result goes to SignUpResponseCallback, not to this activity's onSuccess.
			request.setCallback(new SignUpResponseCallback(this));
			request.runAsync(this);
		}
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initHeader() {
		headerTitle = (TextView) findViewById(R.id.gensee_sign_title);
		headerTitle.setText(title);
		backLayout = (LinearLayout) findViewById(R.id.goBack);
		backLayout.setOnClickListener(new ExitClickListener(this));
	}
	
	/**
	 * 初始化提示view
	 */
	private void initRefreshView() {
		refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
		// Tag -1 means no prompt, and updateRefreshView's default branch leaves the prompt as it
		// is. The keyed tags cache the prompt's image and text views.
		refreshView.setTag(-1);
		ImageView imageView = (ImageView) refreshView.findViewById(R.id.refresh_hand_btn);
		refreshView.setTag(R.id.refresh_hand_btn, imageView);
		TextView txtLoading = (TextView) refreshView.findViewById(R.id.txt_loading);
		refreshView.setTag(R.id.txt_loading, txtLoading);

		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		loadingView.setVisibility(View.INVISIBLE);
		// The prompt itself is clickable here. Disabling it in the no-data case turns that click
		// off, because Android does not deliver clicks to disabled views.
		refreshView.setOnClickListener(new RefreshClickListener(this));
	}
	
	/** 刷新提示view提示 **/
	final void updateRefreshView(){
		loadingView.setVisibility(View.INVISIBLE);
		// The cast holds because this class only sets the Integer tags -1, 1 or 2.
		switch ((Integer) refreshView.getTag()) {
		case 0:
			if(refreshView.getVisibility()==View.VISIBLE || refreshView.getVisibility()==View.GONE){
				refreshView.setVisibility(View.INVISIBLE);
			}
			refreshView.setEnabled(true);
			break;
		case 1:
			// The error and no-data branches restyle only when the prompt is hidden, so a prompt
			// already on screen is not reset.
			if(refreshView.getVisibility()==View.INVISIBLE || refreshView.getVisibility()==View.GONE){
				((ImageView) refreshView.getTag(R.id.refresh_hand_btn)).setImageResource(R.drawable.error_hand);
				((TextView) refreshView.getTag(R.id.txt_loading)).setText(R.string.error_hand_hint);
				refreshView.setVisibility(View.VISIBLE);
				refreshView.setEnabled(true);
			}
			break;
		case 2:
			if(refreshView.getVisibility()==View.INVISIBLE || refreshView.getVisibility()==View.GONE){
				((ImageView) refreshView.getTag(R.id.refresh_hand_btn)).setImageResource(R.drawable.not_found_serach_data_img);
				((TextView) refreshView.getTag(R.id.txt_loading)).setText(R.string.not_found_search_data);
				refreshView.setVisibility(View.VISIBLE);
				// Disabled so RefreshClickListener does not fire for the no-data prompt, while the
				// error prompt above stays enabled for retry.
				refreshView.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}
}
