/*
 * Shows the ranking of entries for one vote, identified by the "voteid" and "votename" extras, in
 * a pull-to-refresh list. onResume starts a load when the adapter is empty. startRequest guards
 * with isLoading and a toast, sendRequest posts a ReplyRequest carrying the vote id to the rank
 * endpoint, and onSuccess maps each SurveyItemMessage into a LessonDetail in the votes buffer,
 * records the server time, and posts message 0 to the handler. The status kept in state and in the
 * refreshView tag is 1 for failure and 2 for an empty result. The paging fields are written to the
 * saved-instance bundle and read back on restore.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.banner.proto.ResultProto;
import evtenia.net.banner.proto.SurveyItemProto;
import evtenia.net.banner.proto.SurveyListProto;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.LiveTableScrollListener;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.adapter.VoteRankingAdapter;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class VoteRankingActivity extends BaseActivity implements ResponseCallback {

	boolean isLoading = false;
	private HttpRequest2 request;
	XListView listView;
	VoteRankingAdapter adapter;
	ArrayList<LessonDetail> votes;
	RelativeLayout refreshView;
	private int state;
	LinearLayout searchLayout;
	/**
	 * Server time from the last parsed response header; it stays empty until the first response is
	 * parsed.
	 */
	String timeInfo = "";
	Date refreshDate;
	int total;
	RelativeLayout loadingView;
	private LinearLayout backButton;
	private TextView titleView;
	private String voteName;

	/**
	 * 当前请求的页数，用于下拉加载数据
	 */
	int page = 1;
	/**
	 * -1 means nothing is saved; in this class these values change only in onRestoreInstanceState
	 * and onDestroy.
	 */
	private int savedPage = -1;
	private int savedTotal = -1;
	private int savedState = -1;
	private Handler handler = new VoteRankingHandler(this);
	TextView searchTime;
	private long voteId;

	/**
	 * Static entry point that goes through startRequest, so the same busy check applies.
	 */
	static void loadVotes(VoteRankingActivity activity, String filter) {
		activity.startRequest(filter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voteranking_layout);

		votes = new ArrayList<LessonDetail>();
		
		// voteId is 0 when the extra is missing.
		voteId = getIntent().getLongExtra("voteid", 0l);
		voteName = getIntent().getStringExtra("votename");
		initViews();
	}
	
	private void initViews() {
		initBackButton();
		titleView = (TextView)findViewById(R.id.subjectTitle_tv);
		titleView.setText(voteName);
		refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
		// -1 matches no status case, so the retry view waits for the first response.
		refreshView.setTag(Integer.valueOf(-1));

		ImageView refresh_hand_btn = (ImageView) refreshView.findViewById(R.id.refresh_hand_btn);
		refreshView.setTag(R.id.refresh_hand_btn, refresh_hand_btn);

		TextView txt_loading = (TextView) refreshView.findViewById(R.id.txt_loading);
		refreshView.setTag(R.id.txt_loading, txt_loading);

		searchLayout = (LinearLayout) findViewById(R.id.vote_search_layout);
		searchTime = (TextView) findViewById(R.id.vote_search_time);
		
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		listView = (XListView) findViewById(R.id.votelistview);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new VoteRankingRefreshListener(this));
		listView.setOnScrollListener(new LiveTableScrollListener(listView));
		listView.setClickRefreshView(refreshView, new VoteRankingRetryListener(this));
		adapter = new VoteRankingAdapter(this);
		listView.setAdapter(adapter);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Loads only when the list is empty and nothing is in flight, so coming back to a filled
		// list does not reload it.
		if (adapter == null || adapter.getCount() <= 0) {
			if (!isLoading) {
				startRequest("");
			}
		}
	}

	void startRequest(String filter) {
		// A second request while one is running is dropped, and a toast is shown instead.
		if (isLoading) {
			ToastHelper.showToast("正在读取数据请稍等...");
			return;
		}
		isLoading = true;
		sendRequest(filter);
	}

	private void sendRequest(String filter) {
		ReplyRequest.Builder newBuilder = ReplyRequest.newBuilder();
		ReplyRequest.Builder builder;
		// Example: with 20 ranked items shown and page past 1, the request asks for start 21.
		if (1 == page) {
			builder = newBuilder.setStart(1);
		} else {
			// 用当前Adapter里面的数量加一作为当前下拉要显示的数据的起始页
			builder = newBuilder.setStart(adapter.getCount() + 1);
		}
		builder.setTypeId(0);
		builder.setVoteId(voteId);
		request = new HttpRequest2(AppConfig.voteRankUrl, null);
		request.setBody(builder.build().toByteArray());
		request.setCallback(this);
		request.runAsync(this);
	}

	@Override
	public void onSuccess(byte[] responseBody) {
		// A null body is treated as a failure: state 1 (the error prompt) and a handler message.
		if (responseBody == null) {
			LogUtils.logError("课程读取失败！！！");
			state = 1;
			refreshView.setTag(Integer.valueOf(1));
			handler.sendEmptyMessage(0);
			return;
		}
		// 接收解析后的响应内容为proto对象
		SurveyListProto.SurveyListResponse response = null;
		try {
			// 通过parseFrom(byte[])转换为proto对象,应该处理相关可能产生的异常
			response = SurveyListProto.SurveyListResponse.parseFrom(responseBody);		
			onSessionError(response.getHeader());
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			e.printStackTrace();
			LogUtils.logError("课程读取失败！！！");
		}
		if (response == null) {
			LogUtils.logError("课程读取失败！！！");
			state = 1;
			refreshView.setTag(Integer.valueOf(1));
			handler.sendEmptyMessage(0);
		} else {
			votes.clear();
			ResultProto.ResponseHeader header = response.getHeader();
			// Server time is recorded before the status check, so a failed status still updates
			// timeInfo.
			timeInfo = header.getServerTime();
			LogUtils.logInfo("时间信息:"+timeInfo);
			// 判断加载的数据是否成功
			if (header.getStatus() == 1) {
				// 数据加载成功则先得到总记录数
				total = response.getTotal();
				List<SurveyItemProto.SurveyItemMessage> courseSet = response.getVotesList();
				// 判断返回的列表是否为空
				if (courseSet == null || courseSet.isEmpty()) {
					// 当前请求为空，表示获取到的数据为空
					state = 2;
					refreshView.setTag(Integer.valueOf(2));
					handler.sendEmptyMessage(0);
				} else {
					// 解析投票排行列表数据
					for (SurveyItemProto.SurveyItemMessage item : courseSet) {
						LessonDetail course = new LessonDetail();
						course.setId(item.getId());
						course.setTitle(item.getTitle());
						course.setDescription(item.getDescription());
						course.setStartTime(item.getStartTime());
						course.setEndTime(item.getEndTime());
						// Each entry carries its vote count, unlike the vote list mapping.
						course.setVoteCount(item.getVoteCount());
						votes.add(course);
					}
					// page grows only after a non-empty page, which switches sendRequest to
					// count-based offsets.
					page++;
					handler.sendEmptyMessage(0);
				}
			} else {
				state = 1;
				refreshView.setTag(Integer.valueOf(1));
				handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		state = 1;
		refreshView.setTag(Integer.valueOf(state));
		votes.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		// Only state changes; the refresh view tag keeps its previous value.
		state = 1;
	}

	final void updateFooter() {
		// The footer reports no more data once the shown count reaches the server total, for
		// example 20 of 20.
		listView.setNoMoreData(adapter.getCount() >= total);
		refreshDate = new Date();
		listView.setRefreshTime(DateUtils.formatDate(refreshDate));
	}

	private void initBackButton() {
		backButton = (LinearLayout) findViewById(R.id.goBack);
		backButton.setOnClickListener(new VoteRankingBackListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		total = 0;
		handler.removeMessages(0);
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		if (refreshView.getVisibility() == View.VISIBLE) {
			refreshView.setVisibility(View.INVISIBLE);
		}
		page = 1;
		total = 0;
		handler.removeMessages(0);
		// page and total end as the saved values, which are -1 unless a restore supplied them.
		page = savedPage;
		savedPage = -1;
		total = savedTotal;
		savedTotal = -1;
		votes.clear();
		state = 0;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("MyFootprintsActivity", "onSaveInstanceState方法执行");
		// The keys written here must match those read in onRestoreInstanceState.
		outState.putInt("currentBackgoundState", state);
		outState.putInt("currentPage", page);
		outState.putInt("lastBackgroundState", savedState);
		outState.putInt("lastPageRecord", savedPage);
		outState.putInt("lastTotal", savedTotal);
		outState.putInt("total", total);
		outState.putSerializable("mDate", refreshDate);
		outState.putBoolean("isLoading", isLoading);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("MyFootprintsActivity", "onRestoreInstanceState方法执行");
		if (savedInstanceState != null) {
			state = savedInstanceState.getInt("currentBackgoundState");
			page = savedInstanceState.getInt("currentPage");
			savedState = savedInstanceState.getInt("lastBackgroundState");
			savedPage = savedInstanceState.getInt("lastPageRecord");
			savedTotal = savedInstanceState.getInt("lastTotal");
			total = savedInstanceState.getInt("total");
			refreshDate = (Date) savedInstanceState.getSerializable("mDate");
			// isLoading is saved but always restored as false, so onResume can start a new load
			// when the list is empty.
			isLoading = false;
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

}
