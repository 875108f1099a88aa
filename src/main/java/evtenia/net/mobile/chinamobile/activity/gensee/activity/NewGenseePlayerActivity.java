/*
 * Runs a live or playback classroom screen built on the Gensee RtSdk. onCreate fetches the course
 * details as a protobuf request. A parsed reply fills liveDetail and posts handler message 10; a
 * failure posts message 11. Joining takes three asynchronous steps: joinLiveRoom gives an
 * InitParam to RtComp.initWithGensee, onInited passes the session id to RtSdk.initWithParam, and
 * onInit registers this activity's callbacks before calling join. SDK callbacks share the
 * roomJoined, asActive, liveodActive and activeVideoId fields, which decide which stream is shown,
 * and they defer UI work through runOnUiThread or numbered playerHandler messages. The layout
 * methods rearrange the video, tool, document and chat frames from videoMode, docVisible,
 * currentTab and orientation.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IAudioCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IRoomCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.callback.IVoteCallBack;
import com.gensee.card.Card;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.room.RtSdk;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.rtlib.ChatResource;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.LocalVideoView;
import com.gensee.vote.VoteGroup;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.banner.proto.ClassItemProto;
import evtenia.net.banner.proto.ReviewProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.CacheKeys;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.player.GenseeCommentFragment;
import evtenia.net.mobile.chinamobile.activity.gensee.player.GenseePlayerFragment;
import evtenia.net.mobile.chinamobile.activity.gensee.player.GenseeVideoFragment;
import evtenia.net.mobile.chinamobile.activity.gensee.chat.GenseeChatFragment;
import evtenia.net.mobile.chinamobile.activity.gensee.fragment.qa.QaFragment;
import evtenia.net.mobile.chinamobile.activity.gensee.view.AutoScrollTextView;
import evtenia.net.mobile.chinamobile.activity.gensee.view.CustomView;
import evtenia.net.mobile.chinamobile.activity.learn.callback.DataTransferListener;
import evtenia.net.mobile.chinamobile.model.live.CourseFile;
import evtenia.net.mobile.chinamobile.model.live.CourseInfo;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.service.GenseeService;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.NetBroadcastReceiver;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.StatusBarUtil;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.dialog.CustomDialog;

/**
 * 新直播播放 Activity
 * 
 */
public class NewGenseePlayerActivity extends BaseFragmentActivity implements View.OnClickListener,
		IAsCallBack, IAudioCallBack , IDocCallBack, ILodCallBack, 
		IRoomCallBack, IVideoCallBack, IVoteCallBack, RtComp.Callback, DataTransferListener,
		NetBroadcastReceiver.NetworkChangeListener, ResponseCallback {

	// ---------------- CONST -------------------------
	private static final ServiceType serviceType = ServiceType.ST_TRAINING;
	/** 直播讲座 Detail */
	CourseInfo liveDetail;
	/** 页面加载 View */
	RelativeLayout loadingView;
	/** 网络出错 View */
	RelativeLayout messageRemindView;
	/**
	 * Shows room broadcast text; initLayout gives it broadcastLayout as the view to hide, and
	 * onConfigurationChanged hides that layout in landscape.
	 */
	AutoScrollTextView broadcastText;
	RelativeLayout broadcastLayout;
	private RelativeLayout videoContainer;
	public RelativeLayout toolLayout;
	private RelativeLayout docFrame;
	private RelativeLayout chatFrame;
	private TextView commentTabText;
	private TextView docTabText;
	private TextView chatTabText;
	private TextView qaTabText;
	TextView tabStateText;
	private View commentTabView;
	private View docTabView;
	private View chatTabView;
	private View qaTabView;
	private RelativeLayout commentLayout;
	private RelativeLayout docLayout;
	private RelativeLayout chatLayout;
	private RelativeLayout qaLayout;
	private FragmentTransaction fragmentTransaction;
	private LinearLayout tabContainer;
	RelativeLayout mainLayout;
	private LinearLayout backButton;
	private LinearLayout moreButton;
	private TextView titleText;
	public RelativeLayout titleLayout;
	/**
	 * Static, so every instance shares it; only onVideoDataRender writes it, with the sender of
	 * the last frame drawn outside liveod playback.
	 */
	private static long lastRenderedUserId;
	NetBroadcastReceiver netReceiver = null;
	/**
	 * Picks which pair of layouts onConfigurationChanged uses for landscape and portrait;
	 * docVisible picks the other half of the choice.
	 */
	public boolean videoMode = false;
	/**
	 * True from onLodStart until onLodPause or onLodStop; while set, refreshVideoView and
	 * onVideoDataRender only route the fixed stream id those methods compare against.
	 */
	boolean liveodActive;
	/**
	 * True between onAsBegin and onAsEnd; while set, onVideoActived only records the active id and
	 * displays nothing.
	 */
	boolean asActive;
	/**
	 * Tracks the local camera through onVideoCameraOpened and onVideoCameraClosed; the draggable
	 * preview is shown after a rotation only while this is true.
	 */
	boolean cameraOpen;
	/**
	 * Gates every displayVideo, unDisplayVideo and speaker call made from SDK callbacks;
	 * resetRoomState and leaveRoom clear it, and onErr with reason 0 sets it.
	 */
	boolean roomJoined;
	boolean isLive;
	/**
	 * Cleared when a join starts and by leaveRoom; handleBack and onNetChange read it to decide
	 * between leaving, asking and finishing.
	 */
	boolean roomReady;
	boolean landscape;
	boolean initialized = false;
	/**
	 * Guard for loadCourseOnce; only the reload button clears it, so rotation or repeated calls
	 * issue no extra request.
	 */
	boolean courseRequested;
	public boolean liveTimerActive = false;
	public boolean flagged;
	/** Set when the full-screen button turns the screen rather than the sensor; idcSwitched after a server (IDC) change; qaClearPending asks the Q&A list to clear at its next callback. */
	public boolean fullScreenToggled, autoRotate = true, idcSwitched, qaClearPending;
	/**
	 * Set by any onErr; after that, back in portrait on a joined room asks through showExitDialog
	 * instead of finishing at once.
	 */
	public boolean hasError;
	ChapterInfo courseVersion;
	VotePopup votePopup;
	RollCallPopup rollCallPopup;
	private PlayerOptionPopup moreMenu;
	NetworkOptionPopup networkOptionPopup;
	GenseeService genseeService;
	/**
	 * Bound in onCreate with BIND_AUTO_CREATE and unbound in onDestroy, so the pair must stay
	 * balanced.
	 */
	private ServiceConnection serviceConnection = new GenseeServiceConnection(this);
	/**
	 * Receives the numbered messages that SDK callbacks, timers and error paths post; the same
	 * number can come from several places, such as 11 for every course-load failure.
	 */
	Handler playerHandler = new PlayerMessageHandler(this);
	/**
	 * One Timer shared by the broadcast task and the camera overlay task; scheduling either
	 * cancels the whole timer, so a pending task of the other kind is dropped.
	 */
	private Timer timer;
	/**
	 * Id of the remote video being shown, 0 when none; refreshVideoView, onAsEnd and the liveod
	 * callbacks redisplay from it.
	 */
	long activeVideoId = 0L;
	/**
	 * Id from the latest onVideoActived outside screen sharing; onVideoLeave and onLodStart
	 * undisplay this id rather than activeVideoId.
	 */
	long lastVideoId = 0L;
	long liveId;
	/**
	 * Local id sent in InitParam, 1000000000 plus the app user id; display paths compare against
	 * it so the user's own video is never requested as remote.
	 */
	private long userId;
	String courseUrl;
	String joinPassword;
	String sessionId;
	UserInfo userInfo;
	RtSdk rtSdk;
	private RtComp rtComp;
	/**
	 * The video fragment gets rtSdk in initFragments and owns the remote view that every frame
	 * callback draws into.
	 */
	GenseeVideoFragment videoFragment;
	GenseePlayerFragment docFragment;
	private GenseeCommentFragment commentFragment;
	/**
	 * Holds the QaFragment, shown by the gensee_qa_ly tab; qaFragment below holds the
	 * GenseeChatFragment, shown by the gensee_chat_ly tab.
	 */
	private QaFragment chatFragment;
	private GenseeChatFragment qaFragment;
	public CustomView dragView;
	LinearLayout dragVideoLayout;
	LocalVideoView localVideoView;
	ImageView dragCloseImage;
	private HttpRequest2 courseLoader;
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	private MlsApplication application;
	/**
	 * Appended to the nickname on each join; with user name u1 it is "(u1)".
	 */
	private String chatSuffix = "";
	private LayoutParams videoLayoutParams = null;
	/**
	 * Height of the top panel in portrait: (screenHeight - 50dp - status bar) / 2. With
	 * screenHeight 1920, 50dp = 150 px and a 72 px status bar, it is (1920 - 150 - 72) / 2 = 849.
	 */
	private int videoHeight;
	/**
	 * Ids of documents the SDK has opened; the document view is closed only when this list becomes
	 * empty.
	 */
	private List<Integer> docIds = new ArrayList<>();
	private boolean micMuted = false;
	/**
	 * True puts the video above the toolbar and the document below; false swaps them, as set by
	 * switchDocVideoLayout.
	 */
	private boolean docVisible = true;
	/**
	 * Stays true until onVideoJoinConfirm succeeds; resetRoomState sets it again, and
	 * refreshVideoView posts message 9 only while it is false.
	 */
	private boolean videoStopped = true;
	/**
	 * Set by onErr with reason 0 so that back in portrait finishes without the exit dialog.
	 */
	private boolean finishOnExit = false;
	/**
	 * Set by onUserLeaveHint and cleared in onResume when joined; while set, onLodStart does not
	 * reopen the speaker.
	 */
	private boolean leaving;
	private PhoneCallListener phoneCallListener;
	private View.OnLayoutChangeListener layoutChangeListener;
	/** 加载页面按钮 */
	private RelativeLayout reloadButtonLayout;
	public android.support.v4.app.FragmentManager fragmentManager;
	/**
	 * "0" at start, "1" after networkState 1 and "2" after a 1-to-2 change; onNetChange uses it so
	 * one change gives at most one dialog.
	 */
	private String stateFlag = "0";
	SharedPreferences prefs;
	boolean pauseFlag = false;

	/**
	 * 0 comment, 1 document, 2 chat, 3 Q&A; the portrait layouts treat 1 specially and treat the
	 * other values alike.
	 */
	private int currentTab = 0;

	/**
	 * Every published vote and vote result is appended and nothing here removes them;
	 * getVoteGroups hands the same list out.
	 */
	List<VoteGroup> voteGroups = new ArrayList<>();
	List<VotePopup> votePopups = new ArrayList<>();

	@Override
	public void showSessionOvertime() {
		super.showSessionOvertime();
	}

	@Override
	public void onDocPageSize(int width, int height) {
		LogUtils.logDebug("onDocPageSize:" + width + "," + height);
	}
	@Override
	public void onDocUploadStatus(int progress, int totalSize) {
		LogUtils.logDebug("onDocUploadStatus:" + progress + "," + totalSize);
	}
	@Override
	public void onDocJoinConfirm(boolean ret) {
		LogUtils.logDebug("onDocJoinConfirm:" + ret);
	}
	@Override
	public void onDocOpened(PduDoc doc) {
		// Records the id so onDocClosed can tell when no document is left open.
		docIds.add(doc.getDocId());
	}
	@Override
	public void onDocClosed(int id) {

		// Removes entries equal to the closed id. With open ids [3, 5], closing 3 leaves [5] and
		// keeps the view; closing 5 empties the list and closes the document view.
		for (int i = 0; i < docIds.size(); i++) {
			if (docIds.get(i) == id) {
				docIds.remove(i);
			}
		}

		if (docIds.size() == 0) {
			docFragment.closeDocument();
		}

	}
	@Override
	public void onDocGotoPage(int docId, int pageNo, int step) {
	}
	@Override
	public void onDocGotoAnimation(int docId, int pageNo, int step) {
	}
	@Override
	public void onDocSavedOnServer(int docId, boolean saved, boolean success) {
	}
	@Override
	public void onDocPageReady(int docId, PduPage page, byte[] data) {
	}
	@Override
	public void onDocReceiveAnno(int docId, int pageNo, AbsAnno anno) {
	}
	@Override
	public void onDocRemoveAnno(int docId, int pageNo, long annoId) {
	}
	
	/**
	 * Decides what the remote view shows after a change. With no active id, liveod shows the fixed
	 * stream, screen sharing undisplays, and running video posts 9. With an id, sharing undisplays
	 * it and running video displays it unless it is the user's own id.
	 */
	final void refreshVideoView() {
		videoFragment.getRemoteVideoView().setVisibility(View.VISIBLE);
		
		if (activeVideoId == 0L) {
			if (liveodActive) {
				// The fixed id is the same constant that onVideoJoin, onVideoDataRender and
				// onVideoLeave compare against.
				rtSdk.displayVideo(9151314442816847872L, null);
				playerHandler.sendEmptyMessage(4);
			} else if(asActive){
				rtSdk.unDisplayVideo(activeVideoId, null);
				playerHandler.sendEmptyMessage(4);
			}else if(!videoStopped){
				playerHandler.sendEmptyMessage(9);
			}
		} else if (asActive) {
			rtSdk.unDisplayVideo(activeVideoId, null);
			playerHandler.sendEmptyMessage(4);
		} else if (!videoStopped) {
			LogUtils.logDebug("activeId:" + activeVideoId);
			// The user's own id is never displayed as remote video.
			if (userId != activeVideoId) {
				rtSdk.displayVideo(activeVideoId, null);
				playerHandler.sendEmptyMessage(4);
			}
		}
		// The speaker is reopened on every branch, including when no video changes.
		rtSdk.audioOpenSpeaker(new IgnoredTaskCallback(this));
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come first because initLoadingViews and initLayout look up views.
		// rtSdk must be created before initLayout, because initFragments hands it to four
		// fragments.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gensee_player_detail);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		rtSdk = new RtSdk();
		ChatResource.initChatResource(this);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here, acquired in onResume and released in onPause, so each acquire has one
		// matching release.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

		if (prefs == null) {
			prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
		}

		// A missing extra gives liveId 0, which is still sent in the course request.
		liveId = getIntent().getLongExtra("liveId", 0L);

		isLive = getIntent().getBooleanExtra("isLive", false);
		courseVersion = (ChapterInfo) getIntent().getSerializableExtra("ver");
		application = (MlsApplication) getApplicationContext();

		chatSuffix = "(" + application.getUserInfo().getUserName() + ")";

		liveDetail = new CourseInfo();
		initLoadingViews();
		initLayout();
		loadingView.setVisibility(View.VISIBLE);
		// A network type of -1 means no connection; message 11 is posted and no request is made.
		if(MlsApplication.instance.getNetworkType() == -1){
			ToastHelper.showToast(R.string.network_error);
			playerHandler.sendEmptyMessage(11);
		}else {
			loadCourseOnce();
		}

		// 绑定直播服务并注册网络监听
		Intent intent = new Intent();
		intent.setClass(this, GenseeService.class);
		// The service connection and the receiver, listener and phone registrations below are all
		// undone in onDestroy.
		this.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		netReceiver = new NetBroadcastReceiver();
		// The listener list is static, so this activity must remove itself in onDestroy or the
		// list would keep referring to it.
		NetBroadcastReceiver.listeners.add(this);
		registerNetReceiver();

		// 注册来电话监听
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		phoneCallListener = new PhoneCallListener();
		telephonyManager.listen(phoneCallListener,
				PhoneStateListener.LISTEN_CALL_STATE);

	}

	@Override
	protected void onUserLeaveHint() {
		LogUtils.logDebug("onUserLeaveHint");
		leaving = true;
		if (rtSdk != null) {
			rtSdk.audioCloseSpeaker(new QuietTaskRetListener(this));
		}
		super.onUserLeaveHint();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the screen on while in the foreground; onPause releases it.
		wakeLock.acquire();
		commentTabView.setFocusable(true);
		commentTabView.setFocusableInTouchMode(true);
		// A third of the screen height, e.g. 1920 / 3 = 640, is given to the layout listener. Any
		// previous listener is removed first, so repeated resumes leave only one attached.
		final int phoneHeight = screenHeight / 3;
		if (layoutChangeListener != null) {
			chatFrame.removeOnLayoutChangeListener(layoutChangeListener);
		}
		layoutChangeListener = new LayoutChangeListener(this,phoneHeight);
		chatFrame.addOnLayoutChangeListener(layoutChangeListener);
		// The background service speaker is closed while this screen plays; onStop reopens it.
		if (genseeService != null) {
			genseeService.closeSpeaker();
		}

		// The SDK speaker is reopened only for a joined room, and leaving is cleared so liveod
		// starts may reopen it again.
		if (roomJoined) {
			
			leaving = false;
			if(rtSdk != null && roomJoined){
				rtSdk.audioOpenSpeaker(new QuietTaskRetHandler(this));
			}	
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the lock that onResume acquired.
		wakeLock.release();
	}

	/** 是否继续的提示框 */
	public void showResumeDialog() {
		final CustomDialog dialog = new CustomDialog(this,
				R.layout.gensee_dialog_layout);
		TextView content = (TextView) dialog.findViewById(R.id.logout_content);
		content.setText(R.string.warm_gensee);
		TextView yes = (TextView) dialog.findViewById(R.id.yes);
		TextView no = (TextView) dialog.findViewById(R.id.no);
		yes.setText("继续");
		no.setText("取消");
		// Yes and no go to separate listeners that are also given the dialog.
		dialog.setViewClickListener(R.id.yes, new ConfirmClickListener(this, dialog));
		dialog.setViewClickListener(R.id.no, new FinishClickListener(this, dialog));
		dialog.show();
	}

	public void showExitDialog() {
		new LeaveDialog(this, this, R.string.gensee_exit,
				R.string.confirm, R.string.cencel, false, false).showDialog();
	}
	public void showMessageDialog(String msg) {
		new DelayedPopup(this, this, msg, R.string.confirm,
				R.string.cencel, true, false).showDialog();
	}
	/*
	 * 初始化加载界面
	 */
	private void initLoadingViews() {
		// Hidden here; onCreate makes it visible right after layout setup.
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		loadingView.setVisibility(View.INVISIBLE);
		messageRemindView = (RelativeLayout) findViewById(R.id.messageRemindView);
		// 重新加载的按钮
		reloadButtonLayout = (RelativeLayout) messageRemindView.findViewById(R.id.clickRefreshView);
		reloadButtonLayout.setOnClickListener(this);
	}

	/** 初始化界面内容 */
	@SuppressWarnings("deprecation")
	private void initLayout() {
		// Tab views are bound first. videoHeight must be computed before initDragViews, because
		// layoutDragView uses it as a margin.
		initTabViews();
		titleLayout = (RelativeLayout) findViewById(R.id.mycourse_detail_title_lyt);
		mainLayout = (RelativeLayout) findViewById(R.id.gensee_play_main_rly);
		toolLayout = (RelativeLayout) findViewById(R.id.main_tool_lyt);
		docFrame = (RelativeLayout) findViewById(R.id.doc_fragment_relayout);
		chatFrame = (RelativeLayout) findViewById(R.id.chat_fragment_relayout);
		mainLayout.setVisibility(View.GONE);
		tabContainer = (LinearLayout) findViewById(R.id.new_tab_rl);
		broadcastLayout = (RelativeLayout) findViewById(R.id.gensee_broad_rl);
		broadcastLayout.setVisibility(View.GONE);
		broadcastText = (AutoScrollTextView) findViewById(R.id.gensee_broad_txt);
		broadcastText.setTextColor(getResources().getColor(R.color.red));
		broadcastText.setHeight(60);
		broadcastText.setGoneView(broadcastLayout);
		// See the videoHeight field for a worked value.
		videoHeight = (screenHeight - DensityUtils.dpToPx(this, 50.0F) - StatusBarUtil.getStatusBarHeight(this))/2;
		videoContainer = (RelativeLayout) findViewById(R.id.video_fragment_relayout);
		videoContainer.setBackgroundColor(getResources().getColor(R.color.black));
		videoLayoutParams = new LayoutParams(
				screenWidth,
				videoHeight);
		videoLayoutParams.addRule(RelativeLayout.BELOW);
		videoContainer.setLayoutParams(videoLayoutParams);
		initFragments();
		initDragViews();

	}
	/**
	 * 初始化拖动视频布局
	 */
	private void initDragViews() {
		// The preview starts invisible and shows only once onConfigurationChanged sees an open
		// camera.
		dragView = (CustomView) findViewById(R.id.gensee_drag_view);
		localVideoView = (LocalVideoView) findViewById(R.id.gensee_drag_video);
		dragVideoLayout = (LinearLayout) findViewById(R.id.gensee_drag_video_ly);
		dragView.setVisibility(View.INVISIBLE);
		dragCloseImage = (ImageView) findViewById(R.id.gensee_drag_video_close_img);
		localVideoView.setOrientation(Configuration.ORIENTATION_PORTRAIT);
		dragView.setViews(dragVideoLayout, dragCloseImage);
		dragCloseImage.setOnClickListener(this);
		layoutDragView();
	}

	/**
	 * Places the 120dp preview just below the portrait video and toolbar; with videoHeight 849 and
	 * 50dp = 150 px, the top margin is 999 px.
	 */
	final void layoutDragView() {
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		dragView.setLayoutParams(layout);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				DensityUtils.dpToPx(this, 120.0F), LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, videoHeight + DensityUtils.dpToPx(this, 50.0F), 0, 0);
		dragVideoLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Drops the top margin used in portrait, so in landscape the preview sits at its container's
	 * origin.
	 */
	final void shrinkDragVideo() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				DensityUtils.dpToPx(this, 120.0F),  LayoutParams.WRAP_CONTENT);
		dragVideoLayout.setLayoutParams(layoutParams);
	}
	final void notifyVideoLeft() {
		playerHandler.sendEmptyMessage(17);
	}

	/** 初始化视频、文档、评论、聊天和问答的fragment */
	private void initFragments() {
		// All fragments are added in one committed transaction. A second transaction then hides
		// two of the three fragments that share the chat frame, leaving only the comment fragment
		// visible.
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		videoFragment = new GenseeVideoFragment();
		videoFragment.setSdk(rtSdk);
		docFragment = new GenseePlayerFragment();
		docFragment.setRtSdk(rtSdk);
		commentFragment = new GenseeCommentFragment();
		qaFragment = new GenseeChatFragment();
		qaFragment.setRtSdk(rtSdk);
		chatFragment = new QaFragment();
		chatFragment.setSdk(rtSdk);
		fragmentTransaction.add(R.id.video_fragment_relayout, videoFragment);
		fragmentTransaction.add(R.id.doc_fragment_relayout, docFragment);
		fragmentTransaction.add(R.id.chat_fragment_relayout, commentFragment);
		fragmentTransaction.add(R.id.chat_fragment_relayout, qaFragment);
		fragmentTransaction.add(R.id.chat_fragment_relayout, chatFragment);
		// 一定要提交
		fragmentTransaction.commit();
		// A committed transaction cannot be reused, so a new one is started.
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.hide(qaFragment);
		fragmentTransaction.hide(chatFragment);
		fragmentTransaction.show(commentFragment);
		fragmentTransaction.commit();
	}
	/** 初始化界面视图资源 */
	private void initTabViews() {
		commentTabText = (TextView) findViewById(R.id.comment_content_tv);
		docTabText = (TextView) findViewById(R.id.gensee_doc_tv);
		chatTabText = (TextView) findViewById(R.id.gensee_chat_tv);
		qaTabText = (TextView) findViewById(R.id.gensee_qa_tv);
		commentTabView = findViewById(R.id.comment_content_view);
		docTabView = findViewById(R.id.gensee_doc_view);
		chatTabView = findViewById(R.id.gensee_chat_view);
		qaTabView = findViewById(R.id.gensee_qa_view);
		commentTabView.setFocusable(true);
		commentTabView.setFocusableInTouchMode(true);
		commentLayout = (RelativeLayout) findViewById(R.id.comment_content_ly);
		docLayout = (RelativeLayout) findViewById(R.id.gensee_doc_ly);
		chatLayout = (RelativeLayout) findViewById(R.id.gensee_chat_ly);
		qaLayout = (RelativeLayout) findViewById(R.id.gensee_qa_ly);
		backButton = (LinearLayout) findViewById(R.id.mycourse_detail_back_tv1);
		titleText = (TextView) findViewById(R.id.gensee_player_title);
		tabStateText = (TextView) findViewById(R.id.gensee_player_tab_state);
		moreButton =  (LinearLayout) findViewById(R.id.gensee_player_more_btn);
		// The state label reads "加载中" until resetRoomState sets "未开始".
		tabStateText.setText("加载中");
		commentLayout.setOnClickListener(this);
		docLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		qaLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);

	}
	final void joinLiveRoom() {
		// The room number is the text after the last slash of courseUrl, e.g. ".../room/12345"
		// gives "12345". An empty courseUrl leaves it empty, and then nothing is started.
		if (liveDetail != null) {
			roomReady = false;
			String number = "";
			if (!"".equals(courseUrl)) {
				int index = courseUrl.lastIndexOf("/");
				number = courseUrl.substring(index + 1);
			}
			nickName = application.getUserInfo().getNickName();
			nickName += chatSuffix;
			// Offsets the app user id, e.g. user 42 joins as 1000000042.
			userId = 1000000000L + application.getUserInfo().getUserId();
			// The domain literal is never empty, so only the room number decides whether a session
			// starts.
			if (!"".equals("live-room.example") && !"".equals(number)) {
				if (rtComp != null) {
					// Detaches the previous RtComp so it cannot call back into this activity after
					// a rejoin.
					rtComp.setCallback(null);
				}
				LogUtils.logDebug("initInitParam:number:" + number + "defaultPwd"
						+ joinPassword);
				rtComp = new RtComp(this, this);
				InitParam param = new InitParam();
				param.setDomain("live-room.example");
				param.setNumber(number);
				param.setLoginAccount("");
				param.setUserId(userId);
				param.setLoginPwd("");
				param.setNickName(nickName);
				param.setJoinPwd(joinPassword);
				param.setServiceType(serviceType);
				param.setK("");
				startSession(param);
			}
		}
	}

	/**
	 * Static, so every instance shares it; joinLiveRoom rebuilds it on each join from the nickname
	 * and chatSuffix.
	 */
	public static String nickName = "";

	public void startSession(InitParam param) {
		// Starts the chain that continues in onInited and then onInit.
		rtComp.initWithGensee(param);
	}
	/**
	 * 选中某个tab
	 */
	private void selectTab(int position) {
		// Only updates the highlight and underline; onClick switches fragments separately. A value
		// outside 0 to 3 still sets currentTab but changes no view.
		currentTab = position;
		switch (position) {
		case 0:
			commentTabText.setTextColor(getResources().getColor(R.color.main_color_green));
			docTabText.setTextColor(getResources().getColor(R.color.black));
			chatTabText.setTextColor(getResources().getColor(R.color.black));
			qaTabText.setTextColor(getResources().getColor(R.color.black));
			commentTabView.setVisibility(View.VISIBLE);
			docTabView.setVisibility(View.INVISIBLE);
			chatTabView.setVisibility(View.INVISIBLE);
			qaTabView.setVisibility(View.INVISIBLE);
			break;
		case 1:
			commentTabText.setTextColor(getResources().getColor(R.color.black));
			docTabText.setTextColor(getResources().getColor(R.color.main_color_green));
			chatTabText.setTextColor(getResources().getColor(R.color.black));
			qaTabText.setTextColor(getResources().getColor(R.color.black));
			commentTabView.setVisibility(View.INVISIBLE);
			docTabView.setVisibility(View.VISIBLE);
			chatTabView.setVisibility(View.INVISIBLE);
			qaTabView.setVisibility(View.INVISIBLE);
			break;
		case 2:
			commentTabText.setTextColor(getResources().getColor(R.color.black));
			docTabText.setTextColor(getResources().getColor(R.color.black));
			chatTabText.setTextColor(getResources().getColor(R.color.main_color_green));
			qaTabText.setTextColor(getResources().getColor(R.color.black));
			commentTabView.setVisibility(View.INVISIBLE);
			docTabView.setVisibility(View.INVISIBLE);
			chatTabView.setVisibility(View.VISIBLE);
			qaTabView.setVisibility(View.INVISIBLE);
			break;
		case 3:
			commentTabText.setTextColor(getResources().getColor(R.color.black));
			docTabText.setTextColor(getResources().getColor(R.color.black));
			chatTabText.setTextColor(getResources().getColor(R.color.black));
			qaTabText.setTextColor(getResources().getColor(R.color.main_color_green));
			commentTabView.setVisibility(View.INVISIBLE);
			docTabView.setVisibility(View.INVISIBLE);
			chatTabView.setVisibility(View.INVISIBLE);
			qaTabView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
			}
	}
	@Override
	public void onClick(View v) {
		// Every click is wrapped in the trace engine's enter and exit calls.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.clickRefreshView:  //重新加载（网络错误时点击这里重新加载）按钮
			// 显示加载界面，隐藏出错界面，并且重新加载数据
			loadingView.setVisibility(View.VISIBLE);
			messageRemindView.setVisibility(View.GONE);
			if(MlsApplication.instance.getNetworkType() == -1){  //网络没连接
				ToastHelper.showToast(R.string.network_error);
				playerHandler.sendEmptyMessage(11);
			}else{
				// Clearing the guard is what lets loadCourseOnce request the course again.
				courseRequested = false;
				loadCourseOnce();
			}
			
			break;
		case R.id.mycourse_detail_back_tv1:
			handleBack();
			break;
		case R.id.comment_content_ly:
			selectTab(0);
			this.chatFrame.setVisibility(View.VISIBLE);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.hide(qaFragment);
			fragmentTransaction.hide(chatFragment);
			fragmentTransaction.show(commentFragment);
			fragmentTransaction.commit();
			break;
		case R.id.gensee_doc_ly:
			selectTab(1);
			// The document tab keeps the current order: video above when docVisible is true,
			// document above otherwise.
			if(docVisible){
				layoutDocMode();
			}else{
				layoutChatPortrait();
				
			}
			break;
		case R.id.gensee_chat_ly:
			selectTab(2);
			this.chatFrame.setVisibility(View.VISIBLE);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.hide(chatFragment);
			fragmentTransaction.hide(commentFragment);
			fragmentTransaction.show(qaFragment);
			fragmentTransaction.commit();
			break;
		case R.id.gensee_qa_ly:
			selectTab(3);
			this.chatFrame.setVisibility(View.VISIBLE);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.hide(qaFragment);
			fragmentTransaction.hide(commentFragment);
			fragmentTransaction.show(chatFragment);
			fragmentTransaction.commit();
			break;
		case R.id.gensee_player_more_btn://更多
			// A new popup is created on each press; dismissMoreMenu dismisses only the latest one.
			moreMenu = new PlayerOptionPopup(this, menuListener);
			moreMenu.showAsDropDown(moreButton);
			break;
		case R.id.gensee_drag_video_close_img:
			if(cameraOpen){
				// The camera is closed only when the SDK has reported it open.
				rtSdk.videoCloseCamera(new EmptyTaskCallback(this));
			}
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	public void resetVideoState() {
		tabStateText.setText("加载中");
		// Closes the camera whether or not it is open, unlike the drag-close button.
		rtSdk.videoCloseCamera(new EmptyTaskCallbackTwo(this));
	}

	private View.OnClickListener menuListener =  new ToolbarClickListener(this); 

	/**
	 * 隐藏菜单
	 */
	final void dismissMoreMenu() {
		if (moreMenu != null) {
			moreMenu.dismiss();
		}
	}

	final void dismissShareDialog() {
		if (networkOptionPopup != null) {
			networkOptionPopup.dismiss();
		}
	}

	@Override
	public void showLoadingDialog(int stringId) {
		super.showLoadingDialog(stringId);
	}
	/**
	 * Flips docVisible and rebuilds the portrait order. When hiding the document, the document
	 * frame takes the top videoHeight and the video fills the space below the toolbar. Both
	 * branches select tab 1, hide the chat frame and post message 14.
	 */
	public final void switchDocVideoLayout() {
		if(docVisible){
			docVisible = false;
			docTabText.setText("视频");
			titleLayout.setVisibility(View.GONE);
			docFragment.docView.setVisibility(View.VISIBLE);
			LayoutParams docLayout = new LayoutParams(screenWidth, videoHeight);
			docLayout.addRule(RelativeLayout.BELOW);
			docFrame.setLayoutParams(docLayout);
			RelativeLayout.LayoutParams layoutParams = new LayoutParams(
					screenWidth, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, docFrame.getId());
			toolLayout.setLayoutParams(layoutParams);
			RelativeLayout.LayoutParams videoLayout = new LayoutParams(
					screenWidth, LayoutParams.MATCH_PARENT);
			videoLayout.addRule(RelativeLayout.BELOW, toolLayout.getId());
			videoContainer.setLayoutParams(videoLayout);
			selectTab(1);
			this.docFrame.setVisibility(View.VISIBLE);
			this.chatFrame.setVisibility(View.GONE);
			playerHandler.sendEmptyMessage(14);
		}else{
			docVisible = true;
			docTabText.setText("文档");
			titleLayout.setVisibility(View.GONE);
			docFragment.docView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams videoLayout = new LayoutParams(
					screenWidth,videoHeight);
			videoLayout.addRule(RelativeLayout.BELOW);
			videoContainer.setLayoutParams(videoLayout);
			RelativeLayout.LayoutParams layoutParams = new LayoutParams(
					screenWidth, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, videoContainer.getId());
			toolLayout.setLayoutParams(layoutParams);
			RelativeLayout.LayoutParams docLayout = new LayoutParams(
					screenWidth, LayoutParams.MATCH_PARENT);
			docLayout.addRule(RelativeLayout.BELOW, toolLayout.getId());
			docFrame.setLayoutParams(docLayout);
			selectTab(1);
			this.chatFrame.setVisibility(View.GONE);
			playerHandler.sendEmptyMessage(14);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		playerHandler.sendEmptyMessage(14);
		dragVideoLayout.setVisibility(View.INVISIBLE);
		dragView.setVisibility(View.INVISIBLE);
		if(videoMode){
			if(docVisible){
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					LogUtils.logDebug("视频在上方横屏");
					layoutVideoFullscreen();
				} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					LogUtils.logDebug("视频在上方竖屏");
					layoutDocPortrait();
				}
				
			}else{
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					LogUtils.logDebug("视频在下方横屏");
					layoutVideoBelowLandscape();
				} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					LogUtils.logDebug("视频在下方竖屏");
					layoutVideoBelowPortrait();
				}
			}
		}else{
			if(docVisible){
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					LogUtils.logDebug("文档在下方横屏");
					layoutDocFullLandscape();
				} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					LogUtils.logDebug("文档在下方竖屏");
					layoutDocPortrait();
				}
				
			}else{
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					LogUtils.logDebug("文档在上方横屏");
					layoutDocFullLandscape();
				} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					LogUtils.logDebug("文档在上方竖屏");
					layoutChatPortrait();
				}
			}
		}
		// Landscape also hides the more button and any broadcast bar and turns the local preview;
		// portrait restores the button.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			moreButton.setVisibility(View.GONE);
			if (broadcastLayout.getVisibility() == View.VISIBLE) {
				broadcastLayout.setVisibility(View.GONE);
			}
			localVideoView.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
			landscape = true;
			if(cameraOpen){
				dragVideoLayout.setVisibility(View.VISIBLE);
				dragView.setVisibility(View.VISIBLE);
				shrinkDragVideo();
			}
		}else{
			moreButton.setVisibility(View.VISIBLE);
			localVideoView.setOrientation(Configuration.ORIENTATION_PORTRAIT);
			if(cameraOpen){
				dragView.setVisibility(View.VISIBLE);
				dragVideoLayout.setVisibility(View.VISIBLE);
				layoutDragView();
			}
			landscape = false;
		}
	}
	private void layoutVideoFullscreen() {
		// Landscape with video on top: only the video container stays, sized to fill the screen.
		titleLayout.setVisibility(View.GONE);
		toolLayout.setVisibility(View.GONE);
		docFrame.setVisibility(View.GONE);
		docFragment.docView.setVisibility(View.GONE);
		this.chatFrame.setVisibility(View.GONE);
		videoContainer.setVisibility(View.VISIBLE);
		LayoutParams videoLayout = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		videoLayout.addRule(RelativeLayout.BELOW);
		videoContainer.setLayoutParams(videoLayout);
	}
	/**
	 * Portrait video-on-top layout: video at videoHeight, then the toolbar. Below that, the
	 * document frame fills the rest on tab 1, or the chat frame does on any other tab.
	 */
	private void layoutDocMode() {
		toolLayout.setVisibility(View.VISIBLE);
		videoContainer.setVisibility(View.VISIBLE);
		docFrame.setVisibility(View.VISIBLE);
		this.chatFrame.setVisibility(View.VISIBLE);
		if(!videoFragment.videoHidden){
			videoFragment.getRemoteVideoView().setVisibility(View.VISIBLE);
		}
		if(currentTab == 1){
			docFragment.docView.setVisibility(View.VISIBLE);
		}
		LayoutParams videoLayout = new LayoutParams(
				screenWidth,videoHeight);
		videoLayout.addRule(RelativeLayout.BELOW);
		videoContainer.setLayoutParams(videoLayout);
		RelativeLayout.LayoutParams params = new LayoutParams(
				screenWidth, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, videoContainer.getId());
		toolLayout.setLayoutParams(params);
		RelativeLayout.LayoutParams chatLayout = new LayoutParams(
				screenWidth, LayoutParams.MATCH_PARENT);
		chatLayout.addRule(RelativeLayout.BELOW, toolLayout.getId());
		if(currentTab == 1){
			this.chatFrame.setVisibility(View.GONE);
			docFrame.setLayoutParams(chatLayout);
		}else{
			docFragment.docView.setVisibility(View.GONE);
			this.chatFrame.setLayoutParams(chatLayout);
		}
	}

	/**
	 * Same full-screen video as layoutVideoFullscreen, but the remote view is shown again unless
	 * the video fragment has hidden it.
	 */
	public void layoutVideoBelowLandscape() {
		titleLayout.setVisibility(View.GONE);
		toolLayout.setVisibility(View.GONE);
		docFrame.setVisibility(View.GONE);
		this.chatFrame.setVisibility(View.GONE);
		videoContainer.setVisibility(View.VISIBLE);
		if(!videoFragment.videoHidden){
			videoFragment.getRemoteVideoView().setVisibility(View.VISIBLE);
		}
		docFragment.docView.setVisibility(View.GONE);
		LayoutParams videoLayout = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		videoLayout.addRule(RelativeLayout.BELOW);
		videoContainer.setLayoutParams(videoLayout);
	}
	/**
	 * Portrait document-on-top layout: document at videoHeight, then the toolbar. On tab 1 the
	 * video fills below; on other tabs the video container is hidden and the chat frame takes its
	 * place.
	 */
	private void layoutVideoBelowPortrait() {
		toolLayout.setVisibility(View.VISIBLE);
		videoContainer.setVisibility(View.VISIBLE);
		if(!videoFragment.videoHidden){
			videoFragment.getRemoteVideoView().setVisibility(View.VISIBLE);
		}
		docFrame.setVisibility(View.VISIBLE);
		this.chatFrame.setVisibility(View.VISIBLE);
		docFragment.docView.setVisibility(View.VISIBLE);
		LayoutParams docLayout = new LayoutParams(
				screenWidth, videoHeight);
		docLayout.addRule(RelativeLayout.BELOW);
		docFrame.setLayoutParams(docLayout);
		RelativeLayout.LayoutParams params = new LayoutParams(
				screenWidth, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, docFrame.getId());
		toolLayout.setLayoutParams(params);
		RelativeLayout.LayoutParams videoLayout = new LayoutParams(
				screenWidth, LayoutParams.MATCH_PARENT);
		videoLayout.addRule(RelativeLayout.BELOW, toolLayout.getId());
		if(currentTab == 1){
			videoContainer.setLayoutParams(videoLayout);
			this.chatFrame.setVisibility(View.GONE);
		}else{
			videoContainer.setVisibility(View.GONE);
			videoFragment.getRemoteVideoView().setVisibility(View.GONE);
			this.chatFrame.setLayoutParams(videoLayout);
		}
	}

	/**
	 * Landscape document-only layout: every frame but the document frame is hidden.
	 */
	public void layoutDocFullLandscape() {
		videoContainer.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		toolLayout.setVisibility(View.GONE);
		this.chatFrame.setVisibility(View.GONE);
		videoFragment.getRemoteVideoView().setVisibility(View.GONE);
		docFrame.setVisibility(View.VISIBLE);
		docFragment.docView.setVisibility(View.VISIBLE);
		LayoutParams docLayout = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		docLayout.addRule(RelativeLayout.BELOW);
		docFrame.setLayoutParams(docLayout);
	}
	/**
	 * Differs from layoutDocMode in hiding the document frame itself on tabs other than 1, not
	 * only its view.
	 */
	private void layoutDocPortrait() {
		toolLayout.setVisibility(View.VISIBLE);
		videoContainer.setVisibility(View.VISIBLE);
		if(!videoFragment.videoHidden){
			videoFragment.getRemoteVideoView().setVisibility(View.VISIBLE);
		}
		docFrame.setVisibility(View.VISIBLE);
		this.chatFrame.setVisibility(View.VISIBLE);
		LayoutParams videoLayout = new LayoutParams(
				screenWidth, videoHeight);
		videoLayout.addRule(RelativeLayout.BELOW);
		videoContainer.setLayoutParams(videoLayout);
		RelativeLayout.LayoutParams params = new LayoutParams(
				screenWidth, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, videoContainer.getId());
		toolLayout.setLayoutParams(params);
		RelativeLayout.LayoutParams docLayout = new LayoutParams(
				screenWidth, LayoutParams.MATCH_PARENT);
		docLayout.addRule(RelativeLayout.BELOW, toolLayout.getId());
		if(currentTab == 1){
			docFrame.setLayoutParams(docLayout);
			docFragment.docView.setVisibility(View.VISIBLE);
			this.chatFrame.setVisibility(View.GONE);
		}else{
			docFrame.setVisibility(View.GONE);
			docFragment.docView.setVisibility(View.GONE);
			this.chatFrame.setLayoutParams(docLayout);
		}
	}
	/**
	 * Like layoutVideoBelowPortrait, except that on tabs other than 1 the video container stays
	 * visible and only its remote view is hidden.
	 */
	private void layoutChatPortrait() {
		toolLayout.setVisibility(View.VISIBLE);
		videoContainer.setVisibility(View.VISIBLE);
		if(!videoFragment.videoHidden){
			videoFragment.getRemoteVideoView().setVisibility(View.VISIBLE);
		}
		docFrame.setVisibility(View.VISIBLE);
		docFragment.docView.setVisibility(View.VISIBLE);
		this.chatFrame.setVisibility(View.VISIBLE);
		LayoutParams docLayout = new LayoutParams(
				screenWidth, videoHeight);
		docLayout.addRule(RelativeLayout.BELOW);
		docFrame.setLayoutParams(docLayout);
		RelativeLayout.LayoutParams params = new LayoutParams(
				screenWidth, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, docFrame.getId());
		toolLayout.setLayoutParams(params);
		RelativeLayout.LayoutParams videoLayout = new LayoutParams(
				screenWidth, LayoutParams.MATCH_PARENT);
		videoLayout.addRule(RelativeLayout.BELOW, toolLayout.getId());
		if(currentTab == 1){
			videoContainer.setLayoutParams(videoLayout);
			this.chatFrame.setVisibility(View.GONE);
		}else{
			videoFragment.getRemoteVideoView().setVisibility(View.GONE);
			this.chatFrame.setLayoutParams(videoLayout);
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret;
		// Only the first back press is consumed; key-up and auto-repeat events still go to the
		// default dispatch.
		if((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && 
				(event.getAction() == KeyEvent.ACTION_DOWN) && 
				(event.getRepeatCount() == 0)) {
			this.handleBack();
			ret = true;
		}else{
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	public void handleBack() {
		// In landscape, back does not leave. It clears the fullscreen flags and forces portrait.
		// In portrait, a joined room either finishes directly after an onErr with reason 0, or
		// asks first when the room is ready or an error occurred. Otherwise it leaves a ready room
		// or finishes.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (roomJoined) {
				if (finishOnExit) {
					NewGenseePlayerActivity.this.finish();
				}else{
					if (roomReady || hasError) {
						showExitDialog();
					} else {
						NewGenseePlayerActivity.this.finish();
					}
				}
			} else {
				if (roomReady) {
					// Asks the SDK to leave; the outcome arrives through onRoomLeave.
					rtSdk.leave(false, null);
				} else {
					NewGenseePlayerActivity.this.finish();
				}

			}
		} else {
			// Landscape back only leaves full screen and forces portrait, which brings the layout
			// back through onConfigurationChanged.
			final WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void loadCourseOnce() {
		// The flag is set before the request starts, so a second call issues no request until the
		// reload button clears it.
		if (!courseRequested) {
			courseRequested = true;
			fetchCourseDetail();
		}
	}
	private void fetchCourseDetail() {
		// The body is a serialized LiveRequest carrying liveId; the outcome comes back through
		// onSuccess, enterOfflineMode or onCancelled.
		ApiMessages.LiveRequest.Builder builder =ApiMessages.LiveRequest.newBuilder();
		builder.setLiveId(liveId);
		courseLoader = new HttpRequest2(AppConfig.liveDetailUrl, null);
		courseLoader.setBody(builder.build().toByteArray());
		courseLoader.setCallback(this);
		courseLoader.runAsync(this);
	}
	@Override
	public void onSuccess(byte[] data) {
		if(data==null){
			LogUtils.logError("课程读取失败！！！");
			playerHandler.sendEmptyMessage(11);
		}else{
			ReviewProto.LiveInfoResponse liveInfoResponse = null;
			try {
			liveInfoResponse = ReviewProto.LiveInfoResponse.parseFrom(data);
			// The header goes to the base class's session check before the code is tested.
			onSessionError(liveInfoResponse.getHeader());
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtils.logError("课程读取失败！！！");
			}
			// A parse failure leaves this null, so it takes the same message-11 path as a null
			// body.
			if (liveInfoResponse == null) {
				LogUtils.logError("课程读取失败！！！");
				playerHandler.sendEmptyMessage(11);
			} else {
				// Header code 1 fills liveDetail, forwards it to the comment fragment (status 0)
				// and posts message 10. Any other code posts message 11. A null or unparsable body
				// also posts message 11.
				if (liveInfoResponse.getHeader().getCode() == 1) {
					liveDetail.setJoinPassword(liveInfoResponse.getJoinPassword());
					liveDetail.setSubject(liveInfoResponse.getSubject());
					liveDetail.setAuthor(liveInfoResponse.getAuthor());
					liveDetail.setCoverUrl(liveInfoResponse.getCoverUrl());
					liveDetail.setStartTime(liveInfoResponse.getStartTime());
					liveDetail.setEndTime(liveInfoResponse.getEndTime());
					liveDetail.setTerm(liveInfoResponse.getTerm());
					liveDetail.setLiveUrl(liveInfoResponse.getLiveUrl());
					liveDetail.setCourseId(liveInfoResponse.getCourseId());
					liveDetail.setStatus(liveInfoResponse.getStatus());
					liveDetail.setPlaybackUrl(liveInfoResponse.getPlaybackUrl());
					liveDetail.setPlaybackPassword(liveInfoResponse.getPlaybackPassword());
					liveDetail.setDuration(liveInfoResponse.getDuration());
					liveDetail.setRecordUrl(liveInfoResponse.getRecordUrl());
					liveDetail.setDescription(liveInfoResponse.getDescription());
					liveDetail.setRoomNumber(liveInfoResponse.getRoomNumber());
					liveDetail.setStudentCount(liveInfoResponse.getStudentCount());
					liveDetail.setMaxCount(liveInfoResponse.getMaxCount());
					liveDetail.setTeacherName(liveInfoResponse.getTeacherName());
					
					List<ClassItemProto.ClassItem> items = liveInfoResponse.getClassItemsList();
					List<CourseFile> files = new ArrayList<>();
				    // An empty or missing item list leaves courseFiles on liveDetail unchanged.
				    if(items != null && !items.isEmpty()){
				    	for(ClassItemProto.ClassItem item : items){
				    		CourseFile courseFile = new CourseFile();
				    		courseFile.setName(item.getName());
				    		courseFile.setPath(item.getPath());
				    		courseFile.setIndex(item.getIndex());
				    		files.add(courseFile);
				    	}
				    	liveDetail.setCourseFiles(files);
				    }
				    
					Bundle bundle = new Bundle();
					bundle.putSerializable("liveDetail", liveDetail);
					// Status 0 routes the details to the comment fragment before message 10 is
					// posted.
					onDataTransfer(bundle, 0, 0);
					playerHandler.sendEmptyMessage(10);
				} else {
					playerHandler.sendEmptyMessage(11);
				}
			}
		}
		
	}

	@Override
	public void enterOfflineMode() {
		// Offline mode and cancellation post the same message 11 as a failed load.
		playerHandler.sendEmptyMessage(11);
	}

	@Override
	public void onCancelled() {
		playerHandler.sendEmptyMessage(11);
	}

	/** 与碎片间的数据传递实现 */
	@Override
	public void onDataTransfer(Bundle data, int status, int progress) {
		// Routes by status: 0 comment, 1 chat (GenseeChatFragment), 2 document, 3 video. A
		// fragment that is still null is skipped, and other status values are ignored.
		switch (status) {
		case 0:
			if (commentFragment != null)
				commentFragment.onDataTransfer(data, status, progress);
			break;

		case 1:
			if (qaFragment != null)
				qaFragment.onDataTransfer(data, status, progress);
			break;

		case 2:
			if (docFragment != null)
				docFragment.onDataTransfer(data, status, progress);
			break;

		case 3:
			if (videoFragment != null)
				videoFragment.onDataTransfer(data, status, progress);
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears session state, then undoes the bind, receiver, listener and phone registrations
		// from onCreate before calling super.
		sessionId = null;
		initialized = false;
		activeVideoId = 0L;
		this.unbindService(serviceConnection);
		unregisterNetReceiver();
		NetBroadcastReceiver.listeners.remove(this);
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}


	public boolean isJoined() {
		return roomJoined;
	}
	public boolean isAsActive() {
		return asActive;
	}
	public long getActiveVideoId() {
		return activeVideoId;
	}
	public boolean isDocVisible() {
		return docVisible;
	}
	public List<VotePopup> getVotePopups(){
		return votePopups;
	}
	public List<VoteGroup> getVoteGroups(){
		return voteGroups;
	}
	public boolean isLiveodActive() {
		return liveodActive;
	}
	public PlayerOptionPopup getMoreMenu(){
		return moreMenu;
	}

	@Override
	public void onErr(int reason) {
		// Any error marks hasError. Reason 0 also marks the room as joined and sets finishOnExit,
		// so back finishes directly.
		hasError = true;
		switch (reason) {
		case 0:
			roomJoined = true;
			finishOnExit = true;
			break;
		default:
			break;
		}
		runOnUiThread(new ShowActiveIdRunnable(this));
	}

	@Override
	public void onInited(String sessionId) {
		// A null session id ends the join chain here; otherwise RtSdk initialisation follows,
		// reporting to onInit.
		this.sessionId = sessionId;
		if (sessionId != null) {
			rtSdk.initWithParam("", sessionId, this);
		}
	}

	@Override
	public void onSettingSet(String key, String value) {
	}

	@Override
	public void onSettingSet(String key, int value) {
	}

	@Override
	public int onSettingQuery(String key, int def) {
		// Returns 0 whatever default is passed.
		return 0;
	}

	@Override
	public String onSettingQuery(String key) {
		return null;
	}

	@Override
	public void onRoomUserUpdate(UserInfo userInfo) {
	}

	@Override
	public void onRoomUserLeave(UserInfo userInfo) {
	}

	@Override
	public void onRoomUserJoin(UserInfo userInfo) {
	}

	@Override
	public void onRoomRollcallAck(long userId) {
	}

	@Override
	public void onRoomRollcall(int duration) {
		// Only positive durations post message 12, with the duration in arg1; zero and negative
		// values are ignored.
		if (duration != 0 && duration > 0) {
			Message msg = new Message();
			msg.arg1 = duration;
			msg.what = 12;
			playerHandler.sendMessage(msg);
		}
	}
	@Override
	public void onRoomRecord(State state) {
	}
	@Override
	public void onRoomReconnecting() {
	}
	@Override
	public void onRoomPublish(State state) {
		// The SDK state object travels to the handler as message 1.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = state;
		playerHandler.sendMessage(msg);
	}
	@Override
	public void onRoomLock(boolean status) {
	}

	@Override
	public void onRoomLeave(int reason) {
		sessionId = null;
		String msg = "";
		switch (reason) {
		case 0:
			msg = "已经退出直播课堂";
			leaveRoomCleanup();
			break;
		case 1:
			runOnUiThread(new KickedRunnable(this));
			break;
		case 2:
			msg = "超时，直播(课堂已过期)";
			break;
		case 3:
			runOnUiThread(new LiveEndedRunnable(this));
			break;
		default:
			showLoadingDialog(R.string.gensee_leave);
			leaveRoomCleanup();
			break;
		}
		LogUtils.logDebug("msg:" + msg);
	}
	final void leaveRoomCleanup() {
		// Drops the joined user and any displayed remote video, then releases the SDK; the release
		// result goes to TaskFinishCallback.
		userInfo = null;
		if (activeVideoId != 0L) {
			rtSdk.unDisplayVideo(activeVideoId, null);
		}
		releaseTask(new TaskFinishCallback(this));
	}
	/** Once the SDK is released: this screen is no longer in the room. */
	final void leaveRoom() {
		roomJoined = false;
		roomReady = false;
	}
	/**
	 * 在直播与回放之间切换，并切换清晰度
	 */
	public void toggleMicState () {
		// Does nothing when the record flag is "N". Otherwise each call flips micMuted and
		// rejoins: the first call uses the live URL, the next the playback URL. The definition
		// flag alternates, starting false for "Y" and true for any other value.
		pauseFlag = false;
		String recordFlag = liveDetail.getRecordFlag();
		if (!recordFlag.equals("N")) {
			if (!micMuted) {
				resetRoomState(false);
				micMuted = true;
				if (recordFlag.equals("Y")) {
					videoFragment.setDefinition(false);
				} else {
					videoFragment.setDefinition(true);
				}
			} else {
				resetRoomState(true);
				micMuted = false;
				if (recordFlag.equals("Y")) {
					videoFragment.setDefinition(true);
				} else {
					videoFragment.setDefinition(false);
				}
			}
		}
	}
	@Override
	public void onRoomJoin(int result, UserInfo userInfo) {
		// Only result 0 stores the user; every other value, including unlisted ones, is logged if
		// known and then cleaned up.
		switch (result) {
		case -1:
			LogUtils.logDebug("加入参数错误");
			break;
		case 0:
			this.userInfo = userInfo;
			LogUtils.logDebug("加入成功");
			break;
		case 2:
			LogUtils.logDebug("直播间（课堂）被锁定");
			break;
		case 3:
			LogUtils.logDebug("组织者已经加入（老师已经加入）");
			break;
		case 4:
			LogUtils.logDebug("人数已满");
			break;
		case 5:
			LogUtils.logDebug("msg:"+"音频编码不匹配");
			break;
		default:
			break;
		}
		if (result != 0) {
			leaveRoomCleanup();
		}
	}

	@Override
	public void onRoomHandup(long uid, String nickName) {
	}

	@Override
	public void onRoomHanddown(long uid) {
	}

	@Override
	public void onRoomData(String data, long peerId) {
	}

	@Override
	public void onRoomBroadcastMsg(String text) {
		// Empty text is ignored. Otherwise the text goes to the chat fragment with status 1 and to
		// the UI, and a task is scheduled 9 s later. Restarting the shared timer cancels any
		// pending camera overlay task too.
		if(!"".equals(text)){
			Bundle data = new Bundle();
			data.putString("broadcastMsg", text);
			onDataTransfer(data, 1, 0);
			runOnUiThread(new LayoutRunnable(this,text));
			PlaceholderTimerTask task = new PlaceholderTimerTask(this);
			if (timer != null) {
				timer.cancel();
				timer = null;
				// A daemon timer cannot keep the process alive on its own.
				timer = new Timer(true);
				timer.schedule(task, 9000L);
			} else {
				timer = new Timer(true);
				timer.schedule(task, 9000L);
			}
		}

	}

	@Override
	public void onNetworkReport(byte status) {
	}
	@Override
	public void onNetworkBandwidth(int bandwidth, int network) {
	}

	@Override
	public void onLottery(byte type, String name) {
	}
	@Override
	public void onJoin(boolean success) {
		// A failed join releases the SDK; the release result goes to InitParamCallback.
		if (!success) {
			releaseTask(new InitParamCallback(this));
		}
	}
	private void releaseTask(OnTaskRet onTaskRet) {
		rtSdk.release(onTaskRet);
	}
	
	@Override
	public void onInit(boolean success) {
		if(success){
			// Views and callbacks are registered before join so that events arriving right after
			// joining reach this activity.
			rtSdk.setGSDocViewGx(docFragment.docView);
			rtSdk.setLocalVideoView(localVideoView);
			rtSdk.setVideoCallBack(this);
			rtSdk.setAudioCallback(this);
			rtSdk.setAsCallBack(this);
			rtSdk.setVoteCallback(this);
			rtSdk.setLodCallBack(this);
			rtSdk.setDocCallback(this);
			rtSdk.join(new JoinResultCallback(this));
		}

	
	}

	@Override
	public Context onGetContext() {
		return getApplicationContext();
	}

	@Override
	public void onFreeMode(boolean enable) {
	}

	@Override
	public void onChatMode(int mode) {
	}

	@Override
	public ServiceType getServiceType() {
		return null;
	}

	@Override
	public void OnUpgradeNotify(String version) {
	}
	@Override
	public void onVideoActived(UserInfo userInfo, boolean action) {
		if (userInfo != null) {
			if (!asActive) {
				lastVideoId = userInfo.getId();
				if (action) {
					if ((activeVideoId != 0L) && (lastVideoId != activeVideoId)) {
						rtSdk.unDisplayVideo(activeVideoId, null);
					}
					activeVideoId = lastVideoId;
					if (roomJoined) {
						LogUtils.logDebug("activeId :" + activeVideoId);
						if (lastVideoId != userId) {
							rtSdk.displayVideo(lastVideoId, null);
							playerHandler.sendEmptyMessage(4);
						}
					}
				} else {
					activeVideoId = 0L;
					if (roomJoined) {
						rtSdk.unDisplayVideo(lastVideoId, null);
						playerHandler.sendEmptyMessage(9);
					}
				}
			} else {
				if (action) {
					activeVideoId = userInfo.getId();
				} else {
					activeVideoId = 0L;
				}
			}
		}
	}
	@Override
	public void onVideoCameraAvailiable(boolean available) {
	}
	@Override
	public void onVideoCameraClosed() {
		cameraOpen = false;
		// Both camera callbacks run their view changes on the UI thread; opening also starts the 3
		// s overlay task.
		runOnUiThread(new HideControlsRunnable(this));
	}
	@Override
	public void onVideoCameraOpened() {
		cameraOpen = true;
		runOnUiThread(new ShowControlsRunnable(this));
		startVideoTimer();
	}
	private void startVideoTimer() {
		// Same cancel-and-recreate pattern as the broadcast path, with a 3 s delay.
		ClearOverlayTimerTask timerTask = new ClearOverlayTimerTask(this);
		if (timer != null) {
			timer.cancel();
			timer = null;
			timer = new Timer(true);
			timer.schedule(timerTask, 3000L);
		} else {
			timer = new Timer(true);
			timer.schedule(timerTask, 3000L);
		}
	}
	
	@Override
	public void showWaitDialog(int stringId) {
		super.showWaitDialog(stringId);
	}
	@Override
	public void showForcedLogout() {
		super.showForcedLogout();
	}

	@Override
	public void onVideoDataRender(long userId, int width, int height, int rotation, float reserved, byte[] render) {
		// During liveod playback only frames from the fixed stream id reach the view; otherwise
		// every frame is drawn and its sender recorded.
		if (liveodActive) {
			if (9151314442816847872L == userId) {
				videoFragment.getRemoteVideoView().onReceiveFrame(render, width, height);
			}
		} else {
			lastRenderedUserId = userId;
			videoFragment.getRemoteVideoView().onReceiveFrame(render, width, height);
		}
		LogUtils.logDebug("onVideoDataRender:" + userId);
	}
	@Override
	public void onVideoDisplay(UserInfo userInfo) {
	}
	@Override
	public void onVideoJoin(UserInfo userInfo) {
		if (userInfo != null) {
			long id = userInfo.getId();
			// Only the fixed stream id is displayed as soon as it joins; other ids wait for
			// onVideoActived.
			if (9151314442816847872L == id) {
				rtSdk.displayVideo(id, null);
			}
		}
	}
	@Override
	public void onVideoJoinConfirm(boolean success) {
		// Success clears videoStopped and schedules a one-shot 500 ms task on its own timer,
		// separate from the shared one.
		if (success) {
			videoStopped = false;
			new Timer(true).schedule(new VideoStatusTimerTask(this), 500L);
			runOnUiThread(new HideVideoRunnable(this));
		} else {
			runOnUiThread(new ShowVideoRunnable(this));
		}
	}

	@Override
	public void onVideoLeave(long userId) {
		// Branches on lastVideoId, not on the leaving user's id: the fixed id only undisplays, 0
		// also posts 17 through notifyVideoLeft, and any other id posts 9.
		if (9151314442816847872L == lastVideoId) {
			rtSdk.unDisplayVideo(lastVideoId, null);
		} else if (lastVideoId == 0L) {
			rtSdk.unDisplayVideo(lastVideoId, null);
			notifyVideoLeft();
		} else {
			rtSdk.unDisplayVideo(lastVideoId, null);
			playerHandler.sendEmptyMessage(9);
		}
	}
	@Override
	public void onVideoUndisplay(long userId) {
	}

	@Override
	public void onAudioJoinConfirm(boolean success) {
		// When audio connects before the room counts as joined, the speaker is closed.
		if (!roomJoined) {
			if (success) {
				rtSdk.audioCloseSpeaker(new SilentTaskCallback(this));
			}
		}
	}
	@Override
	public void onAudioLevel(int level, long id) {
	}
	@Override
	public void onAudioMicAvailable(boolean opened) {
	}

	@Override
	public void onAudioMicClosed() {
	}
	@Override
	public void onAudioMicOpened() {
	}
	@Override
	public void onAudioSpeakerClosed() {
	}
	@Override
	public void onAudioSpeakerOpened() {
	}
	
	@Override
	public void onAsBegin(long userId) {
		// The camera stream is undisplayed while the shared screen uses the same remote view;
		// onAsData then feeds that view.
		if (roomJoined) {
			rtSdk.unDisplayVideo(activeVideoId, null);
			runOnUiThread(new ClearVideoBackgroundRunnable(this));
		}
		asActive = true;
	}
	@Override
	public void onAsData(byte[] byRGB, int width, int height) {
		videoFragment.getRemoteVideoView().onReceiveFrame(byRGB, width, height);
	}
	@Override
	public void onAsEnd() {
		// Redisplays the remembered active video, or posts 9 when none was active.
		asActive = false;
		if (roomJoined) {
			if (activeVideoId != 0L) {
				rtSdk.displayVideo(activeVideoId, null);
			} else {
				playerHandler.sendEmptyMessage(9);
			}
		}
	}
	@Override
	public void onAsJoinConfirm(boolean confirm) {
	}

	@Override
	public void onCardEnd() {
	}
	@Override
	public void onCardPublish(Card card) {
	}
	@Override
	public void onCardResultPublish(int answer, int total,
			int[] answerCounts, int[] answerPercentages) {
	}

	@Override
	public void onCardSubmit(long userId, int[] cardIds) {
	}

	@Override
	public void onVoteAdd(VoteGroup voteGroup) {
	}
	@Override
	public void onVoteDeadline(VoteGroup voteGroup) {
	}
	@Override
	public void onVoteDel(VoteGroup voteGroup) {
	}
	@Override
	public void onVoteJoinConfirm(boolean confirm) {
	}
	@Override
	public void onVotePostUrl(String url, long voteId) {
	}
	@Override
	public void onVotePublish(VoteGroup voteGroup) {
		// Each published vote is kept and also sent with message 15 as its obj. Results post
		// message 15 without an object, and only while votePopups is empty.
		voteGroups.add(voteGroup);
		final Message msg = new Message();
		msg.what = 15;
		msg.obj = voteGroup;
		playerHandler.sendMessage(msg);
	}

	@Override
	public void onVotePublishResult(VoteGroup voteGroup) {
		voteGroups.add(voteGroup);
		if (votePopups.size() == 0) {
			playerHandler.sendEmptyMessage(15);
		}
	}

	@Override
	public void onVoteSubmit(VoteGroup voteGroup) {
	}
	@Override
	public void onLodAdd(LiveodItem liveodItem) {
	}

	@Override
	public void onLodFailed(String errMsg) {
	}
	@Override
	public void onLodPause(LiveodItem liveodItem) {
		if (roomJoined) {
			runOnUiThread(new ResetVideoBackgroundRunnable(this));
			if ((activeVideoId != 0L) && (activeVideoId != this.userInfo.getId())) {
				rtSdk.displayVideo(activeVideoId, null);
			} else {
				playerHandler.sendEmptyMessage(9);
			}
		}
		liveodActive = false;
	}

	@Override
	public void onLodPlaying(LiveodItem liveodItem) {
		// Runs only when joined and the video fragment's default layout is showing.
		if (roomJoined && videoFragment.defaultVideoLayout.getVisibility() == View.VISIBLE) {
			runOnUiThread(new ClearVideoPanelRunnable(this));
		}
	}

	@Override
	public void onLodRemove(String liveodId) {
	}

	@Override
	public void onLodSkip(LiveodItem liveodItem) {
	}
	@Override
	public void onLodStart(LiveodItem liveodItem) {
		// Drops the last camera stream and reopens the speaker, unless the user has left the
		// screen.
		if (roomJoined && !leaving) {
			this.rtSdk.unDisplayVideo(lastVideoId, null);
			rtSdk.audioOpenSpeaker(new NullTaskCallback(this));
		}
		liveodActive = true;
	}
	@Override
	public void onLodStop(LiveodItem liveodItem) {
		if (roomJoined) {
			runOnUiThread(new ClearBackgroundRunnable(this));
			if ((activeVideoId != 0L) && (activeVideoId != this.userInfo.getId())) {
				rtSdk.displayVideo(activeVideoId, null);
			} else {
				playerHandler.sendEmptyMessage(9);
			}
		}
		liveodActive = false;
	}
	private void registerNetReceiver() {
		// Listens for connectivity broadcasts; onDestroy unregisters the same receiver.
		final IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netReceiver, filter);
	}
	private void unregisterNetReceiver() {
		unregisterReceiver(netReceiver);
	}

	/*
	 * 网络变化回调，网络状态由1变为2时按设置提示是否继续播放
	 */
	@Override
	public void onNetChange() {
		// Trace: state 1 sets "1". A following state 2 sets "2" and shows the dialog if the saved
		// preference is not "1", push is enabled and the room is ready. Further 2s show nothing
		// until another 1.
		if (MlsApplication.networkState == 1) {
			if (!stateFlag.equals("1")) {
				stateFlag = "1";

			}
		} else if (MlsApplication.networkState == 2) {
			if (stateFlag.equals("1")) {
				stateFlag = "2";
				if (!prefs.getString(CacheKeys.infoWifiPlayKey, "0").equals(
						"1")) {
					if (AppConfig.isPushEnabled && roomReady) {
						showPlayConfirmDialog();
					}

				}
			}
		}
	}

	/**
	 * 是否继续播放弹出框
	 */
	private void showPlayConfirmDialog() {
		final CustomDialog dialog = new CustomDialog(this,
				R.layout.gensee_dialog_layout);
		TextView content = (TextView) dialog.findViewById(R.id.logout_content);
		content.setText(R.string.warm_gensee);
		TextView yes = (TextView) dialog.findViewById(R.id.yes);
		TextView no = (TextView) dialog.findViewById(R.id.no);
		yes.setText(R.string.course_detail_play);
		no.setText(R.string.cencel);
		// Yes and no go to separate listeners that are also given the dialog.
		dialog.setViewClickListener(R.id.yes, new CancelDialogClickListener(this,dialog));
		dialog.setViewClickListener(R.id.no, new LeaveClickListener(this,dialog));
		dialog.show();
	}
	public void resetRoomState(boolean isPlayBack) {
		// Chooses the live or playback URL and password pair first, because joinLiveRoom reads
		// courseUrl and joinPassword at the end. It then resets the stream flags, clears chat,
		// questions and document, and shows the connecting video panel.
		if (!isPlayBack) {
			this.courseUrl = liveDetail.getCourseUrl();
			this.joinPassword = liveDetail.getJoinPassword();
		} else {
			this.courseUrl = liveDetail.getPlaybackUrl();
			this.joinPassword = liveDetail.getPlaybackPassword();
		}
		videoStopped = true;
		roomJoined = false;
		liveodActive = false;
		asActive = false;
		cameraOpen = false;
		qaFragment.clearChat();
		chatFragment.clearQuestions();
		docFragment.closeDocument();
		tabStateText.setText("未开始");
		videoFragment.showConnecting(true);
		videoFragment.getRemoteVideoView().setVisibility(View.GONE);
		videoFragment.defaultVideoLayout.setBackgroundColor(getResources().getColor(R.color.main_color_green));
		videoFragment.defaultVideoLayout.setBackgroundResource(R.drawable.gensee_video_default);
		videoFragment.getLoadingLayout().setVisibility(View.VISIBLE);
		videoFragment.defaultLayout.setVisibility(View.GONE);
		videoFragment.defaultVideoLayout.setVisibility(View.VISIBLE);
		joinLiveRoom();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hands audio back to the service's speaker once the screen is hidden; onResume closes it
		// again.
		if (genseeService != null) {
			genseeService.openSpeaker();
		}
	}

	public void setPauseFlag(boolean pauseFlag) {
		this.pauseFlag = pauseFlag;
	}

	public boolean isRoomReady() {
		return roomReady;
	}

	public CourseInfo getLiveDetail() {
		return liveDetail;
	}

	/**
	 * 电话监听
	 * 
	 * 
	 */
	class PhoneCallListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Idle reopens the SDK speaker only for a joined room; ringing and off-hook close it
			// whenever the SDK exists.
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE: // 电话处于空闲状态
											// 没有任何活动
				if (NewGenseePlayerActivity.this.rtSdk != null && NewGenseePlayerActivity.this.roomJoined) {
					NewGenseePlayerActivity.this.rtSdk.audioOpenSpeaker(new TaskRetListenerB(this));

				}
				break;
			case TelephonyManager.CALL_STATE_RINGING: // 来电状态
				if (NewGenseePlayerActivity.this.rtSdk != null) {
					NewGenseePlayerActivity.this.rtSdk.audioCloseSpeaker(new TaskRetListenerA(this));
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK: // 通话中状态
														// 有电话（包括拨打和来电），不管是否在通话都归于此状态
				if (NewGenseePlayerActivity.this.rtSdk != null) {
					NewGenseePlayerActivity.this.rtSdk.audioCloseSpeaker(new TaskRetListenerC(this));
				}
				break;

			default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

}
