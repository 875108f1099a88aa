/*
 * Shows one zone's topics as a paged, pull-to-refresh list and fetches each page from the server.
 * onResume resets the list state and schedules a load 300 ms later. sendTopicRequest encodes a
 * ReplyRequest whose start index follows from currentPage and the topics already loaded, then
 * sends it with this activity as the callback. onSuccess decodes a CourseResponse, appends the
 * converted Topic items to the list shared with the adapter and advances currentPage. One of
 * showList, showEmpty or showError then picks the visible overlay. isLoading stays set while a
 * request is in flight, and every callback path clears it.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.CourseProto3.CourseResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.banner.proto.TopicProto.TopicItem;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.interact.adapter.TopicListAdapter;
import evtenia.net.mobile.chinamobile.model.TopicModel.Topic;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class InteractDetailActivity extends BaseActivity implements ResponseCallback {

    /**
     * Taken from the "zoneid" extra; a missing extra gives zone 0.
     */
    long zoneId;

    String zoneTitle;

	/**
	 * Next page to fetch, counting from 1. Page 1 means the response replaces the list instead of
	 * extending it. It advances only after a response that leaves the list non-empty.
	 */
	int currentPage = 1;
	
	/**
	 * Topic count reported by the server; showList compares the adapter's count against it to
	 * decide whether more pages exist.
	 */
	int total = 0;
	
	/**
	 * Checked in onResume and set back to true after every check, so a resume reloads unless this
	 * flag is cleared in between.
	 */
	boolean isRefresh = true;

	Date refreshDate;

	private HttpRequest2 requestTask = null;
	
	/**
	 * Set from sendTopicRequest until a callback or a send failure; onResume skips reloading while
	 * it is set.
	 */
	boolean isLoading = false;

	private LinearLayout backLayout;
	private TextView titleView;
	private TextView rightButton;
	private RelativeLayout listContainer;
	FrameLayout loadingLayout;
	RelativeLayout errorLayout;
	private ImageView refreshButton;
	private TextView loadingHintText;
	/**
	 * Shared params for the centered loading overlay; initLoadingView adds CENTER_IN_PARENT with
	 * -1, which is RelativeLayout.TRUE.
	 */
	private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	XListView listView;

	/**
	 * Backing list handed to the adapter; cleared on each reload and extended by onSuccess.
	 */
	List<Topic> topics = new ArrayList<Topic>();
	TopicListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interact_detail);
		zoneId = getIntent().getLongExtra("zoneid", 0);
		zoneTitle = getIntent().getStringExtra("zonetitle");

		this.initLoadingView();
		this.initHeader();
		this.initList();
	}

	private void initLoadingView() {
		// Both overlays go into the list container so they cover the list area; later only their
		// visibility decides which one shows.
		listContainer = (RelativeLayout) findViewById(R.id.xlist_layout);
		LayoutInflater inflater = LayoutInflater.from(this);

		loadingLayout = (FrameLayout) inflater.inflate(
				R.layout.clock_loading_layout, null);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		listContainer.addView(loadingLayout, layoutParams);

		errorLayout = (RelativeLayout) inflater.inflate(
				R.layout.error_hand_layout, null);
		refreshButton = (ImageView) errorLayout.findViewById(R.id.refresh_hand_btn);
		loadingHintText = (TextView) errorLayout.findViewById(R.id.txt_loading);
		listContainer.addView(errorLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		errorLayout.setOnClickListener(new DetailRetryClickListener(this));
	}

	private void initHeader() {
		backLayout = (LinearLayout) this.findViewById(R.id.main_head_back_lyt);
		backLayout.setOnClickListener(new FinishClickListener2(this));
		
		titleView = (TextView) this.findViewById(R.id.main_head_title);
		titleView.setText(zoneTitle);

		rightButton = (TextView) this.findViewById(R.id.main_head_right_btn);
		rightButton.setOnClickListener(new AddTopicClickListener(this));
	}
	
	private void initList() {
		listView = (XListView) findViewById(R.id.interact_topic_listview);
		adapter = new TopicListAdapter(this, topics);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TopicItemClickListener(this));
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new DetailRefreshListener(this));
	}
	
	/**
	 * Builds and sends the request for the next page. On page 1 the start index is 1; otherwise it
	 * is one past the loaded topics, so 20 loaded gives 21. secrectId must parse as an int because
	 * it becomes the page size; if the parse fails, the catch clears isLoading and shows the error
	 * overlay.
	 */
	public void sendTopicRequest(String topicsName, String secrectId, String answerType) {
		try {
			isLoading = true;
			ReplyRequest.Builder builder = ReplyRequest.newBuilder();
			builder.setZoneId(zoneId);
			if (1 == currentPage) {
				builder.setStartIndex(1);
			} else {
				builder.setStartIndex(topics.size() + 1);
			}
			builder.setPageSize(Integer.parseInt(secrectId));
			builder.setSecretId(answerType);
			builder.setQueryType(2);
			ReplyRequest replyRequest = builder.build();
			this.requestTask = new HttpRequest2(AppConfig.topicListUrl, null);

			this.requestTask.setRequestData(replyRequest.toByteArray());
			this.requestTask.setCallback((ResponseCallback) this);

			this.requestTask.sendRequest((Activity) (this));
		} catch (Exception e) {
			isLoading = false;
			showError();
		}
	}
	
	@Override
	public void onSuccess(byte[] result) {
		isLoading = false;
		if (result != null) {
			try {
				CourseResponse response = CourseResponse.parseFrom(result);
				ResponseHeader header = response.getHeader();
				if (header.getCode() == 1) {
					// A first-page response replaces everything, so old items and the old total
					// are dropped before the new ones are appended.
					if (currentPage == 1) {
						topics.clear();
						adapter.clear();
						total = 0;
						adapter.notifyDataSetChanged();
					}
					total = response.getTotal();
					
					for (TopicItem temp : response.getTopicListList()) {
						Topic topic = new Topic();
						topic.setTopicId(temp.getTopicId());
						topic.setTitle(temp.getTitle());
						topic.setContent(temp.getContent());
						topic.setAuthor(temp.getCreatorName());
						// A zero timestamp shows the placeholder. Otherwise the value is taken as
						// seconds and multiplied by 1000 for the formatter, so 86400 becomes
						// 86400000 ms.
						if (temp.getCreateTime() == 0) {
							topic.setCreateTime("无");
						} else {
							topic.setCreateTime(
									new SimpleDateFormat("yyyy-MM-dd")
											.format(temp.getCreateTime() * 1000L));
						}
						topic.setReplyCount(temp.getReplyCount());
						topic.setViewCount(temp.getViewCount());
						topic.setCreatorId(temp.getCreatorId());
						topic.setLastReplierId(temp.getCreatorId());
						topic.setZoneId(temp.getZoneId());
						topic.setLastReplyTime(temp.getLastReplyTime());
						topic.setLastReplierName(temp.getLastReplierName());
						// The creator image path is appended to the server base URL.
						topic.setCreatorImageUrl((AppConfig.serverBaseUrl + temp.getCreatorImage()));
						topic.setTop(temp.getTop());
						topic.setEssence(temp.getEssence());
						topics.add(topic);
					}
					// currentPage advances only while the list holds items, which keeps later
					// start indexes in step with topics.size(). A list still empty after the
					// response shows the empty state instead.
					if (null != topics && topics.size() > 0) {
						if (currentPage == 1) {
							adapter.setTopics(topics);
						}
						currentPage++;
					} else {
						showEmpty();
					}

					if (topics.size() > 0) {
						showList();
					}
				} else {
					if (header.getCode() == 10) {
					}
					showError();
				}
				this.dismissDialogs();
			} catch (Exception e) {
				this.showError();
				e.printStackTrace();
				this.dismissDialogs();
			}
		} else {
			this.showError();
			this.dismissDialogs();
		}
	}
	
	@Override
	public void enterOfflineMode() {
		isLoading = false;
		showError();
		this.dismissDialogs();
	}

	@Override
	public void onCancelled() {
		isLoading = false;
		this.dismissDialogs();
	}
	
	private void showList() {
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		// Marks the end of data once the adapter shows at least the total: 45 of 45 stops
		// load-more, while 20 of 45 keeps it on.
		listView.setNoMoreData(adapter.getCount() >= total);
		// The refresh time feeds the list header and is also saved in onSaveInstanceState.
		refreshDate = new Date();
		listView.setRefreshTime(DateUtils.formatRefreshTime(refreshDate));
	}
	
	private void showError() {
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);

		// Clickable so that a tap reaches the retry listener set in initLoadingView.
		errorLayout.setClickable(true);
		loadingHintText.setText(R.string.error_hand_hint);
		refreshButton.setBackgroundResource(R.drawable.error_hand);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	private void showEmpty() {
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);

		// Not clickable, so tapping the empty-state overlay does nothing.
		errorLayout.setClickable(false);
		loadingHintText.setText(R.string.not_found_search_data);
		refreshButton.setBackgroundResource(R.drawable.not_found_serach_data_img);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onResume() {
		// Reloads from page 1 when a refresh is pending or the list is empty, but never while a
		// request is in flight.
		if ((isRefresh && !isLoading) || (topics.size() == 0 && !isLoading)) {
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			adapter.clear();
			total = 0;
			currentPage = 1;
			topics.clear();

			// The load is deferred 300 ms through a Handler created on the main thread.
			new Handler().postDelayed(new DetailLoadRunnable(this),
					300L);
		}
		isRefresh = true;
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("InteractDetailActivity", "onSaveInstanceState方法执行");
		outState.putLong("curZoneId", zoneId);
		outState.putString("curZoneTitle", zoneTitle);

		// 将当前currentpage进行保存
		outState.putInt("currentpage", currentPage);
		outState.putInt("total", total);
		outState.putSerializable("mDate", refreshDate);
		outState.putBoolean("isRefresh", isRefresh);

		// Restore sets isLoading back to false, so the recreated activity's onResume is not
		// blocked from loading.
		outState.putBoolean("isLoading", isLoading);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("InteractDetailActivity", "onRestoreInstanceState方法执行");
		// topics are not saved, so after recreation the list is empty and onResume reloads from
		// page 1 whatever isRefresh holds.
		if (savedInstanceState != null) {
			zoneId = savedInstanceState.getLong("curZoneId");
			zoneTitle = savedInstanceState.getString("curZoneTitle");

			currentPage = savedInstanceState.getInt("currentpage");
			total = savedInstanceState.getInt("total");
			refreshDate = (Date) savedInstanceState.getSerializable("mDate");
			isRefresh = savedInstanceState.getBoolean("isRefresh");

			isLoading = false;
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
}
