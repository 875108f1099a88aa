/*
 * Shows a grouped list of resource categories under a banner carousel, filled either from JSON
 * cached in shared preferences or from a protobuf request. onCreate reads the cache, its save time
 * and two user flags; then loadData chooses between the cache and requestResources. onSuccess
 * turns the response into banners and parent items with attached children and saves the cache. It
 * and the failure and offline paths post an empty message to ResourceHandler, which rebuilds the
 * adapter, clears loading and calls onLoadFinished.
 */
package evtenia.net.mobile.chinamobile.activity.resource;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.banner.proto.BannerListProto;
import evtenia.net.banner.proto.CourseListProto2;
import evtenia.net.banner.proto.CourseProto2;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.homepage.view.ImageCycleView;
import evtenia.net.mobile.chinamobile.activity.resource.adapter.ResourceGroupAdapter;
import evtenia.net.mobile.chinamobile.model.banner.Banner;
import evtenia.net.mobile.chinamobile.model.course.ResourceItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.JsonUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResourceGroupUtil;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class ResourceActivity extends BaseActivity implements ResponseCallback {

	private LinearLayout backButton;
	private ImageButton searchButton;
	private RelativeLayout headerView;
	ImageCycleView bannerView;
	XListView listView;
	RelativeLayout bannerLayout, loadingView, refreshView;
	ResourceGroupAdapter adapter;
	ArrayList<Banner> bannerList;
	/**
	 * Flat lists rebuilt from each response: type 0 items become parents, type 1 items become
	 * children.
	 */
	private List<ResourceItem> parentItems = new ArrayList<ResourceItem>();
	private List<ResourceItem> childItems = new ArrayList<ResourceItem>();
	/**
	 * Parents with their children attached; this list is what the adapter shows and what gets
	 * written to the cache.
	 */
	ArrayList<ResourceItem> groupedItems = new ArrayList<ResourceItem>();

	/**
	 * Static, so the preferences handle is kept across instances; the save methods still re-fetch
	 * it if it is null.
	 */
	private static SharedPreferences prefs = null;
	/**
	 * Reset to 0 before each request and compared with the adapter count in onLoadFinished.
	 */
	private int totalCount;
	private HttpRequest2 dataRequest;

	Date lastRefreshDate;

	// 图片轮播条数据
	List<ImageCycleView.BannerItem> bannerImages = new ArrayList<ImageCycleView.BannerItem>();

	private String cachedGroups = ""; // 缓存资源分类信息的Json字符串
	private String cachedBanner = ""; // 缓存导航图数据
	private boolean fromHome = false; // 是否由主页跳转过来

	private Handler handler = new ResourceHandler(this);

	private int lastPosition = -1;
	private int pendingPosition = -1;

	protected boolean loading = false;
	boolean forceRefresh = false;

	/**
	 * Save time of the cache in epoch milliseconds, stored as a string; empty when nothing has
	 * been cached.
	 */
	private String baseTime = "";
	/**
	 * Day count from DateUtils.daysBetween between now and baseTime; the cache is used only while
	 * this is below 15.
	 */
	private int timeDifference = 0;
	/**
	 * Current user flag from the isYouke key, defaulting to Y; it selects the request URL.
	 */
	private String youkeFlag;
	/**
	 * Flag value written alongside the last cache save, read from the resourse_Data key.
	 */
	private String resourceDataFlag;
	BitmapUtils imageLoader = null;
	/**
	 * True when the current flag differs from the one the cache was saved for, which forces a
	 * network request.
	 */
	private boolean dataChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resource);
		if (prefs == null) {
			prefs = getSharedPreferences("data", MODE_PRIVATE);
		}
		// Images load on two threads into a cache directory on external storage, with the banner
		// placeholder shown while loading and on failure.
		imageLoader = new BitmapUtils(ResourceActivity.this, Environment.getExternalStorageDirectory()+"/ExampleApp/cache/");
		imageLoader.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.home_top_banner)
		.configDefaultLoadFailedImage(R.drawable.home_top_banner);
		fromHome = getIntent().getBooleanExtra("home", false);
		bannerList = new ArrayList<Banner>();
		cachedBanner = prefs.getString("resourceBanner", "");
		cachedGroups = prefs.getString("parentString", "");
		baseTime = prefs.getString("resourceBaseTime", "");
		if (!"".equals(baseTime)){
			// Computed only when a save time exists; otherwise timeDifference stays 0 and only the
			// other conditions decide whether the cache is used.
			timeDifference = DateUtils.daysBetween(new Date(System.currentTimeMillis()), new Date(Long.valueOf(baseTime)));
		}
		youkeFlag = prefs.getString("isYouke","Y");
		resourceDataFlag = prefs.getString("resourse_Data","Y");
		// Both flags default to Y, so a device with neither key keeps dataChanged false. Example:
		// isYouke N with resourse_Data Y sets dataChanged, so the first load skips even a fresh
		// cache.
		if (youkeFlag.equals(resourceDataFlag)){
			dataChanged = false;
		}else{
			dataChanged = true;
		}
		// initViews must run before loadData, because the load paths touch refreshView and the
		// handler touches listView.
		initViews();
		loadData();
	}

	private void initViews() {
		// The header must be inflated before addHeaderView below, which would otherwise receive
		// null.
		initHeader();
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		backButton = (LinearLayout) findViewById(R.id.goBack);
		searchButton = (ImageButton) findViewById(R.id.search_btn);
		if (fromHome) {
			backButton.setVisibility(View.VISIBLE);
		}
		listView = (XListView) findViewById(R.id.resourceListView);
		refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
		// The footer stays hidden, matching the empty onLoadMore in ResourceListListener.
		listView.hideFooter();
		listView.addHeaderView(headerView);

		listView.setXListViewListener(new ResourceListListener(this));
		refreshView.setOnClickListener(new ResourceRetryClickListener(this));
		backButton.setOnClickListener(new ResourceBackClickListener(this));
		searchButton.setOnClickListener(new ResourceSearchClickListener(this)); 
		// The loading view stays up until ResourceHandler hides it on the first message.
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载数据通用方法
	 */
	final void loadData() {
		// Does nothing while a load is in progress; ResourceHandler clears loading.
		if (!loading) {
			LogUtils.logDebug("timeDifference:" + timeDifference);
			// The cache is used only when all four conditions hold: a cached group string exists,
			// no forced refresh was asked for, the user flag matches the cached one, and the cache
			// is under 15 days old.
			if (!"".equals(cachedGroups) && !forceRefresh && !dataChanged && timeDifference < 15) {
				// 走缓存数据
				forceRefresh = false;
				loadCache();
				LogUtils.logDebug("走缓存数据");
				// Posting lets ResourceHandler build the UI the same way it does after a request.
				handler.sendEmptyMessage(0);
			} else {
				LogUtils.logDebug("直接请求");
				refreshView.setVisibility(View.GONE);
				// Set before the asynchronous request so that repeat calls are ignored until the
				// handler clears it.
				loading = true;
				totalCount = 0;
				requestResources();
			}
		}
	}

	//保存获取到的数据标识
	private void saveDataFlag(String dataFlag) {
		if (prefs == null) {
			prefs = getSharedPreferences("data", MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = prefs.edit();
		// Records which flag the fresh cache was built for, so that onCreate can detect a later
		// change.
		editor.putString("resourse_Data", dataFlag);
		editor.commit();
	}

	/**
	 * 通用加载结束方法
	 */
	final void onLoadFinished() { 
		// No more data is flagged when the adapter holds at least totalCount items; loadData
		// resets totalCount to 0 before a request.
		listView.setNoMoreData(adapter.getCount() >= totalCount);
		lastRefreshDate = new Date();
		// The refresh time label shows when this load finished.
		listView.setRefreshTime(DateUtils.formatRefreshTime(lastRefreshDate));
	}

	/**
	 * 请求服务器设置数据
	 */
	private void requestResources() {
		final ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest
				.newBuilder();
		// The request body carries only code C.
		builder.setCode("C");
		// Flag Y uses newSortListUrl, while N and T both use dzNewSortListUrl.
		if (youkeFlag.equals("Y")) {
			dataRequest = new HttpRequest2(AppConfig.newSortListUrl, null);
		}else if (youkeFlag.equals("N")) {
			dataRequest = new HttpRequest2(AppConfig.dzNewSortListUrl, null);
		}else if (youkeFlag.equals("T")) {
			dataRequest = new HttpRequest2(AppConfig.dzNewSortListUrl, null);
		}
		dataRequest.setBody(builder.build().toByteArray());
		// This activity is the callback, so the result arrives in onSuccess, enterOfflineMode or
		// onCancelled.
		dataRequest.setCallback(this);
		dataRequest.runAsync(this);
	}

	@Override
	public void onSuccess(byte[] result) {
		// A null result only logs and returns, without posting to the handler.
		if (result == null) {
			LogUtils.logError("数据出错");
			return;
		}
		CourseListProto2.CourseListResponse response = null;
		try {
			response = CourseListProto2.CourseListResponse.parseFrom(result);
			// onSessionError receives the header whatever its code, before the code is checked
			// below.
			onSessionError(response.getHeader());
		} catch (InvalidProtocolBufferException e1) {
			e1.printStackTrace();
		}
		parentItems.clear();
		childItems.clear();
		// A parse failure leaves response null. Like a non-1 code or an empty course list, it
		// shows the retry view and clears banners and groups before posting.
		if (response == null) {
			LogUtils.logError("读取失败！！！");
			refreshView.setVisibility(View.VISIBLE);
			bannerList.clear();
			groupedItems.clear();
			handler.sendEmptyMessage(0);
			return;
		}
		if (response.getHeader().getCode() == 1) {

			List<BannerListProto.BannerItemProto> bannerProtos = response.getBannerList();
			List<CourseProto2.CourseItem> items = response.getCourseList();
			LogUtils.logError("size：：" + items.size());
			if (items == null || items.isEmpty()) {
				refreshView.setVisibility(View.VISIBLE);
				bannerList.clear();
				groupedItems.clear();
				handler.sendEmptyMessage(0);
				return;
			}
			// An empty banner list keeps the previous banners; a non-empty one replaces them.
			if (bannerProtos.size() != 0) {
				bannerList.clear();
				for (BannerListProto.BannerItemProto banItem : bannerProtos) {
					Banner ban = new Banner();
					ban.setTitle(banItem.getTitle());
					ban.setUrl(banItem.getJumpUrl());
					ban.setImagePath(banItem.getImagePath());
					ban.setType(banItem.getType());
					ban.setObjectId(banItem.getTargetId());
					ban.setSortOrder(banItem.getSortOrder());
					ban.setVoteStyle(banItem.getVoteStyle());
					bannerList.add(ban);
				}
			}
			for (CourseProto2.CourseItem item : items) {
				ResourceItem courseItem = new ResourceItem();
				courseItem.setId(item.getId());
				courseItem.setType(item.getType() + "");
				courseItem.setOther(item.getOther());
				courseItem.setSortOrder(item.getSortOrder() + "");
				courseItem.setGroupId(item.getGroupId());
				// parentId is the item's own groupId, which groupChildren compares with each
				// parent's groupId.
				courseItem.setParentId(String.valueOf(item.getGroupId()));
				courseItem.setTitle(item.getTitle());
				courseItem.setImageUrl(item.getImageUrl());
				courseItem.setDescription(item.getDescription());
				// Items whose type is neither 0 nor 1 are dropped.
				if (item.getType() == 0) {
					parentItems.add(courseItem);
				} else if (item.getType() == 1) {
					childItems.add(courseItem);
				}
			}
			// Grouping also writes the cache, so both happen before the render message is posted.
			groupChildren();
			handler.sendEmptyMessage(0);
		} else {
			refreshView.setVisibility(View.VISIBLE);
			bannerList.clear();
			groupedItems.clear();
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 给父栏目分装子栏目的方法
	 */
	private void groupChildren() {
		// Each parent collects every child whose parentId equals its groupId. Example: a parent
		// with groupId 5 and children with groupIds 5, 5 and 7 gets the two with 5. A child
		// matching no parent is dropped, and a parent with no match gets an empty list.
		groupedItems.clear();
		for (int i = 0; i < parentItems.size(); i++) {
			ResourceItem parentItem = parentItems.get(i);
			List<ResourceItem> items = new ArrayList<ResourceItem>();
			for (int j = 0; j < childItems.size(); j++) {
				ResourceItem item = new ResourceItem();
				item = childItems.get(j);
				if (Integer.valueOf(item.getParentId()) == parentItem
						.getGroupId()) {
					items.add(item);
				}
			}
			parentItem.setChildren(items);
			groupedItems.add(parentItem);
		}
		// The cache and its user flag are written only after a successful, non-empty response.
		saveCache();
		saveDataFlag(youkeFlag);
	}

	/**
	 * 缓存获取到的数据
	 */
	private void saveCache() {

		if (!"".equals(cachedGroups)) {
			cachedGroups = "";
			cachedBanner = "";
		}
		// Both lists are serialized under the resource key, the same key loadCache parses with.
		cachedBanner = JsonUtils.bannersToJson("resource", bannerList);
		cachedGroups = ResourceGroupUtil.groupsToJson("resource",
				groupedItems);
		// A new save time restarts the 15-day window checked in onCreate.
		baseTime = String.valueOf(System.currentTimeMillis());
		if (prefs == null) {
			prefs = getSharedPreferences("data", MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("resourceBanner", cachedBanner);
		editor.putString("parentString", cachedGroups);
		editor.putString("resourceBaseTime", baseTime);
		// commit writes synchronously, so the cache is stored before the render message is posted.
		editor.commit();
	}

	/**
	 * 从缓存读取数据
	 */
	private void loadCache() {
		// Replaces both lists with what the cached JSON strings parse to; the save time and flags
		// are left as they are.
		groupedItems.clear();
		bannerList.clear();
		bannerList.addAll(JsonUtils.parseBanners("resource", cachedBanner));
		groupedItems.addAll(ResourceGroupUtil.parseGroups("resource",
				cachedGroups));
	}

	@Override
	public void enterOfflineMode() {
		// Offline is handled like a failed response: the retry view is shown, the lists are
		// emptied, and the handler is still posted so the loading view hides.
		refreshView.setVisibility(View.VISIBLE);
		bannerList.clear();
		groupedItems.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {

	}

	/**
	 * 设置头布局的方法
	 */
	private void initHeader() {
		headerView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.resource_headerview_layout, null);
		bannerLayout = (RelativeLayout) headerView.findViewById(R.id.banner);
		bannerView = (ImageCycleView) headerView.findViewById(R.id.resourse_viewPager);
		bannerView.setOnPageClickListener(new ResourceBannerClickListener(this));
	}
}
