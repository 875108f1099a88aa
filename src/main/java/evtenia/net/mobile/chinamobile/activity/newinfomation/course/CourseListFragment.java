/*
 * Shows a paged list of course entries that are fetched as protobuf over HTTP and shown in a
 * pull-to-refresh XListView. refresh builds a request whose start offset comes from pageNo and the
 * adapter's row count, then sends it asynchronously with the fragment as callback. onSuccess turns
 * the response into CourseItem objects in the shared items list. Every result path posts message 0
 * to CourseUpdateHandler, which clears loading and then either appends the items or shows the
 * error or no-data view; that view's state is kept as an Integer tag on refreshView. The listeners
 * in this package drive refresh, load-more and retry by writing pageNo and calling refresh.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation.course;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.CourseInfoProto;
import evtenia.net.banner.proto.CourseResponseProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.newinfomation.InfomationActivity;
import evtenia.net.mobile.chinamobile.activity.newinfomation.list.InfomationListAdapter;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class CourseListFragment extends BaseFragment {

	InfomationListAdapter adapter;
	XListView listView;
	RelativeLayout loadingLayout;

	RelativeLayout refreshView;

	/**
	 * Total reported by the server in the last successful response; refresh resets it to 0, and
	 * updateListState compares the adapter's row count against it to decide whether more data
	 * exists.
	 */
	int totalCount;
	/**
	 * Guards refresh against overlapping requests; refresh sets it, and it is cleared only when
	 * the handler processes the result message.
	 */
	boolean loading = false;
	Date lastRefreshDate;
	private HttpRequest2 request;/* 请求task */

	/**
	 * A value of 1 means the request starts from the first entry; it is incremented after each
	 * non-empty successful page, and the listeners reset it to 1 for a full reload.
	 */
	int pageNo = 1;
	private int refreshState;

	private int lastIndex = -1;
	private int pendingIndex = -1;
	private View rootView;
	private InfomationActivity activity;

	/**
	 * Rows from the latest response, filled in onSuccess and read by the handler; every result
	 * path clears it first, so a failure reaches the handler as an empty list.
	 */
	List<CourseItem> items = new ArrayList<CourseItem>();
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so
	 * result processing runs there.
	 */
	private Handler handler = new CourseUpdateHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.gensee_live_table_fragment, null);
		// The cast is required because requestPage reads youkeState and onSuccess calls
		// onSessionError on this activity.
		activity = (InfomationActivity) getActivity();
		// initViews must run before initListView, which passes refreshView to setLoadMoreView.
		initViews(rootView);
		initListView(rootView);
		return rootView;
	}

	private void initViews(View view) {
		refreshView = (RelativeLayout) view
				.findViewById(R.id.clickRefreshView);
		// Tag -1 is the initial state; updateRefreshView matches no case for it, so it only hides
		// the loading layout.
		refreshView.setTag(Integer.valueOf(-1));
		ImageView img = (ImageView) refreshView
				.findViewById(R.id.refresh_hand_btn);
		// The image and label are stored as keyed tags so updateRefreshView can swap their content
		// without looking them up again.
		refreshView.setTag(R.id.refresh_hand_btn, img);
		TextView progressTxt = (TextView) refreshView
				.findViewById(R.id.txt_loading);
		refreshView.setTag(R.id.txt_loading, progressTxt);
		loadingLayout = (RelativeLayout) view
				.findViewById(R.id.loadingView);
		loadingLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is created in onCreateView, which runs before this callback; a load starts
		// only when the adapter holds no rows, and the loading layout stays shown until the
		// handler hides it.
		if (adapter.getCount() <= 0) {
			loadingLayout.setVisibility(View.VISIBLE);
			refresh();
		}
	}

	private void initListView(View rootView) {
		listView = (XListView) rootView
				.findViewById(R.id.gensee_live_tab_listview);
		listView.setDivider(null);
		listView.setXListViewListener(new CourseRefreshListener(this));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Fires when the list is at the top and the visible count is one less than the
				// total, for example first 0, visible 9, total 10; the footer is then updated with
				// both flags false.
				if (firstVisibleItem == 0
						&& visibleItemCount == totalItemCount - 1) {
					listView.updateFooterState(false, false);
				}

			}
		});
		adapter = new InfomationListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		// The retry listener is tied to refreshView, which shows error or no-data content after a
		// failed or empty load.
		listView.setLoadMoreView(refreshView, new CourseRetryClickListener(
				this));
	}

	final void refresh() {
		// A call made while a request is in flight is ignored; totalCount is zeroed until the new
		// response sets it.
		if (!loading) {
			refreshView.setVisibility(View.GONE);
			loading = true;
			totalCount = 0;
			requestPage("");
		}
	}

	private void requestPage(String projectId) {
		ReplyRequest.Builder builder = ReplyRequest.newBuilder();
		// Start is 1-based: on page 1 it is 1, otherwise it follows the rows already shown, for
		// example 20 rows in the adapter gives start 21.
		ReplyRequest.Builder pagedBuilder = (1 == pageNo) ? builder
				.setStart(1)
				: builder.setStart(1 + adapter.getCount());
		pagedBuilder
				.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
		
		// This fragment sends type 5; SubjectListFragment builds the same request with 4.
		pagedBuilder.setType(5);
		// A youkeState of "Y" selects newInfoListUrl and any other value selects dzNewInfoListUrl;
		// a null youkeState throws a NullPointerException here.
		if (activity.youkeState.equals("Y")) {
			request = new HttpRequest2(AppConfig.newInfoListUrl, null);
		} else {
			request = new HttpRequest2(AppConfig.dzNewInfoListUrl, null);
		}
		
		request.setBody(pagedBuilder.build().toByteArray());
		request.setCallback(this);
		request.runAsync(getActivity());
	}

	@Override
	public void onSuccess(byte[] result) {
		// A null body is logged and reported to the handler as a failed load.
		if (result == null) {
			LogUtils.logError("课程读取失败！！！");
			// State 1 makes the handler, which finds items empty, show the error image and hint
			// with the view enabled for retry.
			refreshState = 1;
			refreshView.setTag(Integer.valueOf(refreshState));
			adapter.isInitialLoad = false;
			items.clear();
			handler.sendEmptyMessage(0);
			return;
		}

		CourseResponseProto.CourseResponse response = null;

		try {
			response = CourseResponseProto.CourseResponse.parseFrom(result);
			if (activity != null) {
				// The header of every parsed response goes to the activity's session check before
				// the status is examined.
				activity.onSessionError(response.getHeader());
			}
		} catch (com.google.protobuf.InvalidProtocolBufferException ex) {
			ex.printStackTrace();
			LogUtils.logError("课程读取失败！！！");
		}

		// A parse failure leaves response null and is also reported as a failed load.
		if (response == null) {
			LogUtils.logError("课程读取失败！！！");
			refreshState = 1;
			refreshView.setTag(Integer.valueOf(refreshState));
			adapter.isInitialLoad = false;
			items.clear();
			handler.sendEmptyMessage(0);
			return;
		}

		// Cleared only after parsing succeeds; the failure branches above clear it themselves
		// before posting.
		items.clear();

		// 正确返回结果
		if (response.getHeader().getStatus() == 1) {
			// The total is narrowed to int so it can be compared with the adapter's row count.
			totalCount = (int) response.getTotal();
			List<CourseInfoProto.CourseInfo> courselist = response.getModelListList();
			LogUtils.logError("total：" + totalCount);
			if (courselist != null && !courselist.isEmpty()) {
				for (CourseInfoProto.CourseInfo courseInfo : courselist) {
					CourseItem item = new CourseItem();
					item.setTitle(courseInfo.getTitle());
					// Each item is marked with type "Z", and the numeric id and view count are
					// stored as strings.
					item.setType("Z");
					item.setImageUrl(courseInfo.getImageUrl());
					item.setId(String.valueOf(courseInfo.getId()));
					item.setViewCount(String.valueOf(courseInfo.getViewCount()));
					item.setCreateTime(courseInfo.getPublishTime());
					item.setContentUrl(courseInfo.getContentUrl());
					items.add(item);
				}
				// pageNo advances only after a non-empty page, so the next load-more starts after
				// the rows the handler appends.
				pageNo++;
				if (items.size() > 0) {
					handler.sendEmptyMessage(0);
				} else {
					refreshState = 2;
					refreshView.setTag(Integer.valueOf(refreshState));
					handler.sendEmptyMessage(0);
				}
			} else {
				// An empty list with a success status is shown as the no-data view (state 2),
				// which updateRefreshView disables.
				refreshState = 2;
				refreshView.setTag(Integer.valueOf(refreshState));
				adapter.isInitialLoad = false;
				handler.sendEmptyMessage(0);
			}

		} else {
			refreshState = 1;
			refreshView.setTag(Integer.valueOf(refreshState));
			adapter.isInitialLoad = false;
			handler.sendEmptyMessage(0);
		}

	}

	@Override
	public void enterOfflineMode() {
		refreshState = 1;
		refreshView.setTag(Integer.valueOf(refreshState));
		// Offline mode hides the list itself, and the empty items make the handler show the error
		// view.
		listView.setVisibility(View.GONE);
		items.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		// Only the field is set here; updateRefreshView reads the refreshView tag, which keeps its
		// previous value.
		refreshState = 1;
	}

	final void updateListState() {
		// More data is ruled out once the shown rows reach the server total, for example 25 rows
		// against a total of 25; the refresh label is then stamped with the current time.
		listView.setNoMoreData(adapter.getCount() >= totalCount);
		lastRefreshDate = new Date();
		listView.setRefreshTime(DateUtils.formatDate(lastRefreshDate));
	}

	final void updateRefreshView() {
		loadingLayout.setVisibility(View.INVISIBLE);
		// Every setTag call on refreshView stores an Integer, so the unboxing here holds for -1,
		// 0, 1 and 2.
		switch ((Integer) refreshView.getTag()) {
		// State 0 hides the view while keeping its space and re-enables it.
		case 0:
			if (refreshView.getVisibility() == View.VISIBLE
					|| refreshView.getVisibility() == View.GONE) {
				refreshView.setVisibility(View.INVISIBLE);
			}
			refreshView.setEnabled(true);
			break;
		case 1:
			// The content is swapped only when the view is not already visible, so a repeated
			// error leaves it unchanged.
			if (refreshView.getVisibility() == View.INVISIBLE
					|| refreshView.getVisibility() == View.GONE) {
				ImageView handImg = (ImageView) refreshView
						.getTag(R.id.refresh_hand_btn);
				handImg.setImageResource(R.drawable.error_hand);
				TextView loadingTxt = (TextView) refreshView
						.getTag(R.id.txt_loading);
				loadingTxt.setText(R.string.error_hand_hint);
				refreshView.setVisibility(View.VISIBLE);
				refreshView.setEnabled(true);
			}
			break;
		case 2:
			if (refreshView.getVisibility() == View.INVISIBLE
					|| refreshView.getVisibility() == View.GONE) {
				ImageView handImg = (ImageView) refreshView
						.getTag(R.id.refresh_hand_btn);
				handImg.setImageResource(R.drawable.not_found_serach_data_img);
				TextView loadingTxt = (TextView) refreshView
						.getTag(R.id.txt_loading);
				loadingTxt.setText(R.string.not_found_search_data);
				refreshView.setVisibility(View.VISIBLE);
				// Disabled, unlike the error state, so the no-data view is not offered as a retry
				// target.
				refreshView.setEnabled(false);
			}
			break;
		}
	}

}
