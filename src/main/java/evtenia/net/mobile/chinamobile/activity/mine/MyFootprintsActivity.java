/*
 * Shows the user's learning footprints as a paged course list with pull-to-refresh and a keyword
 * search box. loadData blocks overlapping requests, and requestPage sends a protobuf
 * ArchivesListRequest asynchronously with this activity as the callback. onSuccess turns the
 * returned CourseInfo entries into Course objects in the shared items list, records the outcome in
 * backgroundState and in the refresh view's tag, and posts message 0 to FootprintsHandler. Paging
 * depends on currentPage, total and the adapter's item count; these counters and the snapshot
 * fields are carried across recreation in the saved-instance bundle.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ArchivesListRequestProto.ArchivesListRequest;
import evtenia.net.protocol.mobile.message.response.ArchivesListResponseProto.ArchivesListResponse;
import evtenia.net.banner.proto.CourseInfoProto.CourseInfo;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.LiveTableScrollListener;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.LearningAdapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.SearchTextWatcher;

public class MyFootprintsActivity extends BaseActivity implements ResponseCallback {

	/**
	 * The list owns pull-refresh, load-more and click-refresh, all switched on in initViews.
	 */
	XListView listView;
	/**
	 * Built with this activity; onSuccess and enterOfflineMode post message 0 to it after changing
	 * state.
	 */
	private Handler handler = new FootprintsHandler(this);
	private LinearLayout goBackLayout;
	/**
	 * Time of the last list update, shown as the refresh time and kept in the saved-instance
	 * bundle.
	 */
	Date refreshDate;
	/**
	 * Holds only the courses parsed from the latest response; cleared before each parse, in
	 * offline mode and on destroy.
	 */
	ArrayList<Course> items;
	RelativeLayout refreshView;
	RelativeLayout loadingView;
	private HttpRequest2 httpTask;
	/**
	 * Outcome of the last request: 2 after an empty course list, 1 after a failed result code,
	 * offline mode or cancel, and 0 after destroy.
	 */
	int backgroundState;
	int lastBackgroundState = -1;
	/**
	 * Course total reported by the server, compared with the adapter count to decide whether more
	 * pages exist.
	 */
	int total;
	private ImageView searchButton;
    RelativeLayout searchLayout;
    EditText searchEdit;
    ImageView clearButton;
	InputMethodManager inputManager;
	String searchText;
	LearningAdapter adapter;
	
	// 是否正在加载数据
	boolean isLoading = false;
	// 服务端返回的是加载到第几页数据,首次加载时候是从第一页开始加载
	int currentPage = 1;
	// 用来保存当前加载多少页数据
	int lastPageRecord = -1;
	/**
	 * Like lastPageRecord and lastBackgroundState, -1 means no snapshot has been taken yet;
	 * onLoadSuccess fills it once and onDestroy copies it back into total.
	 */
	int lastTotal = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myfootprints_layout);
		items = new ArrayList<Course>();
		initViews();
		
	}
	
	private void initViews() {
		initBackButton();
		initSearchViews();
		inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// 刷新视图
		refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
		// The tag encodes list state: -1 before any load, 0 after a successful load, 1 after a
		// failure or offline mode, and 2 when the server returned no courses.
		refreshView.setTag(-1);
		
		// Child views are also stored as keyed tags, so code holding only refreshView can reach
		// the hand icon and the loading text.
		refreshView.setTag(R.id.refresh_hand_btn, (ImageView) refreshView.findViewById(R.id.refresh_hand_btn));
		refreshView.setTag(R.id.txt_loading, (TextView) refreshView.findViewById(R.id.txt_loading));
		// 加载动画
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		
		// 搜索框
		searchEdit = (EditText) findViewById(R.id.search_et);
		
		// 列表
		listView = (XListView) findViewById(R.id.learnningListView);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new FootprintsRefreshListener(this));
		listView.setOnScrollListener(new LiveTableScrollListener(listView));
		/**
		 * 配置自定义的刷新按钮
		 */
		listView.setLoadMoreView(refreshView, new FootprintsEditOpenListener(this));
		adapter = new LearningAdapter(this);
		listView.setAdapter(adapter);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loads only while the list is empty, so returning from another screen keeps the list
		// shown; checking isLoading here avoids the toast that loadData would show.
		if (adapter == null || adapter.getCount() <= 0) {
			if (!isLoading) {
				loadData("");
			}
		}
	}

	/**
	 * isLoading is set before the request, so a second call while one is in flight only shows a
	 * "please wait" toast.
	 */
	void loadData(String searchText) {
		if (!isLoading) {
			isLoading = true;
			requestPage(searchText);
		} else {
			ToastHelper.showToast("正在读取数据请稍等...");
		}
	}	

	private void requestPage(String searchText) {
		ArchivesListRequest.Builder builder = ArchivesListRequest.newBuilder();
	
		// The start index is 1-based: page 1 starts at 1, and later pages start after what the
		// adapter already holds, e.g. 20 shown items give a start index of 21.
		if (1 == currentPage) {
			builder = builder.setStartIndex(1);
		} else {
			builder = builder.setStartIndex(adapter.getCount() + 1);
		}
		// appTypeId is stored as text in AppConfig; Integer.parseInt throws NumberFormatException
		// if it is not numeric.
		builder = builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
		builder = builder.setKeyword(searchText);
		builder = builder.setType(0);
		ArchivesListRequest requestData = builder.build();
		
		// A new HttpRequest2 is made for each page; the outcome comes back through onSuccess,
		// enterOfflineMode or onCancelled on this activity.
		httpTask = new HttpRequest2(AppConfig.newArchivesListUrl, null);
		httpTask.setBody(requestData.toByteArray());
		httpTask.setCallback(this);
		httpTask.runAsync(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
	@Override
	public void onSuccess(byte[] bytes) {
		if (bytes == null) {
			LogUtils.logError("课程读取失败！！！");
		} else {
			ArchivesListResponse response = null;
			try {
				// A malformed body leaves response null, which is logged below instead of being
				// mapped.
				response = ArchivesListResponse.parseFrom(bytes);
				onSessionError(response.getResult());
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtils.logError("课程读取失败！！！");
			}
			if (response == null) {
				LogUtils.logError("课程读取失败！！！");
	        } else {
	        	// items is cleared even when the result code is not 1, so the failure paths post
	        	// message 0 with an empty list.
	        	items.clear();
				if (response.getResult().getCode() == 1) {// success
					total = response.getTotal();
					List<CourseInfo> courseItems = response.getCourseList();
					if (courseItems != null && !courseItems.isEmpty()) {
						for (CourseInfo item : courseItems) {
							Course course = new Course();
							course.setTitle(item.getName());
							course.setLearnState(item.getStatus());
							boolean isDownloaded = item.getDownloaded();
							course.setDownloaded(isDownloaded ? 1 : 0);
							course.setCategory(item.getCategory());
							String url = "http://" + AppConfig.serverDomain + item.getUrl();
							course.setUrl(url);
							String interactionUrl = "http://" + AppConfig.serverDomain + item.getInteractionUrl();
							course.setInteractionUrl(interactionUrl);
							String defaultUrl = "http://" + AppConfig.serverDomain + item.getUrl();
							course.setDefaultUrl(defaultUrl);
							course.setId(Long.valueOf(item.getId()));
							course.setCourseId(course.getId()); // the course screen reads the id as courseId
							String star = "" + item.getStar();
							course.setStar(star);
							String userCount = "" + item.getUserCount();
							course.setUserCount(userCount);
							course.setDuration(item.getDuration());
							String commentCount = "" + item.getCommentCount();
							// Falls back to "0" when the count text is empty.
							if (commentCount.isEmpty()) {
								commentCount = "0";
							}
							course.setCommentCount(commentCount);
							String introduction = "" + item.getIntroduction();
							// The introduction is set only when it is non-empty; otherwise Course
							// keeps its own value.
							if (!introduction.isEmpty()) {
								course.setIntroduction(introduction);
							}
							course.setStartTime(item.getStartTime());
							course.setEndTime(item.getEndTime());
							String instructor = "" + item.getInstructor();
							course.setInstructor(instructor);
							course.setDefaultImage(R.drawable.my_course_default);
							course.setCredit(item.getCredit());
							course.setCreditText("" + item.getCredit());
							course.setLearnCount(item.getLearnCount());
							course.setCollectCount(item.getCollectCount());
							String praiseCount = "" + item.getPraiseCount();
							course.setPraiseCount(praiseCount);
							items.add(course);
						}
						// currentPage advances only after a non-empty page, so the next request
						// takes its start index from the adapter count.
						currentPage++;
						handler.sendEmptyMessage(0);
					} else {
						// Empty page: state 2 means no data, and the adapter's firstPage flag is
						// cleared before the handler runs.
						backgroundState = 2;
						refreshView.setTag(2);
						adapter.firstPage = false;
						handler.sendEmptyMessage(0);
					}
				} else {
					// A result code other than 1 is treated like a network failure (state 1).
					backgroundState = 1;
					refreshView.setTag(1);
					adapter.firstPage = false;
					handler.sendEmptyMessage(0);
				}
			}
		}
		
	}

	@Override
	public void enterOfflineMode() {
		// Offline mode shows the failure state with an empty items list.
		backgroundState = 1;
		refreshView.setTag(1);
		items.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		backgroundState = 1;
	}
	
	final void updateRefreshState() {
		// E.g. an adapter holding 20 items with a total of 20 disables load-more; with a total of
		// 35 it stays enabled.
		boolean noMoreData = adapter.getCount() >= total;
		listView.setNoMoreData(noMoreData);
		refreshDate = new Date();
		listView.setRefreshTime(DateUtils.formatDate(refreshDate));
	}
	
	// 方法：加载 列表成功
	final void onLoadSuccess() {
		refreshView.setTag(0);
		goBackLayout.setVisibility(View.VISIBLE);
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		// The snapshot fields are set only on the first successful load, so later loads never
		// overwrite them.
		if (lastPageRecord == -1) {
			lastPageRecord = currentPage;
		}
		if (lastTotal == -1) {
			lastTotal = total;
		}
		if (lastBackgroundState == -1) {
			lastBackgroundState = backgroundState;
		}
		adapter.useAltSource = true;
		if (adapter.getCount() > 0) {
			total = 0;
			adapter.firstPage = false;
			items.clear();
			adapter.appendItems(items);
		}
		updateRefreshState();
	}

	private void initSearchViews() {
		searchLayout = (RelativeLayout)findViewById(R.id.search_et_rlayout);
        searchEdit = (EditText)findViewById(R.id.search_et);
        clearButton = (ImageView)findViewById(R.id.del_iview);
        
        // 输入变化监听
        searchEdit.addTextChangedListener(new SearchTextWatcher(clearButton));
        
        // 点X清空输入的搜索词
		clearButton.setOnClickListener(new FootprintsClearListener(this));
		
		// 点击搜索按钮
		searchButton = (ImageButton)findViewById(R.id.search_btn);
		searchButton.setOnClickListener(new FootprintsSearchListener(this));
	}

	// 注册点击返回事件
	private void initBackButton() {
		goBackLayout = (LinearLayout) findViewById(R.id.goBack);
		goBackLayout.setOnClickListener(new FootprintsBackListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		total = 0;
		handler.removeMessages(0);
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		if (refreshView.getVisibility() == View.VISIBLE) {
			refreshView.setVisibility(View.INVISIBLE);
		}
		adapter.useAltSource = false;
		currentPage = 1;
		total = 0;
		handler.removeMessages(0);
		searchText = "";

		// Restores the snapshot taken on the first successful load, then resets the snapshot
		// markers to -1.
		currentPage = lastPageRecord;
		lastPageRecord = -1;
		total = lastTotal;
		lastTotal = -1;
		items.clear();
		backgroundState = 0;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("MyFootprintsActivity", "onSaveInstanceState方法执行");
		// Keys here must match those read in onRestoreInstanceState, including the
		// "currentBackgoundState" spelling.
		outState.putInt("currentBackgoundState", backgroundState);
		outState.putInt("currentPage", currentPage);
		outState.putInt("lastBackgroundState", lastBackgroundState);
		outState.putInt("lastPageRecord", lastPageRecord);
		outState.putInt("lastTotal", lastTotal);
		outState.putInt("total", total);

		outState.putSerializable("mDate", refreshDate);
		outState.putString("searchText", searchText);
		outState.putBoolean("isLoading", isLoading);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("MyFootprintsActivity", "onRestoreInstanceState方法执行");
		if (savedInstanceState != null) {
			backgroundState = savedInstanceState
					.getInt("currentBackgoundState");
			currentPage = savedInstanceState.getInt("currentPage");
			lastBackgroundState = savedInstanceState
					.getInt("lastBackgroundState");
			lastPageRecord = savedInstanceState.getInt("lastPageRecord");
			lastTotal = savedInstanceState.getInt("lastTotal");
			total = savedInstanceState.getInt("total");
			refreshDate = (Date) savedInstanceState.getSerializable("mDate");
			searchText = savedInstanceState.getString("searchText");
			// isLoading is saved but is set to false on restore rather than read back.
			isLoading = false;
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

}
