/*
 * Shows a paged, pull-to-refresh list of special subjects fetched from the server as protobuf,
 * with a keyword search mode layered over it. loadSubjects refuses overlapping requests and hands
 * off to requestSubjects, which builds a ReplyRequest and runs the inherited requestTask with this
 * fragment as callback. onSuccess parses the SubjectListResponse into itemList, and each of its
 * branches posts message 0 to SubjectUpdateHandler, which binds itemList, hides the loading view,
 * updates the footer and clears the busy flag. The refresh and retry listeners write this
 * fragment's paging fields directly before calling loadSubjects. Search saves the browse paging
 * state in onCancel, runs in onMessage and restores that state in onConfirm.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.banner.proto.SubjectEntryMessage;
import evtenia.net.banner.proto.SubjectListMessage;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter.SpecialSubjectAdapter;
import evtenia.net.mobile.chinamobile.database.CacheDao;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * 专项专题列表
 */
public class SubjectListFragment extends BaseFragment {
	@SuppressWarnings("unused")
	private String placeholder = "";

	private RelativeLayout rootLayout;

	XListView listView;
	SpecialSubjectAdapter subjectAdapter;
	/**
	 * Holds only the page most recently parsed, because onSuccess clears it before adding entries;
	 * the update handler passes it to setSubjects.
	 */
	ArrayList<SpecialSubject> itemList;
	private CacheDao zoneAdapter;
	/**
	 * Running 1-based position given to each subject, reset to 0 when page 1 arrives so numbering
	 * continues across pages: a first page of 10 entries gets 1 to 10, and the next page starts at
	 * 11.
	 */
	private int itemIndex;
	/**
	 * True when the fragment started without a network and false after an online pull-to-refresh;
	 * onConfirm combines it with searching to choose a footer reset.
	 */
	boolean offlineRefresh;

	private boolean searching;
	/**
	 * loadingMore is set by load-more and consumed once by requestSubjects to decide whether
	 * lastTag is sent.
	 */
	boolean loadingMore, refreshing;
	private boolean jumpFromHome;
	/**
	 * visitorMode is read from the "isYouke" preference with default "Y"; "Y" selects zoneListUrl
	 * and any other value dzZoneListUrl.
	 */
	private String lastTag = "", visitorMode;
	private int lastPosition = -1;
	private SharedPreferences preferences = null;

	/**
	 * Handler() binds to the Looper of the thread that creates this fragment, so every bind posted
	 * as message 0 runs there.
	 */
	private Handler handler = new SubjectUpdateHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// The "jump" argument defaults to the current value, false, and is later handed to the
			// adapter's setPartyMode.
			jumpFromHome = bundle.getBoolean("jump", jumpFromHome);
		}

		itemList = new ArrayList<SpecialSubject>();

		if (zoneAdapter == null) {
			zoneAdapter = new CacheDao(context);
		}

		if (preferences == null) {
			preferences = hostActivity.getSharedPreferences("data",
					Context.MODE_PRIVATE);
		}
		visitorMode = preferences.getString("isYouke", "Y");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept across view recreation; it must be detached from its old
		// parent before being returned, because a View can have only one parent and re-adding it
		// would throw.
		if (rootLayout != null) {
			ViewGroup parent = (ViewGroup) rootLayout.getParent();
			if (parent != null) {
				parent.removeView(rootLayout);
			}
			return rootLayout;
		}

		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.activity_specialsubject_layout, container, false);
		rootLayout.addView(loadingView, centerLayoutParams);
		rootLayout.addView(errorView, errorLayoutParams);
		listView = (XListView) rootLayout.findViewById(R.id.subjectListView);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new SubjectRefreshListener(this));
		// errorView is also the list's load-more footer, so tapping it runs SubjectRetryListener,
		// which reloads page 1.
		listView.setLoadMoreView(errorView, new SubjectRetryListener(this));

		subjectAdapter = new SpecialSubjectAdapter(hostActivity, "special");
		listView.setAdapter(subjectAdapter);
		subjectAdapter.setPartyMode(jumpFromHome);

		return rootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 没有网络时
		if (MlsApplication.instance.getNetworkType() == -1) {
			offlineRefresh = true;
			subjectAdapter.refreshed = false;
			itemList.clear();
			listView.setOfflineSearch(false);
			if (itemList != null && itemList.size() > 0) {
				itemCount = 1000;
				pageNumber = 2;
				handler.sendEmptyMessage(0);
			} else {
				pageCount = 1;
				errorView.setTag(Integer.valueOf(1));
				subjectAdapter.refreshed = false;
				handler.sendEmptyMessage(0);
			}

			if (subjectAdapter.searchMode) {
				onConfirm();
			}
		} else {
			if (subjectAdapter.searchMode) {
				onConfirm();
			} else if (subjectAdapter.getCount() <= 0) {
				loadSubjects("");
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Resets paging to page 1 and drops queued binds, then restores pageNumber and itemCount
		// from any saved search snapshot and marks the snapshot slots empty with -1.
		pageNumber = 1;
		itemCount = 0;
		handler.removeMessages(0);
		pageTitle = "";
		if (savedPageNumber != -1) {
			pageNumber = savedPageNumber;
		}
		savedPageNumber = -1;
		if (savedItemCount != -1) {
			itemCount = savedItemCount;
		}
		savedItemCount = -1;
		pageCount = 0;
	}

	void loadSubjects(String search) {
		// resumed acts as a busy flag. It is set here and cleared by the update handler after
		// binding or by onCancelled, so a request made while one is in flight only shows a toast.
		if (resumed) {
			ToastHelper.showToast("正在读取数据请稍等...");
			return;
		}

		resumed = true;
		refreshing = false;
		requestSubjects(search);
	}

	private void requestSubjects(String search) {
		ReplyRequest.Builder examRequestBuilder;

		// Integer.parseInt throws NumberFormatException if the configured app type id is not
		// numeric.
		int appTypeId = Integer.parseInt(AppConfig.appTypeId);
		// Start index is 1 for page 1; later pages start after the rows already shown, so 20 rows
		// in the adapter give a start index of 21.
		if (1 == pageNumber) {
			examRequestBuilder = ReplyRequest.newBuilder().setStartIndex(1);
		} else {
			examRequestBuilder = ReplyRequest.newBuilder().setStartIndex(
					subjectAdapter.getCount() + 1);
		}

		examRequestBuilder.setAppTypeId(appTypeId);
		examRequestBuilder.setKeyword(search);
		examRequestBuilder.setQueryType(0);

		// lastTag is sent only on a load-more and never when it equals "0"; clearing loadingMore
		// here keeps a later refresh from sending it.
		if (loadingMore && !lastTag.equals("0")) {
			loadingMore = false;
			examRequestBuilder.setLastTag(lastTag);
		}
		// The endpoint depends on visitorMode, which onCreate reads from the "isYouke" preference.
		if (visitorMode.equals("Y")) {
			requestTask.setUrl(AppConfig.zoneListUrl, null);
		} else {
			requestTask.setUrl(AppConfig.dzZoneListUrl, null);
		}
		requestTask.setRequestData(examRequestBuilder.build().toByteArray());
		// This fragment is the task's callback and receives the response bytes in onSuccess.
		requestTask.setCallback(this);
		requestTask.execute(getActivity());
	}

	@Override
	public void onSuccess(byte[] object) {
		// Every failure path sets pageCount and the error tag to 1 and clears refreshed before
		// binding, and an empty page uses 2 instead.
		if (object == null) {
			LogUtils.logError("数据加载出错！");
			pageCount = 1;
			errorView.setTag(Integer.valueOf(1));
			subjectAdapter.refreshed = false;
			handler.sendEmptyMessage(0);
			return;
		}
		SubjectListMessage.SubjectListResponse response = null;
		try {
			// A parse failure leaves response null, which the next check handles.
			response = SubjectListMessage.SubjectListResponse.parseFrom(object);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}

		if (response == null) {
			LogUtils.logError("课程解析失败");
			pageCount = 1;
			errorView.setTag(Integer.valueOf(1));
			subjectAdapter.refreshed = false;
			handler.sendEmptyMessage(0);
			return;
		}

		ResultProto.ResponseHeader header = response.getHeader();
		((BaseFragmentActivity) getActivity()).onSessionError(header);
		int rc = header.getCode();
		header.getMessage();

		// Result code 1 is success; any other code takes the error branch.
		if (rc == 1) {
			// refreshListState compares the adapter count with this total to decide when paging is
			// exhausted.
			itemCount = response.getTotalCount();

			if (pageNumber == 1) {
				itemIndex = 0;
			}

			List<SubjectEntryMessage.SubjectEntry> list = response.getEntryList();

			if (list == null || list.isEmpty()) {
				pageCount = 2;
				errorView.setTag(Integer.valueOf(2));
				subjectAdapter.refreshed = false;
				handler.sendEmptyMessage(0);
				return;
			}
			itemList.clear();

			for (SubjectEntryMessage.SubjectEntry entry : list) {
				itemIndex++;

				SpecialSubject subject = new SpecialSubject();
				subject.setId(Long.valueOf(entry.getId()));
				subject.setName(entry.getName());
				subject.setTitle(entry.getName());
				subject.setCourseCount(entry.getCourseCount());
				subject.setDescription(entry.getDescription());
				subject.setImageUrl("http://" + AppConfig.serverDomain + entry.getImagePath());
				subject.setIndex(itemIndex);
				subject.setType("special");
				subject.setLabel(entry.getLabel());
				itemList.add(subject);
			}

			// pageNumber advances only after a non-empty page, so the next request starts after
			// the rows the adapter now holds.
			pageNumber++;
			// 绑定数据
			handler.sendEmptyMessage(0);
		} else {
			// 加载出错
			pageCount = 1;
			errorView.setTag(Integer.valueOf(1));
			subjectAdapter.refreshed = false;
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void enterOfflineMode() {
		// Treated like a failed load: it shows the network error toast, clears itemList and binds
		// it with pageCount and the error tag set to 1.
		ToastHelper.showToast(R.string.network_error);
		pageCount = 1;
		errorView.setTag(Integer.valueOf(1));
		itemList.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		pageCount = 1;
		// A cancelled request posts no result, so the busy flag is cleared here.
		resumed = false;
	}

	final void refreshListState() {
		// Offline, the footer is reset; online, paging ends once the adapter holds itemCount rows
		// or more, for example 30 shown of a total of 30.
		if (MlsApplication.instance.getNetworkType() == -1) {
			listView.resetFooterState();
		} else {
			listView.setNoMoreData(subjectAdapter.getCount() >= itemCount);
		}

		lastUpdateTime = new Date();
		String refreshTime = DateUtils.format(lastUpdateTime);
		listView.setRefreshTime(refreshTime);
	}

	@Override
	public void onCancel() {
		super.onCancel();

		// A value of -1 marks an empty snapshot slot, so repeated calls keep the first saved
		// browse state.
		if (savedPageNumber == -1) {
			savedPageNumber = pageNumber;
		}
		if (savedItemCount == -1) {
			savedItemCount = itemCount;
		}
		if (savedPageCount == -1) {
			savedPageCount = pageCount;
		}

		// Entering search mode empties the shown list and zeroes itemCount, so search results
		// start from nothing.
		subjectAdapter.searchMode = true;
		if (subjectAdapter.getCount() > 0) {
			itemCount = 0;
			subjectAdapter.refreshed = false;
			itemList.clear();
			subjectAdapter.setSubjects(itemList);
		}

		refreshListState();
	}

	@Override
	public void onMessage(String keyword) {
		super.onMessage(keyword);
		subjectAdapter.refreshed = false;
		if (subjectAdapter.getCount() > 0) {
			itemList.clear();
			subjectAdapter.setSubjects(itemList);
		}

		pageNumber = 1;
		itemCount = 0;
		refreshListState();
		pageTitle = keyword;
		// Offline, no request is sent and the adapter gets an empty list in offline-search mode.
		if (MlsApplication.instance.getNetworkType() == -1) {
			listView.setOfflineSearch(true);
			handler.sendEmptyMessage(0);
		} else {
			searching = true;
			loadingView.setVisibility(View.VISIBLE);
			loadSubjects(keyword);
		}
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		pageTitle = "";
		subjectAdapter.searchMode = false;
		pageNumber = savedPageNumber;
		savedPageNumber = -1;
		itemCount = savedItemCount;
		savedItemCount = -1;
		pageCount = savedPageCount;
		savedPageCount = -1;
		listView.setOfflineSearch(false);
		subjectAdapter.switchList();
		subjectAdapter.notifyDataSetChanged();
		errorView.setTag(Integer.valueOf(pageCount));
		if (offlineRefresh && searching) {
			listView.resetFooterState();
		} else {
			refreshListState();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with a "currentZone" extra is handled; the first shown subject with
		// the same id is marked read and the list is redrawn.
		if (requestCode != 1 || null == data) {
			return;
		}
		SpecialSubject currentSubject = (SpecialSubject) data
				.getSerializableExtra("currentZone");
		if (currentSubject == null) {
			return;
		}

		ArrayList<SpecialSubject> items = subjectAdapter.getSubjects();
		if (items == null || items.isEmpty()) {
			return;
		}

		for (SpecialSubject subject : items) {
			// Comparing longValue matches equal ids held in different Long objects.
			if (currentSubject.getId().longValue() == subject.getId().longValue()) {
				subject.setReadFlag(1);
				break;
			}
		}
		subjectAdapter.notifyDataSetChanged();
	}
}
