/*
 * Shows the classmates of the current training class one page at a time. Every load goes through
 * loadData, which is reached from onActivityCreated, the refresh and load-more gestures and the
 * retry click, and the inherited resumed flag lets only one request run at once. fetchPage posts a
 * protobuf page request with this fragment as its callback. onSuccess rebuilds items from the
 * reply and sends message 0 to ClassDetailFragmentHandler, which passes items to the adapter,
 * hides the loading view, calls refreshList and clears resumed. pageNumber, itemCount, pageCount
 * and the adapter's needsReset flag are shared with the listeners in this package.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.ClassItemProto;
import evtenia.net.banner.proto.ClassListResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.adapter.ClassmateAdapter;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * Lists the classmates of the class held in TrainClassDetailActivity.trainClassId, one page at a time,
 * through XListView.
 */
public class ClassDetailFragment extends BaseFragment {

	/**
	 * Kept after the first inflation; because the instance is retained, later onCreateView calls
	 * hand back this same view.
	 */
	private RelativeLayout rootView;
	
	XListView listView=null;
	ClassmateAdapter adapter;
	/**
	 * Holds only the rows of the latest reply: onSuccess clears it before filling it, and the
	 * handler passes it to the adapter's addClassmates.
	 */
	ArrayList<UserInfo2> items;
	/** 页面加载起始页0 **/
	private final int startIndex = 0;
	protected Handler handler = new ClassDetailFragmentHandler(this);

	public ClassDetailFragment() {
		super();
	}

	// Lets the listeners of this package start a load
	static void requestLoad(ClassDetailFragment fragment, String query) {
		fragment.loadData(query);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so the cached view is detached from its old container
		// before it is returned; adding it while it is still attached would throw
		// IllegalStateException.
		if (rootView != null) {
			// rootView 已经加载过
			// 不再重新加载
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.learn_bestnew_layout, container, false);
		rootView.addView(loadingView, centerLayoutParams);
		rootView.addView(errorView, errorLayoutParams);
		// rootView里面有listView
	    listView = (XListView) rootView
				.findViewById(R.id.bestNewListView);
		listView.setDivider(getResources().getDrawable(
				R.drawable.list_divider2));
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new ClassDetailRefreshListener(this));
		// The error view doubles as the load-more footer; tapping it runs
		// ClassDetailRetryClickListener, which reloads from page 1.
		listView.setLoadMoreView(errorView, new ClassDetailRetryClickListener(this));
		adapter=new ClassmateAdapter(
				hostActivity);
		listView.setAdapter(adapter);
		
		
		return rootView;

	}

	@Override
	public void onCreate(Bundle outState) {
		super.onCreate(outState);
		if (items == null) {
			items = new ArrayList<UserInfo2>();
		}
		setRetainInstance(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads the first page only when the adapter is empty, so a retained fragment that already
		// has rows does not fetch again.
		if (adapter.getCount() <= 0) {
			loadData("");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * While a request is pending, resumed is true and the user only gets a wait toast. Otherwise
	 * resumed is set before fetchPage, so a second trigger is turned away until the handler, a
	 * failure branch of onSuccess or onCancelled clears it.
	 */
	private void loadData(String query) {

		if (resumed) {
			ToastHelper.showToast("正在读取数据请稍等...");
		} else {
			this.resumed = true;
			fetchPage(query);
		}
	}

	private void fetchPage(String query) {

		ReplyRequest.Builder builder = ReplyRequest.newBuilder();
		ReplyRequest.Builder pageBuilder;
		// Page 1 starts at index 1; any later page starts after the rows already in the adapter,
		// so with 20 rows shown the start index is 21.
		if (1 == pageNumber) {
			pageBuilder = builder.setStartIndex(1);
		} else {
			pageBuilder = builder.setStartIndex(adapter.getCount() + 1);
		}
		// AppConfig.pageSize is a string parsed on every request; a non-numeric value throws
		// NumberFormatException here.
		pageBuilder.setPageSize(Integer.parseInt(AppConfig.pageSize));
		pageBuilder.setClassId(TrainClassDetailActivity.trainClassId);

		requestTask = new HttpRequest2(AppConfig.studentListUrl,
				null);

		requestTask.setBody(pageBuilder.build().toByteArray());
		requestTask.setCallback(this);
		requestTask.runAsync(getActivity());
	}

	/**
	 * itemCount is the total reported by the server; once the adapter holds at least that many
	 * rows, for example 45 of 45, the list is marked as having no more data.
	 */
	final void refreshList() {
		listView.setNoMoreData(adapter.getCount() >= itemCount);
		this.lastUpdateTime = new Date();
		this.listView.setRefreshTime(DateUtils.formatDate(lastUpdateTime));
	}

	@Override
	public void onSuccess(byte[] response) {
		// A null or unparseable response is only logged. No message reaches the handler, so
		// resumed is cleared here on this path.
		if (response == null) {
			LogUtils.logError("最新课程读取失败！！！");
			this.resumed = false;
		} else {
			ClassListResponseProto.ClassListResponse result = null;
			try {
				result = ClassListResponseProto.ClassListResponse.parseFrom(response);
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				e.printStackTrace();

				LogUtils.logError("最新课程读取失败！！！");
			}
			if (result == null) {

				LogUtils.logError("最新课程读取失败！！！");
				this.resumed = false;
			} else {
				ResultProto.ResponseHeader respHeader = result.getHeader();
				int status = respHeader.getStatus();
				// items is emptied even when the status is not 1, so message 0 then hands an empty
				// list to the adapter. The cast on the next call needs the host activity to be a
				// TrainClassDetailActivity.
				items.clear();
				((TrainClassDetailActivity) getActivity())
						.onSessionError(respHeader);
				if (1 == status) {
					itemCount = result.getTotal();
					List<ClassItemProto.ClassItem> itemProtoList = result.getClassItemList();
					if (itemProtoList != null && !itemProtoList.isEmpty()) {
						for (ClassItemProto.ClassItem itemProto : itemProtoList) {
							UserInfo2 item = new UserInfo2();
							item.setUserId(Long.valueOf(itemProto.getUserId()));
							item.setUserName(itemProto.getUserName());
							item.setDepartment(itemProto.getDepartment());
							item.setHeadImage(itemProto.getHeadImage());
							items.add(item);
						}
						// pageNumber advances only on a page with rows; fetchPage uses it just to
						// tell page 1 from later pages.
						pageNumber++;
						handler.sendEmptyMessage(0);
					} else {
						// no more data
						pageCount = 2;
						// An empty page tags the error view with 2 but still sends message 0 so
						// the handler clears resumed.
						errorView.setTag(Integer.valueOf(2));
						adapter.needsReset = false;
						handler.sendEmptyMessage(0);
					}
				} else {
					pageCount = 1;
					errorView.setTag(Integer.valueOf(1));
					adapter.needsReset = false;
					handler.sendEmptyMessage(0);
				}
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		// With itemCount at zero, refreshList marks the list as having no more data (0 >= 0).
		itemCount = 0;
		pageCount = 1;
		errorView.setTag(Integer.valueOf(1));
		items.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		// No message is sent here, so the loading view and the list are left untouched; clearing
		// resumed lets the next trigger load.
		pageCount = 1;
		this.resumed = false;
	}
}
