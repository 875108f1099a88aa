/*
 * Shows the user's favourite courses in a pull-to-refresh list and keeps that list in step with
 * the server. loadCourses uses resumed to stop overlapping requests, and requestCourseList posts a
 * CourseListRequest. onSuccess turns the reply into Course objects in courses, then posts message
 * 0, and the handler pushes them into the adapter and clears resumed. Keyword search runs through
 * three calls: onCancel stashes the paging state, onMessage loads with the keywords, and onConfirm
 * restores the stash. Unfavouriting passes from handler message 1 to cancelFavourite, then to
 * CancelFavouriteCallback, then to message 2.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.proto.mobile.api.request.CourseListProto.CourseListRequest;
import evtenia.net.banner.proto.CourseInfoProto.CourseInfo;
import evtenia.net.banner.proto.CourseListProtos;
import evtenia.net.banner.proto.CourseListProtos.CourseListResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.mine.myfavorites.adapter.FavoriteCourseAdapter;
import evtenia.net.mobile.chinamobile.database.CourseDao;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

// 收藏的课程列表
public class FavouriteCourseFragment extends BaseFragment {
	private RelativeLayout rootLayout;

	XListView listView;
	FavoriteCourseAdapter favouriteAdapter;
	/**
	 * Scratch list filled by each reply and handed to the adapter by message 0. Every onSuccess
	 * path clears it first, so it holds at most one page.
	 */
	ArrayList<Course> courses;
	/**
	 * Course chosen by handler message 1 and removed by message 2, so it must be set before
	 * cancelFavourite's reply arrives.
	 */
	Course currentCourse;
	EnrollRepository favouriteDao;
	CourseDao syncManager;
	private MlsApplication app;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds the
	 * fragment, so UI updates posted from network callbacks run there. The same handler is given
	 * to the adapter.
	 */
	protected Handler handler = new FavouriteHandler(this);
	@Override
	public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup container, Bundle savedInstanceState) {
		// setRetainInstance(true) keeps this instance, and so this rootLayout, across activity
		// recreation. A view may have only one parent, so it is detached from its old container
		// before being returned again.
		if (rootLayout != null) {
			ViewGroup parent = (ViewGroup) rootLayout.getParent();
			if (parent != null) {
				parent.removeView(rootLayout);
			}
		} else {
			rootLayout = (RelativeLayout) layoutInflater.inflate(
					R.layout.learn_bestnew_layout, container, false);

			rootLayout.addView(this.loadingView, centerLayoutParams);
			rootLayout.addView(this.errorView, errorLayoutParams);
			listView = (XListView) rootLayout
					.findViewById(R.id.bestNewListView);
			listView.setClickRefreshEnable(true);
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
			listView.setXListViewListener(new FavouriteListListener(this));
			// errorView doubles as the load-more footer; clicking it restarts from page 1 through
			// RefreshClickListener.
			listView.setLoadMoreView(errorView, new RefreshClickListener(this));
			favouriteAdapter = new FavoriteCourseAdapter(hostActivity, handler);
			listView.setAdapter(favouriteAdapter);

			initHelpers();
		}

		return rootLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Guarded because a retained instance keeps its list across recreation.
		if (courses == null) {
			this.courses = new ArrayList<Course>();
		}
		setRetainInstance(true);
	}

	private void initHelpers() {
		app = (MlsApplication) hostActivity.getApplication();
		if (favouriteDao == null)
			favouriteDao = new EnrollRepository(app.getDatabase(), app);
		if (syncManager == null) {
			syncManager = new CourseDao(hostActivity);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// If useAltList is still true, the fragment was recreated while showing keyword results,
		// so onConfirm restores the saved list. Otherwise an empty adapter triggers the first load
		// with an empty keyword.
		if (favouriteAdapter.useAltList) {
			onConfirm();
		} else if (favouriteAdapter.getCount() <= 0) {
			this.loadCourses("");
		}

	}



	@Override
	public void onStop() {

		super.onStop();
	}

	void loadCourses(java.lang.String keywords) {
		// resumed stays true while a request is in flight and only handler message 0 clears it, so
		// a second call just shows a please-wait toast.
		if (resumed) {
			ToastHelper.showToast("正在读取数据请稍等...");
			return;
		}

		resumed = true;
		requestCourseList(keywords);
	}

	void requestCourseList(String keywords) {
		CourseListRequest.Builder builder = CourseListRequest.newBuilder();
		// Page 1 is sent as 1. Later requests send the number of items already shown plus one, so
		// 20 shown items give 21.
		if (1 == pageNumber) {
			builder.setPage(1);
		} else {
			builder.setPage(favouriteAdapter.getCount() + 1);
		}
		builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
		builder.setSortType(1);
		builder.setKeyword(keywords);
		requestTask = new HttpRequest2(AppConfig.myFavoritesUrl, null);
		requestTask.setBody(builder.build().toByteArray());
		// The reply comes back through this fragment's onSuccess, enterOfflineMode or onCancelled.
		requestTask.setCallback(this);
		requestTask.runAsync(getActivity());
	}

	void updateRefreshTime() {
		// itemCount is the server's total, so the footer reports no more data once the adapter
		// holds that many, for example 12 of 12.
		listView.setNoMoreData(favouriteAdapter.getCount() >= itemCount);
		this.lastUpdateTime = new Date();
		this.listView.setRefreshTime(DateUtils.formatDate(lastUpdateTime));
	}

	@Override
	public void onSuccess(byte[] body) {
		// A null body, an unparsable body and a header code other than 1 all take the same reset.
		// Courses are emptied, pageCount becomes 1, errorView is tagged 1, the adapter switches to
		// replace mode and message 0 is posted, so the adapter gets an empty list and resumed is
		// cleared.
		if(body==null){
			LogUtils.logError("最新课程读取失败！！！");
			courses.clear();
			pageCount = 1;
			this.errorView.setTag(1);
			favouriteAdapter.appendMode = false;
			handler.sendEmptyMessage(0);
			return;
		}
		CourseListResponse response = null;
		try {
			response = CourseListProtos.CourseListResponse.parseFrom(body);
		}catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			LogUtils.logError("最新课程读取失败！！！");
		}
		if (response == null) {
			LogUtils.logError("最新课程读取失败！！！");
			courses.clear();
			pageCount = 1;
			this.errorView.setTag(1);
			favouriteAdapter.appendMode = false;
			handler.sendEmptyMessage(0);
			return;
		}
		ResponseHeader header = response.getHeader();
		int result = header.getCode();
		courses.clear();
		((MyFavouriteActivity) getActivity()).onSessionError(header);
		if (result != 1) {
			pageCount = 1;
			this.errorView.setTag(1);
			favouriteAdapter.appendMode = false;
			handler.sendEmptyMessage(0);
			return;
		}
		itemCount = response.getTotalCount();
		List<CourseInfo> courseItems = response.getCourseList();
		// An empty page is kept apart from a failure: pageCount and the errorView tag become 2
		// instead of 1.
		if (courseItems == null || courseItems.isEmpty()) {
			this.pageCount = 2;
			errorView.setTag(2);
			favouriteAdapter.appendMode = false;
			handler.sendEmptyMessage(0);
			return;
		}

		for (CourseInfo item : courseItems) {

			Course course = new Course();
			course.setTitle(item.getTitle());
			boolean finished = item.getFinished();
			if (finished) {
				course.setFinished(1);
			} else {
				course.setFinished(0);
			}
			course.setPosition(item.getPosition());
			course.setImageUrl("http://" + AppConfig.serverIp
					+ item.getImageUrl());
			course.setThumbnailUrl("http://" + AppConfig.serverIp
					+ item.getImageUrl());
			course.setDetailUrl("http://" + AppConfig.serverIp
					+ item.getDetailUrl());
			course.setId(item.getId());
			course.setCourseId(course.getId()); // the course screen reads the id as courseId
			course.setStatus(item.getStatus());
			course.setLearnCount("" + item.getLearnCount());
			course.setCategory(item.getCategory());
			String progress = "" + item.getProgress();
			if (progress.isEmpty()) {
				progress = "0";
			}
			course.setProgress(progress);
			String score = "" + item.getScore();
			if (!score.isEmpty()) {
				course.setScore(score);
			}
			course.setSummary(item.getSummary());
			course.setLearnerCount(item.getLearnerCount());
			course.setLikeCount("" + item.getLikeCount());
			course.setCommentCount("" + item.getCommentCount());
			course.setPlayCount("" + item.getPlayCount());
			course.setViewCount(item.getViewCount());
			course.setSortText(item.getSortOrder() + "");
			course.setPlaceholderResId(R.drawable.my_course_default);
			course.setSortOrder(item.getSortOrder());
			course.setPersonCount(item.getLearnerNum());
			course.setLevel(item.getZone());
			courses.add(course);
		}

		// pageNumber advances only after a non-empty page, so the next request no longer counts as
		// page 1.
		pageNumber++;
		handler.sendEmptyMessage(0);
	}

	@Override
	public void enterOfflineMode() {
		// The total is zeroed too, so after message 0 updateRefreshTime sees a count of at least 0
		// and marks no more data.
		itemCount = 0;
		pageCount = 1;
		this.errorView.setTag(1);
		courses.clear();
		handler.sendEmptyMessage(0);

	}

	@Override
	public void onCancelled() {
		pageCount = 1;
	}

	@Override
	public void onCancel() {
		super.onCancel();
		// Each saved slot is filled only while it holds -1, the value onConfirm puts back.
		// Repeated cancels before a confirm therefore keep the earlier state instead of
		// overwriting it.
		if (savedPageNumber == -1) {
			savedPageNumber = pageNumber;
		}
		if (savedItemCount == -1) {
			savedItemCount = itemCount;
		}
		if (savedPageCount == -1) {
			savedPageCount = pageCount;
		}
		// From here the adapter shows its alternate list, and the shown items are cleared only if
		// there are any.
		this.favouriteAdapter.useAltList = true;
		if (favouriteAdapter.getCount() > 0) {
			itemCount = 0;
			this.favouriteAdapter.appendMode = false;
			courses.clear();
			this.favouriteAdapter.addCourses(courses);
		}

		updateRefreshTime();
	}

	@Override
	public void onMessage(String keywords) {
		super.onMessage(keywords);
		// The list is emptied and paging returns to page 1. The keywords are kept in pageTitle so
		// that refresh, load more and retry reuse them.
		this.favouriteAdapter.appendMode = false;
		if (favouriteAdapter.getCount() > 0) {
			courses.clear();
			this.favouriteAdapter.addCourses(courses);
		}
		pageNumber = 1;
		itemCount = 0;
		updateRefreshTime();
		this.loadingView.setVisibility(View.VISIBLE);
		this.pageTitle = keywords;

		loadCourses(keywords);
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		this.pageTitle = "";
		this.favouriteAdapter.useAltList = false;

		// Restores the state stashed by onCancel and sets each slot back to -1. The errorView tag
		// then takes the restored pageCount.
		pageNumber = savedPageNumber;
		savedPageNumber = -1;
		itemCount = savedItemCount;
		savedItemCount = -1;
		pageCount = savedPageCount;
		savedPageCount = -1;
		this.favouriteAdapter.selectList();
		this.favouriteAdapter.notifyDataSetChanged();
		errorView.setTag(this.pageCount);
		updateRefreshTime();
	}

	void cancelFavourite(long courseId) {
		// Builds the unfavourite request for the given id, with a timeout of 1000 * 40 ms, which
		// is 40 seconds. Building errors show a failure toast; replies go to
		// CancelFavouriteCallback.
		try {
			LiveRequest.Builder requester = LiveRequest.newBuilder(); // 获得协议的实例
			requester.setId(courseId);
			requester.setType(String.valueOf(1));
			requester.setFlag(String.valueOf(0));
			LiveRequest requestMsg = requester.build();
			HttpRequest2 request = new HttpRequest2(AppConfig.addFavoritesUrl,
					null);
			request.setTimeout(1000 * 40);
			request.setBody(requestMsg.toByteArray());
			request.setCallback(new  CancelFavouriteCallback(this));
			request.runAsync(hostActivity);
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.showToast("操作失败!", 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with data is handled. The returned course's position indexes the
		// adapter's list: if the course is no longer a favourite, the entry is removed and the
		// list set again; otherwise the entry is replaced in place and the adapter refreshed.
		if (requestCode == 1 && data != null) {
			Course tmpCourse = (Course) data
					.getSerializableExtra("currentCourse");
			if (tmpCourse == null) {
				return;
			}
			int position = tmpCourse.getPosition();
			ArrayList<Course> courses = favouriteAdapter.getCourses();
			if (courses == null || courses.isEmpty()) {
				return;
			}
			if (!tmpCourse.isFavorite()) {
				courses.remove(courses.get(position));
				favouriteAdapter.setCourses(courses);
			} else {
				courses.remove(position);
				courses.add(position, tmpCourse);
				favouriteAdapter.notifyDataSetChanged();
			}
		}
	}

}
