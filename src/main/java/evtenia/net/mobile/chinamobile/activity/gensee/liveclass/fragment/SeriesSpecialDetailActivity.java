/*
 * Shows a live-series page: a header with an image and a collapsible introduction, above a
 * pull-to-refresh list of live courses. onCreate measures the screen, builds the views and starts
 * one protobuf request. onSuccess copies each LiveInfo into the shared items list and stores the
 * series image and introduction in fields. It records the outcome as loadState and as the refresh
 * view's Integer tag, then posts message 0 to SeriesDetailHandler. The package-visible
 * getHeadViewData, updateListState and updateRefreshView render from that shared state.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lidroid.xutils.BitmapUtils;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.CourseListProto.LiveInfo;
import evtenia.net.banner.proto.LiveResponseData.LiveResponse;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.adapter.SeriesAdapter;
import evtenia.net.mobile.chinamobile.model.live.CourseItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.view.CustomTextView;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * 直播专辑详情
 */
public class SeriesSpecialDetailActivity extends BaseActivity implements ResponseCallback {

	XListView listView;
	private int screenWidth;
	/**
	 * Overwritten in onCreate from the objID extra. When it is non-empty, requestPage parses it
	 * with Long.valueOf, so callers must pass a decimal number string.
	 */
	private String objId = "";	// 专辑id

	private HttpRequest2 request;
	private RelativeLayout headerView;
	TextView moreText;
	private RelativeLayout moreLayout;
	CustomTextView introContentView;
	private String imageUrl = "";
	private BitmapUtils bitmapUtils;
	private ImageView headerImage;
	private RelativeLayout.LayoutParams headerParams = null;
	private String introduction = "";

	// 请求列表用参数
	int pageIndex = 1;	// 页面索引
	private int firstIndex = -1;
	private int lastIndex = -1;
	private String styleId;
	private String moreType;
	/**
	 * Server-reported total, reset to 0 before each request. updateListState compares it with the
	 * adapter count to decide whether more pages can load.
	 */
	int totalCount;		// 条目总数
	Boolean showMoreButton = true;	// 简介展开或者关闭

	SeriesAdapter adapter;

	private String moreTitle;

	RelativeLayout loadingView;
	RelativeLayout refreshView;

	private LinearLayout backLayout;
	private InputMethodManager inputMethodManager;
	/**
	 * Holds only the latest reply's converted items. onSuccess clears it before converting and
	 * enterOfflineMode clears it too, so it never accumulates across pages.
	 */
	List<CourseItem> items = new ArrayList<CourseItem>();
	/**
	 * Every reply outcome in this class ends by sending message 0 here. The handler is bound to
	 * the thread that constructs the activity, so view updates run on the main thread.
	 */
	private Handler handler = new SeriesDetailHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage_more);

		styleId = getIntent().getStringExtra("styleId");			// 版式ID
		moreType = getIntent().getStringExtra("moreType");
		moreTitle = getIntent().getStringExtra("moreTitle");
		// Read through getExtras, which requires the starting intent to carry an extras bundle.
		objId = getIntent().getExtras().getString("objID");

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The screen width must be known before initView, because addListHead sizes the header
		// image from it.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Decoded images are cached in a folder on external storage. Both the loading state and
		// the failed state show the default course background.
		bitmapUtils = new BitmapUtils(this, Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
		bitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.default_course_bg).configDefaultLoadFailedImage(R.drawable.default_course_bg);

		// initRefreshView must run before initView, which hands refreshView to the list as its
		// load-more view.
		initRefreshView();
		initListener();
		initView();
		// The loading overlay stays up until updateRefreshView hides it again.
		loadingView.setVisibility(View.VISIBLE);
		getHomePageMoreList();
	}

	private void initListener() {
		backLayout = (LinearLayout) findViewById(R.id.goBack);
		backLayout.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * 初始化提示view
	 */
	private void initRefreshView() {
		refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
		// Tag -1 means no prompt yet, and updateRefreshView's default branch leaves the prompt
		// unchanged for it. The keyed tags cache the prompt's image and text views so
		// updateRefreshView can restyle them without searching.
		refreshView.setTag(-1);
		ImageView imageView = (ImageView) refreshView.findViewById(R.id.refresh_hand_btn);
		refreshView.setTag(R.id.refresh_hand_btn, imageView);
		TextView txtLoading = (TextView) refreshView.findViewById(R.id.txt_loading);
		refreshView.setTag(R.id.txt_loading, txtLoading);

		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		loadingView.setVisibility(View.INVISIBLE);

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		addListHead();
		if (moreTitle != null)
			((TextView) findViewById(R.id.homepage_more_title)).setText(moreTitle);

		listView = (XListView) findViewById(R.id.homepage_more_listview);
		listView.addHeaderView(headerView);
		listView.setXListViewListener(new SeriesRefreshListener(this));
		listView.setOnScrollListener(new LiveTableScrollListener(listView));
		adapter = new SeriesAdapter(this);
		listView.setAdapter(adapter);
		//初始使用点击刷新
		listView.setClickRefreshEnable(true);
		//可以下拉刷新
		listView.setPullRefreshEnable(true);
		//可以加载更多
		listView.setPullLoadEnable(true);
		//自定义无网络的view
		listView.setLoadMoreView(refreshView, new SeriesRetryClickListener(this));
	}

	/**
	 * 加载head
	 */
	private void addListHead() {
		headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.area_detail_header_view, null);
		headerImage = (ImageView) headerView.findViewById(R.id.special_top_imageview);
		// The height keeps a 1.93 width-to-height ratio. For a 1080-pixel-wide screen it is
		// (int)(1080 / 1.93) = 559 pixels.
		headerParams = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth / 1.93));
		headerImage.setLayoutParams(headerParams);
		introContentView = (CustomTextView) headerView.findViewById(R.id.special_introdution_content_tv);
		moreLayout = (RelativeLayout) headerView.findViewById(R.id.specoal_top_more_layout);
		moreText = (TextView) headerView.findViewById(R.id.more_tv);
		moreLayout.setOnClickListener(new ExpandClickListener(this));
	}

	/**
	 * Makes sure the full line count goes to setTextLine only on the first call, so later calls
	 * made after collapsing to three lines don't overwrite it.
	 */
	boolean introMeasured = false;
	/**
	 * 初始化header
	 */
	final void getHeadViewData() {
		// imageUrl is a server path appended to the configured domain. It stays empty until a
		// successful reply sets it.
		bitmapUtils.display(headerImage, "http://" + AppConfig.serverDomain + imageUrl);
		if(!"".equals(introduction)){
			introContentView.setText(introduction);
		}else{
			introContentView.setText("     暂无简介内容 ");
		}
		if(!introMeasured){
			introContentView.setTextLine(introContentView.getLineCount());
			introMeasured = true;
		}
		// Three or more lines collapse the intro to three lines with an end ellipsis and show the
		// expand control. For example, five lines show three plus an ellipsis, while two lines
		// hide the control.
		if (introContentView.getLineCount() >= 3) {
			moreText.setText("查看更多");
			showMoreButton = true;
			introContentView.setIsSpread(false);
			introContentView.setLines(3);
			introContentView.setEllipsize(TextUtils.TruncateAt.END);
			moreLayout.setVisibility(View.VISIBLE);
		}else{
			moreLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求专辑详情
	 */
	boolean requested = false;
	/**
	 * The requested flag blocks a second request while one is pending. It is package-visible and
	 * nothing in this class clears it, so a new request starts only after other code resets it.
	 */
	final void getHomePageMoreList(){
		if (!requested) {
			refreshView.setVisibility(View.GONE);
			requested = true;
			// Only a status-1 reply sets totalCount again after this reset.
			totalCount = 0;
			requestPage("");
		}
	}


	/** 创建请求 **/
	private void requestPage(String signVal) {
		ReplyRequest.Builder requestBuilder = ReplyRequest.newBuilder();
		// The first page asks for page 1. Later requests send the adapter's item count plus one;
		// with 20 items shown, the next request carries 21.
		if (1 == pageIndex) {
			requestBuilder.setPage(1);
		} else {
			requestBuilder.setPage(adapter.getCount() + 1);
		}
		// AppConfig.appTypeId is a string and must parse as an int here.
		requestBuilder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
		if(!"".equals(objId)){
			requestBuilder.setObjId(Long.valueOf(objId));
		}
		request = new HttpRequest2(AppConfig.liveSeeOneColumnUrl,null);
		request.setBody(requestBuilder.build().toByteArray());
		// The reply comes back to this activity through its ResponseCallback methods.
		request.setCallback(this);
		request.runAsync(this);
	}

	@Override
	public void onSuccess(byte[] result) {
		// A null body is treated like a network failure, so the error prompt (tag 1) is shown.
		if (result == null) {
			LogUtils.logError("课程读取失败！！！");
			enterOfflineMode();
		} else {
			LiveResponse response = null;
			try {
				response = LiveResponse.parseFrom(result);
				// onSessionError, from BaseActivity, inspects the reply header before the status
				// check below.
				onSessionError(response.getHeader());
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtils.logError("课程读取失败！！！");
			}
			// When parsing throws, response stays null and the error prompt is shown through
			// enterOfflineMode.
			if (response == null) {
				LogUtils.logError("课程读取失败！！！");
				enterOfflineMode();
				return;
			}
			items.clear();
			// Status 1 is the success case. Any other status shows the no-data prompt (tag 2) and
			// still posts message 0.
			if (response.getHeader().getStatus() == 1) {
				totalCount = response.getTotal();
				imageUrl = response.getSeriesInfo().getImageUrl();
				introduction = response.getSeriesInfo().getIntroduction();
				List<LiveInfo> tempList = response.getLiveList();
				LogUtils.logError("total：" + totalCount);
				// Generated protobuf list getters return an empty list rather than null, so the
				// isEmpty test decides this branch. An empty page shows the no-data prompt.
				if (tempList == null || tempList.isEmpty()) {
					loadState = 2;
					refreshView.setTag(2);
					adapter.cleared = false;
					handler.sendEmptyMessage(0);
				} else {
					// Each LiveInfo is copied field by field into a CourseItem. A new protocol
					// field reaches the adapter only if it is copied here.
					for (LiveInfo info : tempList) {
						CourseItem item = new CourseItem();
						item.setType(info.getType());
						item.setCourseId(info.getCourseId());
						item.setImageUrl(info.getImageUrl());
						item.setCategory(info.getCategory());
						item.setCreator(info.getCreator());
						item.setTeacherName(info.getTeacherName());
						item.setLiveId(info.getLiveId());
						item.setOrgName(info.getOrgName());
						item.setLiveUrl(info.getLiveUrl());
						item.setIntroduction(info.getIntroduction());
						item.setEndTime(info.getEndTime());
						item.setTitle(info.getTitle());
						item.setStudentCount(info.getStudentCount());
						item.setLiveState(info.getLiveState());
						item.setReviewUrl(info.getReviewUrl());
						item.setSignStatus(info.getSignStatus());
						item.setStartTime(info.getStartTime());
						item.setRoomId(info.getRoomId());
						item.setCanEarlyEntry(info.getCanEarlyEntry());
						item.setCanWatch(info.getCanWatch());
						item.setSignType(info.getSignType());

						items.add(item);
					}
					// pageIndex moves past 1 only after a non-empty page. That switches
					// requestPage to offset-based paging.
					pageIndex++;
					if (items.size() > 0) {
						handler.sendEmptyMessage(0);
					} else {
						loadState = 2;
						refreshView.setTag(2);
						handler.sendEmptyMessage(0);
					}
				}

			} else {
				loadState = 2;
				refreshView.setTag(2);
				adapter.cleared = false;
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Mirrors the prompt tag: 1 means failure, 2 means no data or a non-success status.
	 */
	private int loadState;
	@Override
	public void enterOfflineMode() {
		loadState = 1;
		refreshView.setTag(1);
		items.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		// Only records the failure. No message is posted and the prompt tag is left as it is.
		loadState = 1;
	}

	/**
	 * 更新加载状态
	 */
	final void updateListState() {
		// The list reports no more data once the adapter holds at least totalCount items. With 25
		// shown and a total of 25, loading stops; a total of 0 stops it at once.
		listView.setNoMoreData(adapter.getCount() >= totalCount);
		refreshDate = new Date();
		listView.setRefreshTime(DateUtils.format(refreshDate));
	}

	Date refreshDate;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 刷新提示view提示 **/
	final void updateRefreshView() {
		loadingView.setVisibility(View.INVISIBLE);
		// The cast holds because this class only ever sets the Integer tags -1, 1 or 2.
		switch ((Integer) refreshView.getTag()) {
		// Tag 0 hides the prompt but keeps its space. No code in this class sets tag 0.
		case 0:
			if (refreshView.getVisibility() == View.VISIBLE || refreshView.getVisibility() == View.GONE) {
				refreshView.setVisibility(View.INVISIBLE);
			}
			refreshView.setEnabled(true);
			break;
		case 1:
			// The error and no-data branches restyle only when the prompt is hidden, so a prompt
			// already on screen is not reset.
			if (refreshView.getVisibility() == View.INVISIBLE || refreshView.getVisibility() == View.GONE) {
				((ImageView) refreshView.getTag(R.id.refresh_hand_btn)).setImageResource(R.drawable.error_hand);
				((TextView) refreshView.getTag(R.id.txt_loading)).setText(R.string.error_hand_hint);
				refreshView.setVisibility(View.VISIBLE);
				refreshView.setEnabled(true);
			}
			break;
		case 2:
			if (refreshView.getVisibility() == View.INVISIBLE || refreshView.getVisibility() == View.GONE) {
				((ImageView) refreshView.getTag(R.id.refresh_hand_btn)).setImageResource(R.drawable.not_found_serach_data_img);
				((TextView) refreshView.getTag(R.id.txt_loading)).setText(R.string.not_found_search_data);
				refreshView.setVisibility(View.VISIBLE);
				// The no-data prompt is disabled so tapping it does not retry, unlike the error
				// prompt.
				refreshView.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}
}
