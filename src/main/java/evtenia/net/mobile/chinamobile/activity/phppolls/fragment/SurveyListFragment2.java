/*
 * Shows a paged, pull-to-refresh list of votes fetched as protobuf from the vote list URL.
 * reloadSurveys is guarded by the loading flag and calls requestSurveyList, which builds a
 * ReplyRequest whose start index comes from pageIndex and the adapter count, then sends it
 * asynchronously. onSuccess parses the SurveyListResponse into LessonDetail items and posts
 * message 0 to SurveyListHandler. That handler either appends the items and calls updateListState,
 * or calls updateEmptyState, which picks a footer look from the Integer tag on emptyView.
 */
package evtenia.net.mobile.chinamobile.activity.phppolls.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.LiveTableScrollListener;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.mine.vote.adapter.VoteListAdapter2;
import evtenia.net.mobile.chinamobile.activity.phppolls.PhpPollsActivity;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.SurveyItemProto;
import evtenia.net.banner.proto.SurveyListProto;

public class SurveyListFragment2 extends BaseFragment {
	private Activity activity;
	private View rootView;
	private HttpRequest2 requestTask;

	/**
	 * Created with no looper argument, so it posts to the looper of the thread that constructs the
	 * fragment; each result path ends with sendEmptyMessage(0).
	 */
	private Handler handler = new SurveyListHandler(this);

	/**
	 * Also serves as the list's load-more footer. Its plain Integer tag holds the state code read
	 * by updateEmptyState (-1 none, 1 error, 2 not found), and keyed tags hold its image and text
	 * children.
	 */
	RelativeLayout emptyView;
	VoteListAdapter2 adapter;
	/**
	 * True while a request is in flight, so repeat reloadSurveys calls are ignored;
	 * SurveyListHandler clears it.
	 */
	boolean loading = false;
	/**
	 * 1 requests from the first record; any other value continues after the rows the adapter
	 * already holds.
	 */
	int pageIndex = 1;

	RelativeLayout loadingView;
	Date lastRefreshDate;

	int totalCount;
	XListView listView;
	/**
	 * Holds only the page just parsed; onSuccess clears it before filling it.
	 */
	ArrayList<LessonDetail> items;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.phppolls_survey_fragment, null);
		// The cast throws ClassCastException unless the host is a PhpPollsActivity.
		activity = (PhpPollsActivity) getActivity();
		items = new ArrayList<LessonDetail>();
		// initViews must run first, because initListView registers emptyView as the load-more
		// view.
		initViews(rootView);
		initListView(rootView);
		return rootView;
	}

	@SuppressWarnings("cast")
	private void initViews(View v) {
		this.emptyView = (RelativeLayout) v.findViewById(R.id.clickRefreshView);
		// -1 hits the default case of updateEmptyState, so the footer is left alone until a
		// response sets a code.
		this.emptyView.setTag(Integer.valueOf(-1));
		ImageView refreshHandButton = (ImageView) this.emptyView
				.findViewById(R.id.refresh_hand_btn);
		this.emptyView.setTag(R.id.refresh_hand_btn, refreshHandButton);
		TextView loadingText = (TextView) this.emptyView.findViewById(R.id.txt_loading);
		this.emptyView.setTag(R.id.txt_loading, loadingText);

		this.loadingView = (RelativeLayout) v.findViewById(R.id.loadingView);
		this.loadingView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// adapter is non-null here because onCreateView runs before onActivityCreated; only an
		// empty adapter starts the first load.
		if (adapter.getCount() <= 0) {
			loadingView.setVisibility(View.VISIBLE);
			reloadSurveys();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initListView(View view) {
		listView = (XListView) view
				.findViewById(R.id.phppolls_survey_listview);
		listView.setDivider(null);
		listView.setXListViewListener(new SurveyRefreshListener(this));
		listView.setOnScrollListener(new LiveTableScrollListener(listView));
		adapter = new VoteListAdapter2(getActivity());
		listView.setAdapter(adapter);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setLoadMoreView(emptyView, new RefreshClickListener(this));
	}

	/**
	 * Zeroes totalCount before each request and always sends an empty keyword.
	 */
	final void reloadSurveys() {
		if (!loading) {
			emptyView.setVisibility(View.GONE);
			loading = true;
			totalCount = 0;
			requestSurveyList("");
		}
	}

	private void requestSurveyList(String keyword) {
		ReplyRequest.Builder builder = ReplyRequest.newBuilder();
		ReplyRequest.Builder request;
		// Example: with 20 rows shown and pageIndex 2, startIndex is 21; pageIndex 1 always starts
		// at 1.
		if (1 == pageIndex) {
			request = builder.setStartIndex(1);
		} else {
			request = builder.setStartIndex(adapter.getCount() + 1);
		}
		request.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
		// The keyword is sent only when the adapter's showSearch flag is set.
		if (adapter.showSearch) {
			request.setKeyword(keyword);
		} else {
			request.setKeyword("");
		}
		requestTask = new HttpRequest2(AppConfig.voteListUrl, null);
		requestTask.setBody(request.build().toByteArray());
		requestTask.setCallback(this);
		requestTask.runAsync(getActivity());
	}

	@Override
	public void onAttach(Activity activity) {
		// Only a PhpPollsActivity host is stored, because onSuccess casts activity to that type.
		if (activity instanceof PhpPollsActivity) {
			this.activity = activity;
		}
		super.onAttach(activity);
	}

	@Override
	public void onSuccess(byte[] data) {
		// A null body only logs; no message reaches the handler.
		if (data == null) {
			LogUtils.logError("课程读取失败！！！");
		} else {
			SurveyListProto.SurveyListResponse rsp = null;
			try {
				// A parse failure leaves rsp null and falls into the error branch below. A
				// successful parse first hands the header to the host's onSessionError.
				rsp = SurveyListProto.SurveyListResponse.parseFrom(data);

				((PhpPollsActivity) activity).onSessionError(rsp.getHeader());
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtils.logError("课程读取失败！！！");
			}
			// Tag 1 makes updateEmptyState show the error image and hint, with the footer enabled;
			// clearing items sends the handler down its empty path.
			if (rsp == null) {
				LogUtils.logError("课程读取失败！！！");
				loading = false;
				this.pageCount = 1;
				emptyView.setTag(Integer.valueOf(1));
				items.clear();
				this.handler.sendEmptyMessage(0);
			} else {
				items.clear();
				// Only header code 1 counts as success; any other code gives the not-found state,
				// tag 2.
				if (rsp.getHeader().getCode() == 1) {
					totalCount = rsp.getTotal();
					List<SurveyItemProto.SurveyItemMessage> list = rsp.getItemsList();
					LogUtils.logError("投票total：" + totalCount);
					if (list != null && !list.isEmpty()) {
						for (SurveyItemProto.SurveyItemMessage s : list) {
							LessonDetail detail = new LessonDetail();

							// Survey fields go into LessonDetail setters with other names: title
							// into file type, end time into url, start time into cover. Code that
							// reads these items must use the same mapping.
							detail.setId(Long.valueOf(s.getId()));
							detail.setFileType(s.getTitle());
							detail.setStatus(s.getStatus());
							detail.setUrl(s.getEndTime());
							detail.setCover(s.getStartTime());
							detail.setImageUrl(s.getImageUrl());
							detail.setSortOrder(s.getSortOrder());
							items.add(detail);
						}
						// The next request then starts after the adapter's current count.
						pageIndex++;
						if (items.size() > 0) {
							this.handler.sendEmptyMessage(0);
						} else {
							this.pageCount = 2;
							emptyView.setTag(Integer.valueOf(2));
							this.handler.sendEmptyMessage(0);
						}
					} else {
						this.pageCount = 2;
						emptyView.setTag(Integer.valueOf(2));
						adapter.listCleared = false;
						this.handler.sendEmptyMessage(0);
					}
				} else {
					this.pageCount = 2;
					emptyView.setTag(Integer.valueOf(2));
					adapter.listCleared = false;
					this.handler.sendEmptyMessage(0);
				}
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		// Tag 1 plus an empty items list sends the handler to updateEmptyState's error case; the
		// list itself is hidden.
		this.pageCount = 1;
		this.emptyView.setTag(Integer.valueOf(1));
		this.listView.setVisibility(View.GONE);
		this.items.clear();
		this.handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		this.pageCount = 1;
	}

	/**
	 * Marks no more data once count reaches totalCount. For example, 25 of 25 stops load-more,
	 * while 20 of 25 leaves it active.
	 */
	final void updateListState() {
		listView.setNoMoreData(adapter.getCount() >= totalCount);
		lastRefreshDate = new Date();
		listView.setRefreshTime(DateUtils.formatDate(lastRefreshDate));
	}

	/**
	 * Always hides the loading view, then branches on the Integer tag of emptyView.
	 */
	final void updateEmptyState() {
		loadingView.setVisibility(View.INVISIBLE);
		switch (((Integer) emptyView.getTag()).intValue()) {
		default:
			return;
		case 0:
			if ((emptyView.getVisibility() == View.VISIBLE)
					|| (emptyView.getVisibility() == View.GONE))
				emptyView.setVisibility(View.INVISIBLE);
			emptyView.setEnabled(true);
			return;
		case 1:
			// The image and text are swapped only when the footer is not already visible.
			if ((emptyView.getVisibility() == View.INVISIBLE)
					|| (emptyView.getVisibility() == View.GONE)) {
				((ImageView) emptyView
						.getTag(R.id.refresh_hand_btn))
						.setImageResource(R.drawable.error_hand);
				((TextView) emptyView
						.getTag(R.id.txt_loading))
						.setText(R.string.error_hand_hint);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setEnabled(true);
			}
			return;
		case 2:
			if ((emptyView.getVisibility() == View.INVISIBLE)
					|| (emptyView.getVisibility() == View.GONE)) {
				((ImageView) emptyView
						.getTag(R.id.refresh_hand_btn))
						.setImageResource(R.drawable.not_found_serach_data_img);
				((TextView) emptyView
						.getTag(R.id.txt_loading))
						.setText(R.string.not_found_search_data);
				emptyView.setVisibility(View.VISIBLE);
				// Disabled here, unlike the error state, which stays enabled.
				emptyView.setEnabled(false);
			}
			return;
		}
	}
}
