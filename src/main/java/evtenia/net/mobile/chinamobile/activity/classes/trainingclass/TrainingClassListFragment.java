/*
 * Shows a paged, searchable list of training classes. requestData sends a protobuf search request;
 * onSuccess and the failure callbacks fill items and set the error view's tag, then post message 0
 * so the handler pushes items to the adapter or shows the error state. pageNumber, itemCount and
 * pageCount track paging and are shared with the listeners in this package. onCancel snapshots
 * them when a search opens, onMessage runs a keyword search, and onConfirm puts the snapshot back;
 * the resumed flag allows one request at a time.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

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

import evtenia.net.protocol.app.message.request.SearchRequestProto.SearchRequest;
import evtenia.net.banner.proto.CourseDetailProto.CourseDetail;
import evtenia.net.protocol.app.message.response.CourseListProto.CourseListResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.adapter.LeanListAdapter;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class TrainingClassListFragment extends BaseFragment {
    /**
     * Kept across view recreations because the instance is retained, so the same layout and list
     * come back.
     */
    private RelativeLayout rootView;
    XListView listView;
    LeanListAdapter adapter;
    ArrayList<CourseInfo> items;
    /**
     * Created with the fragment, so it uses the looper of the thread that constructs the fragment;
     * sendEmptyMessage(0) from the callbacks is handled there.
     */
    protected Handler handler = new TrainingClassHandler(this);
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the retained root is detached from its old container
        // before it is returned again.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        } else {
            this.rootView = ((RelativeLayout) inflater.inflate(R.layout.learn_bestnew_layout, container, false));
            // The loading and error overlays are added to the root layout; the error view also
            // serves as the list's load-more view, with a retry listener.
            this.rootView.addView(this.loadingView, this.centerLayoutParams);
            this.rootView.addView(this.errorView, this.errorLayoutParams);
            this.listView = ((XListView) this.rootView.findViewById(R.id.bestNewListView));
            this.listView.setClickRefreshEnable(true);
            this.listView.setPullRefreshEnable(true);
            this.listView.setPullLoadEnable(true);
            this.listView.setXListViewListener(new TrainingClassRefreshListener(this));
            this.listView.setLoadMoreView(this.errorView, new RetryClickListener2(this));
            adapter = new LeanListAdapter(this.hostActivity);
            listView.setAdapter(adapter);
        }
        return this.rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // items is created only once, so a retained instance keeps its list.
        if (items == null) {
            items = new ArrayList<CourseInfo>();
        }
        // Retaining the instance keeps rootView, adapter and paging state across configuration
        // changes, which is why onCreateView may find rootView already set.
        setRetainInstance(true);
    }
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // If the view is rebuilt during a search, the unfiltered list is restored; otherwise an
        // empty adapter triggers the first unfiltered load with an empty keyword.
        if (adapter.isFiltered) {
            onConfirm();
        } else if (adapter.getCount() <= 0) {
            requestData("");
        }
    }
    //发送请求
    void requestData(String title) {
        // resumed marks a request in flight and is cleared by the handler's message 0 (or by
        // onMessage, which cancels it), so overlapping requests are refused with a toast.
        if (resumed) {
            // The request is dropped, not queued, so the caller must try again later.
            ToastHelper.showToast("正在读取数据请稍等...");
            return;
        }
        resumed = true;
        sendRequest(title);
    }
    private void sendRequest(String title) {
        SearchRequest.Builder requestBuilder = SearchRequest.newBuilder();
        SearchRequest.Builder builder;
        // Any pageNumber other than 1 asks for the adapter's row count plus one; for example, 20
        // rows shown gives 21.
        if (1 == pageNumber) {
            builder = requestBuilder.setPageNumber(1);
        } else {
            builder = requestBuilder.setPageNumber(adapter.getCount() + 1);
        }
        // parseInt throws NumberFormatException if appTypeId is not a decimal integer.
        builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
        builder.setSearchType(0);
        builder.setKeyword(title);
        // The callback is this fragment, so the outcome arrives at onSuccess, onCancelled or
        // enterOfflineMode.
        requestTask = new HttpRequest2(AppConfig.trainClassListUrl, null);
        requestTask.setBody(builder.build().toByteArray());
        requestTask.setCallback(this);
        requestTask.runAsync(getHostActivity());
    }
    final void updateRefreshUI() {
        // itemCount holds the server's total, so load more is switched off once the adapter has
        // that many rows, e.g. 30 of 30; after a reset to 0, any count matches, so it stays off
        // until a response arrives.
        this.listView.setNoMoreData(this.adapter.getCount() >= this.itemCount);
        this.lastUpdateTime = new Date();
        this.listView.setRefreshTime(DateUtils.formatDate(this.lastUpdateTime));
    }
    @Override
    public void onSuccess(byte[] data) {
        CourseListResponse response = null;
        // A missing body, an unparseable body and a status other than 1 all take the same path:
        // tag 1 with no items, so the handler shows the load error view.
        if (data == null) {
            LogUtils.logError("最新课程读取失败！！！");
            this.pageCount = 1;
            this.errorView.setTag(Integer.valueOf(1));
            this.items.clear();
            this.adapter.isRefresh = false;
            this.handler.sendEmptyMessage(0);
        } else {
            try {
                response = CourseListResponse.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                LogUtils.logError("最新课程读取失败！！！");
            }
            if (response == null) {
                LogUtils.logError("最新课程读取失败！！！");
                this.pageCount = 1;
                this.errorView.setTag(Integer.valueOf(1));
                this.items.clear();
                this.adapter.isRefresh = false;
                this.handler.sendEmptyMessage(0);
            } else {
                ResponseHeader header = response.getHeader();
                ((TrainingClassActivity) getHostActivity()).onSessionError(header);
                int status = header.getStatus();
                // items holds only the latest page, because it is emptied before every outcome.
                this.items.clear();
                if (status == 1) {
                    // Status 1 is success, and the server's total count feeds updateRefreshUI.
                    this.itemCount = response.getTotalCount();
                    List<CourseDetail> courses = response.getCourseList();
                    if (courses != null && !courses.isEmpty()) {
                        for (CourseDetail courseDetail : courses) {
                            CourseInfo courseInfo = new CourseInfo();
                            // Each CourseDetail is copied field by field into a CourseInfo, with
                            // the id boxed as a Long.
                            courseInfo.setId(Long.valueOf(courseDetail.getId()));
                            courseInfo.setTitle(courseDetail.getTitle());
                            courseInfo.setSubtitle(courseDetail.getSubtitle());
                            courseInfo.setCover(courseDetail.getCover());
                            courseInfo.setDescription(courseDetail.getDescription());
                            courseInfo.setDate(courseDetail.getDate());
                            this.items.add(courseInfo);
                        }
                        // pageNumber moves off 1 only after a non-empty page, so the next
                        // load-more request is based on the adapter's row count.
                        this.pageNumber += 1;
                        this.handler.sendEmptyMessage(0);
                    } else {
                        // no data found
                        this.pageCount = 2;
                        // Tag 2 with empty items makes updateStateView show the no-data image and
                        // text.
                        this.errorView.setTag(Integer.valueOf(2));
                        this.adapter.isRefresh = false;
                        this.handler.sendEmptyMessage(0);
                    }
                } else {
                    // request failed
                    this.pageCount = 1;
                    this.errorView.setTag(Integer.valueOf(1));
                    this.adapter.isRefresh = false;
                    this.handler.sendEmptyMessage(0);
                }
            }
        }
    }
    @Override
    public void enterOfflineMode() {
        // itemCount 0 makes updateRefreshUI report no more data, and tag 1 shows the load error
        // view.
        this.itemCount = 0;
        this.pageCount = 1;
        this.errorView.setTag(Integer.valueOf(1));
        this.items.clear();
        this.handler.sendEmptyMessage(0);
    }
    @Override
    public void onCancelled() {
        // Same outcome as a failed response: the load error view with no items.
        this.pageCount = 1;
        this.errorView.setTag(Integer.valueOf(1));
        this.items.clear();
        this.adapter.isRefresh = false;
        this.handler.sendEmptyMessage(0);
    }
    @Override
    public void onCancel() {
        super.onCancel();
        // remember the list state so onConfirm can restore it
        if (this.savedPageNumber == -1) {
            // -1 marks an empty slot, so repeated onCancel calls keep the first snapshot, taken
            // before any search changed these values.
            this.savedPageNumber = this.pageNumber;
        }
        if (this.savedItemCount == -1) {
            this.savedItemCount = this.itemCount;
        }
        if (this.savedPageCount == -1) {
            this.savedPageCount = this.pageCount;
        }
        // Makes onViewStateRestored call onConfirm to restore the list.
        this.adapter.isFiltered = true;
        // Rows are removed only when some are shown; itemCount 0 then switches off load more in
        // updateRefreshUI.
        if (this.adapter.getCount() > 0) {
            this.itemCount = 0;
            this.adapter.isRefresh = false;
            this.items.clear();
            this.adapter.updateList(this.items);
        }

        updateRefreshUI();
    }
    @Override
    public void onMessage(String keyword) {
        super.onMessage(keyword);
        // super cancelled a request still running; its load-error tag, message 0 and in-flight
        // flag must not reach or refuse this search.
        this.handler.removeMessages(0);
        // Tag 0 means no error, so an earlier error or no-data state is not carried into the new
        // search.
        this.errorView.setTag(Integer.valueOf(0));
        resumed = false;
        this.adapter.isRefresh = false;
        if (adapter.getCount() > 0) {
            this.items.clear();
            this.adapter.updateList(items);
        }
        // The search starts from page 1 with no known total.
        pageNumber = 1;
        this.itemCount = 0;
        updateRefreshUI();
        this.loadingView.setVisibility(View.VISIBLE);
        // Stored so that refresh, load more and retry reuse the keyword.
        this.pageTitle = keyword;
        requestData(keyword);
    }
    @Override
    public void onConfirm() {
        super.onConfirm();
        // An empty title makes later loads unfiltered.
        this.pageTitle = "";
        this.adapter.isFiltered = false;
        // Each saved value moves back and its slot returns to -1, so the next onCancel takes a
        // fresh snapshot.
        this.pageNumber = this.savedPageNumber;
        this.savedPageNumber = -1;
        this.itemCount = this.savedItemCount;
        this.savedItemCount = -1;
        this.pageCount = this.savedPageCount;
        this.savedPageCount = -1;
        // No items are passed here; the rows redrawn by notifyDataSetChanged are whatever
        // selectList leaves in the adapter.
        adapter.selectList();
        this.adapter.notifyDataSetChanged();
        // pageCount mirrors the tag (1 error, 2 no data), so the error state seen before the
        // search comes back.
        this.errorView.setTag(Integer.valueOf(this.pageCount));
        updateRefreshUI();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
    // the error view's tag holds the state: 0 none, 1 load error, 2 no data
    final void updateStateView() {
        // Reached from the handler for an empty result, so the loading spinner is hidden here as
        // well.
        this.loadingView.setVisibility(View.INVISIBLE);
        // The tag must hold an Integer; unboxing a null tag throws NullPointerException.
        switch ((Integer) this.errorView.getTag()) {
            case 0:
                // State 0 turns a shown or gone error view INVISIBLE and leaves it enabled.
                if ((this.errorView.getVisibility() == View.VISIBLE)
                        || (this.errorView.getVisibility() == View.GONE)) {
                    this.errorView.setVisibility(View.INVISIBLE);
                }
                this.errorView.setEnabled(true);
                break;
            case 1:
                // An error view that is already showing is left untouched; otherwise its image and
                // text, stored as tags under view ids, are switched to the load error content
                // before it is shown.
                if ((this.errorView.getVisibility() != View.INVISIBLE)
                        && (this.errorView.getVisibility() != View.GONE)) {
                    break;
                }
                ((ImageView) this.errorView
                        .getTag(R.id.refresh_hand_btn))
                        .setImageResource(R.drawable.error_hand);
                ((TextView) this.errorView
                        .getTag(R.id.txt_loading))
                        .setText(R.string.error_hand_hint);
                this.errorView.setVisibility(View.VISIBLE);
                this.errorView.setEnabled(true);
                break;
            case 2:
                // Same as state 1, but with the no-data image and text.
                if ((this.errorView.getVisibility() != View.INVISIBLE)
                        && (this.errorView.getVisibility() != View.GONE)) {
                    break;
                }
                ((ImageView) this.errorView
                        .getTag(R.id.refresh_hand_btn))
                        .setImageResource(R.drawable.not_found_serach_data_img);
                ((TextView) this.errorView
                        .getTag(R.id.txt_loading))
                        .setText(R.string.not_found_search_data);
                this.errorView.setVisibility(View.VISIBLE);
                this.errorView.setEnabled(true);
                break;
            default:
                break;
        }
    }
}
