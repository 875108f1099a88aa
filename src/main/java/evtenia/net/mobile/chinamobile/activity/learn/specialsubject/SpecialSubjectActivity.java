/*
 * Lists special subjects fetched page by page as a protobuf request, sent to the guest or member
 * URL depending on the "isYouke" preference. loadSubjects uses the loading flag to refuse
 * overlapping requests, and sendSubjectRequest builds the paged request and runs it asynchronously
 * with this activity as the callback. onSuccess and enterOfflineMode fill the shared subjects
 * list, set backgroundState and mirror it in the clickRefreshLayout tag, then post message 0 to
 * the handler. cancelLoading switches the adapter into search mode and saves the paging counters
 * in the last* fields; onDestroy reads them back, and the instance-state methods carry all of
 * these across recreation.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.banner.proto.SubjectEntryMessage;
import evtenia.net.banner.proto.SubjectListMessage;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.LiveTableScrollListener;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter.SpecialSubjectAdapter;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class SpecialSubjectActivity extends BaseActivity implements
		ResponseCallback {
	TextView backButton;
	EditText searchEditText;

	SpecialSubjectAdapter adapter;
	XListView listView;

	/**
	 * Cleared before each successful fill, so it holds only the entries from the latest response.
	 */
	ArrayList<SpecialSubject> subjects;

	boolean loading = false;
	HttpRequest2 requestTask;

	int total;
	String searchText;

	RelativeLayout loadingLayout;
	RelativeLayout clickRefreshLayout;

	/**
	 * Starts at 1 and goes up after each non-empty successful response; it decides the start index
	 * of the next request.
	 */
	int currentPage = 1;

	Date lastRefreshDate;

	/**
	 * 2 after a failed or empty response, 1 when offline or cancelled, reset to 0 in onDestroy.
	 */
	int backgroundState;

	/**
	 * -1 means nothing saved yet; cancelLoading records each of these three only the first time it
	 * runs.
	 */
	int lastPageRecord = -1;
	int lastTotal = -1;
	int lastBackgroundState = -1;

	private SharedPreferences preferences = null;

	private Handler handler = new SpecialSubjectRefreshHandler(this);

	private String guestFlag;

	private ImageButton searchButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialsubject_layout);

		if (preferences == null) {
			preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		}

		// A missing key reads as "Y", which selects the guest URL.
		guestFlag = preferences.getString("isYouke", "Y");

		subjects = new ArrayList<SpecialSubject>();

		initViews();
	}

	private void initViews() {

		initBackButton();

		initSearchButton();

		clickRefreshLayout = (RelativeLayout) findViewById(R.id.clickRefreshView);
		// The tag starts at -1, and the keyed tags keep the refresh image and text reachable
		// through the layout itself.
		clickRefreshLayout.setTag(-1);

		ImageView refreshView = (ImageView) clickRefreshLayout.findViewById(R.id.refresh_hand_btn);
		clickRefreshLayout.setTag(R.id.refresh_hand_btn, refreshView);
		
		TextView loadingTextView = (TextView) clickRefreshLayout.findViewById(R.id.txt_loading);
		clickRefreshLayout.setTag(R.id.txt_loading, loadingTextView);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingView);
		
		searchEditText = (EditText) findViewById(R.id.search_et);

		listView = (XListView) findViewById(R.id.subjectListView);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);

		listView.setXListViewListener(new SpecialSubjectListListener(this));
		listView.setOnScrollListener(new LiveTableScrollListener(listView));

		listView.setLoadMoreView(clickRefreshLayout, new SpecialSubjectSearchClickListener(
				this));

		adapter = new SpecialSubjectAdapter(this, "special");
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Fetches only when the list is empty and no request is running, so coming back to a
		// filled list does not fetch again.
		if (adapter == null || adapter.getCount() <= 0) {
			if (!loading) {
				loadSubjects("");
			}
		}
	}

	void loadSubjects(String searchText) {
		if (loading) {
			ToastHelper.showToast("正在读取数据请稍等...");
			return;
		}
		loading = true;
		sendSubjectRequest(searchText);
	}

	private void sendSubjectRequest(String searchText) {
		ReplyRequest.Builder baseParams = ReplyRequest.newBuilder();
		ReplyRequest.Builder pagedBuilder = null;
		if (1 == currentPage) {
			pagedBuilder = baseParams.setStartIndex(1);
		} else {
			// Later pages continue after what the adapter already shows, e.g. 20 items give start
			// index 21.
			pagedBuilder = baseParams.setStartIndex(adapter.getCount() + 1);
		}
		// Integer.parseInt throws NumberFormatException if the configured site id is not a number.
		pagedBuilder.setSiteId(Integer.parseInt(AppConfig.siteId));
		pagedBuilder.setKeyword(searchText);
		pagedBuilder.setOrderType(0);
		String url = "";
		if (guestFlag.equals("Y")) {
			url = AppConfig.dzZoneListUrl;
			requestTask = new HttpRequest2(url, null);
		} else {
			url = AppConfig.zoneListUrl;
			requestTask = new HttpRequest2(url, null);
		}

		requestTask.setBody(pagedBuilder.build().toByteArray());
		requestTask.setCallback(this);
		requestTask.runAsync(this);
	}

	@Override
	public void onSuccess(byte[] body) {
		// A null body is handled like any other failure: state 2, refreshed cleared and message 0
		// posted.
		if (body == null) {
			LogUtils.logError("数据加载出错！");
			backgroundState = 2;
			clickRefreshLayout.setTag(2);
			adapter.refreshed = false;
			handler.sendEmptyMessage(0);
			return;
		}

		SubjectListMessage.SubjectListResponse response = null;

		try {
			response = SubjectListMessage.SubjectListResponse.parseFrom(body);
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			e.printStackTrace();
		}

		if (response == null) {
			LogUtils.logError("课程解析失败");
			backgroundState = 2;
			clickRefreshLayout.setTag(2);
			adapter.refreshed = false;
			handler.sendEmptyMessage(0);
			return;
		}

		ResultProto.ResponseHeader header = response.getHeader();
		// The header goes to the base class first, and processing below continues whatever that
		// call does.
		onSessionError(header);

		int result = header.getResult();
		// Only result 1 counts as success; any other value takes the failure path.
		if (result == 1) {
			total = response.getTotal();
			LogUtils.logError("total：" + total);

			List<SubjectEntryMessage.SubjectEntry> specialSubjects = response.getSubjectsList();
			// An empty page counts as a failure, so currentPage does not advance.
			if (specialSubjects == null || specialSubjects.isEmpty()) {
				backgroundState = 2;
				clickRefreshLayout.setTag(2);
				adapter.refreshed = false;
				handler.sendEmptyMessage(0);
				return;
			}

			LogUtils.logError("专题数：" + specialSubjects.size());

			SpecialSubject subject;

			subjects.clear();
			for (SubjectEntryMessage.SubjectEntry entry : specialSubjects) {
				subject = new SpecialSubject();
				subject.setId(Long.valueOf(entry.getId()));
				subject.setDescription(CommonUtils.removeWhitespace(entry.getDescription()));
				subject.setCourseCount(entry.getCourseCount());
				subject.setTitle(entry.getTitle());
				// The image URL is the server domain with the entry's path appended, always over
				// http.
				subject.setImageUrl("http://" + AppConfig.serverDomain + entry.getImagePath());
				subject.setLearnerCount(entry.getLearnerCount());
				subjects.add(subject);
			}

			currentPage++;
			handler.sendEmptyMessage(0);
		} else {
			backgroundState = 2;
			clickRefreshLayout.setTag(2);
			adapter.refreshed = false;
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void enterOfflineMode() {
		backgroundState = 1;
		clickRefreshLayout.setTag(1);

		subjects.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		backgroundState = 1;
	}

	final void updateListState() {
		// The list stops offering more once the adapter holds total items, e.g. 20 of 20.
		listView.setNoMoreData(adapter.getCount() >= total);
		lastRefreshDate = new Date();
		listView.setRefreshTime(DateUtils.formatDateTime(lastRefreshDate));
	}

	final void cancelLoading() {
		clickRefreshLayout.setTag(0);
		backButton.setVisibility(View.VISIBLE);

		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.INVISIBLE);
		}

		if (requestTask != null) {
			requestTask.cancel();
			LogUtils.logError("请求取消了");
		}

		// Only the first cancel records the paging state, so repeated cancels keep the values from
		// before searching began.
		if (lastPageRecord == -1) {
			lastPageRecord = currentPage;
		}

		if (lastTotal == -1) {
			lastTotal = total;
		}

		if (lastBackgroundState == -1) {
			lastBackgroundState = backgroundState;
		}

		adapter.searchMode = true;

		// Clears the shown list and total, so updateListState sees 0 >= 0 and marks no more data.
		if (adapter.getCount() > 0) {
			total = 0;
			adapter.refreshed = false;
			subjects.clear();
			adapter.setSubjects(subjects);
		}

		updateListState();
	}

	private void initSearchButton() {
		searchButton = (ImageButton) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(new SearchToggleClickListener(this));
	}

	private void initBackButton() {
		backButton = (TextView) findViewById(R.id.goBack);
		backButton.setOnClickListener(new SearchCancelClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Ends with currentPage and total taken from the values saved by cancelLoading, or -1 when
		// none were saved, and with the saved markers reset to -1.
		total = 0;
		handler.removeMessages(0);

		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.INVISIBLE);
		}

		if (clickRefreshLayout.getVisibility() == View.VISIBLE) {
			clickRefreshLayout.setVisibility(View.INVISIBLE);
		}

		loading = false;

		if (requestTask != null) {
			requestTask.cancel();
		}

		adapter.searchMode = false;

		currentPage = 1;
		total = 0;
		handler.removeMessages(0);

		searchText = "";

		currentPage = lastPageRecord;
		lastPageRecord = -1;
		total = lastTotal;
		lastTotal = -1;

		subjects.clear();

		backgroundState = 0;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("SpecialSubjectActivity", "onSaveInstanceState方法执行");

		outState.putInt("currentBackgoundState", backgroundState);
		outState.putInt("currentPage", currentPage);
		outState.putInt("lastBackgroundState", lastBackgroundState);
		outState.putInt("lastPageRecord", lastPageRecord);
		outState.putInt("lastTotal", lastTotal);
		outState.putInt("total", total);
		outState.putString("searchText", searchText);
		outState.putBoolean("isLoading", loading);

		// Stored as a Serializable; it is null if the list was never refreshed.
		outState.putSerializable("mDate", lastRefreshDate);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("SpecialSubjectActivity", "onRestoreInstanceState方法执行");
		// Missing keys read as 0 and a missing search text as null.
		if (savedInstanceState != null) {
			backgroundState = savedInstanceState
					.getInt("currentBackgoundState");
			currentPage = savedInstanceState.getInt("currentPage");

			lastBackgroundState = savedInstanceState
					.getInt("lastBackgroundState");
			lastPageRecord = savedInstanceState.getInt("lastPageRecord");
			lastTotal = savedInstanceState.getInt("lastTotal");
			total = savedInstanceState.getInt("total");
			searchText = savedInstanceState.getString("searchText");

			// A request from the previous instance does not report to this one.
			loading = false;

			lastRefreshDate = (Date) savedInstanceState.getSerializable("mDate");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

}
