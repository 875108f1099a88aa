/*
 * Shows the course category tree and, while a search is active, a paged list of matching courses,
 * swapping the two lists' visibility. loadCourses and loadPage both check the shared resumed flag,
 * send a protobuf request through requestTask and get the reply in onSuccess, which parses it by
 * the searching flag. onSuccess fills treeItems or searchResults and posts message 0 to
 * ClassifyingHandler, which updates the views and clears the flag. Error and empty states reach
 * updateFooter as the errorView tag: 0 hides it, 1 shows a retry prompt, 2 a no-data notice.
 * onConfirm enters search mode, onMessage starts a search and onCancel leaves it.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.proto.mobile.api.request.CourseListProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.banner.proto.CourseListProto2;
import evtenia.net.banner.proto.CourseProto2;
import evtenia.net.proto.mobile.message.response.CourseInfoListMessages;
import evtenia.net.banner.proto.CourseInfoProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.CourseClassifyAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.CourseTreeAdapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.course.ResourceItem;
import evtenia.net.mobile.chinamobile.model.tree.TreeElementBean;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class LearnClassifyingFragment extends BaseFragment {

	ListView classifyingListView;
	XListView searchListView;
	CourseTreeAdapter courseAdapter;
	private List<ResourceItem> courses = new ArrayList<ResourceItem>();
	/**
	 * Entries here are added to the tree after those of courses and start collapsed.
	 */
	private List<ResourceItem> pendingCourses = new ArrayList<ResourceItem>();
	private int pageIndex = 1;

	private RelativeLayout rootLayout;
	/**
	 * Posts finished loads back to the views; onStop removes any queued message 0 so a late result
	 * is not drawn after the fragment stops.
	 */
	private Handler handler = new ClassifyingHandler(this);
	public boolean firstLoad = true;
	public static boolean firstEntry = true;

	private CacheStore cacheManager;
	/**
	 * Rows for CourseTreeAdapter; while empty, onViewStateRestored reloads the tree and
	 * ClassifyingHandler shows the footer instead of a list.
	 */
	ArrayList<TreeElementBean> treeItems = new ArrayList<TreeElementBean>();
	Date refreshDate;
	public static String searchKeyword = "";

	/**
	 * True from onConfirm until onCancel or onStop; it picks the reply format onSuccess parses and
	 * the list ClassifyingHandler fills.
	 */
	boolean searching;
	/**
	 * Latest page of search results, created in the first onConfirm; ClassifyingHandler appends it
	 * to searchAdapter.
	 */
	ArrayList<Course> searchResults;
	CourseClassifyAdapter searchAdapter;

	// lets the listeners of this package start loading a page
	static void requestPage(LearnClassifyingFragment fragment, String keyword) {
		fragment.loadPage(keyword);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The instance is retained, so the view built on the first call is reused and only
		// detached from its old parent, which keeps listeners and adapters bound once.
		if (rootLayout != null) {
			ViewGroup parent = (ViewGroup) rootLayout.getParent();
			if (parent != null) {
				parent.removeView(rootLayout);
			}
		} else {
			rootLayout = (RelativeLayout) inflater.inflate(R.layout.learn_classifying_layout, container, false);
			// The inherited loading and error views are laid over the lists inside this root.
			rootLayout.addView(loadingView, centerLayoutParams);
			rootLayout.addView(errorView, errorLayoutParams);
			classifyingListView = (ListView) rootLayout.findViewById(R.id.classifyinglistView);
			initSearchList();
			bindListeners();
		}
		return rootLayout;
	}

	private void bindListeners() {
		classifyingListView.setOnItemClickListener(new CourseItemClickListener(this));
		errorView.setOnClickListener(new RetryClickListener2(this));
	}

	private void initSearchList() {
		searchListView = (XListView) rootLayout.findViewById(R.id.classifyingSearchlistView);
		searchListView.setClickRefreshEnable(true);
		searchListView.setPullRefreshEnable(true);
		searchListView.setPullLoadEnable(true);
		// Refresh, load-more and a tap on the load-more view all end in requestPage with the
		// current pageTitle.
		searchListView.setXListViewListener(new PullRefreshListener(this));
		searchListView.setLoadMoreView(errorView, new RefreshClickListener(this));
		searchAdapter = new CourseClassifyAdapter(hostActivity);
		searchListView.setAdapter(searchAdapter);
	}

	/**
	 * `resumed` works as the in-flight flag for both the tree and the search. While it is set, a
	 * new request only shows a toast. ClassifyingHandler clears it after message 0, and onCancelled
	 * does.
	 */
	private void loadPage(String keyword) {
		if (resumed) {
			ToastHelper.showToast("正在读取数据请稍等...");
		} else {
			resumed = true;
			requestSearch(keyword);
		}
	}

	private void requestSearch(String keyword) {
		CourseListProto.CourseListRequest.Builder body = CourseListProto.CourseListRequest.newBuilder();
		body.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
		// The index is 1 when pageNumber is 1, otherwise one past the adapter's count, e.g. 20
		// courses shown gives index 21, so it counts items rather than pages.
		CourseListProto.CourseListRequest.Builder pagedBody = (1 == pageNumber) ? body.setPageIndex(1) : body.setPageIndex(searchAdapter.getCount() + 1);

		pagedBody.setKeyword(keyword);
		requestTask.configurePost(AppConfig.courseListUrl, null);
		requestTask.setBody(pagedBody.build().toByteArray());
		requestTask.setCallback(this);
		// The reply arrives in onSuccess, which reads it as a course info list because searching
		// is set.
		requestTask.runAsync(getHostActivity());
	}

	/**
	 * Turns the flat lists into tree rows in list order. An item has a parent when its parentId is
	 * not 0 and a child when some other item names its id as parentId; e.g. items 5 (parent 0) and
	 * 9 (parent 5) give row 5 with hasChild and row 9 with hasParent. The child search scans the
	 * whole list per item, so it is quadratic in its size.
	 */
	private void buildCourseItems(ArrayList<TreeElementBean> items) {
		for (int i = 0; i < courses.size(); i++) {
			ResourceItem item = courses.get(i);
			TreeElementBean element = new TreeElementBean();
			element.setId("" + item.getId());
			element.setTitle(item.getTitle());
			// parentId and level are held as strings and parsed back here, so a non-numeric value
			// throws NumberFormatException.
			if (Integer.valueOf(item.getParentId()) != 0) {
				element.setHasParent(true);
			}
			for (ResourceItem sub : courses) {
				if (sub.getId() != item.getId()) {
					if (Integer.valueOf(sub.getParentId()) == (int) item.getId()) {
						element.setHasChild(true);
						break;
					}
				}
			}
			element.setParentId("" + item.getParentId());
			element.setLevel(Integer.valueOf(item.getLevel()));
			element.setExpanded(true);
			items.add(element);
		}

		for (int i = 0; i < pendingCourses.size(); i++) {
			ResourceItem item = pendingCourses.get(i);
			TreeElementBean element = new TreeElementBean();
			element.setId("" + item.getId());
			element.setTitle(item.getTitle());
			if (Integer.valueOf(item.getParentId()) != 0) {
				element.setHasParent(true);
			}
			for (ResourceItem sub : pendingCourses) {
				if (sub.getId() != item.getId()) {
					if (Integer.valueOf(sub.getParentId()) == (int) item.getId()) {
						element.setHasChild(true);
						break;
					}
				}
			}
			element.setParentId("" + item.getParentId());
			element.setLevel(Integer.valueOf(item.getLevel()));
			element.setExpanded(false);
			items.add(element);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cache store is created once and kept across view rebuilds; search replies read each
		// course's local status from it.
		if (null == cacheManager) {
			cacheManager = new CacheStore(context);
		}
		// Retaining the instance keeps rootLayout, treeItems and the search state across
		// configuration changes, which onCreateView relies on.
		setRetainInstance(true);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Returning in search mode leaves search mode; otherwise the tree is fetched only if it
		// has no rows yet.
		if (searching) {
			onCancel();
		} else {
			if (treeItems.size() == 0) {
				loadCourses();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Resets paging and search state and shows the tree list, so the next visit starts outside
		// search mode; savedPageCount -1 marks that no tree footer state is saved.
		pageNumber = 1;
		itemCount = 0;
		handler.removeMessages(0);
		pageTitle = "";
		savedPageCount = -1;
		pageCount = 0;
		searching = false;
		classifyingListView.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.INVISIBLE);
	}

	final void loadCourses() {
		if (resumed) {
			ToastHelper.showToast("正在读取数据请稍等...");
		} else {
			// Unlike loadPage, this shows the loading view itself before the request.
			loadingView.setVisibility(View.VISIBLE);
			resumed = true;
			requestCourseList();
		}
	}

	private void requestCourseList() {
		ApiMessages.LiveRequest.Builder body = ApiMessages.LiveRequest.newBuilder();
		body.setType("C");
		// A new request object is built for each tree load, aimed at the category list URL, with
		// this fragment as its callback.
		requestTask = new HttpRequest2(AppConfig.sortListUrl, null);
		requestTask.setBody(body.build().toByteArray());
		requestTask.setCallback(this);
		requestTask.runAsync(getHostActivity());
	}

	@Override
	public void enterOfflineMode() {
		// Clears whichever list is active and posts message 0 with footer state 1, so the tree
		// shows the retry prompt and a search appends an empty page.
		ToastHelper.showToast(R.string.network_error);
		pageCount = 1;
		errorView.setTag(Integer.valueOf(1));
		if (!this.searching) {
			treeItems.clear();
		} else if (this.searchResults != null) {
			this.searchResults.clear();
		}
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		pageCount = 1;
		// A cancelled request posts no result, so the in-flight flag is cleared here.
		resumed = false;
	}

	@Override
	public void onSuccess(byte[] data) {
		if (null == data) {
			LogUtils.logError("数据出错");
		} else if (!this.searching) {
			CourseListProto2.CourseListResponse ozData = null;
			try {
				// A parse failure leaves ozData null, handled below as a read failure with footer
				// state 1.
				ozData = CourseListProto2.CourseListResponse.parseFrom(data);
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			this.courses.clear();

			if (ozData == null) {
				LogUtils.logError("读取失败！！！");
				pageCount = 1;
				errorView.setTag(Integer.valueOf(1));
				handler.sendEmptyMessage(0);
			} else {
				ResultProto.ResponseHeader ozHead = ozData.getHeader();
				((LeranFragmentActivity) getHostActivity()).onSessionError(ozHead);
				// Only code 1 goes on to read items; any other code shows the retry footer.
				if (ozHead.getCode() != 1) {
					pageCount = 1;
					errorView.setTag(Integer.valueOf(1));
					handler.sendEmptyMessage(0);
				} else {
					List<CourseProto2.CourseItem> ozItems = ozData.getItemsList();
					LogUtils.logError("size：：" + ozItems.size());
					if ((ozItems == null) || (ozItems.isEmpty())) {
						// An empty category list gets state 2, which updateFooter shows with the
						// error view disabled so a tap does not retry.
						pageCount = 2;
						errorView.setTag(Integer.valueOf(2));
						handler.sendEmptyMessage(0);
					} else {
						for (CourseProto2.CourseItem ozItem : ozItems) {
							ResourceItem item = new ResourceItem();
							item.setId(Long.valueOf(ozItem.getId()));
							// Numbers are stored as strings here and parsed back in
							// buildCourseItems.
							item.setParentId("" + ozItem.getParentId());
							item.setLevel("" + ozItem.getLevel());
							item.setTitle(ozItem.getName());
							this.courses.add(item);
						}
						if (!this.courses.isEmpty()) {
							// treeItems is rebuilt from scratch, so rows from a previous reply
							// never mix with the new tree.
							this.treeItems.clear();
							buildCourseItems(this.treeItems);
						}

						handler.sendEmptyMessage(0);
					}
				}
			}
		} else {
			CourseInfoListMessages.CourseInfoListResponse ozData = null;
			try {
				ozData = CourseInfoListMessages.CourseInfoListResponse.parseFrom(data);
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			if (null == ozData) {
				LogUtils.logError("ozData解析错误");
				// searchResults is non-null here because onConfirm creates it before setting
				// searching.
				this.searchResults.clear();
				pageCount = 1;
				errorView.setTag(Integer.valueOf(1));
				searchAdapter.firstPage = false;
				handler.sendEmptyMessage(0);
			} else {
				this.searchResults.clear();
				if (ozData.getHeader().getCode() == 1) {
					// itemCount is the server's total match count; updateRefreshState compares the
					// adapter count with it to end load-more.
					itemCount = ozData.getTotal();
					LogUtils.logError("Total:" + ozData.getTotal());
					List<CourseInfoProto.CourseInfo> ozItems = ozData.getItemsList();
					if ((ozItems == null) || (ozItems.isEmpty())) {
						pageCount = 2;
						errorView.setTag(Integer.valueOf(2));
						searchAdapter.firstPage = false;
						handler.sendEmptyMessage(0);
					} else {
						for (CourseInfoProto.CourseInfo ozItem : ozItems) {
							Course item = new Course();
							item.setTitle(ozItem.getTitle());
							item.setRequired(ozItem.getRequired() ? 1 : 0);
							item.setStudyType(ozItem.getStudyType());
							LogUtils.logDebug("DateString" + item.getDateString());
							item.setDuration(ozItem.getDuration());
							item.setImageUrl("http://" + AppConfig.serverDomain + ozItem.getImageUrl());
							item.setDetailUrl("http://" + AppConfig.serverDomain + ozItem.getDetailUrl());
							item.setText("http://" + AppConfig.serverDomain + ozItem.getImageUrl());
							item.setId(Long.valueOf(ozItem.getId()));
							item.setCourseId(item.getId()); // the course screen reads the id as courseId
							item.setCategory(ozItem.getCategory());
							item.setStudyCount("" + ozItem.getStudyCount());
							item.setText(ozItem.getSummary());
							String hits = "" + ozItem.getHitCount();
							if ((hits != null) && (!"".equals(hits))) {
								item.setHits(hits);
							} else {
								item.setHits("0");
							}
							String countText = "" + ozItem.getCommentCount();
							if ((countText != null) && (!"".equals(countText))) {
								item.setCommentCount(countText);
							}
							item.setStartTime(ozItem.getStartTime());
							item.setEndTime(ozItem.getEndTime());
							item.setScore("" + ozItem.getScore());
							item.setEvaluateCount("" + ozItem.getEvaluateCount());
							item.setNewCourse(ozItem.getNew() ? "1" : "0");
							item.setImageRes(R.drawable.my_course_default);
							// Local status comes from the cache store's value for this course id
							// under type "C"; onActivityResult may later set it to "1".
							item.setLocalStatus(String.valueOf(this.cacheManager.getHits(ozItem.getId(), "C")));
							this.searchResults.add(item);
						}
						// pageNumber grows only after a page with items, so requestSearch stops
						// forcing index 1 and asks past the adapter's count.
						this.pageNumber += 1;
						handler.sendEmptyMessage(0);
					}
				} else {
					pageCount = 1;
					errorView.setTag(Integer.valueOf(1));
					searchAdapter.firstPage = false;
					handler.sendEmptyMessage(0);
				}
			}
		}
	}

	/**
	 * Reads the footer state from errorView's tag, which must already hold an Integer for the
	 * unboxing, and restyles the error view only when it is not already shown, so repeated calls
	 * keep its image and text.
	 */
	final void updateFooter() {
		loadingView.setVisibility(View.INVISIBLE);
		switch ((Integer) errorView.getTag()) {
		case 0:
			if ((errorView.getVisibility() == View.VISIBLE) || (errorView.getVisibility() == View.GONE))
				errorView.setVisibility(View.INVISIBLE);
			errorView.setEnabled(true);
			break;
		case 1:
			// The image and text views are stored as keyed tags on errorView, so no view lookup is
			// needed here.
			if ((errorView.getVisibility() == View.INVISIBLE) || (errorView.getVisibility() == View.GONE)) {
				((ImageView) errorView.getTag(R.id.refresh_hand_btn)).setImageResource(R.drawable.error_hand);
				((TextView) errorView.getTag(R.id.txt_loading)).setText(R.string.error_hand_hint);
				errorView.setVisibility(View.VISIBLE);
				errorView.setEnabled(true);
			}
			break;
		case 2:
			if ((errorView.getVisibility() == View.INVISIBLE) || (errorView.getVisibility() == View.GONE)) {
				((ImageView) errorView.getTag(R.id.refresh_hand_btn)).setImageResource(R.drawable.not_found_serach_data_img);
				((TextView) errorView.getTag(R.id.txt_loading)).setText(R.string.not_found_search_data);
				errorView.setVisibility(View.VISIBLE);
				// The no-data notice is disabled so a tap on it does not retry the load.
				errorView.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		if (searchResults == null) {
			searchResults = new ArrayList<Course>();
		}
		if (savedPageCount == -1) {
			savedPageCount = pageCount;
		}
		searching = true;
		if (searchAdapter.getCount() > 0) {
			itemCount = 0;
			searchAdapter.firstPage = false;
			searchResults.clear();
			searchAdapter.appendCourses(searchResults);
		}
		classifyingListView.setVisibility(View.INVISIBLE);
		searchListView.setVisibility(View.VISIBLE);
		updateRefreshState();
	}

	final void updateRefreshState() {
		// Load-more ends once the adapter holds at least itemCount courses, e.g. 20 shown of 20
		// total ends it while 20 of 45 keeps it.
		searchListView.setNoMoreData(searchAdapter.getCount() >= itemCount);
		refreshDate = new Date();
		searchListView.setRefreshTime(DateUtils.format(refreshDate));
	}

	@Override
	public void onMessage(String msg) {
		super.onMessage(msg);
		searchAdapter.firstPage = false;
		if (searchAdapter.getCount() > 0) {
			searchResults.clear();
			searchAdapter.appendCourses(searchResults);
		}
		itemCount = 0;
		updateRefreshState();

		loadingView.setVisibility(View.VISIBLE);
		this.pageTitle = msg;
		loadPage(pageTitle);
	}

	@Override
	public void onCancel() {
		super.onCancel();
		pageCount = savedPageCount;
		savedPageCount = -1;
		pageTitle = "";
		this.searching = false;
		searchAdapter.notifyDataSetChanged();
		errorView.setTag(Integer.valueOf(pageCount));
		classifyingListView.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.INVISIBLE);

		handler.sendEmptyMessage(1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result for request code 1 with data, arriving in search mode, is handled.
		if ((!this.searching) || (requestCode != 1) || (data == null)) {
			return;
		}
		Course item = (Course) data.getSerializableExtra("currentCourse");
		if (item != null) {
			ArrayList<Course> searchCourses = searchAdapter.getCourses();
			if ((searchCourses == null) || (searchCourses.isEmpty())) {
				return;
			}
			// The first course whose id matches as a long value gets local status "1".
			for (Course c : searchCourses) {
				if (item.getId().longValue() != c.getId().longValue())
					continue;
				c.setLocalStatus("1");
				break;
			}

			this.searchAdapter.notifyDataSetChanged();
		}
	}

}
