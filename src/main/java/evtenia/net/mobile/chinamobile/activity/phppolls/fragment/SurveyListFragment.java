/*
 * Loads surveys from the server and shows them in a pull-to-refresh XListView. refreshData uses
 * the loading flag to block overlapping calls, then requestSurveys sends a protobuf ReplyRequest
 * through HttpRequest2 with this fragment as the callback. onSuccess parses the SurveyListResponse
 * into Survey objects in surveys and posts message 0 to the handler. The Integer tag on
 * refreshView records the outcome (1 for a load failure, 2 for no data), and updateRefreshView
 * turns that tag into the matching hint.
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.SurveyItemProto.SurveyItemMessage;
import evtenia.net.banner.proto.SurveyListProto.SurveyListResponse;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.LiveTableScrollListener;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.phppolls.PhpPollsActivity;
import evtenia.net.mobile.chinamobile.activity.phppolls.fragment.adapter.SurveyListAdapter;
import evtenia.net.mobile.chinamobile.model.survey.Survey;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class SurveyListFragment extends BaseFragment {
	private View rootView;
	RelativeLayout refreshView;
	RelativeLayout loadingView;
	XListView listView;
	SurveyListAdapter adapter;

	/**
	 * Holds only the items from the latest response; it is cleared before each fill.
	 */
	List<Survey> surveys = new ArrayList<Survey>();;
	Date refreshDate;
	private Activity activity;
	private long userId;

	private HttpRequest2 requestTask;

	private Handler handler = new PollsHandler(this);
	/**
	 * loading blocks overlapping refreshes, pageIndex starts at 1, and totalCount is the server's
	 * total, which onLoadComplete compares with the adapter.
	 */
	boolean loading = false;
	int pageIndex = 1;
	int totalCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.phppolls_survey_fragment, null);

		// The host must be a PhpPollsActivity, or this cast throws ClassCastException.
		activity = (PhpPollsActivity) getActivity();
		userId = ((MlsApplication) activity.getApplication()).getUserInfo()
				.getId();

		findViews(rootView);

		initListView(rootView);

		return rootView;
	}

	private void findViews(View rootView) {
		refreshView = (RelativeLayout) rootView
				.findViewById(R.id.clickRefreshView);
		// The starting tag -1 matches no case in updateRefreshView, so before any load that method
		// only hides the loading view. The image and text views are stored under keyed tags so
		// they can be changed later without searching again.
		refreshView.setTag(Integer.valueOf(-1));
		ImageView hand = (ImageView) refreshView
				.findViewById(R.id.refresh_hand_btn);
		refreshView.setTag(R.id.refresh_hand_btn, hand);
		TextView loadingText = (TextView) refreshView
				.findViewById(R.id.txt_loading);
		refreshView.setTag(R.id.txt_loading, loadingText);

		loadingView = (RelativeLayout) rootView.findViewById(R.id.loadingView);
		loadingView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// adapter is created in onCreateView, so it exists here. An empty adapter means nothing
		// has been loaded yet, so the loading view is shown and the first request is sent.
		if (adapter.getCount() <= 0) {
			// 还没有请求过数据
			loadingView.setVisibility(View.VISIBLE);
			refreshData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	private void initListView(View rootView) {
		listView = (XListView) rootView
				.findViewById(R.id.phppolls_survey_listview);

		listView.setDivider(null);

		listView.setXListViewListener(new PollsRefreshListener(this));

		listView.setOnScrollListener(new LiveTableScrollListener(listView));

		adapter = new SurveyListAdapter(getActivity());

		listView.setAdapter(adapter);

		listView.setClickRefreshEnable(true);

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);

		// refreshView doubles as the list's load-more footer, with RetryClickListener handling
		// taps on it.
		listView.setLoadMoreView(refreshView,
				new RetryClickListener(this));
	}

	final void refreshData() {
		if (!loading) {
			refreshView.setVisibility(View.GONE);

			loading = true;
			// totalCount is reset to 0, so onLoadComplete treats the list as complete until a
			// response sets the real total.
			totalCount = 0;
			requestSurveys("");
		}
	}

	private void requestSurveys(String keys) {
		ReplyRequest.Builder builder = ReplyRequest.newBuilder();
		// The first page is requested as 1. After that the adapter's item count plus one is sent;
		// for example, with 10 items shown, 11 is sent.
		if (1 == pageIndex)
			builder.setPageIndex(1);
		else
			builder.setPageIndex(adapter.getCount() + 1);
		// appTypeId is a string, and parseInt throws NumberFormatException if it is not numeric.
		builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
		builder.setUserId(userId);

		requestTask = new HttpRequest2(AppConfig.questionnaireListUrl, null);
		requestTask.setBody(builder.build().toByteArray());
		requestTask.setCallback(this);
		requestTask.runAsync(getActivity());

	}

	@Override
	public void onSuccess(byte[] buffer) {
		// A null buffer is only logged and no handler message is sent.
		if (buffer == null) {
			LogUtils.logError("课程读取失败！！！");
		} else {

			SurveyListResponse response = null;
			try {

				response = SurveyListResponse.parseFrom(buffer);
				// The reply is passed to the host's session check before its code is looked at.
				if (activity != null) {
					((PhpPollsActivity) activity).onSessionError(response
							.getReply());
				}
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {

				e.printStackTrace();
				LogUtils.logError("课程读取失败！！！");
			}
			// A parse failure sets tag 1, so the error hint is shown over an empty list.
			if (response == null) {
				LogUtils.logError("课程读取失败！！！");
				pageCount = 1;
				refreshView.setTag(Integer.valueOf(1));
				surveys.clear();
				handler.sendEmptyMessage(0);
			} else {

				surveys.clear();
                // Only reply code 1 counts as success; any other code sets tag 2 and shows the
                // no-data hint.
                if (response.getReply().getCode() == 1) {
                    totalCount = response.getTotalCount();
                    // 读取数据完毕，保存问卷
                    List<SurveyItemMessage> items = response.getItemsList();
                    LogUtils.logError("total：" + totalCount);
                    if ((items == null || items.isEmpty())) {
                        pageCount = 2;
                        refreshView.setTag(Integer.valueOf(2));
                        adapter.needsReset = false;
                        handler.sendEmptyMessage(0);
                    } else {
                        for (SurveyItemMessage item : items) {
                            Survey survey = new Survey();
                            survey.setUrl(item.getUrl());
                            survey.setId(item.getId());
                            survey.setStartTime(item.getStartTime());
                            survey.setTitle(item.getTitle());
                            survey.setDescription(item.getDescription());
                            survey.setPublishTime(item.getPublishTime());
                            survey.setEndTime(item.getEndTime());
                            survey.setStatus(item.getStatus());
                            survey.setAnswerCount(item.getAnswerCount());
                            survey.setFlag(item.getFlag());
                            survey.setOrder(item.getOrder());

                            surveys.add(survey);
                        }
                        // pageIndex moves forward only after a non-empty page. For example, after
                        // the first page it becomes 2, and the next request sends the adapter
                        // count plus one.
                        pageIndex = pageIndex + 1;
                        if (surveys.size() > 0) {
                            // 如果有数据则更新数据
                            handler.sendEmptyMessage(0);
                        } else {
                            pageCount = 2;
                            refreshView.setTag(Integer.valueOf(2));
                            handler.sendEmptyMessage(0);
                        }
                    }
                } else {
                    pageCount = 2;
                    refreshView.setTag(Integer.valueOf(2));
                    adapter.needsReset = false;
                    handler.sendEmptyMessage(0);
                }
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		// Offline mode hides the list and sets tag 1, so the error hint takes its place.
		pageCount = 1;
		refreshView.setTag(Integer.valueOf(1));
		listView.setVisibility(View.GONE);
		surveys.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		pageCount = 1;
	}

	final void onLoadComplete() {
		// For example, with 20 items and a totalCount of 20, 20 ≥ 20 marks the list as having no
		// more data.
		listView.setNoMoreData(adapter.getCount() >= totalCount);
		refreshDate = new Date();
		listView.setRefreshTime(DateUtils.formatDateTime(refreshDate));
	}

	final void updateRefreshView() {
		loadingView.setVisibility(View.INVISIBLE);
		// Every tag set in this class is an Integer, so the unboxing cast holds. Cases 1 and 2
		// change the image and text only when the footer is hidden, so a hint that is already
		// showing is left as it is.
		switch ((Integer) refreshView.getTag()) {
		case 0:
			if (refreshView.getVisibility() == View.VISIBLE
					|| refreshView.getVisibility() == View.GONE)
				refreshView.setVisibility(View.INVISIBLE);
			refreshView.setEnabled(true);
			break;
		case 1:
			if (refreshView.getVisibility() == View.INVISIBLE
					|| refreshView.getVisibility() == View.GONE) {
				ImageView hand = (ImageView) refreshView
						.getTag(R.id.refresh_hand_btn);
				hand.setImageResource(R.drawable.error_hand);
				TextView text = (TextView) refreshView
						.getTag(R.id.txt_loading);
				text.setText(R.string.error_hand_hint);
				refreshView.setVisibility(View.VISIBLE);
				refreshView.setEnabled(true);
			}
			break;
		case 2:
			if (refreshView.getVisibility() == View.INVISIBLE
					|| refreshView.getVisibility() == View.GONE) {
				ImageView hand = (ImageView) refreshView
						.getTag(R.id.refresh_hand_btn);
				hand.setImageResource(R.drawable.not_found_serach_data_img);
				TextView text = (TextView) refreshView
						.getTag(R.id.txt_loading);
				text.setText(R.string.not_found_search_data);
				refreshView.setVisibility(View.VISIBLE);
				refreshView.setEnabled(true);
			}
			break;
		default:
			break;
		}

	}

}
