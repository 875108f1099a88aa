/*
 * Shows a training class's details above its paged notice list. On first creation, loadData fires
 * two requests at once: the class detail, answered through ClassDetailLoadCallback, and a page of
 * notices, answered by this fragment's own onSuccess. Results reach the UI as messages to
 * uiHandler, where TrainClassInfoHandler fills the header, hands noticeList to the adapter and
 * toggles the loading and error views. The inherited resumed flag guards loadData, and each of
 * this fragment's callbacks clears it. setRetainInstance keeps the fields and the built view
 * across configuration changes.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.proto.mobile.api.request.NoticeRequestProto;
import evtenia.net.proto.mobile.api.request.TrainClassRequestProto;
import evtenia.net.banner.proto.CourseDetailProto;
import evtenia.net.proto.mobile.api.response.NoticeListProto;
import evtenia.net.proto.mobile.api.response.NoticeProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.adapter.NoticeAdapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.notice.NoticeItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * 培训
 * @ClassName: TrainClassInfoFragment 
 *
 */
public class TrainClassInfoFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	/**
	 * Inflated once and reused. Later onCreateView calls detach it from its old parent and return
	 * it.
	 */
	private RelativeLayout rootView;
	
	TextView unitTextView;
	TextView employeeTextView;
	TextView startTextView;
	TextView endTextView;
	TextView countTextView;
	TextView waysTextView;
	TextView placeTextView;
	TextView teacherTextView;
	TextView phoneTextView;
	View dividerView;
	View infoHeaderView;
	XListView noticeListView;
	NoticeAdapter noticeAdapter;
	List<NoticeItem> noticeList;
	ArrayList<Course> noticeItems;
	CourseDetailProto.CourseDetail courseInfo;
	RelativeLayout errorLayout;
	private HttpRequest2 noticeTask;
	/**
	 * Set once a notice page succeeds. Handler message 0 reveals the content only if this is set,
	 * and message 1 clears it.
	 */
	boolean hasNotices;
	/**
	 * Read by handler message 1 to decide whether to reveal the content; message 0 sets it to
	 * false.
	 */
	boolean loadingNotices;
	
    /**
     * Position just past the last visible row, updated in onScroll and compared with the adapter
     * count to trigger paging.
     */
    private int lastVisibleIndex;
    
    /**
     * uiHandler message codes that match TrainClassInfoHandler's cases: 0 fills the detail header,
     * 1 refreshes the notice list, 2 shows the error layout.
     */
    private final int modeInit = 0;
	
	private final int modeOne = 1;
	
	private final int modeSubmit = 2;
	
	
	/**
	 * Built with a no-argument Handler constructor, so it binds to the looper of the thread that
	 * constructs the fragment.
	 */
	Handler uiHandler = new TrainClassInfoHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a retained instance the old root view is reused. It is removed from its previous
		// parent first, because a view that already has a parent cannot be added to the new
		// container.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = (RelativeLayout)inflater.inflate(R.layout.activity_trainclass_infor_layout, container, false);
			// loadingView, errorView and their layout params are inherited from BaseFragment and
			// laid over the inflated layout.
			rootView.addView(loadingView, centerLayoutParams);
			rootView.addView(errorView, errorLayoutParams);
			noticeListView = (XListView)rootView.findViewById(R.id.noticelistView);
			
			infoHeaderView = getActivity().getLayoutInflater().inflate(R.layout.class_train_information, null);
			unitTextView = (TextView)infoHeaderView.findViewById(R.id.unite_tv);
			employeeTextView = (TextView)infoHeaderView.findViewById(R.id.employee_tv);
			startTextView = (TextView)infoHeaderView.findViewById(R.id.start_tv);
			endTextView = (TextView)infoHeaderView.findViewById(R.id.end_tv);
			countTextView = (TextView)infoHeaderView.findViewById(R.id.count_tv);
			waysTextView = (TextView)infoHeaderView.findViewById(R.id.ways_tv);
			placeTextView = (TextView)infoHeaderView.findViewById(R.id.place_tv);
			teacherTextView = (TextView)infoHeaderView.findViewById(R.id.teacher_tv);
			phoneTextView = (TextView)infoHeaderView.findViewById(R.id.phone_tv);
			dividerView = infoHeaderView.findViewById(R.id.shape_line);
			noticeAdapter = new NoticeAdapter(hostActivity);
			
			noticeListView.addHeaderView(infoHeaderView);
			noticeListView.setAdapter(noticeAdapter);
			
			errorLayout = (RelativeLayout)rootView.findViewById(R.id.error_hand_lyt);
			errorLayout.setOnClickListener(new RetryClickListener(this));
			noticeListView.setOnScrollListener(this);
			noticeListView.setPullRefreshEnable(true);
			noticeListView.setClickRefreshEnable(true);
			noticeListView.setPullLoadEnable(true);
			noticeListView.setXListViewListener(new NoticeRefreshListener(this));
			// errorView also serves as the load-more footer; clicking it reloads from page 1
			// through ReloadClickListener.
			noticeListView.setLoadMoreView(errorView, new ReloadClickListener(this));
			noticeListView.setOnItemClickListener(this);
		}
		return rootView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lists are created only when absent, so a retained fragment keeps the notices it has
		// already loaded.
		if (noticeList == null) {
			noticeList = new ArrayList<NoticeItem>();
		}
		if (noticeItems == null) {
			noticeItems = new ArrayList<Course>();
		}
		setRetainInstance(true);
	}
	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		// courseInfo is set only when handler message 0 runs, so a retained fragment that has
		// already shown its details skips the reload.
		if (courseInfo == null) {
			loadData("");
			loadingView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Clears resumed so that a later retry through loadData is not ignored.
	 */
	final void showErrorView() {
		resumed = false;
		loadingView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * title is not used. Both requests start only when resumed is false, and resumed stays true
	 * until a callback or showErrorView clears it, so taps during a load are dropped.
	 */
	public void loadData(String title) {
		if (!resumed) {
			resumed = true;
			loadNoticeList();
			loadNotices();
		}
	}
	/**
	 * The first page starts at 1; later pages start one past the notices in the adapter. For
	 * example, with 20 loaded and pageNumber 2, the request starts at 21. AppConfig.pageSize is
	 * parsed as an integer, so a non-numeric value throws here.
	 */
	private void loadNotices() {
		NoticeRequestProto.NoticeListRequest.Builder request = NoticeRequestProto.NoticeListRequest.newBuilder();
		NoticeRequestProto.NoticeListRequest.Builder classRequest;
		if (1 == pageNumber) {
			classRequest = request.setStart(pageNumber);
		} else {
			classRequest = request.setStart(noticeAdapter.getCount() + 1);
		}
		classRequest.setPageSize(Integer.parseInt(AppConfig.pageSize));
		classRequest.setTrainId(TrainClassDetailActivity.trainClassId);
		classRequest.setType(2);
		// requestTask is an inherited field that is replaced on each call. This fragment is the
		// callback, so the reply arrives in onSuccess.
		requestTask = new HttpRequest2(AppConfig.noticeListUrl, null);
		requestTask.setBody(classRequest.build().toByteArray());
		requestTask.setCallback(this);
		requestTask.runAsync(getActivity());
	}
	@Override
	public void onSuccess(byte[] response) {
		// resumed is cleared first, so a new load can start even if parsing fails.
		resumed = false;
		// With a null response only resumed is reset and no message is posted.
		if (response != null) {
            try {
            	NoticeListProto.NoticeListResponse responseProto = NoticeListProto.NoticeListResponse.parseFrom(response);
                ResultProto.ResponseHeader header = responseProto.getHeader();
                int resultCode = header.getCode();
                // After this, noticeList holds only this response's items. For result codes other
                // than 1 it is left empty and no handler message is sent.
                noticeList.clear();
                ((TrainClassDetailActivity)getActivity()).onSessionError(header);
                if (resultCode == 1) {
                	itemCount = responseProto.getTotal();
                	List<NoticeProto.Notice> items = responseProto.getNoticeList();
                	if (items != null && !items.isEmpty()) {
                        for (NoticeProto.Notice entity : items) {
                        	NoticeItem item = new NoticeItem();
                        	item.setId(Long.valueOf(entity.getId()));
                        	item.setTitle(entity.getTitle());
                        	item.setContent(entity.getContent());
                        	item.setType(entity.getType());
                        	item.setPublisher(entity.getPublisher());
                        	item.setPublishTime(entity.getPublishTime());
                        	noticeList.add(item);
                        }
                        // pageNumber advances only when the page had items, so an empty page does
                        // not move paging forward.
                        pageNumber++;
                    }
                	hasNotices = true;
                	uiHandler.sendEmptyMessage(modeOne);
                }
                else if (resultCode == 0) {
                	ToastHelper.showToast(header.getMessage());
                }
                else if (resultCode == 10) {
                    ToastHelper.showToast(header.getMessage());
                }
                else {
                    ToastHelper.showToast(header.getMessage());
                }
            }
            catch (Exception e) {
            	// A parse failure resets pageCount, tags errorView with 1 and still posts modeOne,
            	// so the list is refreshed with the cleared noticeList.
            	pageCount = 1;
        		errorView.setTag(1);
        		uiHandler.sendEmptyMessage(modeOne);
            } 
        }
	}
	@Override
	public void enterOfflineMode() {
		// Drops all loaded data and paging counts, then posts modeSubmit so the handler shows the
		// error layout.
		itemCount = 0;
		noticeList.clear();
		noticeItems.clear();
		pageCount = 1;
		errorView.setTag(1);
		resumed = false;
		uiHandler.sendEmptyMessage(modeSubmit);
	}
	@Override
	public void onCancelled() {
		// Clearing resumed lets the next loadData call issue requests again.
		resumed = false;
		pageCount = 1;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fetches the next page once scrolling stops with lastVisibleIndex equal to the adapter
		// count, unless the adapter already holds itemCount rows. This path calls loadNotices
		// directly, without the resumed guard in loadData.
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == noticeAdapter.getCount() && noticeAdapter.getCount() != itemCount) {
			loadNotices();
        }
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// firstVisibleItem and visibleItemCount count list positions, which include header and
		// footer views.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}
	
	/**
	 * 获取课程详细描述信息
	 */
	private void loadNoticeList() {
		// The reply goes to a separate ClassDetailLoadCallback rather than to this fragment's
		// onSuccess. The request starts with startAsync, not runAsync(getActivity()).
		TrainClassRequestProto.TrainClassDetailRequest.Builder request = TrainClassRequestProto.TrainClassDetailRequest.newBuilder();
		request.setTrainId(TrainClassDetailActivity.trainClassId);
        noticeTask = new HttpRequest2(AppConfig.trainClassDetailUrl, null);
        noticeTask.setBody(request.build().toByteArray());
        noticeTask.setCallback(new ClassDetailLoadCallback(this));
        noticeTask.startAsync();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// the first two list positions are the pull header and the info header
		if (noticeList.size() > 0 && position >= 2 && (position - 2) <= noticeList.size() - 1) {
    		Intent intent = new Intent();
    		intent.putExtra("type", 2);
    	    intent.putExtra("id", ((NoticeItem)noticeList.get(position - 2)).getId());
    	    intent.setClass(hostActivity, NoticeDetailWebActivity.class);
    	    startActivity(intent);
    	}
		NBSEventTraceEngine.onItemClickExit();
	}
	
	final void refreshView() {
		// When getNetworkType returns -1, the footer is reset instead of deciding whether more
		// data exists. Otherwise it is marked finished once the adapter holds itemCount notices,
		// for example 20 of 20.
		if (MlsApplication.instance.getNetworkType() == -1) {
			noticeListView.resetFooterState();
        } else {
        	noticeListView.setNoMoreData(noticeAdapter.getCount() >= itemCount);
        }
		// The refresh time label is updated on both branches.
		lastUpdateTime = new Date();
		noticeListView.setRefreshTime(DateUtils.formatDateTime(lastUpdateTime));
	}
}
