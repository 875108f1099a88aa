/*
 * Shows a paged list of training-class subjects that can also work from cached data when there is
 * no network. onCreate reads a guest flag and builds the views. onResume then picks one of two
 * sources. With no network it uses the cached "class" subjects from CacheStore. Otherwise it calls
 * loadPage, and sendRequest posts a protobuf ReplyRequest through HttpRequest2. Each result path
 * in onSuccess, enterOfflineMode and onResume updates the shared fields (items, page, total,
 * backgroundState and the refreshView tag) and then sends message 0 to the handler.
 * enterSearchMode snapshots page, total and backgroundState into the last* fields, and onDestroy
 * copies the saved page and total back.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.banner.proto.SubjectEntryMessage.SubjectEntry;
import evtenia.net.banner.proto.SubjectListMessage.SubjectListResponse;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.SearchTextWatcher;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter.SpecialSubjectAdapter;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.NetBroadcastReceiver;
import evtenia.net.mobile.chinamobile.utils.NetworkTypeUtil;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class MyClassActivity extends BaseActivity implements NetBroadcastReceiver.NetworkChangeListener, ResponseCallback {
	/**
	 * Checked by loadPage so that a second request is refused with a toast while this flag is set.
	 */
	boolean isLoading = false;
	/**
	 * One-based page counter; onSuccess only advances it after a response that carried entries.
	 */
	int page = 1;
	/**
	 * Entry count reported by the server; updateListState compares the adapter count against it to
	 * switch the list's no-more-data state.
	 */
	int total;
	/**
	 * -1 means no snapshot is held; enterSearchMode fills lastPage and lastTotal once, and
	 * onDestroy resets them to -1.
	 */
	int lastPage = -1;
	int lastTotal = -1;
	String searchText = "";
	ArrayList<SpecialSubject> items;
	SpecialSubjectAdapter adapter;
	InputMethodManager inputMethodManager;

	XListView listView;
	LinearLayout backView;
	EditText searchEdit;
	RelativeLayout searchLayout;
	ImageView searchClearButton;
	private ImageView searchButton;
	RelativeLayout loadingView;
	private TextView titleView;
	RelativeLayout refreshView;

	/**
	 * Set when onResume finds no network and falls back to cached subjects.
	 */
	boolean offlineMode;
	Date lastRefreshTime;
	/**
	 * Result code mirrored into refreshView's tag: 1 after a failed, unparsable, rejected or
	 * cancelled load or when nothing is cached, 2 for an empty page, 0 after onDestroy.
	 */
	int backgroundState;
	int lastBackgroundState = -1;
	private HttpRequest2 request;
	CacheStore dataSource;
	boolean pendingFlag;
	private SharedPreferences prefs = null;

	/**
	 * Defaults to "Y" when the preference is absent, and chooses which list URL sendRequest posts
	 * to.
	 */
	private String guestFlag;
	/**
	 * Running position given to each subject across pages; it restarts from 0 whenever page 1 is
	 * loaded, so the first entry gets 1.
	 */
	private int itemIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_myfootprints_layout);
		// Preferences are read from the private "data" file.
		if (prefs == null){
			prefs = this.getSharedPreferences("data", MODE_PRIVATE);
		}
		guestFlag = prefs.getString("isYouke", "Y");
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.subjectTitle_tv);
		titleView.setText("培训班");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
		// The initial tag of -1 is later replaced by the backgroundState value, and the child
		// views are stored as keyed tags so they can be fetched from refreshView alone.
		refreshView.setTag(-1);
		ImageView tempImageview = (ImageView) refreshView.findViewById(R.id.refresh_hand_btn);
		refreshView.setTag(R.id.refresh_hand_btn, tempImageview);
		TextView tempTextView = (TextView) refreshView.findViewById(R.id.txt_loading);
		refreshView.setTag(R.id.txt_loading, tempTextView);
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		backView = (LinearLayout) findViewById(R.id.goBack);
		searchLayout = (RelativeLayout) findViewById(R.id.search_et_rlayout);
		searchEdit = (EditText) findViewById(R.id.search_et);

		// The back button stays hidden unless the search bar is shown.
		if (searchLayout.getVisibility() != View.VISIBLE) {
			backView.setVisibility(View.INVISIBLE);
		}
		bindBackButton();
		initSearchViews();
		listView = (XListView) findViewById(R.id.learnningListView);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new MyClassRefreshListener(this));
		listView.setLoadMoreView(refreshView, new MyClassSearchBarListener(this));

		if (dataSource == null) {
			dataSource = new CacheStore(this);
		}
		items = new ArrayList<SpecialSubject>();
		adapter = new SpecialSubjectAdapter(this,"class");
		listView.setAdapter(adapter);
	}

	/**
	 * Does nothing once the adapter holds rows, so coming back to the screen does not reload.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (adapter.getCount() <= 0) {
			// A network type of -1 is the offline case.
			if (MlsApplication.instance.getNetworkType() == -1) {
				offlineMode = true;
				adapter.refreshed = false;
				items.clear();
				listView.setOfflineSearch(false);
				items = dataSource.getSpecials("class",null);
				if (items == null || items.size() <= 0) {
					backgroundState = 1;
					refreshView.setTag(1);
					adapter.refreshed = false;
					handler.sendEmptyMessage(0);
				} else {
					// With no server total available, 1000 keeps updateListState from marking the
					// list complete until the adapter holds that many rows.
					total = 1000;
					handler.sendEmptyMessage(0);
				}
			} else if (adapter.searchMode) {
				bindBackButton();
			} else {
				if (adapter.getCount() <= 0) {
					loadPage("");
				}
			}
		}
	}

	/**
	 * Single entry point for network loads; the isLoading guard makes overlapping calls show a
	 * toast and return.
	 */
	void loadPage(String value) {
		if (isLoading) {
			ToastHelper.showToast("正在读取数据请稍等...");
			return;
		}
		isLoading = true;
		sendRequest(value);
	}

	Handler handler = new MyClassResultHandler(this);

	private void sendRequest(String filter) {
		ReplyRequest.Builder builder = ReplyRequest.newBuilder();
		// The first request asks for page 1. Later ones send the adapter count plus one, so with
		// 20 rows shown the field is 21 and acts as a start position.
		if (1 == page) {
			builder.setPage(1);
		} else {
			builder.setPage(adapter.getCount()+1);
		}
		// The page size comes from AppConfig.appTypeId, which must parse as an int or parseInt
		// throws NumberFormatException.
		builder.setPageSize(Integer.parseInt(AppConfig.appTypeId));
		builder.setKeyword(filter);
		builder.setType(3);

		if (guestFlag.equals("Y")){
			this.request = new HttpRequest2(AppConfig.zoneListUrl,null);
		}else{
			this.request = new HttpRequest2(AppConfig.dzZoneListUrl,null);
		}
		this.request.setBody(builder.build().toByteArray());
		this.request.setCallback(this);
		this.request.runAsync(this);
	}

	/**
	 * A null body, a parse failure or a header code other than 1 all end in state 1, and an empty
	 * entry list ends in state 2. Any path here ends by sending message 0, so the handler always
	 * runs.
	 */
	@Override
	public void onSuccess(byte[] response) {
		if (response == null) {
			LogUtils.logError("数据加载出错！");
			backgroundState = 1;
			refreshView.setTag(1);
			adapter.refreshed = false;
			handler.sendEmptyMessage(0);
		} else {
			SubjectListResponse zoneResponse = null;
			try {
				zoneResponse = SubjectListResponse.parseFrom(response);
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			if (zoneResponse == null) {
				LogUtils.logError("课程解析失败");
				backgroundState = 1;
				refreshView.setTag(1);
				adapter.refreshed = false;
				handler.sendEmptyMessage(0);
			} else {
				ResponseHeader header = zoneResponse.getHeader();
				// The session check runs before the code test, so it sees every parsed header.
				onSessionError(header);
				if (header.getCode() == 1) {
					total = zoneResponse.getTotal();
					if (page == 1) itemIndex = 0;
					List<SubjectEntry> subjects = zoneResponse.getEntriesList();
					if (subjects == null || subjects.isEmpty()) {
						backgroundState = 2;
						refreshView.setTag(2);
						adapter.refreshed = false;
						handler.sendEmptyMessage(0);
					} else {
						// items is emptied first and then holds only this response's entries.
						items.clear();
						SpecialSubject subject;
						for (SubjectEntry zone : subjects) {
							itemIndex++;
							subject = new SpecialSubject();
							subject.setId(Long.valueOf(zone.getId()));
							subject.setTitle(zone.getTitle());
							subject.setCover(zone.getImage());
							subject.setSortOrder(zone.getSubtitle());
							// The detail URL is the http scheme plus the configured server domain
							// plus the entry path.
							subject.setUrl("http://" + AppConfig.serverDomain + zone.getPath());
							subject.setIndex(itemIndex);
							subject.setCategory("class");
							// The status is taken from the cached hit record for this id with type
							// "T".
							subject.setStatus(dataSource.getHitsForType(zone.getId(), "T","class"));
							items.add(subject);
							subject = null;
						}
						page++;
						handler.sendEmptyMessage(0);
					}
				} else {
					backgroundState = 1;
					refreshView.setTag(1);
					adapter.refreshed = false;
					handler.sendEmptyMessage(0);
				}
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		ToastHelper.showToast(R.string.network_error);
		backgroundState = 1;
		refreshView.setTag(1);
		items.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		backgroundState = 1;
	}

	private void bindBackButton() {
		backView.setOnClickListener(new MyClassSearchExitListener(this));
	}

	/**
	 * Offline, it only stops the refresh spinner. Online, it marks no more data once the adapter
	 * count reaches total, for example 40 rows with total 40.
	 */
	final void updateListState() {
		if (MlsApplication.instance.getNetworkType() == -1) {
			listView.stopRefresh();
		} else {
			listView.setNoMoreData(adapter.getCount() >= total);
		}

		// The refresh prompt is hidden as soon as any rows are shown.
		if (adapter.getCount() > 0) {
			if (refreshView.getVisibility() == View.VISIBLE) {
				refreshView.setVisibility(View.INVISIBLE);
			}
		}
		lastRefreshTime = new Date();
		listView.setRefreshTime(DateUtils.formatDate(lastRefreshTime));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		total = 0;
		// Pending message 0 is removed so the handler does not act after destruction.
		handler.removeMessages(0);
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		if (refreshView.getVisibility() == View.VISIBLE) {
			refreshView.setVisibility(View.INVISIBLE);
		}
		adapter.searchMode = false;
		page = 1;
		total = 0;
		handler.removeMessages(0);
		searchText = "";
		// Restores the page and total saved before search mode, then marks both snapshots as empty
		// with -1.
		page = lastPage;
		lastPage = -1;
		total = lastTotal;
		lastTotal = -1;
		items.clear();
		backgroundState = 0;
	}

	/**
	 * Each snapshot is taken only while its field is -1, so repeated calls keep the state from
	 * before the first search.
	 */
	final void enterSearchMode() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		if (lastPage == -1) {
			lastPage = page;
		}
		if (lastTotal == -1) {
			lastTotal = total;
		}
		if (lastBackgroundState == -1) {
			lastBackgroundState = backgroundState;
		}
		adapter.searchMode = true;
		if (adapter.getCount() > 0) {
			// With total at 0 and the adapter emptied, updateListState sees a count of 0, which is
			// at least 0, and marks no more data.
			total = 0;
			adapter.refreshed = false;
			items.clear();
			adapter.setSubjects(items);
		}
		updateListState();
	}

	private void initSearchViews() {
		searchClearButton = (ImageView) findViewById(R.id.del_iview);
		searchEdit.addTextChangedListener(new SearchTextWatcher(searchClearButton));
		searchClearButton.setOnClickListener(new MyClassClearSearchListener(this));
		// The view is cast to ImageButton and stored in an ImageView field, which works because
		// ImageButton extends ImageView.
		searchButton = (ImageButton) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(new MyClassSearchToggleListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 1 returns the opened subject as "currentZone"; the matching row is marked
		// with status 1 and redrawn.
		switch (requestCode) {
		case 1:
			if (intent != null) {
				SpecialSubject subject = (SpecialSubject) intent.getSerializableExtra("currentZone");
				if (subject == null) {
					return;
				} else {
					ArrayList<SpecialSubject> zones = adapter.getSubjects();
					if (zones == null || zones.isEmpty()) {
						return;
					} else {
						for (SpecialSubject zone : zones) {
							// Ids are compared through longValue because comparing the two Long
							// objects directly would test reference identity.
							if (subject.getId().longValue() == zone.getId().longValue()) {
								zone.setStatus(1);
								break;
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
	}

	// 保存当前状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("MyClassActivity", "onSaveInstanceState方法执行");
		// These key names must match the ones read back in onRestoreInstanceState, including the
		// spelling of "currentBackgoundState".
		outState.putInt("currentBackgoundState", backgroundState);
		outState.putInt("currentPage", page);
		outState.putInt("lastBackgroundState", lastBackgroundState);
		outState.putInt("lastPageRecord", lastPage);
		outState.putInt("lastTotal", lastTotal);
		outState.putInt("total", total);
		outState.putSerializable("mDate", lastRefreshTime);
		outState.putString("searchText", searchText);
		outState.putBoolean("isLoading", isLoading);
		super.onSaveInstanceState(outState);
	}

	// 恢复当前状态
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("MyClassActivity", "onRestoreInstanceState方法执行");
		if (savedInstanceState != null) {
			// getInt returns 0 for a missing key, so an absent entry restores as 0 rather than -1.
			backgroundState = savedInstanceState.getInt("currentBackgoundState");
			page = savedInstanceState.getInt("currentPage");
			lastBackgroundState = savedInstanceState.getInt("lastBackgroundState");
			lastPage = savedInstanceState.getInt("lastPageRecord");
			lastTotal = savedInstanceState.getInt("lastTotal");
			total = savedInstanceState.getInt("total");
			lastRefreshTime = (Date) savedInstanceState.getSerializable("mDate");
			searchText = savedInstanceState.getString("searchText");
			isLoading = savedInstanceState.getBoolean("isLoading");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}


	@Override
	public void onNetChange() {
		// Network type 0 adds a not-connected suffix to the title, and any other type restores the
		// plain title.
		if (NetworkTypeUtil.getNetworkType(this)==0){
			titleView.setText("培训班(未连接)");
		}else{
			titleView.setText("培训班");
		}
	}

}
