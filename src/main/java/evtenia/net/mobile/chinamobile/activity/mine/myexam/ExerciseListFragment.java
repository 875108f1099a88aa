/*
 * Shows an exercise list with a sort popup and a filter screen, and fetches pages from the server
 * as protobuf requests. A fetch starts in loadData or requestExercises. The reply reaches
 * onSuccess, which fills exams and posts a code to ExerciseListHandler, and the handler hands
 * exams to the adapter and picks the list, not-found or error view. pageNumber, itemCount and the
 * resumed flag are shared with the handler and listener classes. Search mode starts in onConfirm
 * and onMessage, and onCancel leaves it by restoring the paging saved on entry.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.api.protocol.message.request.ExamListRequestProto;
import evtenia.net.api.protocol.message.response.ExamItemProto;
import evtenia.net.banner.proto.ExamResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.mine.myexam.adapter.ExerciseListAdapter;
import evtenia.net.mobile.chinamobile.activity.mine.myexam.adapter.SpinnerAdapter;
import evtenia.net.mobile.chinamobile.model.exam.Exam;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * 我的练习列表
 */
public class ExerciseListFragment extends BaseFragment implements
		View.OnClickListener {
	private MlsApplication app;

	XListView listView;
	ExerciseListAdapter adapter;
	ArrayList<Exam> exams;

	RelativeLayout sortSpinner;
	TextView sortName;
	private LinearLayout topView;
	ArrayList<String> sortNames;
	SpinnerAdapter sortAdapter;
	private RelativeLayout screeningView;
	private ImageView sortImage;
	private RelativeLayout rootView;

	/**
	 * Sent as the category filter; set from the filter screen result and reset to 0 in onConfirm.
	 */
	private long sortId; // 分类ID
	/**
	 * Joined as year-quarter-month from the filter screen; an empty string is sent when no date is
	 * chosen.
	 */
	private String dateFilter = ""; // 日期筛选
	/**
	 * 1 for the first sort label and 2 for the second, as set by SortItemClickListener; starts at
	 * 1.
	 */
	int sortType = 1;

	RelativeLayout refreshView;
	private ImageView refreshImage;
	private TextView refreshText;
	PopupWindow sortPopup;
	RelativeLayout loadingLayout;

	/**
	 * Receives the result codes 0, 1 and 2 posted by onSuccess, enterOfflineMode and onCancelled.
	 */
	protected Handler handler = new ExerciseListHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment is retained, so its view tree is built once and reused. A tree still
		// attached to an old parent is detached first; otherwise it is returned as is.
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			} else
				return rootView;
		} else {
			rootView = (RelativeLayout) inflater.inflate(
					R.layout.exercise_fragment_layout, container, false);
			refreshView = (RelativeLayout) rootView
					.findViewById(R.id.clickRefreshView);
			refreshImage = (ImageView) refreshView
					.findViewById(R.id.refresh_hand_btn);
			refreshText = (TextView) refreshView.findViewById(R.id.txt_loading);
			loadingLayout = (RelativeLayout) rootView
					.findViewById(R.id.loadingView);
			topView = (LinearLayout) rootView.findViewById(R.id.topview);
			listView = (XListView) rootView.findViewById(R.id.bestNewListView);
			listView.setClickRefreshEnable(true);
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
			// Pull, load-more and click refresh all go through ExerciseListRefreshListener, which
			// calls back into loadData.
			listView.setXListViewListener(new ExerciseListRefreshListener(this));
			adapter = new ExerciseListAdapter(hostActivity);
			listView.setAdapter(adapter);
			sortName = (TextView) rootView.findViewById(R.id.sorting_name);
			screeningView = (RelativeLayout) rootView
					.findViewById(R.id.screening);
			screeningView.setOnClickListener(this);
			sortImage = (ImageView) rootView.findViewById(R.id.sorting_image);
			// SortItemClickListener compares against exactly these two labels to pick sortType 1
			// or 2, so changing them here breaks that mapping.
			sortNames = new ArrayList<String>();
			sortNames.add("按最新上传顺序");
			sortNames.add("按最热上传顺序");
			sortAdapter = new SpinnerAdapter(getActivity());
			sortAdapter.setItems(sortNames);
			sortSpinner = (RelativeLayout) rootView
					.findViewById(R.id.spinnerid);
			sortSpinner.setOnClickListener(new SortSpinnerClickListener(this));
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null == exams) {
			exams = new ArrayList<Exam>();
		}
		if (null == app) {
			app = (MlsApplication) hostActivity.getApplication();
		}
		// Retaining the instance keeps exams, paging state and the built rootView across
		// configuration changes, which is why the fields above are only created when null.
		setRetainInstance(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If the list was left in search mode, the paging saved before the search is restored;
		// otherwise a fetch runs only when the adapter holds nothing yet.
		if (adapter.filtered) {
			onCancel();
		} else {
			if (adapter.getCount() <= 0) {
				loadData("");
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.clickRefreshView:
			loadingLayout.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.INVISIBLE);
			// Retry from the error view restarts at page 1 with the current search title.
			pageNumber = 1;
			adapter.replace = false;
			loadData(pageTitle);
			break;

		case R.id.screening:
			// Request code 0; onActivityResult acts only on resultCode 1.
			startActivityForResult(new Intent(getActivity(), ExercisesScreenActivity.class), 0);

			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * State 1 shows the error image and turns the area into a retry button; any other value shows
	 * the not-found image without setting a listener.
	 */
	void showEmptyState(int currentState) {
		refreshView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		if (currentState == 1) {
			refreshView.setOnClickListener(this);
			refreshImage
					.setBackgroundResource(R.drawable.error_hand);
			refreshText.setText(getResources().getString(R.string.error_hand_hint));
		} else {
			refreshImage
					.setBackgroundResource(R.drawable.not_found_serach_data_img);
			refreshText.setText(getResources().getString(
					R.string.not_found_search_data));
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	void loadData(String title) {
		// resumed is the in-flight flag. While a request is pending, a toast is shown and no
		// second request starts; ExerciseListHandler clears the flag when any result arrives.
		if (resumed) {
			ToastHelper.showToast("正在读取数据请稍等...");
		} else {
			resumed = true;
			refreshView.setVisibility(View.GONE);
			requestExercises(title);
		}
	}

	void requestExercises(String title) {
		ExamListRequestProto.ExamListRequest.Builder builder = ExamListRequestProto.ExamListRequest.newBuilder();
		if (1 == pageNumber) {
			// 查询第1个
			builder = builder.setStart(1);
		} else {
			// Later pages continue after the items already shown: with 20 items in the adapter,
			// the request starts at 21.
			builder = builder.setStart(adapter.getCount() + 1);
		}
		// appTypeId must be a decimal integer string, or parseInt throws.
		builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
		builder.setSortId(sortId);
		builder.setTitle(title);
		builder.setSortType(sortType);
		builder.setDate(dateFilter);
		requestTask = new HttpRequest2(AppConfig.exerciseListUrl, null);
		requestTask.setBody(builder.build().toByteArray());
		// The reply is delivered through this fragment's callback methods below.
		requestTask.setCallback(this);
		requestTask.runAsync(getActivity());
	}

	final void updateRefreshState() {
		// There is no more data once the adapter holds at least the server total. With itemCount
		// 0, as after a reset, this is true from the start.
		listView.setNoMoreData(adapter.getCount() >= itemCount);
		lastUpdateTime = new Date();
		listView.setRefreshTime(DateUtils.formatDate(lastUpdateTime));
	}

	@Override
	public void onSuccess(byte[] res) {

		if (res != null) {
			ExamResponseProto.ExamListResponse payload = null;
			try {
				// A parse failure leaves payload null and falls into the same error path as a null
				// reply.
				payload = ExamResponseProto.ExamListResponse.parseFrom(res);
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtils.logError("最新课程读取失败！！！");
			}
			if (null != payload) {
				ResultProto.ResponseHeader header = payload.getHeader();
				((MyExamActivity) getActivity()).onSessionError(header);
				int statusCode = header.getStatus();

				// exams holds only the latest page and is emptied before each result is filled or
				// posted.
				if (null != exams) {
					exams.clear();
				}

				if (statusCode == 1) {
					// The server total is what updateRefreshState and onLoadMore compare the
					// adapter count against.
					itemCount = payload.getTotal();
					List<ExamItemProto.ExamItemInfo> examList = payload.getExamList();
					if (null != examList && !examList.isEmpty()) {
						for (ExamItemProto.ExamItemInfo exam : examList) {
							Exam remoteExam = new Exam();
							remoteExam.setId(Long.valueOf(exam.getId()));
							remoteExam.setTitle(exam.getTitle());
							remoteExam.setEndTime(exam.getEndTime());
							remoteExam.setStatus(exam.getStatus());
							remoteExam.setStartTime(exam.getStartTime());
							exams.add(remoteExam);

						}
						// pageNumber advances only when a page actually delivered items.
						pageNumber++;
						handler.sendEmptyMessage(0);
					} else {
						// An empty successful page posts 1, the not-found state.
						adapter.replace = false;
						handler.sendEmptyMessage(1);
					}

				} else {
					// Any status other than 1 posts 2, the error state with retry.
					adapter.replace = false;
					handler.sendEmptyMessage(2);
				}

			} else {
				LogUtils.logError("最新课程读取失败！！！");
				exams.clear();
				handler.sendEmptyMessage(2);
			}

		} else {
			LogUtils.logError("最新课程读取失败！！！");
			exams.clear();
			handler.sendEmptyMessage(2);
		}

	}

	@Override
	public void enterOfflineMode() {
		// Clearing the total as well makes the list report no more data.
		itemCount = 0;
		exams.clear();
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onCancelled() {
		// A cancelled request shows the error state. exams is not cleared here, so the handler
		// hands the adapter whatever exams still holds.
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		// The -1 sentinel means nothing is saved yet, so repeated confirms keep the paging from
		// before the first one.
		if (savedPageNumber == -1) {
			savedPageNumber = pageNumber;
		}
		if (savedItemCount == -1) {
			savedItemCount = itemCount;
		}
		// Filters return to their defaults: no category, sort type 1, no date.
		sortId = 0;
		sortType = 1;
		dateFilter = "";
		adapter.filtered = true;
		// Phase 0 only hides the list and top bar; the paging is left for onCancel to restore.
		resetState(0);
	}

	@Override
	public void onMessage(String keyword) {
		super.onMessage(keyword);
		adapter.filtered = true;
		// Phase 1 also restarts paging, so the keyword search begins at item 1 with a zero total.
		resetState(1);
		loadingLayout.setVisibility(View.VISIBLE);
		// Stored so that refresh and load-more repeat the same keyword.
		pageTitle = keyword;
		loadData(keyword);
	}

	private void resetState(int phase) {
		listView.setVisibility(View.GONE);
		topView.setVisibility(View.GONE);
		if (phase == 1) {
			adapter.replace = false;
			pageNumber = 1;
			itemCount = 0;
		}

	}

	@Override
	public void onCancel() {
		super.onCancel();
		pageTitle = "";
		adapter.filtered = false;
		adapter.practice = false;
		// Restores what onConfirm saved and marks the slots as empty again with -1.
		pageNumber = savedPageNumber;
		savedPageNumber = -1;
		itemCount = savedItemCount;
		savedItemCount = -1;
		refreshView.setVisibility(View.GONE);
		topView.setVisibility(View.VISIBLE);
		adapter.refreshShown();
		adapter.notifyDataSetChanged();
		updateRefreshState();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {
			if (null != data) {
				// A network type of -1 drops the filter result without sending any request.
				if (app.getNetworkType() != -1) {
					sortId = data.getLongExtra("sortid", 0);
					// A missing extra becomes the text null inside the joined string, because
					// string concatenation renders null that way.
					dateFilter = data.getStringExtra("year") + "-"
							+ data.getStringExtra("quarter") + "-"
							+ data.getStringExtra("month");
					adapter.filtered = false;
					adapter.practice = true;
					adapter.replace = false;
					pageNumber = 1;
					itemCount = 0;
					// This request goes straight to requestExercises and bypasses the resumed
					// guard in loadData.
					requestExercises("");
				}
			}
		}
	}

	void showSortPopup(View anchor, final TextView sortText) {
		// Any open popup is dismissed and dropped, so createSortPopup always builds a fresh one.
		// Dismissing also fires SortDismissListener, which clears the same field.
		if (null != sortPopup) {
			sortPopup.dismiss();
			sortPopup = null;
		}
		createSortPopup(anchor, sortText);
	}

	private void createSortPopup(View anchor, final TextView sortText) {
		if (null == sortPopup) {
			View contentView = ((LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.spinner_dropdown, null);
			ListView listView = (ListView) contentView
					.findViewById(R.id.listView);
			// The dropdown is as wide as its anchor, so it lines up under the spinner.
			int width = anchor.getWidth();
			sortPopup = new PopupWindow(contentView, width,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			listView.setAdapter(sortAdapter);
			listView.setOnItemClickListener(new SortItemClickListener(this, sortText));


		}
		sortPopup
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.input_dropdown_list_bg));
		// The popup is focusable so it takes input while shown; SortDismissListener clears
		// sortPopup once it closes.
		sortPopup.setFocusable(true);
		sortPopup.setOutsideTouchable(false);
		sortPopup.setOnDismissListener(new SortDismissListener(this));
		sortPopup.update();
		sortPopup.showAsDropDown(anchor, 0, 0);

	}
}
