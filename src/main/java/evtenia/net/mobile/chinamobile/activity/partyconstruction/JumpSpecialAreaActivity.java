/*
 * Shows a paged course list. onCreate wires the list and triggers loadData, which sends a protobuf
 * CourseListRequest asynchronously with this activity as the callback. onSuccess, enterOfflineMode
 * and onCancelled each refill items and post message 0 to ListUpdateHandler, so list changes reach
 * the views through the main looper. The state these methods share is as follows: pageNo tells a
 * first request from a later one, totalCount decides when load-more stops, and loading drops
 * overlapping requests.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.banner.proto.CourseInfoProto.CourseInfo;
import evtenia.net.banner.proto.CourseResponseProto.CourseResponse;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter.CourseListAdapter;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;
import evtenia.net.proto.mobile.api.request.CourseListProto;

/**
 * The party-building area opened after the party app's login: its courses, ten a page, pulled
 * down to refresh and up for more; a course opens its detail.
 */
public class JumpSpecialAreaActivity extends BaseActivity implements ResponseCallback {
	XListView xListView;
	View emptyView;
	View noResultView;
	CourseListAdapter adapter;
	/**
	 * Holds only the page just received; each callback clears it before posting to the handler.
	 */
	List<CourseItem> items = new ArrayList<CourseItem>();
	/**
	 * 1 means the next request starts at the first row; it advances only after a response with
	 * header code 1.
	 */
	int pageNo = 1;
	/**
	 * The total from the last successful response, compared with the adapter's row count in
	 * showListView.
	 */
	long totalCount;
	/**
	 * Set true when a request is sent; loadData returns at once while it is true.
	 */
	boolean loading;
	Date lastRefreshTime;
	Handler handler = new ListUpdateHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialsubject_layout);
		findViewById(R.id.goBack).setOnClickListener(new BackClickListener(this));
		emptyView = findViewById(R.id.loadingView);
		// Stored as a plain View; only its click listener and visibility are used.
		noResultView = (RelativeLayout) findViewById(R.id.clickRefreshView);
		noResultView.setOnClickListener(new ResetListClickListener(this));
		xListView = (XListView) findViewById(R.id.subjectListView);
		adapter = new CourseListAdapter(this);
		xListView.setAdapter(adapter);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new ListRefreshListener(this));
		// The loading view stays visible until showEmptyView hides it.
		emptyView.setVisibility(View.VISIBLE);
		loadData();
	}

	/** Asks for page pageNo of the area's courses; a second call while one runs is dropped. */
	void loadData() {
		if (loading) {
			return;
		}
		loading = true;
		CourseListProto.CourseListRequest.Builder builder = CourseListProto.CourseListRequest.newBuilder();
		builder.setPageSize(10);
		builder.setKeyword("");
		builder.setCategoryId(0);
		builder.setZoneId("");
		// The start index is 1-based and follows the rows already shown, not the page number, e.g.
		// 10 rows in the adapter give a start index of 11.
		builder.setStartIndex(pageNo == 1 ? 1 : adapter.getCount() + 1);
		HttpRequest2 request = new HttpRequest2(AppConfig.djAppSearchCourseUrl, null);
		request.setBody(builder.build().toByteArray());
		request.setCallback(this);
		request.runAsync(this);
	}

	@Override
	public void onSuccess(byte[] result) {
		// Clearing first means a parse failure or a non-success code posts an empty page.
		items.clear();
		try {
			CourseResponse response = CourseResponse.parseFrom(result);
			// Header code 1 is success; any other code leaves items empty and pageNo unchanged.
			if (response.getHeader().getCode() == 1) {
				totalCount = response.getTotal();
				pageNo++;
				for (CourseInfo info : response.getModelListList()) {
					CourseItem item = new CourseItem();
					item.setId(info.getId());
					item.setTitle(info.getName());
					item.setName(info.getName());
					item.setCover(info.getCover());
					item.setThumb(info.getCover());
					item.setViewCount(String.valueOf(info.getHits()));
					item.setCommentCount(String.valueOf(info.getCommentCount()));
					items.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even after an exception, so the handler runs for every answer.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void enterOfflineMode() {
		items.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		items.clear();
		handler.sendEmptyMessage(0);
	}

	void showListView() {
		noResultView.setVisibility(View.GONE);
		xListView.setVisibility(View.VISIBLE);
		xListView.stopRefresh();
		// Load-more is switched off once the adapter holds at least the total, e.g. 20 rows of a
		// total of 20.
		xListView.setNoMoreData(adapter.getCount() >= totalCount);
		lastRefreshTime = new Date();
		xListView.setRefreshTime(DateUtils.formatDate(lastRefreshTime));
	}

	void showEmptyView() {
		emptyView.setVisibility(View.GONE);
		xListView.stopRefresh();
		// The no-result view appears only when nothing is listed, so a failed load-more keeps the
		// existing rows on screen.
		if (adapter.getCount() == 0) {
			xListView.setVisibility(View.INVISIBLE);
			noResultView.setVisibility(View.VISIBLE);
		}
	}
}
