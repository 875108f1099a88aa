/*
 * Shows a paged list of newest courses, optionally headed by a block of recommended courses,
 * filled from a server protobuf endpoint or from local stores. requestCourses starts every load
 * and uses the finished flag to refuse a second load while one is running. Page one is served from
 * courseStore when the stamp kept in CacheDao under "CN" is fresh; otherwise a CourseListRequest
 * is posted, and its reply arrives in onSuccess. onSuccess fills the shared courses list and posts
 * to uiHandler, which gives the list to the adapter and clears finished. onCancel saves the paging
 * state and sets adapter.remoteMode; onConfirm restores that state.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.CourseListAdapter2;
import evtenia.net.mobile.chinamobile.database.CacheDao;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;
import evtenia.net.proto.mobile.api.request.CourseListProto.CourseListRequest;
import evtenia.net.banner.proto.CourseInfoProto;
import evtenia.net.protocol.mobile.message.response.CourseListProto;
import evtenia.net.banner.proto.ResultProto;

/**
 * @类描述：最新课程list
 **/
public class BestNewFragment extends BaseFragment {

	/**
	 * CacheStore holding Course rows for list "new" and per-course hit counts; not to be confused
	 * with cacheStore below.
	 */
	CacheStore courseStore;
	XListView listView;
	CourseListAdapter2 adapter;
	ArrayList<Course> courses;
	private RelativeLayout rootLayout;
	
	/**
	 * Set by RefreshListener before calling requestCourses; either one forces a server request
	 * instead of a cache read.
	 */
	boolean refreshing;
	boolean loadingMore;
	/**
	 * True when the activity was created without a network; pull-to-refresh clears it. While it is
	 * true, UiHandler does not rewrite the course store.
	 */
	boolean offlineMode;
	/**
	 * Number of recommended courses at the head of the list; it is persisted as "coursenewsum" and
	 * added to the server total.
	 */
	private int newCourseCount;
	public boolean hasRecommend = false;
	/**
	 * Running 1-based sort index shared by recommended and regular courses; it is reset only when
	 * the recommended block is rebuilt.
	 */
	private int itemIndex;
	/**
	 * URL-encoded user id appended to recommended play URLs; it stays null when getUserIdStr
	 * returns null.
	 */
	private String userId;
	
	private SharedPreferences prefs = null;
	/**
	 * CacheDao holding the timestamp, total and tag stored under key "CN".
	 */
	private CacheDao cacheStore;
	/**
	 * Milliseconds as a string from getPhoneTime; "" or "0" means no stamp exists.
	 */
	private String cacheTimestamp = "";
	private String cacheTag = "";
	/**
	 * Age of the cache in minutes; -1 means it has not been computed.
	 */
	private int cacheAgeMinutes=-1;
	
	private boolean searchOnline;

	/**
	 * Every post sends what 0, and the handler ignores the value.
	 */
	protected Handler uiHandler = new UiHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is reused across recreations; it must be detached from its old parent first,
		// because Android refuses to add a view that already has a parent.
		if (rootLayout != null) {
			ViewGroup parent = (ViewGroup) rootLayout.getParent();
			if (parent != null) {
				parent.removeView(rootLayout);
			}
		} else {
			rootLayout = (RelativeLayout) inflater.inflate(
					R.layout.learn_bestnew_layout, container, false);
			rootLayout.addView(loadingView, centerLayoutParams);
			rootLayout.addView(errorView, errorLayoutParams);
			listView = (XListView) rootLayout.findViewById(R.id.bestNewListView);
			listView.setClickRefreshEnable(true);
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
			listView.setXListViewListener(new RefreshListener(this));
			// errorView doubles as the load-more footer, and tapping it retries from page one.
			listView.setLoadMoreView(errorView, new RetryClickListener(this));
			adapter = new CourseListAdapter2(hostActivity);
			listView.setAdapter(adapter);
			
			
			MlsApplication application = (MlsApplication) getActivity().getApplication();
			try {
				if (application.getUserInfo().getUserIdStr() != null) {
					userId = URLEncoder.encode(application.getUserInfo()
								.getUserIdStr(), "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return rootLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		courses = new ArrayList<Course>();
		// Each store is created only once, so repeated onCreate calls keep the existing instances.
		if (courseStore == null) {
			courseStore = new CacheStore(context);
		}
		if (cacheStore == null) {
			cacheStore = new CacheDao(context);
		}
		if (prefs == null) {
			prefs = context.getSharedPreferences("data", context.MODE_PRIVATE);
		}
		// The cache info must be read before the first request. At this point onCreateView has not
		// run, so adapter is null, and requestCourses skips the cache check and goes to the
		// server.
		refreshCacheInfo();
		requestCourses("");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A network type of -1 means there is no connection; the list is then filled only from
		// courseStore.
		if (MlsApplication.instance.getNetworkType() == -1) {
			offlineMode = true;
			adapter.firstPage = true;
			courses.clear();
			listView.setOfflineSearch(false);
			courses = courseStore.getCourses("C", "new", null);
			if (courses != null && courses.size() > 0) {
				itemCount = 1000;
				pageNumber = 2;
				newCourseCount = prefs.getInt("coursenewsum", 0);
				hasRecommend = prefs.getBoolean("coursenewhasRecommend", false);
				adapter.bannerCount = newCourseCount;
				adapter.hasBanner = hasRecommend;
				// The cached list and its banner counts are restored from prefs, and pageNumber 2
				// makes the next load-more request by offset.
				uiHandler.sendEmptyMessage(0);
			} else {
				// With an empty cache, pageCount 1 is tagged on errorView before the empty list is
				// posted.
				pageCount = 1;
				errorView.setTag(pageCount);
				adapter.firstPage = true;
				uiHandler.sendEmptyMessage(0);
			}
			// If the adapter was left in remoteMode, onConfirm restores the saved paging state.
			if (adapter.remoteMode) {
				onConfirm();
			}
		} else if (adapter.remoteMode) {
			onConfirm();
		} else if (adapter.getCount() <= 0) {
			adapter.firstPage = true;
			loadingView.setVisibility(View.VISIBLE);
			requestCourses("");
		}
	}
	
	private void refreshCacheInfo(){
		this.cacheTimestamp = cacheStore.getPhoneTime("CN");
		LogUtils.logDebug(cacheTimestamp);
		if (!"".equals(cacheTimestamp) && !"0".equals(cacheTimestamp)){
			// Example: a stamp from 90 seconds ago gives whatever whole-minute count
			// DateUtils.minutesBetween returns for that gap.
			int betweenMinutes = DateUtils.minutesBetween(DateUtils.toDate(Long.valueOf(cacheTimestamp)),DateUtils.toDate(System.currentTimeMillis()));	//缓存时间和系统时间相隔的分钟数
			this.cacheAgeMinutes = betweenMinutes;
			this.itemCount = cacheStore.getTotal("CN");
			this.cacheTag = cacheStore.getBaseTime("CN");
		}
	}
	
	/**
	 * Reads local data only when loading page one, and as a side effect replaces courses with the
	 * stored list. An age of 0 minutes passes; 1 or more fails, as does the -1 left when no stamp
	 * exists.
	 */
	private boolean hasFreshCache(){
		boolean has=false;
		if (pageNumber==1) {	//只有在读第一页时才读取本地缓存
			this.courses = courseStore.getCourses("C", "new", null);
			if (!"".equals(cacheTimestamp) && !"0".equals(cacheTimestamp)){
				cacheAgeMinutes = DateUtils.minutesBetween(DateUtils.toDate(Long.valueOf(cacheTimestamp)),DateUtils.toDate(System.currentTimeMillis()));
			}
			LogUtils.logDebug(cacheAgeMinutes+"");
			if (courses != null && courses.size() > 0  && cacheAgeMinutes < 1 && cacheAgeMinutes!=-1){		//如果本地缓存不为空并且本地缓存未过期
				has=true;
			}
		}
		return has;
	}

	void requestCourses(String searchName) {
		// finished is the busy flag; it is cleared only in UiHandler.handleMessage.
		if (finished) {
			ToastHelper.showToast("正在读取数据请稍等...");
		} else {
			finished = true;
			// The cache is used only when the adapter exists, the cache is fresh, and no refresh,
			// load-more or remoteMode is active.
			if (adapter != null && hasFreshCache() && !loadingMore && !refreshing && !adapter.remoteMode){
				loadFromCache();
			}else{
				// refreshing lasts for one request only.
				refreshing = false;
				requestFromServer(searchName);
				LogUtils.logDebug(pageNumber+"");
				LogUtils.logDebug("直接请求");
			}
		}
	}
	
	private void loadFromCache(){
		LogUtils.logDebug("走缓存数据");
		// pageNumber 2 marks the first page as loaded; the banner counts come from prefs so the
		// adapter can separate the recommended items.
		pageNumber=2;
		newCourseCount = prefs.getInt("coursenewsum", 0);
		hasRecommend = prefs.getBoolean("coursenewhasRecommend", false);
		adapter.bannerCount = newCourseCount;
		adapter.hasBanner = hasRecommend;
		uiHandler.sendEmptyMessage(0);
	}

	private void requestFromServer(String searchName){
		int reqPage = 1;
		CourseListRequest.Builder builder = CourseListRequest.newBuilder();
		if (1 == pageNumber) {// 判断 第一次载入数据
			builder.setPage(reqPage);
		} else { // 否则加上请求的偏移量
			// Later pages send a 1-based offset that excludes the banner items. Example: 23 shown
			// items with 3 banners gives page 21.
			int counts = adapter.getDataSize() - adapter.bannerCount;
			builder.setPage(counts + 1);
		}
		builder.setClientType(Integer.parseInt(AppConfig.clientTypeId));
		builder.setSort(0);
		builder.setKeyword(searchName);
		// The server's cacheTag is sent only on load-more, and only when it is not "0".
		if (loadingMore && !cacheTag.equals("0")) {// 加载更多时带上缓存标识
				builder.setCacheTag(cacheTag);
		}
		// loadingMore is consumed by this request and cleared here.
		loadingMore = false;
		requestTask.configurePost(AppConfig.newHotCourseListUrl, null);
		requestTask.setBody(builder.build().toByteArray());
		requestTask.setCallback(this);
		requestTask.execute(getActivity());
	}

	/**
	 * Offline, the footer is only reset. Online, no more data is reported once the shown count
	 * reaches itemCount, for example 53 >= 53.
	 */
	final void finishLoading() {	//根据情况，更新listview相关数据
		if (MlsApplication.instance.getNetworkType() == -1) {
			listView.resetFooterState();
		} else {
			listView.setNoMoreData(adapter.getDataSize() >= itemCount);
		}
		lastUpdateTime = new Date();
		listView.setRefreshTime(DateUtils.formatDate(lastUpdateTime));
	}

	@Override
	public void onSuccess(byte[] body) {
		CourseListProto.CourseList courseList = null;
		if (body != null) {
			try {
				courseList = CourseListProto.CourseList.parseFrom(body);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtils.logError("最新课程读取失败！！！");
			}
		}
		// courseList is null when the body is null or fails to parse; in that case nothing is
		// posted to uiHandler.
		if (courseList == null) {
			LogUtils.logError("最新课程读取失败！！！");
		} else {
			
			ResultProto.ResponseHeader head = courseList.getHeader();
			LeranFragmentActivity leranFragmentActivity = (LeranFragmentActivity) getActivity();
			// The response header goes to the host activity before the status is checked; the cast
			// requires the host to be a LeranFragmentActivity.
			leranFragmentActivity.onSessionError(head);
			int status = head.getStatus();
			cacheTag = head.getCacheTag();
			// After this, courses holds only the items from this reply.
			courses.clear();
			if (status == 1) {
				List<CourseInfoProto.CourseInfo> newsList = courseList.getRecommendList();	//推荐课程
				// The recommended block is rebuilt only for a first page outside remoteMode. If
				// the recommend list is empty, hasBanner and newCourseCount keep their earlier
				// values.
				if (adapter.firstPage && !adapter.remoteMode) {		//如果本地列表没有内容，则创建列表
					if (newsList != null && newsList.size() > 0) {	//推荐课程不为空
						adapter.hasBanner = true;
						newCourseCount = newsList.size();
						adapter.bannerCount = newCourseCount ;
						itemIndex = 0;
						for (CourseInfoProto.CourseInfo courseInfo : newsList) {
							// Recommended courses get sortIndex values 1 to n.
							itemIndex = (itemIndex + 1);
							Course course = new Course();
							course.setTitle(courseInfo.getCourseName());
							boolean noPublic = courseInfo.getNoPublic();
							int isPublic = 0;
							// A noPublic value of true is stored as isPublic 1, and false as 0.
							if(noPublic){
								isPublic = 1;
							}
							course.setIsPublic(isPublic);
							course.setDescription(courseInfo.getDescription());
							course.setSortIndex(itemIndex);
							course.setListType("new");
							course.setRecommend(1);
							LogUtils.logDebug("setSrcType:"+courseInfo.getSrcType());
							course.setSrcType(courseInfo.getSrcType());
							// Recommended courses use bigImagePath for all three image URLs.
							course.setImageUrl("http://" + AppConfig.serverDomain
									+ courseInfo.getBigImagePath());
							course.setSmallImageUrl("http://" + AppConfig.serverDomain
									+ courseInfo.getBigImagePath());
							course.setBigImageUrl("http://" + AppConfig.serverDomain
									+ courseInfo.getBigImagePath());
							course.setCourseId(courseInfo.getCourseId());
							course.setId(courseInfo.getCourseId());
							course.setOther(courseInfo.getType());
							course.setCreateDate(courseInfo.getCreateDate());
							course.setPeriod(courseInfo.getPeriod() + "");
							course.setDuration(courseInfo.getDuration());
							String evaluationSum = courseInfo.getEvaluationSum() + "";
							if (evaluationSum.isEmpty()) {
								evaluationSum = "0";
							}
								course.setEvaluationSum(evaluationSum);
							String learnSum = courseInfo.getLearnSum() + "";
							if (!learnSum.isEmpty()) {
								course.setViewCount(learnSum);
							}
							course.setCategory(courseInfo.getCategory());
							course.setTeacher(courseInfo.getTeacher());
							course.setFavoriteSum(courseInfo.getFavoriteSum() + "");
							course.setShareSum(courseInfo.getShareSum() + "");
							course.setCommentSum(courseInfo.getCommentSum() + "");
							course.setChapterSum(courseInfo.getChapterCount() + "");
							// 设置默认的课程封面
							course.setDefaultImage(R.drawable.my_course_default);
							course.setChapterCount(courseInfo.getChapterCount());
							// 设置课程类型
							course.setCourseType(courseInfo.getCourseType());
							// 设置课程属性
							course.setCourseAttribute(courseInfo.getCourseAttribute());
							String playurl = courseInfo.getPlayUrl();
							if (playurl != null && !playurl.equals("")) {
								// userid is joined with "&" when the URL already has a query and
								// with "?" otherwise. Example: "v?a=1" becomes "v?a=1&userid=…".
								if (playurl.indexOf("?") != -1) {
									course.setPlayUrl(playurl + "&userid=" + userId);
								} else {
									course.setPlayUrl(playurl + "?userid=" + userId);
								}
							} else {
								course.setPlayUrl(courseInfo.getPlayUrl());
							}
							// Hits come from the local store, so a course's viewed state survives
							// a reload.
							course.setHits(courseStore
									.getHits(courseInfo.getCourseId(), "C")+"");
							courses.add(course);
						}
					}
					// Persisted so that cache loads and offline loads can restore the banner
					// layout.
					hasRecommend = adapter.hasBanner;
					saveCache(hasRecommend, newCourseCount);			//更新缓存
				}
				if (adapter.remoteMode) {
					itemCount = courseList.getTotal();	
				} else {
					// Banner items sit in the same adapter, so they are counted too. Example: a
					// total of 50 with 3 recommended gives 53.
					itemCount = courseList.getTotal() + newCourseCount;
				}
				// The stamp is rewritten only for page one outside remoteMode, and cacheTimestamp
				// is reread so that hasFreshCache measures from the new stamp.
				if (pageNumber == 1 && !adapter.remoteMode) {		//向本地库中插入新数据
					cacheStore.saveCache("CN",cacheTag,itemCount);
					cacheTimestamp = cacheStore.getPhoneTime("CN");
					LogUtils.logDebug("插入数据");
				}
				
				List<CourseInfoProto.CourseInfo> courseInfos = courseList.getCoursesList();		//这里是课程数据集合部分
				// An empty page tags pageCount 2 and leaves pageNumber unchanged.
				if (courseInfos == null || courseInfos.isEmpty()) {		//如果课程集合为空，则根据adapter的firstPage变量来提示加载页面和错误页面
					pageCount = 2;
					errorView.setTag(pageCount);
					adapter.firstPage = true;
					uiHandler.sendEmptyMessage(0);
				} else {
					for (CourseInfoProto.CourseInfo courseInfo : courseInfos) {
						// Numbering continues after the banners. Example: with 3 recommended
						// courses, the first regular course gets sortIndex 4.
						itemIndex = (itemIndex + 1);
						Course course = new Course();
						course.setTitle(courseInfo.getCourseName());
						boolean noPublic = courseInfo.getNoPublic();
						int isPublic = 0;
						if(noPublic){
							isPublic = 1;
						}
						course.setIsPublic(isPublic);
						course.setDescription(courseInfo.getDescription());
						course.setSortIndex(itemIndex);
						course.setListType("new");
						course.setRecommend(0);
						// Regular courses use imagePath for the normal and small URLs and
						// bigImagePath for the big URL.
						course.setImageUrl("http://" + AppConfig.serverDomain
								+ courseInfo.getImagePath());
						course.setSmallImageUrl("http://" + AppConfig.serverDomain
								+ courseInfo.getImagePath());
						course.setBigImageUrl("http://" + AppConfig.serverDomain
								+ courseInfo.getBigImagePath());
						course.setCourseId(courseInfo.getCourseId());
						course.setId(courseInfo.getCourseId());
						course.setOther(courseInfo.getType());
						course.setCreateDate(courseInfo.getCreateDate());
						course.setPeriod(courseInfo.getPeriod() + "");
						course.setDuration(courseInfo.getDuration());
						String evaluationSum = courseInfo.getEvaluationSum() + "";
						if (evaluationSum.isEmpty()) {
							evaluationSum = "0";
						}
						course.setEvaluationSum(evaluationSum);
						String learnSum = courseInfo.getLearnSum() + "";
						if (!learnSum.isEmpty()) {
							course.setViewCount(learnSum);
						}
						course.setCategory(courseInfo.getCategory());
						course.setTeacher(courseInfo.getTeacher());
						course.setFavoriteSum(courseInfo.getFavoriteSum() + "");
						course.setShareSum(courseInfo.getShareSum() + "");
						course.setCommentSum(courseInfo.getCommentSum() + "");
						course.setChapterSum(courseInfo.getChapterCount() + "");
						// 设置默认的课程封面
						course.setDefaultImage(R.drawable.my_course_default);
						course.setChapterCount(courseInfo.getChapterCount());
						// 设置课程类型
						course.setCourseType(courseInfo.getCourseType());
						// 设置课程属性
						course.setCourseAttribute(courseInfo.getCourseAttribute());
						course.setHits(courseStore.getHits(courseInfo.getCourseId(), "C")
								+ "");
						courses.add(course);
					}
					// pageNumber is advanced before the post, so after the first page UiHandler
					// sees 2.
					pageNumber = (pageNumber + 1);
					uiHandler.sendEmptyMessage(0);
				}
			} else {
				// Any status other than 1 tags pageCount 1 and posts the cleared list.
				pageCount = 1;
				errorView.setTag(pageCount);
				adapter.firstPage = true;
				uiHandler.sendEmptyMessage(0);
			}
		}
	}

	// 搜索
	@Override
	public void onMessage(String message) {
		super.onMessage(message);
		// Starts the search from an empty first page with no known total.
		adapter.firstPage = true;
		if (adapter.getCount() > 0) {
			courses.clear();
			adapter.setItems(courses);
		}
		pageNumber = 1;
		itemCount = 0;
		finishLoading();
		pageTitle = message;
		if (MlsApplication.instance.getNetworkType() == -1) {
			listView.setOfflineSearch(true);
			courses = courseStore.getCourses("C", "new", pageTitle);
			// 去掉重复的课程
			for (int i = 0; i < courses.size(); i++) {
				for (int j = i + 1; j < courses.size(); j++) {
					if (courses.get(i).getCourseId().longValue() == courses.get(j)
							.getCourseId().longValue()) {
						courses.remove(courses.get(j));
						j--;
					}
				}
			}
			uiHandler.sendEmptyMessage(0);
		} else {
			searchOnline = true;
			listView.setOfflineSearch(false);
			// A bannerCount of 0 makes load-more offsets count every shown item.
			adapter.bannerCount = 0;
			loadingView.setVisibility(View.VISIBLE);
			requestCourses(message);
		}
	}

	// 恢复
	@Override
	public void onConfirm() {
		super.onConfirm();
		pageTitle = "";
		adapter.remoteMode = false;
		adapter.bannerCount = newCourseCount;
		adapter.hasBanner = hasRecommend;
		pageNumber = savedPageNumber;
		savedPageNumber = -1;
		itemCount = savedItemCount;
		savedItemCount = -1;
		pageCount = savedPageCount;
		savedPageCount = -1;
		listView.setOfflineSearch(false);
		adapter.refreshDisplayList();
		adapter.notifyDataSetChanged();
		errorView.setTag(pageCount);
		// When the fragment started offline and a search later went online, only the footer is
		// reset.
		if (offlineMode && searchOnline) {
			listView.resetFooterState();
		} else {
			finishLoading();
		}
	}

	/**
	 * Writes synchronously to the "data" prefs, which the cache and offline paths read back.
	 */
	private void saveCache(boolean hasRecommend, int newCourseCount) {
		if (prefs == null)
			prefs = context.getSharedPreferences("data", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("coursenewsum", newCourseCount);
		editor.putBoolean("coursenewhasRecommend", hasRecommend);
		editor.commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode 1 carries the course that was opened; the matching shown item gets hits "1".
		if(requestCode==1&&data!=null){
			Course course = (Course) data.getSerializableExtra("currentCourse");
			if(course!=null){
				ArrayList<Course> courses = adapter.getItems();
				if(courses==null||courses.isEmpty()){
					return;
				}
				for (Course c : courses) {
					if(course.getCourseId().longValue()==c.getCourseId().longValue()){
						c.setHits("1");
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void enterOfflineMode() {
		ToastHelper.showToast(R.string.network_error);
		// Posts an empty list with pageCount 1 tagged on errorView.
		pageCount = 1;
		errorView.setTag(pageCount);
		courses.clear();
		uiHandler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		pageCount = 1;
	}

	@Override
	public void onCancel() {
		super.onCancel();
		// -1 means no value is saved, so only the first of several consecutive cancels captures
		// the state.
		if (savedPageNumber == -1) {
			savedPageNumber = pageNumber;
		}
		if (savedPageCount == -1) {
			savedPageCount = pageCount;
		}
		if (savedItemCount == -1) {
			savedItemCount = itemCount;
		}
		adapter.remoteMode = true;
		// The list is emptied only when it shows something; itemCount 0 then drives finishLoading.
		if (adapter.getCount() > 0) {
			itemCount = 0;
			adapter.firstPage = true;
			courses.clear();
			adapter.setItems(courses);
		}
		finishLoading();
	}
}
