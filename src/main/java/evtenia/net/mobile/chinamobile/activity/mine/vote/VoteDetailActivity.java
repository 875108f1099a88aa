/*
 * Shows the detail screen of one vote activity. It reads the vote passed in the launching intent,
 * posts a protobuf request for its groups and items, and turns the reply into a list of groups, a
 * parallel list of items per group, and the counters and dates behind the header and countdown.
 * The ResponseCallback methods only set fields and post numbered messages to the handler, so view
 * changes run on the main thread. The package-private methods such as updateCountdown,
 * filterVotes, resetSearch and updateRefreshState are reachable by the handler and listener
 * objects built with this activity. The click-to-refresh view stores its state as its own tag,
 * mirrored in refreshState, and updateRefreshState draws from that tag.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lidroid.xutils.BitmapUtils;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.banner.proto.SurveyItemProto.SurveyItemMessage;
import evtenia.net.banner.proto.VoteResponseProto.VoteResponse;
import evtenia.net.banner.proto.VoteResponseProto.VoteResponse.VoteGroup;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.SearchTextWatcher;
import evtenia.net.mobile.chinamobile.activity.mine.vote.adapter.VoteDetailAdapter2;
import evtenia.net.mobile.chinamobile.activity.mine.vote.detail.VoteDetailFragment;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.model.detail.LoginInfo;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.view.customViewPager.CustomViewPager;
import evtenia.net.mobile.chinamobile.view.PagerSlidingTabStrip;
import evtenia.net.mobile.chinamobile.view.StickyScrollView;

public class VoteDetailActivity extends BaseFragmentActivity implements
		ResponseCallback {

	TextView contentText;
	/** 当前活动 */
	LessonDetail currentVote;
	String voteTime;
	int peopleCount, seeCount, numberCount;
	String voteNumberText, voteCountText;
	String startDate, endDate;
	TextView peopleCountView, numberView, seeCountView, timeView, stateView;
	StickyScrollView scrollView;
	/** 选项卡布局 */
	LinearLayout tabLayout, newTabLayout;
	/** 当前选中的选项 */
	int selectedTab;
	ImageView iconView;

	/** 搜索结果控件 */
	ListView listView;
	ImageView searchButton;
	boolean searching;
	RelativeLayout searchLayout;
	String keyword;
	EditText searchEdit;
	ImageView clearView;
	InputMethodManager inputMethodManager;
	VoteDetailAdapter2 adapter;
	BitmapUtils bitmapUtils;
	ImageView headImage;
	TextView timeStatusText, currentText;
	private ImageView backView;
	private TextView titleView;
	long voteId;
	/**
	 * Read by no method shown here; ended is set only by updateCountdown and read through isEnded.
	 */
	boolean stateFlag;
	/**
	 * Becomes true once updateCountdown finds no whole hour left, and never goes back to false.
	 */
	private boolean ended;
	boolean isLive;

	/** 版本信息 */
	ChapterInfo versionInfo;

	/**
	 * Copied from the reply in onSuccess and exposed through getVoteType.
	 */
	public int voteType;

	/** 倒计时数字容器 */
	private LinearLayout numberContainer;
	private ImageView rankingIcon;

	/**
	 * 刷新状态码
	 * <ul>
	 * <li>0-隐藏刷新</li>
	 * <li>1-网络异常</li>
	 * <li>2-无匹配数据</li>
	 * </ul>
	 */
	private int refreshState;

	CustomViewPager viewPager;
	private RelativeLayout stickyView;
	/** 新旧tab container */
	PagerSlidingTabStrip tabStrip, newTabStrip;
	/** 每个分组对应的tab */
	ArrayList<VoteDetailFragment> tabs = new ArrayList<VoteDetailFragment>();
	/** 分组list */
	ArrayList<LoginInfo> voteGroups = new ArrayList<LoginInfo>();
	/** 所有分组的投票列表 */
	ArrayList<ArrayList<LessonDetail>> groupedVotes = new ArrayList<ArrayList<LessonDetail>>();
	/** 按tab序号保存的投票列表 */
	Map<Integer, List<LessonDetail>> votesById = new HashMap<Integer, List<LessonDetail>>();
	/** 是否加载数据 */
	boolean loaded = false;
	/** 过滤后的投票项 */
	List<LessonDetail> filteredList = new ArrayList<LessonDetail>();

	/** 头部图片布局参数 */
	LinearLayout.LayoutParams headLayoutParams = null;
	/** 是否刷新 */
	boolean refreshing = false;
	/**
	 * Rebuilt for each group in onSuccess and then added to groupedVotes, so it always refers to
	 * the last group parsed.
	 */
	private ArrayList<LessonDetail> currentVoteList;
	/** 离线标识 */
	View offlineView;
	/** 刷新控件 */
	RelativeLayout refreshView, loadingView;
	/**
	 * Reused on each matching result in onActivityResult; it is cleared before refilling, so
	 * entries from an earlier result never carry over.
	 */
	private ArrayList<LessonDetail> resultList = new ArrayList<LessonDetail>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the platform throws.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_vote_detail);
		inputMethodManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// Images loaded through bitmapUtils are cached under this folder on external storage.
		final String cacheDirPath = Environment.getExternalStorageDirectory()
				+ "/ChinaMobileLearning/cache/";
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this, cacheDirPath);

		}
		backView = (ImageView) findViewById(R.id.vote_goback);
		titleView = (TextView) findViewById(R.id.vote_title);
		// The launching intent must supply currentVote, because its id is sent in the request and
		// its file type becomes the title; without it the next calls throw.
		currentVote = (LessonDetail) getIntent().getSerializableExtra(
				"currentVote");
		// Defaults to 0 when the intent has no voteId, and is only handed out through getVoteId.
		voteId = getIntent().getLongExtra("voteId", 0);
		isLive = getIntent().getBooleanExtra("islive", false);
		versionInfo = (ChapterInfo) getIntent().getSerializableExtra("ver");
		titleView.setText(currentVote.getFileType());
		// The refresh and loading views must exist before startLoad, which changes their
		// visibility.
		initRefreshView();
		initViews();
		loadingView.setVisibility(View.VISIBLE);
		startLoad();
	}

	/** 通知主线程更新界面 */
	private Handler handler = new VoteDetailHandler(this);

	/** 图片加载回调 */
	com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack<ImageView> imageLoadCallBack = new VoteDetailImageCallback(this);

	/**
	 * 开始加载
	 */
	final void startLoad() {
		// The loaded flag lets only one request run at a time; it is cleared again when loading
		// fails and in onDestroy, which allows a retry.
		if (!loaded) {
			// During a refresh the full-screen loading view stays hidden and the refresh control
			// shows progress instead.
			if (refreshing) {
				loadingView.setVisibility(View.GONE);
			} else {
				loadingView.setVisibility(View.VISIBLE);
			}
			refreshView.setVisibility(View.GONE);
			loaded = true;
			requestVotes(keyword);
		}
	}

	/**
	 * 刷新控件初始化
	 */
	private void initRefreshView() {
		// 点击刷新控件初始化
		refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
		// A tag of -1 matches no case in updateRefreshState, so until a load sets a state the
		// refresh view is left as it is.
		refreshView.setTag(-1);
		ImageView handBtn = (ImageView) refreshView
				.findViewById(R.id.refresh_hand_btn);
		// The child views are stored as keyed tags so updateRefreshState can switch image and text
		// without looking them up again.
		refreshView.setTag(R.id.refresh_hand_btn, handBtn);
		TextView handHint = (TextView) refreshView
				.findViewById(R.id.txt_loading);
		refreshView.setTag(R.id.txt_loading, handHint);
		// 加载中控件初始化
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		loadingView.setVisibility(View.INVISIBLE);
		refreshView.setOnClickListener(new VoteDetailActionClickListener(this));
	}

	private void initViews() {
		// 头图
		headImage = (ImageView) findViewById(R.id.vote_head_image);
		// The banner keeps a 64:27 ratio at full screen width, so a 1080-pixel-wide screen gives a
		// height of 1080 * 27 / 64 = 455 after integer division.
		headLayoutParams = new LinearLayout.LayoutParams(screenWidth,
				screenWidth * 27 / 64);
		headImage.setScaleType(ImageView.ScaleType.FIT_XY);
		headImage.setLayoutParams(headLayoutParams);
		headImage.setBackgroundResource(R.drawable.ibanner);
		// 时间
		stateView = (TextView) findViewById(R.id.vote_current_state);
		timeStatusText = (TextView) findViewById(R.id.vote_current_time);
		currentText = (TextView) findViewById(R.id.vote_current);
		stateView = (TextView) findViewById(R.id.vote_current_state);
		peopleCountView = (TextView) findViewById(R.id.vote_people_count);
		timeView = (TextView) findViewById(R.id.vote_time);
		numberView = (TextView) findViewById(R.id.vote_number);
		seeCountView = (TextView) findViewById(R.id.vote_see_count);
		// tab内容
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		// Keeps up to three pages on each side of the current one alive, so tab fragments are not
		// rebuilt while swiping between nearby groups.
		viewPager.setOffscreenPageLimit(3);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		newTabStrip = (PagerSlidingTabStrip) findViewById(R.id.new_tabs);
		stickyView = (RelativeLayout) findViewById(R.id.sticky_view);
		// Measuring with unspecified size gives the sticky header a measured height before the
		// first layout pass.
		stickyView.measure(0, 0);
		contentText = (TextView) findViewById(R.id.text_content);
		// scroll view
		scrollView = (StickyScrollView) findViewById(R.id.vote_scrollView);
		// The scroll view stays hidden until the data arrives.
		scrollView.setVisibility(View.GONE);
		tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
		newTabLayout = (LinearLayout) findViewById(R.id.new_tab_layout);
		// 倒计时数字
		numberContainer = (LinearLayout) findViewById(R.id.ll_addview);
		rankingIcon = (ImageView) findViewById(R.id.ranking_icon);
		rankingIcon.setOnClickListener(new VoteRankingClickListener(this));
		// 搜索结果
		initSearchViews();

		scrollView.setOnScrollListener(new VoteDetailScrollListener(this));
		offlineView = findViewById(R.id.is_unline);
		iconView = (ImageView) findViewById(R.id.iv_icon);
		iconView.setOnClickListener(new VoteDetailExpandClickListener(this));
	}

	/**
	 * 初始化搜索控件
	 */
	private void initSearchViews() {
		// listview相关
		adapter = new VoteDetailAdapter2(this);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		// 搜索相关控件
		searchButton = (ImageView) findViewById(R.id.subjectSearch_btn);
		searchLayout = (RelativeLayout) findViewById(R.id.search_et_rlayout);
		searchEdit = (EditText) findViewById(R.id.search_et);
		clearView = (ImageView) findViewById(R.id.del_iview);
		searchEdit.addTextChangedListener(new SearchTextWatcher(clearView));
		searchEdit
				.setOnEditorActionListener(new VoteDetailEditorActionListener(
						this));
		clearView.setOnClickListener(new VoteDetailClearListener(this));
		backView.setOnClickListener(new VoteDetailBackListener(this));
	}

	/**
	 * 计算时间差
	 */
	@SuppressLint("SimpleDateFormat")
	final void updateCountdown() {
		try {
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String currentTime = df.format(date);
			// With lenient parsing, which SimpleDateFormat uses by default, hour 24 rolls over to
			// midnight at the start of the next day, so the end date counts as a full day.
			Date endDateTime = df.parse(endDate + " 24:00:00");
			Date beginDateTime = df.parse(startDate + " 00:00:00");
			Date currentDate = df.parse(currentTime);
			long endgap = endDateTime.getTime() - currentDate.getTime();
			long begingap = beginDateTime.getTime() - currentDate.getTime();
			// Both values are rounded down and both come from the same gap; a gap of 30 hours
			// gives day 1 and hour 30.
			long day = endgap / (24 * 60 * 60 * 1000);
			long hour = endgap / (60 * 60 * 1000);
			// A start still in the future wins over every other case and shows the not-open text.
			if (begingap > 0) {
				timeStatusText.setVisibility(View.VISIBLE);
				timeStatusText.setText("活动未开放");
				stateView.setVisibility(View.GONE);
				currentText.setVisibility(View.GONE);
			} else if (hour > 0 && hour < 24) {
				showDigits(hour);
				stateView.setVisibility(View.VISIBLE);
				currentText.setVisibility(View.VISIBLE);
				currentText.setText("小时");
			} else if (hour <= 0) {
				ended = true;
				timeStatusText.setVisibility(View.VISIBLE);
				timeStatusText.setText("活动已结束");
				stateView.setVisibility(View.GONE);
				currentText.setVisibility(View.GONE);
			} else {
				showDigits(day);
				stateView.setVisibility(View.VISIBLE);
				currentText.setVisibility(View.VISIBLE);
				currentText.setText("天");
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 展示倒计时数字。
	 * 
	 * @param digits 需要显示的数字
	 */
	private void showDigits(Long digits) {
		// Old digits are removed first, so each countdown update replaces the digits instead of
		// adding to them.
		numberContainer.removeAllViews();
		// Each decimal digit gets its own styled box, so 12 is drawn as a "1" box and a "2" box.
		char[] digit = Long.toString(digits).toCharArray();
		for (int i = 0; i < digit.length; i++) {
			LogUtils.logInfo("数字是i：" + digit[i]);
			TextView digitView = new TextView(this);
			LinearLayout.LayoutParams numParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			numParam.setMargins(12, 0, 12, 0);
			digitView.getPaint().setFakeBoldText(true);
			digitView.setTextColor(Color.RED);
			digitView.setTextSize(18);
			digitView.setGravity(Gravity.CENTER);
			digitView.setText("" + digit[i]);
			digitView.setBackgroundResource(R.drawable.vote_time_bg);
			digitView.setPadding(13, 0, 13, 0);
			numberContainer.addView(digitView, numParam);
		}
	}

	/**
	 * 重置搜索。
	 */
	final void resetSearch() {
		// Hides the search input and result list and puts the screen back into its non-search
		// state.
		searchEdit.setVisibility(View.INVISIBLE);
		searchLayout.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
		// The text is cleared only when something was typed, and the clear icon is hidden along
		// with it.
		if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
			searchEdit.setText("");
			clearView.setVisibility(View.INVISIBLE);
		}
		if (searchEdit.isFocusable()) {
			searchEdit.setFocusable(false);
		}
		// Hides the keyboard, which may still be open from typing a search.
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
				0);
		searching = false;
		// A search with no results changes the tag; this puts back the last load state so
		// updateRefreshState shows the right page again.
		refreshView.setTag(refreshState);
	}

	/**
	 * 过滤所有投票项
	 */
	final void filterVotes() {

		// The previous results are dropped, so each search starts from an empty list.
		filteredList.clear();
		if (!groupedVotes.isEmpty()) {
			// Scans every item of every group, in group order.
			for (List<LessonDetail> list : groupedVotes) {
				for (LessonDetail detail : list) {
					String name = detail.getFileType();
					String subtitle = detail.getSubtitle();
					String title = detail.getTitle();
					// An item matches when the keyword is part of its file type, subtitle or
					// title; because the test stops at the first match, an item matching several
					// fields is still added once.
					if (name.contains(keyword) || subtitle.contains(keyword)
							|| title.contains(keyword)) {
						filteredList.add(detail);
					}
				}
			}
		}
		// No match sets the no-data state 2 and posts message 2; any match posts message 3.
		if (filteredList.isEmpty()) {
			refreshState = 2;
			refreshView.setTag(2);
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 请求活动列表
	 */
	private void requestVotes(String searchKeyword) {
		LiveRequest.Builder builder = LiveRequest.newBuilder();
		// The request carries only the current vote's id and sends it as a serialized LiveRequest
		// body.
		builder.setId(currentVote.getId());
		HttpRequest2 request = new HttpRequest2(AppConfig.voteDetailUrl, null);
		request.setBody(builder.build().toByteArray());
		// The reply comes back through onSuccess, enterOfflineMode or onCancelled on this
		// activity.
		request.setCallback(this);
		request.runAsync(this);
	}

	@Override
	public void onSuccess(byte[] bytes) {
		// A null body is handled like a network failure: loaded is cleared so a retry can run, and
		// the offline state is shown.
		if (bytes == null) {
			LogUtils.logError("读取失败！！！");
			loaded = false;
			enterOfflineMode();
			return;
		}
		VoteResponse voteResponse = null;
		try {
			voteResponse = VoteResponse.parseFrom(bytes);
			// The header goes to onSessionError straight after a successful parse, before its code
			// is checked here.
			onSessionError(voteResponse.getHeader());
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			e.printStackTrace();
			LogUtils.logError("读取失败！！！");
		}
		// Reached with a null reply only when parsing threw; it takes the same offline path as a
		// null body.
		if (voteResponse == null) {
			LogUtils.logError("读取失败！！！");
			loaded = false;
			enterOfflineMode();
			return;
		}
		// A header code of 1 is the only case that rebuilds the data; any other code is treated
		// like an empty result.
		if (voteResponse.getHeader().getCode() == 1) {
			// Both lists are cleared together because index i of voteGroups and index i of
			// groupedVotes must describe the same group.
			voteGroups.clear();
			groupedVotes.clear();
			voteType = voteResponse.getVoteType();
			voteTime = voteResponse.getVoteTime();
			peopleCount = voteResponse.getPeopleCount();
			seeCount = voteResponse.getSeeCount();
			numberCount = voteResponse.getNumberCount();
			voteNumberText = voteResponse.getVoteNumber();
			voteCountText = voteResponse.getVoteCount();
			startDate = voteResponse.getStartDate();

			endDate = voteResponse.getEndDate();
			LogUtils.logInfo("投票的时间：" + voteTime);
			// Each group becomes a LoginInfo holding its code and name, plus a list of
			// LessonDetail copied field by field from its survey items.
			for (VoteGroup group : voteResponse.getGroupsList()) {
				LoginInfo loginInfo = new LoginInfo();
				loginInfo.setCode(group.getCode());
				loginInfo.setName(group.getName());
				voteGroups.add(loginInfo);
				currentVoteList = new ArrayList<LessonDetail>();
				for (SurveyItemMessage item : group.getItemsList()) {
					LessonDetail detail = new LessonDetail();
					detail.setId(item.getId());
					LogUtils.logDebug("voteId:" + item.getId());
					detail.setFileType(item.getFileType());
					detail.setTitle(item.getTitle());
					detail.setDepartment(item.getDepartment());
					detail.setCover(item.getCover());
					detail.setUrl(item.getUrl());
					detail.setSubtitle(item.getSubtitle());
					detail.setDuration(item.getDuration());
					detail.setCreateTime(item.getCreateTime());
					detail.setSortOrder(item.getSortOrder());
					detail.setSummary(item.getSummary());
					detail.setTeacher(item.getTeacher());
					detail.setLocation(item.getLocation());
					currentVoteList.add(detail);
				}
				groupedVotes.add(currentVoteList);
			}
			// When groups exist, a refresh posts message 4 and a first load posts message 1.
			if (voteGroups.size() > 0) {
				if (refreshing) {
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(1);
				}
				return;
			} else {
				// An empty first load shows the no-data state; an empty refresh only ends
				// refreshing and keeps what is on screen.
				if (!refreshing) {
					refreshState = 2;
					refreshView.setTag(2);
					handler.sendEmptyMessage(2);
				} else {
					refreshing = false;
				}
				return;
			}
		} else {
			// A failing code follows the same split as an empty list: the no-data page on a first
			// load, only the end of refreshing on a refresh.
			if (!refreshing) {
				refreshState = 2;
				refreshView.setTag(2);
				handler.sendEmptyMessage(2);
			} else {
				refreshing = false;
			}
		}
	}

	@Override
	public void onCancelled() {

	}

	@Override
	public void enterOfflineMode() {
		// A failure on a first load sets state 1 and posts message 2; during a refresh it only
		// ends refreshing, so the loaded data stays visible.
		if (!refreshing) {
			refreshState = 1;
			refreshView.setTag(1);
			handler.sendEmptyMessage(2);
		} else {
			refreshing = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending handler messages so none reach the views after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		if (refreshView.getVisibility() == View.VISIBLE) {
			refreshView.setVisibility(View.INVISIBLE);
		}
		// Clears the load flags so a later instance starts without a stale state.
		loaded = false;
		refreshState = 0;
	}

	/**
	 * 更新切换刷新状态
	 */
	final void updateRefreshState() {
		// The loading view is always hidden first, whatever the tag holds.
		loadingView.setVisibility(View.INVISIBLE);
		// The tag must hold an Integer, which is the case for every setTag call made here on
		// refreshView without a key.
		switch ((Integer) refreshView.getTag()) {
		case 0:
			// State 0 hides the refresh view in both its visible and gone cases and keeps it
			// clickable.
			if (refreshView.getVisibility() == View.VISIBLE
					|| refreshView.getVisibility() == View.GONE) {
				refreshView.setVisibility(View.GONE);
			}
			refreshView.setEnabled(true);
			break;
		case 1:
			// The network-error page is set up only when the view is currently gone, so an already
			// visible page is not redrawn.
			if (refreshView.getVisibility() == View.GONE) {
				((ImageView) refreshView.getTag(R.id.refresh_hand_btn)).setImageResource(R.drawable.error_hand);
				((TextView) refreshView.getTag(R.id.txt_loading))
						.setText(R.string.error_hand_hint);
				refreshView.setVisibility(View.VISIBLE);
				refreshView.setEnabled(true);
			}
			break;
		case 2:
			// The no-data page is disabled, so tapping it does not start another request.
			if (refreshView.getVisibility() == View.INVISIBLE || refreshView.getVisibility() == View.GONE) {
				((ImageView) refreshView.getTag(R.id.refresh_hand_btn)).setImageResource(R.drawable.not_found_serach_data_img);
				((TextView) refreshView.getTag(R.id.txt_loading)).setText(R.string.not_found_search_data);
				refreshView.setVisibility(View.VISIBLE);
				refreshView.setEnabled(false);
			}
			break;
		}
	}

	/**
	 * Keys are tab indexes; onActivityResult reads them as 0 up to size minus 1.
	 */
	public Map<Integer, List<LessonDetail>> getVotesById() {
		return votesById;
	}

	public ArrayList<VoteDetailFragment> getTabs() {
		return tabs;
	}

	public int getVoteType() {
		return voteType;
	}

	public String getVoteTime() {
		return voteTime;
	}

	public long getVoteId() {
		return voteId;
	}

	public CustomViewPager getViewPager() {
		return viewPager;
	}

	/** 分组列表 */
	public ArrayList<LoginInfo> getGroups() {
		return voteGroups;
	}

	public String getVoteTitle() {
		return currentVote.getFileType();
	}

	public boolean isEnded() {
		return ended;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 998 with result code 1 is handled; any other result is passed only to
		// the superclass.
		if (requestCode == 998 && resultCode == 1) {
			LogUtils.logDebug("onActivityResult" + data);
			LessonDetail item = (LessonDetail) data.getSerializableExtra("currentVote");
			ArrayList<LessonDetail> items = (ArrayList<LessonDetail>) data.getSerializableExtra("voteList");
			// Gathers the returned list and the single returned item into one list of updates.
			resultList.clear();
			if (items != null) {
				resultList.addAll(items);
			}
			if (item != null){
				resultList.add(item);
			}
			// Set so that a later load runs as a refresh and keeps the current content on screen.
			refreshing = true;
			if (resultList != null) {
				for (int i = 0; i < resultList.size(); i++) {
					long id = resultList.get(i).getId();
					if (votesById != null) {
						// Goes through keys 0 to size minus 1, so votesById must hold a list under
						// each of those keys, and tabs must have a fragment at the same index.
						for(int j = 0; j <votesById.size(); j++){
							List<LessonDetail> voteList = votesById.get(j);
							for (int z = 0; z < voteList.size(); z++) {
								// Items are matched by id; every matching entry in every tab is
								// patched, so an item shown in several groups is updated in all of
								// them.
								if (voteList.get(z).getId() == id) {
									// Every match copies finished and summary from the single
									// returned item when present, otherwise from the matching entry in resultList.
									LessonDetail source = item != null ? item : resultList.get(i);
									voteList.get(z).setFinished(source.isFinished());
									voteList.get(z).setSummary(source.getSummary());
									for (LessonDetail vote : voteList) {
										LogUtils.logDebug("voteList::support" + vote.isFinished() + "sum::" + vote.getSummary());
									}
									// The whole patched list goes back to that tab's adapter, once
									// for each match found.
									tabs.get(j).adapter.setVotes(voteList);
									LogUtils.logDebug("");
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first press of the back key counts; repeats and the key release go to the
		// default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// An activity opened from a live entry returns to MainActivity with the version info
			// instead of finishing; this activity is not finished in that case.
			if (!isLive) {
				finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				intent.putExtra("ver", versionInfo);
				startActivity(intent);
			}
			// Returning true consumes the back press, so the default back handling does not also
			// run.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
