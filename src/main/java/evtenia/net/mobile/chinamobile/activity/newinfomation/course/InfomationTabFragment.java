/*
 * Shows a paged list of info-type 7 course entries in an XListView backed by
 * InfomationCardAdapter; the footer reports errors and empty results. refresh() sends a protobuf
 * ReplyRequest through HttpRequest2 with this fragment as the callback, unless a load is already
 * running. onSuccess and enterOfflineMode set dataList and the footer tag, then post message 0 to
 * RefreshHandler, which clears loading and either adds rows or calls updateFooterState.
 * ListViewListener and RefreshClickListener set pageIndex and isInitialLoad before calling
 * refresh. Unlike the second tab, a non-1 header code here counts as an error rather than as no
 * data.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation.course;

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
import java.util.Iterator;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.LiveTableScrollListener;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.CourseInfoProto.CourseInfo;
import evtenia.net.banner.proto.CourseResponseProto.CourseResponse;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.newinfomation.InfomationActivity;
import evtenia.net.mobile.chinamobile.activity.newinfomation.list.InfomationCardAdapter;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class InfomationTabFragment extends BaseFragment {
	/**
	 * Mirrors the footer tag: 1 for error, 2 for no data.
	 */
	private int status;
	private View contentView;
	/**
	 * Footer and load-more view. Its plain tag selects the drawing in updateFooterState: -1
	 * initial, 0 hidden, 1 error, 2 no data.
	 */
	RelativeLayout refreshView;
	XListView listView;
	InfomationCardAdapter adapter;
	private int pendingIndex = -1, selectedIndex = -1;
	// 上次下拉刷新时间
	Date lastRefreshDate;
	RelativeLayout loadingLayout;

	private HttpRequest2 request;
	/**
	 * While true, refresh returns at once; only RefreshHandler.handleMessage sets it back to
	 * false.
	 */
	boolean loading = false;
	// 加载数据的页数
	int pageIndex = 1;
	// 总数量
	int totalCount;
	/**
	 * Receives one response's rows; every parse and every failure in onSuccess empties it first.
	 */
	List<CourseItem> dataList = new ArrayList<CourseItem>();
	private InfomationActivity activity;
	/**
	 * Bound at construction to the constructing thread's looper; results reach the views through
	 * its handleMessage.
	 */
	private Handler handler = new RefreshHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.gensee_live_table_fragment,
				null);
		activity = (InfomationActivity) getActivity();
		findViews(contentView);
		initListView(contentView);

		return contentView;
	}

	private void findViews(View view) {
		this.refreshView = ((RelativeLayout) view
				.findViewById(R.id.clickRefreshView));
		// An Integer tag must exist before updateFooterState casts it; -1 falls through every
		// case.
		this.refreshView.setTag(Integer.valueOf(-1));
		ImageView handImg = (ImageView) this.refreshView
				.findViewById(R.id.refresh_hand_btn);
		// Keyed tags let the footer's icon and text be changed later without a findViewById call.
		this.refreshView.setTag(R.id.refresh_hand_btn, handImg);
		TextView loadingTxt = (TextView) this.refreshView
				.findViewById(R.id.txt_loading);
		this.refreshView.setTag(R.id.txt_loading, loadingTxt);
		this.loadingLayout = ((RelativeLayout) view
				.findViewById(R.id.loadingView));
		this.loadingLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter was created in onCreateView, so it exists here; only an empty list triggers
		// the first load with the spinner shown.
		if (this.adapter.getCount() <= 0) {
			this.loadingLayout.setVisibility(View.VISIBLE);
			refresh();
		}
	}

	/**
	 * 初始化列表
	 * 
	 * @param view
	 */
	private void initListView(View view) {
		this.listView = ((XListView) view
				.findViewById(R.id.gensee_live_tab_listview));
		this.listView.setDivider(null);
		// Gestures reach ListViewListener, which decides the page before calling refresh.
		this.listView.setXListViewListener(new ListViewListener(this));
		this.listView.setOnScrollListener(new LiveTableScrollListener(listView));
		this.adapter = new InfomationCardAdapter(getActivity());
		this.listView.setAdapter(this.adapter);
		this.listView.setClickRefreshEnable(true);
		this.listView.setPullRefreshEnable(true);
		this.listView.setPullLoadEnable(true);
		this.listView.setLoadMoreView(this.refreshView,
				new RefreshClickListener(this));
	}

	/**
	 * 刷新
	 */
	final void refresh() {
		if (loading) {
			return;
		}
		// Hiding the footer first lets updateFooterState redraw it, since its error and no-data
		// cases skip a visible footer.
		this.refreshView.setVisibility(View.GONE);
		loading = true;
		totalCount = 0;
		requestCourses("");
	}

	/**
	 * 请求数据
	 * 
	 * @param arg
	 */
	private void requestCourses(String arg) {
		ReplyRequest.Builder builder = ReplyRequest
				.newBuilder();
		// For example, with 40 rows already shown and pageIndex above 1, startIndex is 41; a reset
		// to page 1 always asks from 1.
		if (1 == this.pageIndex) {
			builder = builder.setStartIndex(1);
		} else {
			builder = builder.setStartIndex(this.adapter.getCount() + 1);
		}

		// parseInt throws NumberFormatException if appTypeId is not a decimal integer.
		builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));

		// Info type 7 distinguishes this tab's request from InfomationSecondTabFragment's type 6.
		builder.setInfoType(7);

		// "Y" in youkeState chooses newInfoListUrl; anything else chooses dzNewInfoListUrl.
		if (activity.youkeState.equals("Y")) {
			request = new HttpRequest2(AppConfig.newInfoListUrl, null);
		} else {
			request = new HttpRequest2(AppConfig.dzNewInfoListUrl, null);
		}
		request.setBody(builder.build().toByteArray());
		request.setCallback(this);
		request.runAsync(getActivity());
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void onSuccess(byte[] result) {
		// A null body resets isInitialLoad and posts an empty dataList, which leads the handler to
		// the error footer (tag 1).
		if (result == null) {
			LogUtils.logError("课程读取失败！！！");
			dataList.clear();
			status = 1;
			this.refreshView.setTag(1);
			this.adapter.isInitialLoad = false;
			handler.sendEmptyMessage(0);
		} else {
			// 解析数据
			CourseResponse response = null;
			try {
				// A parse failure is caught below and leaves response null, which the next check
				// reports as a failed load.
				response = CourseResponse.parseFrom(result);
				// The activity receives the header whether or not its code is 1.
				if (activity != null) {
					activity.onSessionError(response.getHeader());
				}
			} catch (com.google.protobuf.InvalidProtocolBufferException ex) {
				ex.printStackTrace();
				LogUtils.logError("课程读取失败！！！");

			}

			if (response == null) {
				LogUtils.logError("课程读取失败！！！");
				dataList.clear();
				status = 1;
				this.refreshView.setTag(1);
				this.adapter.isInitialLoad = false;
				handler.sendEmptyMessage(0);
			} else {
				Iterator iterator;
				List modelList;
				CourseItem courseItem;
				CourseInfo courseInfo;

				// Emptied first so a non-success code or an empty page adds nothing.
				dataList.clear();

				// Code 1 is success; any other code is shown as an error (tag 1) in this tab.
				if (response.getHeader().getCode() == 1) {
					// total is narrowed to int and later compared with the adapter count in
					// onLoadFinished and ListViewListener.onLoadMore.
					this.totalCount = (int) response.getTotal();
					modelList = response.getModelListList();
					LogUtils.logError("total：" + totalCount);

					if ((modelList != null) && (!modelList.isEmpty())) {
						iterator = modelList.iterator();
						while (iterator.hasNext()) {
							// Items are converted one by one into type "Z" CourseItems, with
							// numeric fields turned into strings.
							courseInfo = (CourseInfo) iterator.next();
							courseItem = new CourseItem();
							courseItem.setTitle(courseInfo.getTitle());
							courseItem.setType("Z");
							courseItem.setImageUrl(courseInfo.getImageUrl());
							courseItem.setId(String
									.valueOf(courseInfo.getId()));
							courseItem.setViewCount(String.valueOf(courseInfo
									.getViewCount()));
							courseItem.setCreateTime(courseInfo.getPublishTime());
							courseItem.setSummary(courseInfo.getSummary());
							dataList.add(courseItem);
						}
						// pageIndex moves on only when rows arrived, so the next load-more request
						// uses the adapter count as its offset.
						pageIndex = pageIndex + 1;
						if (this.dataList.size() > 0) {
							handler.sendEmptyMessage(0);
						} else {
							status = 2;
							this.refreshView.setTag(2);
							handler.sendEmptyMessage(0);
						}
					} else {
						// A successful but empty page shows the disabled not-found footer.
						status = 2;
						this.refreshView.setTag(2);
						adapter.isInitialLoad = false;
						handler.sendEmptyMessage(0);

					}
				} else {
					status = 1;
					this.refreshView.setTag(1);
					this.adapter.isInitialLoad = false;
					handler.sendEmptyMessage(0);

				}

			}
		}
	}

	@Override
	public void enterOfflineMode() {
		status = 1;
		this.refreshView.setTag(1);
		// The list is hidden, and the empty dataList sends the handler to the error footer.
		listView.setVisibility(View.GONE);
		dataList.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		// Only status is set here; the footer tag, dataList and the handler are left as they were.
		status = 1;
	}

	/**
	 * Called after rows are added. No-more-data is turned on when the adapter count reaches
	 * totalCount, e.g. 30 of 30; at 20 of 30 load-more stays on.
	 */
	final void onLoadFinished() {
		// 数据全部加载完后...
		listView.setNoMoreData(adapter.getCount() < this.totalCount ? false
				: true);
		this.lastRefreshDate = new Date();
		this.listView.setRefreshTime(DateUtils.formatDate(this.lastRefreshDate));
	}

	/**
	 * Called for empty results; the loading layout is always hidden before the tag is examined.
	 */
	final void updateFooterState() {
		loadingLayout.setVisibility(View.INVISIBLE);
		switch ((Integer) refreshView.getTag()) {
		// Tag 0 turns a VISIBLE or GONE footer INVISIBLE and keeps it enabled.
		case 0:
			if (refreshView.getVisibility() == View.VISIBLE
					|| (refreshView.getVisibility() == View.GONE))
				refreshView.setVisibility(View.INVISIBLE);
			this.refreshView.setEnabled(true);
			break;
		case 1:
			// Error and no-data drawing happens only on a hidden footer, so a footer that is
			// already shown is not redrawn.
			if (refreshView.getVisibility() == View.INVISIBLE
					|| refreshView.getVisibility() == View.GONE) {
				ImageView handImg = (ImageView) this.refreshView
						.getTag(R.id.refresh_hand_btn);
				handImg.setImageResource(R.drawable.error_hand);
				TextView loadingTxt = (TextView) this.refreshView
						.getTag(R.id.txt_loading);
				loadingTxt.setText(R.string.error_hand_hint);
				this.refreshView.setVisibility(View.VISIBLE);
				this.refreshView.setEnabled(true);
			}
			break;
		case 2:
			if (this.refreshView.getVisibility() == View.INVISIBLE
					|| this.refreshView.getVisibility() == View.GONE) {
				ImageView handImg = (ImageView) this.refreshView
						.getTag(R.id.refresh_hand_btn);
				handImg
						.setImageResource(R.drawable.not_found_serach_data_img);
				TextView loadingTxt = (TextView) this.refreshView
						.getTag(R.id.txt_loading);
				loadingTxt.setText(R.string.not_found_search_data);
				this.refreshView.setVisibility(View.VISIBLE);
				// The no-data footer is disabled, so taps do not retry; the error footer stays
				// enabled.
				this.refreshView.setEnabled(false);
			}
			break;
		}
	}

}
