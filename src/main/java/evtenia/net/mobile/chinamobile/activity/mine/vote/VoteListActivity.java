/*
 * Shows a paged, pull-to-refresh list of votes fetched as protobuf from the vote list endpoint,
 * with an optional keyword search. loadFirstPage and requestVotes send a ReplyRequest whose start
 * offset is 1 on page 1 and the adapter count plus one after that. onSuccess parses the
 * SurveyListResponse into LessonDetail objects in the shared votes buffer and posts message 0 to
 * the handler. A status kept both in state and as the refreshView tag drives updateRefreshView: 0
 * hides the retry view, 1 shows the error prompt and 2 shows the not-found prompt. cancelRequest
 * and resetSearch save and restore page and state through savedPage and savedState, where -1 means
 * nothing is saved.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import evtenia.net.banner.proto.SurveyItemProto;
import evtenia.net.banner.proto.SurveyListProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.LiveTableScrollListener;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.adapter.VoteListAdapter2;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.SearchTextWatcher;

/**
 * 
* @ClassName: VoteListActivity 
* Description: 投票列表页面
 */
public class VoteListActivity extends BaseActivity implements ResponseCallback {
	/**
	 * Guards loadFirstPage against overlapping requests; in this class it is cleared by
	 * onCancelled and onDestroy.
	 */
	boolean isLoading = false;
	private HttpRequest2 request;
	XListView listView;
	VoteListAdapter2 adapter;
	/**
	 * Reused buffer that holds only the items of the latest response, because it is cleared before
	 * each parse.
	 */
	ArrayList<LessonDetail> votes;
	RelativeLayout refreshView;
	/**
	 * Kept equal to the integer tag on refreshView, which updateRefreshView reads.
	 */
	private int state;
	InputMethodManager inputManager;
	String keyword;
	EditText searchEdit;
	private ImageButton searchButton;
	private LinearLayout backButton;
	ImageView clearButton;
	RelativeLayout searchLayout;
	Date refreshDate;
	/**
	 * Server-side record count; updateFooter compares it with the adapter count to decide whether
	 * more data exists.
	 */
	int total;
	RelativeLayout loadingView;

	/**
	 * 当前请求的页数，用于下拉加载数据
	 */
	int page = 1;
	/**
	 * 用于存储正在进行搜索请求时的page值 当调用取消搜索方法时，可以恢复page状态 在常规下拉刷新请求时，这个数值为-1
	 */
	private int savedPage = -1;
	/**
	 * Each outcome of a response posts message 0 to it; onDestroy removes any that are still
	 * pending.
	 */
	private Handler handler = new VoteListHandler(this);
	/**
	 * -1 means no state is saved; cancelRequest fills it only once, and resetSearch restores it
	 * and resets it.
	 */
	private int savedState = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote);

		votes = new ArrayList<LessonDetail>();

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initRefreshViews();
		initSearchViews();
		initListView();

		loadingView.setVisibility(View.VISIBLE);
		loadFirstPage();
	}

	private void initSearchViews() {
		searchLayout = (RelativeLayout) findViewById(R.id.search_et_rlayout);
		searchEdit = (EditText) findViewById(R.id.search_et);
		clearButton = (ImageView) findViewById(R.id.del_iview);
		searchEdit.addTextChangedListener(new SearchTextWatcher(clearButton));
		clearButton.setOnClickListener(new VoteListClearListener(this));
		searchButton = (ImageButton) findViewById(R.id.subjectSearch_btn);
		searchButton.setOnClickListener(new VoteListSearchListener(this));
		backButton = (LinearLayout) findViewById(R.id.goBack);
		backButton.setOnClickListener(new VoteListBackListener(this));
	}

	private void initRefreshViews() {
		refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
		// -1 matches no case in updateRefreshView, so the retry view is left alone until a
		// response sets a real status.
		refreshView.setTag(Integer.valueOf(-1));

		ImageView refresh_hand_btn = (ImageView) refreshView.findViewById(R.id.refresh_hand_btn);
		// The child views are cached as keyed tags so that updateRefreshView can change the icon
		// and text without looking them up again.
		refreshView.setTag(R.id.refresh_hand_btn, refresh_hand_btn);

		TextView txt_loading = (TextView) refreshView.findViewById(R.id.txt_loading);
		refreshView.setTag(R.id.txt_loading, txt_loading);

		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		loadingView.setVisibility(View.INVISIBLE);
	}

	private void initListView() {
		listView = (XListView) findViewById(R.id.vote_listview);
		listView.setXListViewListener(new VoteListRefreshListener(this));
		listView.setOnScrollListener(new LiveTableScrollListener(listView));

		adapter = new VoteListAdapter2(this);
		listView.setAdapter(adapter);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setClickRefreshView(refreshView, new VoteListRetryListener(this));
	}

	/**
	 * 
	 * loadFirstPage() Method. <br>
	 * Description: 获取(下拉刷新时)第一页数据方法
	 */
	final void loadFirstPage() {
		// A call made while a request is in flight is ignored; total is reset so the footer check
		// starts from zero.
		if (!isLoading) {
			refreshView.setVisibility(View.GONE);
			isLoading = true;
			total = 0;
			requestVotes(keyword);
		}
	}

	private void requestVotes(String filter) {
		ReplyRequest.Builder newBuilder = ReplyRequest.newBuilder();
		ReplyRequest.Builder builder;
		// Example: once 10 items are shown and page is past 1, the request asks for start 11.
		if (1 == page) {
			builder = newBuilder.setStart(1);
		} else {
			// 用当前Adapter里面的数量加一作为当前下拉要显示的数据的起始页
			builder = newBuilder.setStart(adapter.getCount() + 1);
		}
		builder.setTypeId(Integer.parseInt(AppConfig.appTypeId));
		// The keyword is sent only while the adapter is in search mode; otherwise an empty keyword
		// requests the full list.
		if (adapter.showSearch) {
			/** 获取关键字*/  
			builder.setKeyword(filter);
		}else{
			/** 加载全部数据*/  
			builder.setKeyword("");
		}
		// A new request replaces the field each time, so cancelRequest and onDestroy cancel only
		// the latest one.
		request = new HttpRequest2(AppConfig.voteListUrl, null);
		request.setBody(builder.build().toByteArray());
		request.setCallback(this);
		request.runAsync(this);
	}

	@Override
	public void onSuccess(byte[] responseBody) {
		// A null body only logs; it changes no state and posts no handler message.
		if (responseBody == null) {
			LogUtils.logError("课程读取失败！！！");
			return;
		}
		// 接收解析后的响应内容为proto对象
		SurveyListProto.SurveyListResponse response = null;
		try {
			// 通过parseFrom(byte[])转换为proto对象,应该处理相关可能产生的异常
			response = SurveyListProto.SurveyListResponse.parseFrom(responseBody);
			// The header is passed to onSessionError before its status is checked.
			onSessionError(response.getHeader());
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			e.printStackTrace();
			LogUtils.logError("课程读取失败！！！");
		}
		// A parse failure falls through with a null response and switches to offline mode, which
		// is state 1, the error prompt.
		if (response == null) {
			LogUtils.logError("课程读取失败！！！");
			enterOfflineMode();
		} else {
			// Cleared before the status branches, so every branch hands the handler only this
			// response's items.
			votes.clear();
			// 判断加载的数据是否成功
			if (response.getHeader().getStatus() == 1) {
				// 数据加载成功则先得到总记录数
				total = response.getTotal();
				List<SurveyItemProto.SurveyItemMessage> voteSet = response.getVotesList();
				LogUtils.logError("投票total：" + total);
				// 判断返回的列表是否为空
				if (voteSet == null || voteSet.isEmpty()) {
					// 当前请求为空，表示获取到的数据为空
					state = 2;
					refreshView.setTag(Integer.valueOf(2));
					// 修改adapter当前已经加载完成所有数据的状态
					adapter.listCleared = false;
					handler.sendEmptyMessage(0);
				} else {
					// 解析投票列表数据
					for (SurveyItemProto.SurveyItemMessage item : voteSet) {
						LessonDetail vote = new LessonDetail();
						vote.setId(item.getId());
						// Title goes into fileType, start time into cover and end time into url,
						// so list code must read them from those fields.
						vote.setFileType(item.getTitle());
						vote.setDescription(item.getDescription());
						vote.setCover(item.getStartTime());
						vote.setUrl(item.getEndTime());
						vote.setDepartment(item.getDepartment());
						vote.setSortOrder(item.getSortOrder());
						vote.setFinished(item.getFinished());
						votes.add(vote);
					}
					// page grows only after a non-empty page, which switches requestVotes to
					// count-based offsets.
					page++;
					if (votes.size() > 0) {
						handler.sendEmptyMessage(0);
					} else {
						state = 2;
						refreshView.setTag(Integer.valueOf(2));
						handler.sendEmptyMessage(0);
					}
				}
			} else {
				// Any status other than 1 is treated as no data (state 2) rather than as an error.
				state = 2;
				refreshView.setTag(Integer.valueOf(2));
				// 修改adapter当前已经加载完成所有数据的状态
				adapter.listCleared = false;
				handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		// Status 1 shows the error prompt; the buffer is emptied so the handler receives no stale
		// items.
		state = 1;
		refreshView.setTag(Integer.valueOf(state));
		votes.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		// The refresh view tag keeps its previous state; a cancelled load no longer blocks the next.
		state = 1;
		isLoading = false;
	}
	
	final void updateFooter(){
		// Example: after cancelRequest sets total to 0, any count, even 0, satisfies the check, so
		// the footer reports no more data.
		listView.setNoMoreData(adapter.getCount() >= total);
		refreshDate = new Date();
		listView.setRefreshTime(DateUtils.formatDate(refreshDate));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the loading flags, views and request, and leaves search mode off.
		total = 0;
		handler.removeMessages(0);
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		if (refreshView.getVisibility() == View.VISIBLE) {
			refreshView.setVisibility(View.INVISIBLE);
		}
		isLoading = false;
		if (null != request) {
			request.cancel();
		}
		page = 1;
		total = 0;
		handler.removeMessages(0);
		// page ends as savedPage, which is -1 unless cancelRequest stored a value.
		page = savedPage;
		savedPage = -1;
		votes.clear();
		state = 0;
		adapter.showSearch = false;
	}

	final void cancelRequest(){
		// Tag 0 makes updateRefreshView hide the retry view.
		refreshView.setTag(Integer.valueOf(0));
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		/** 让HttpReqeust请求取消，并且将数据和状态重置*/  
		if (request != null) {
			request.cancel();
			LogUtils.logError("请求取消了");
		}
		// Only the first cancel records page and state, so repeated cancels before resetSearch
		// keep the values from before the search.
		if (savedPage == -1) {
			savedPage = page;
		}
		if (savedState == -1) {
			savedState = state;
		}
		total = 0;
		adapter.listCleared = false;
		votes.clear();
		// Appending the empty buffer, with total at 0, makes updateFooter mark the list as having
		// no more data.
		adapter.appendVotes(votes);
		updateFooter();
	}
	
	
	final void resetSearch() {
		// Hides the search bar, clears any text, drops focus and closes the keyboard before
		// leaving search mode.
		searchEdit.setVisibility(View.INVISIBLE);
		searchLayout.setVisibility(View.INVISIBLE);
		refreshView.setVisibility(View.GONE);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
			searchEdit.setText("");
			clearButton.setVisibility(View.INVISIBLE);
		}
		if (searchEdit.isFocusable()) {
			searchEdit.setFocusable(false);
		}
		inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		adapter.showSearch = false;
		// Restores the values stored by cancelRequest; if none were stored, page and state become
		// -1, and tag -1 is ignored by updateRefreshView.
		page = savedPage;
		savedPage = -1;
		state = savedState;
		savedState = -1;
		refreshView.setTag(Integer.valueOf(state));
		adapter.listCleared = false;
		adapter.selectList();
		adapter.notifyDataSetChanged();
		updateFooter();
	}

	
	final void updateRefreshView() {
		loadingView.setVisibility(View.INVISIBLE);
		// The tag must be an Integer; every write in this class stores Integer.valueOf.
		switch ((Integer) refreshView.getTag()) {
		case 0:
			// Case 0 hides the view; cases 1 and 2 set the icon and text only when the view is not
			// already visible.
			if (refreshView.getVisibility() == View.VISIBLE || refreshView.getVisibility() == View.GONE) {
				refreshView.setVisibility(View.INVISIBLE);
			}
			refreshView.setEnabled(true);
			break;
		case 1:
			if (refreshView.getVisibility() == View.INVISIBLE || refreshView.getVisibility() == View.GONE) {
				ImageView handImage = (ImageView) refreshView.getTag(R.id.refresh_hand_btn);
				handImage.setImageResource(R.drawable.error_hand);
				TextView err = (TextView) refreshView.getTag(R.id.txt_loading);
				err.setText(R.string.error_hand_hint);
				refreshView.setVisibility(View.VISIBLE);
				refreshView.setEnabled(true);
			}
			break;
		case 2:
			if (refreshView.getVisibility() == View.INVISIBLE || refreshView.getVisibility() == View.GONE) {
				ImageView ngView = (ImageView) refreshView.getTag(R.id.refresh_hand_btn);
				ngView.setImageResource(R.drawable.not_found_serach_data_img);
				TextView noView = (TextView) refreshView.getTag(R.id.txt_loading);
				noView.setText(R.string.not_found_search_data);
				refreshView.setVisibility(View.VISIBLE);
				// In the not-found state the view is disabled, so tapping it does not retry.
				refreshView.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}
	

}
