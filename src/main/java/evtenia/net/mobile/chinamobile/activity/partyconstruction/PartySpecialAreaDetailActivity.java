/*
 * Detail screen for one zone, whose id comes from the intent: onCreate builds the views, shows the
 * loading layer and requests the zone detail. Groups appear in an expandable list whose course
 * pages are fetched ten at a time by loadSubjectDetails, while keyword results are paged into a
 * separate XListView by searchSubjects. showSearchLayout and exitSearchMode swap the two lists and
 * save and restore requestType, and Back leaves search before it finishes the screen. Replies go
 * to callback objects that receive this activity.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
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

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.SearchTextWatcher;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.LiveTableScrollListener;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.SingleImageLayout;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter.AreaDetailAdapter2;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter.CourseListAdapter;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.UserDao;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;
import evtenia.net.mobile.chinamobile.view.pullableview.PullableExpandableListView;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;
import evtenia.net.proto.mobile.api.request.CourseListProto;
import evtenia.net.proto.mls.api.request.ZoneDetailProto;

public class PartySpecialAreaDetailActivity extends BaseActivity {
	
	private CryptoHelper cryptoHelper = null;
	private CstPerformanceDao dataManager;
	private SharedPreferences prefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_party_specia_area_detail);
		// Kept for exitSearchMode, which hides the soft keyboard with it.
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if (getIntent() != null) {
			// A missing extra leaves zoneId 0, which is sent unchanged in the zone detail request.
			zoneId = getIntent().getLongExtra("zoneId", 0);
		
		}
		// Must be set before initAppState, which reads is_phoneTraffic from it without a null
		// check.
		if (prefs == null) {
			prefs = this.getSharedPreferences("data", Context.MODE_PRIVATE);
		}

		// 初始化应用状态
		initAppState();
		
		//init views
		initSearchViews();
		// Order matters: initRefreshView creates clickRefreshView and loadingLayout, used by
		// initXListView and by the line after, and initAppState has already set screenWidth for
		// the expandable adapter.
		initRefreshView();
		initBackButton();
		initExpandableList();
		initXListView();
		
		loadingLayout.setVisibility(View.VISIBLE);
		loadSubjects();
	}

	public int screenWidth;
	/**
	 * Same setup as the splash screen minus proxy and server settings: density and width go to the
	 * application, and a true is_phoneTraffic also sets phoneTraffic.
	 */
	private void initAppState() {
		app = (MlsApplication) getApplication();
		dataManager = new CstPerformanceDao(DownloadDatabaseHelper.getInstance(this), app);
		
		//本地存储的当前用户数据
		courseCache = new UserDao(this);
		
		DisplayMetrics metrics = new DisplayMetrics();
		//将当前窗口的一些信息放入DisplayMetrics类中。  
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        float screenDensity = metrics.density;
        app.setDensity(screenDensity);
        app.setOrientation(screenWidth);
        if (Boolean.valueOf(prefs.getBoolean("is_phoneTraffic", false))) {
			prefs.edit().putBoolean("phoneTraffic", true).commit();
		}

	}
	//初始化XListView（搜索结果）
	private void initXListView() {
		searchListView = (XListView)findViewById(R.id.specail_xlistView);
		//刷新和加载更多控制类
		searchListView.setXListViewListener(new RefreshListener(this));
		//点击加载更多控制类
		searchListView.setOnScrollListener(new LiveTableScrollListener(searchListView));
		//课程适配器
		courseAdapter = new CourseListAdapter(this);
		//设置课程适配器
		searchListView.setAdapter(courseAdapter);
		// Click refresh, pull refresh and pull load are all enabled; finishLoad later compares the
		// adapter count with totalCount to stop offering more.
		searchListView.setClickRefreshEnable(true);
		searchListView.setPullRefreshEnable(true);
		searchListView.setPullLoadEnable(true);
		searchListView.setLoadMoreView(clickRefreshView, new EmptyStateClickListener(this));
		
	}
	
	//初始化加载数据失败时显示的刷新项（点击重新加载）
	RelativeLayout clickRefreshView;
	public ImageView refreshHandIcon;
	public TextView loadingText;
	private void initRefreshView() {
		clickRefreshView = (RelativeLayout)findViewById(R.id.clickRefreshView);
		// Tag -1 here and 0 once search opens; the icon and text are also stored as tags keyed by
		// their ids, so code holding only clickRefreshView can reach them.
		clickRefreshView.setTag(-1);
		refreshHandIcon = (ImageView)clickRefreshView.findViewById(R.id.refresh_hand_btn);
		clickRefreshView.setTag(R.id.refresh_hand_btn, refreshHandIcon);
		
		loadingText = (TextView)clickRefreshView.findViewById(R.id.txt_loading);
		clickRefreshView.setTag(R.id.txt_loading, loadingText);
		
		loadingLayout = (RelativeLayout)findViewById(R.id.loadingView);	
		// Hidden here; onCreate makes it visible just before the first request.
		loadingLayout.setVisibility(View.GONE);
	}
	
	PullToRefreshLayout refreshLayout;
	PullableExpandableListView expandableListView;
	AreaDetailAdapter2 expandableAdapter;
	private void initExpandableList() {
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.new_specail_area_pull_view);
		expandableListView = (PullableExpandableListView)findViewById(R.id.content_view);		
		// A null indicator removes the default expand arrow from group rows.
		expandableListView.setGroupIndicator(null);	
		refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
		// Takes screenWidth, so initAppState must have run, and uiHandler, already created by its
		// field initializer.
		expandableAdapter = new AreaDetailAdapter2(this, expandableListView, screenWidth, uiHandler, this);
		expandableListView.setAdapter(expandableAdapter);
		expandableListView.setOnChildClickListener(new ChildCourseClickListener(this));
		expandableListView.setOnGroupClickListener(new GroupClickListener(this));
	}

	private TextView titleView;
	//初始化应用内返回上一层按钮
	private LinearLayout backButton;
	private void initBackButton() {
		titleView = (TextView)findViewById(R.id.subjectTitle_tv);
		backButton = (LinearLayout)findViewById(R.id.goBack);
		backButton.setOnClickListener(new RetryClickListener(this));
	}

	RelativeLayout searchLayout;
	private ImageView searchButton;
	EditText searchEdit;
	ImageView clearIcon;
	private void initSearchViews() {
		searchLayout = (RelativeLayout)findViewById(R.id.search_et_rlayout);
		searchEdit = (EditText)findViewById(R.id.search_et);
		clearIcon = (ImageView)findViewById(R.id.del_iview);
		searchEdit.addTextChangedListener(new SearchTextWatcher(clearIcon));
		
		clearIcon.setOnClickListener(new ClearSearchListener(this));
		
		searchButton = (ImageButton) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(new SearchToggleListener(this));
	}
	
	private HttpRequest2 requestTask;
	final void loadSubjects() {
		// Only one zone request at a time: while loading is set, a second call toasts and sends
		// nothing; loading is set before the request goes out.
		if (loading) {
			ToastHelper.showText("正在读取数据请稍等...");
			return;
		} else {
			loading = true;
				requestSubjectList();
		}
	}
	
	private void requestSubjectList() {
		ZoneDetailProto.ZoneDetailRequest.Builder builder = ZoneDetailProto.ZoneDetailRequest.newBuilder();
		builder.setZoneId(zoneId);
		// The body holds only zoneId; LatestCourseCallback receives this activity.
		requestTask = new HttpRequest2( AppConfig.djAppZoneDetailUrl, null);
		requestTask.setBody(builder.build().toByteArray());
		requestTask.setCallback(new LatestCourseCallback(this));
		requestTask.runAsync(this);
	}
	
	String title;
	String userName;
	String currentKeyword;
	SingleImageLayout singleImageLayout;
	public long zoneId;
	List<Course> zoneItems = new ArrayList<Course>();
	/**
	 * One list per group, offset by one: loadSubjectDetails reads entry groupPosition - 1 to count
	 * what a group already holds.
	 */
	List<List<CourseItem>> subjectLists = new ArrayList<List<CourseItem>>();
	List<Course> searchResults = new ArrayList<Course>();
	List<Course> pendingItems = null;
	boolean loading = false;
	/** Set by a pull refresh, so the reload keeps the groups as the user left them; isLoadingMore marks a paged load. */
	boolean isRefreshing;
	boolean isLoadingMore;
	boolean loadFinished;
	boolean loadingGroup;
	private boolean searchActive = false;
	/**
	 * 1 makes searchSubjects start at index 1; any other value continues after the results already
	 * in courseAdapter.
	 */
	int pageIndex = 1;
	/**
	 * 1 after a group page request, 2 after a search; showSearchLayout saves it and exitSearchMode
	 * restores it.
	 */
	int requestType;
	
	List<CourseItem> subjectItems = new ArrayList<CourseItem>();
	List<CourseItem> pageItems = new ArrayList<CourseItem>();
	List<CourseItem> filteredItems = new ArrayList<CourseItem>();
	
	void initExpandState(List<Course> grops) {
		// One entry per group, every entry, the first included, set to 1.
		expandState = new int[grops.size()];
		for (int i = 0; i < grops.size(); i++) {
			if(i == 0)		expandState[i] = 1;
			else	expandState[i] = 1;
		}
	}
	InputMethodManager inputManager;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first release of Back counts; auto-repeat and the press itself skip this
		// branch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
			exitSearchMode();
			return true;
		}
		
		// Back is all handled here: BaseActivity would finish the screen on its press.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}
	
	final void showSearchLayout() {
		// Saved so exitSearchMode can put back the request type that a search overwrites with 2.
		savedRequestType = requestType;
		clickRefreshView.setVisibility(View.GONE);
		clickRefreshView.setTag(0);
		backButton.setVisibility(View.VISIBLE);

		// The loading layer is made INVISIBLE rather than GONE, so it keeps its layout space.
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.INVISIBLE);
		}	
		expandableListView.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
		searchActive = true;
	}
	
	final void exitSearchMode() {
		// Outside search mode Back finishes the screen; inside it, search is closed and the group
		// list returns.
		if (searchActive) {
			searchEdit.setVisibility(View.INVISIBLE);
			searchLayout.setVisibility(View.INVISIBLE);
			
			searchListView.setVisibility(View.GONE);
			if (!TextUtils
					.isEmpty(searchEdit.getText().toString())) {
			
				searchEdit.setText("");
			}			
			if (searchEdit.isFocusable()) {
				searchEdit.setFocusable(false);
			}
			if (loadingLayout.getVisibility() == View.VISIBLE) {
				loadingLayout.setVisibility(View.INVISIBLE);
			}
			// The error view with the error_hand icon appears whenever the pull-to-refresh layout
			// is not visible.
			if (refreshLayout.getVisibility() == View.VISIBLE) {
				clickRefreshView.setVisibility(View.GONE);
	        } else {
	        	clickRefreshView.setVisibility(View.VISIBLE);
		        refreshHandIcon.setBackgroundResource(R.drawable.error_hand);
	        }
			inputManager.hideSoftInputFromWindow(
					searchEdit.getWindowToken(), 0);

			searchActive = false;
			expandableListView.setVisibility(View.VISIBLE);
			requestType = savedRequestType;
			
		} else {
			finish();
		}
	}

	/**
	 * The field initializer runs before onCreate, so the handler exists when initExpandableList
	 * passes it to the adapter.
	 */
	Handler uiHandler = new PartyAreaDetailHandler(this);

	boolean searchMode;
	private int savedRequestType;
	RelativeLayout loadingLayout;
	/**
	 * To show search result
	 */
	XListView searchListView;

	protected void finishLoad() {
		// Example: with totalCount 25, no more data is reported once the adapter holds 25 or more
		// rows; at 20, load more stays available.
		searchListView.setNoMoreData(courseAdapter.getCount()>=totalCount);
		lastRefreshDate = new Date();		
		searchListView.setRefreshTime(DateUtils.formatDate(lastRefreshDate));
	}

	/**
	 * Course list adapter.
	 */
	CourseListAdapter courseAdapter;
	/**
	 * The category id which request for.
	 */
	long parentId;
	int parentPosition;
	long totalCount;
	
	Date lastRefreshDate;
	
	/**
	 * Fetches the next ten courses of one group, starting one past what the group holds: with 10
	 * items in entry groupPosition - 1 of subjectLists, startIndex is 11. groupPosition must be at
	 * least 1, and groupId must fit in an int or parseInt throws NumberFormatException.
	 */
	protected void loadSubjectDetails(Long groupId, int groupPosition) {
		parentId = groupId;
		parentPosition = groupPosition;
		requestType = 1;
		CourseListProto.CourseListRequest.Builder builder = CourseListProto.CourseListRequest.newBuilder();
		builder.setPageSize(10);
		builder.setCategoryId(Integer.parseInt("" + groupId));
		// The zone id goes out as a string here but as a number in the zone detail request.
		builder.setZoneId(zoneId+"");

		
		int startIndex = subjectLists.get(groupPosition - 1).size() + 1;
		
		CourseListProto.CourseListRequest.Builder courseListRequestBuilder = builder.setStartIndex(startIndex);
			
		requestTask = new HttpRequest2( AppConfig.djAppSearchCourseUrl, null);
		requestTask.setBody(courseListRequestBuilder.build().toByteArray());			
		requestTask.runAsync(this);
		// GroupCourseCallback is told which group the page belongs to.
		requestTask.setCallback(new GroupCourseCallback(this, groupPosition));
	}

	
	protected void searchSubjects(String keyWord) {
		// Search pages also use ten rows; example: pageIndex 2 with 20 results already in
		// courseAdapter asks for startIndex 21, while pageIndex 1 always restarts at 1.
		requestType = 2;
		CourseListProto.CourseListRequest.Builder builder = CourseListProto.CourseListRequest.newBuilder();
		builder.setPageSize(10);
		builder.setKeyword(keyWord);
		builder.setCategoryId(0);
		builder.setZoneId(zoneId+"");
		
		int startIndex;
		if(1 ==  pageIndex) {
			startIndex = 1;
		} else{
			startIndex = courseAdapter.getCount() + 1;
		}
		CourseListProto.CourseListRequest.Builder newBuilder = builder.setStartIndex(startIndex);
		
		requestTask = new HttpRequest2( AppConfig.djAppSearchCourseUrl, null);
		requestTask.setBody(newBuilder.build().toByteArray());
		requestTask.runAsync(this);
		requestTask.setCallback(new SearchResultCallback(this));
	}

	/**
	 * Check the expand state of groups.
	 */
	int[] expandState;
}
