/*
 * Shows a paged, pull-to-refresh list of courses, fetched as a protobuf request over HTTP and
 * shown through an enroll list adapter. loadData uses the resumed flag to block overlapping
 * requests, and requestCourses posts the request. onSuccess parses the reply into the shared
 * courses list, then posts message 0 to BestNewHandler, which hands the list to the adapter or
 * updates the footer. The error view's Integer tag holds the footer state: 0 hides it, 1 shows the
 * error image and 2 shows the not-found image. onCancel and onConfirm save and restore the paging
 * counters around a filtered state.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.proto.api.message.request.ClassListRequestProto;
import evtenia.net.banner.proto.CourseDetailProto;
import evtenia.net.protocol.mobile.message.response.CourseListProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.adapter.EnrollListAdapter;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class BestNewFragment extends BaseFragment {
	XListView listView;
	EnrollListAdapter adapter;
	ArrayList<CourseInfo> courses;
	private RelativeLayout layout;
	protected Handler handler;

	public BestNewFragment() {
		// The handler is built here so it exists before any request result can post to it.
		this.handler = new BestNewHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is kept in a field. On a later call it is detached from its old
		// parent first, because a view can have only one parent and adding it again would throw.
		if (layout == null) {
			layout = (RelativeLayout) inflater.inflate(R.layout.learn_bestnew_layout, container, false);
			layout.addView(loadingView, centerLayoutParams);
			layout.addView(errorView, errorLayoutParams);

			listView = (XListView) layout.findViewById(R.id.bestNewListView);
			listView.setClickRefreshEnable(true);
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
			listView.setXListViewListener(new BestNewRefreshListener(this));
			// The error view also serves as the load-more footer. Tapping it runs
			// RetryClickListener, which reloads from page 1.
			listView.setLoadMoreView(errorView, new RetryClickListener(this));
			adapter = new EnrollListAdapter(hostActivity);
			listView.setAdapter(adapter);
		} else {
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is created only once, so a retained instance keeps the same courses object.
		if (courses == null) {
			courses = new ArrayList<CourseInfo>();
		}
		setRetainInstance(true);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// When the view is restored in the filtered state, onConfirm leaves that state. Otherwise
		// an empty adapter starts the first load with no keyword.
		if(adapter.isFiltered){
			onConfirm();
		} else if (adapter.getCount() <= 0) {
			loadData("");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	void loadData(String keyword) {
		// resumed marks a request in flight. While it is set, a second call only shows a wait
		// toast. BestNewHandler clears it when a result message is handled.
		if (resumed) {
			ToastHelper.showToast("正在读取数据请稍等...");
		} else {
			resumed = true;
			this.requestCourses(keyword);
		}
	}

	private void requestCourses(String keyword) {
		ClassListRequestProto.ClassListRequest.Builder paramsBuilder = ClassListRequestProto.ClassListRequest.newBuilder();
		// The start index counts from 1. Page 1 starts at 1, and later pages start one past the
		// rows already shown: with 20 rows loaded, the start index is 21.
		if (1 == pageNumber) {
			paramsBuilder.setStartIndex(1);
		} else {
			paramsBuilder.setStartIndex(adapter.getCount() + 1);
		}
		
		// appTypeId is a string in AppConfig. parseInt throws NumberFormatException if it is not
		// numeric.
		paramsBuilder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
		paramsBuilder.setSortType(1);
		paramsBuilder.setKeyword(keyword);
		
		requestTask = new HttpRequest2(AppConfig.trainClassListUrl, null);
		requestTask.setBody(paramsBuilder.build().toByteArray());
		// The fragment is the callback, so the reply body reaches onSuccess below.
		requestTask.setCallback(this);
		requestTask.startAsync();
	}

	final void updateRefreshTime() {
		// No more data is shown once the adapter holds at least the server's total. For example,
		// 40 rows with a total of 40 sets it, and 20 of 40 does not.
		listView.setNoMoreData(adapter.getCount() >= itemCount);
		lastUpdateTime = new Date();
		listView.setRefreshTime(DateUtils.formatDate(lastUpdateTime));
	}

	@Override
	public void onSuccess(byte[] body) {
		// A null body is only logged and returns without posting to the handler.
		if(body == null){
			LogUtils.logError("最新课程读取失败！！！");
			return;
		}
		try {
			CourseListProto.CourseList response = CourseListProto.CourseList.parseFrom(body);
			if (response == null) {
				LogUtils.logError("最新课程读取失败！！！");
				return;
			}

			ResultProto.ResponseHeader responseHeader = response.getHeader();
			((TrainingClassActivity)this.getHostActivity()).onSessionError(responseHeader);
			// A result code of 1 is the success path. Any other code takes the branch that sets
			// footer state 1.
			int errorCode = responseHeader.getResultCode();
			// courses holds only the latest reply's page. It is cleared before mapping and handed
			// to the adapter's updateList by BestNewHandler.
			courses.clear();
			if (errorCode == 1) {
				itemCount = response.getTotalCount();
				List<CourseDetailProto.CourseDetail> results = response.getCourseList();
				if (results == null || results.isEmpty()) {
					// An empty successful page sets footer state 2, the not-found image, and
					// leaves pageNumber unchanged.
					pageCount = 2;
					errorView.setTag(Integer.valueOf(pageCount));
					adapter.isRefresh = false;
					handler.sendEmptyMessage(0);
				} else {
					for (CourseDetailProto.CourseDetail course : results) {// 遍历列表数据
						CourseInfo courseInfo = new CourseInfo();
						courseInfo.setId(Long.valueOf(course.getId()));
						courseInfo.setName(course.getName());
						courseInfo.setDescription(course.getDescription());
						courseInfo.setImageUrl(course.getImageUrl());
						courseInfo.setStartTime(course.getStartTime());
						courseInfo.setEndTime(course.getEndTime());
						courseInfo.setPlace(course.getLocation());
						courseInfo.setSite(course.getSite());
						courseInfo.setVerifyCode(course.getEnrollCode());
						LogUtils.logInfo("班级名称：--->"+courseInfo.getName() + "===站点--->" + courseInfo.getSite()+"=====报名验证码--->"+courseInfo.getVerifyCode() 
								+"===审批状态--->"+ courseInfo.getInTrainee()+"==空串或null为未审批；N 审批未通过；W 等待审批");
						courses.add(courseInfo);
					}
					// pageNumber advances only after a non-empty page, so the next request takes
					// its start index from the adapter's row count.
					pageNumber++;
					handler.sendEmptyMessage(0);
				}
			} else {
				pageCount = 1;
				errorView.setTag(Integer.valueOf(pageCount));
				adapter.isRefresh = false;
				handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			// A parse or mapping failure clears the list and sets footer state 1, the same as a
			// failed result code.
			e.printStackTrace();
			LogUtils.logError("最新课程读取失败！！！");
			courses.clear();
			pageCount = 1;
			errorView.setTag(Integer.valueOf(pageCount));
			adapter.isRefresh = false;
			handler.sendEmptyMessage(0);
		}

	}

	@Override
	public void enterOfflineMode() {
		// Offline mode zeroes the total, sets footer state 1 and, with an empty list, lets the
		// handler update the footer.
		itemCount = 0;
		pageCount = 1;
		errorView.setTag(Integer.valueOf(pageCount));
		courses.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		// Only the footer state is reset here. No message is posted to the handler.
		pageCount = 1;
	}
	
	@Override
	public void onCancel() {
		super.onCancel();
		// -1 means no value is saved. Repeated cancels therefore keep the counters from the first
		// cancel instead of overwriting them with the filtered values.
		if(savedPageNumber == -1) {
			savedPageNumber = pageNumber;
		}
		if(savedItemCount == -1) {
			savedItemCount = itemCount;
		}
		if(savedPageCount == -1) {
			savedPageCount = pageCount;
		}
		this.adapter.isFiltered = true;
		// The visible list and total are emptied, so updateRefreshTime sees 0 >= 0 and marks that
		// there is no more data.
		if(adapter.getCount() > 0) {
			this.itemCount = 0;
			adapter.isRefresh = false;
			this.courses.clear();
			adapter.updateList(courses);
		}
		updateRefreshTime();
	}
	
	@Override
	public void onConfirm() {
		super.onConfirm();
		pageTitle = "";
		this.adapter.isFiltered = false;
		// The counters saved by onCancel are restored, and each saved slot is set back to -1 so
		// the next onCancel saves fresh values.
		this.pageNumber = savedPageNumber;
		savedPageNumber = -1;
		this.itemCount = savedItemCount;
		savedItemCount = -1;
		this.pageCount = savedPageCount;
		savedPageCount = -1;
		adapter.selectList();
		adapter.notifyDataSetChanged();
		errorView.setTag(Integer.valueOf(pageCount));
		updateRefreshTime();
	}
	
	@Override
	public void onMessage(String message) {
		super.onMessage(message);
		// A new keyword resets paging to page 1 with a total of 0 before loading. It is kept in
		// pageTitle so refresh, load-more and retry repeat the same search.
		adapter.isRefresh = false;
		if(adapter.getCount() > 0) {
			courses.clear();
			adapter.updateList(courses);
		}
		pageNumber = 1;
		itemCount = 0;
        updateRefreshTime();
		loadingView.setVisibility(View.VISIBLE);
		pageTitle = message;
		this.loadData(message);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 with a non-null intent reloads from page 1 with no keyword.
		if (resultCode == 2 && data != null) {
			adapter.isRefresh = false;
			pageNumber = 1;
			this.loadData("");
		}
	}

	final void updateFooter() {
		loadingView.setVisibility(View.INVISIBLE);
		// Switches on the Integer footer state stored as the error view's tag by the paths above.
		switch ((Integer) errorView.getTag()) {
		case 0:
			// State 0 hides a visible or gone footer but keeps it enabled for taps.
			if (errorView.getVisibility() == View.VISIBLE || errorView.getVisibility() == View.GONE) {
				errorView.setVisibility(View.INVISIBLE);
			}
			errorView.setEnabled(true);
			break;

		case 1:
			// The image and text are swapped only when the footer is not yet visible, so repeated
			// calls leave a shown footer unchanged. The child views are read from keyed tags on
			// errorView.
			if (errorView.getVisibility() == View.INVISIBLE || errorView.getVisibility() == View.GONE) {
				((ImageView) errorView.getTag(R.id.refresh_hand_btn)).setImageResource(R.drawable.error_hand);
				((TextView) errorView.getTag(R.id.txt_loading)).setText(R.string.error_hand_hint);
				errorView.setVisibility(View.VISIBLE);
				errorView.setEnabled(true);
			}
			break;
		case 2:
			// Same as state 1, but with the not-found image and search hint.
			if (errorView.getVisibility() == View.INVISIBLE || errorView.getVisibility() == View.GONE) {
				((ImageView) errorView.getTag(R.id.refresh_hand_btn)).setImageResource(R.drawable.not_found_serach_data_img);
				((TextView) errorView.getTag(R.id.txt_loading)).setText(R.string.not_found_search_data);
				errorView.setVisibility(View.VISIBLE);
				errorView.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}


}
