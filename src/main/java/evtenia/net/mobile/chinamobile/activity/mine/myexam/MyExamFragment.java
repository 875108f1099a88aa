/*
 * Shows the user's exams in a pull-to-refresh list and pages them in from the examlist endpoint.
 * requestExamList posts a protobuf request with this fragment as the callback. onSuccess turns
 * each returned item into an Exam in examList, and every outcome, including enterOfflineMode, ends
 * by sending message 0 to the ExamMessageHandler. A keyword search through onMessage replaces the
 * list; onCancel saves the paging fields before filtering and onConfirm restores them. checkExam
 * and generateExam send single requests whose replies go to their own callbacks.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.mine.myexam.adapter.ExamListAdapter;
import evtenia.net.mobile.chinamobile.model.exam.Exam;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.api.protocol.message.response.ExamItemProto.ExamItemInfo;
import evtenia.net.banner.proto.ExamResponseProto.ExamListResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;

public class MyExamFragment extends BaseFragment {

    XListView listView;

    ExamListAdapter adapter;

    /**
     * Holds only the items from the latest response, because onSuccess clears it before adding.
     */
    ArrayList<Exam> examList;

    private MlsApplication application;

    /**
     * Read from the application's user info and sent in the check and generate requests.
     */
    Long userId;

    Exam currentExam;

    private RelativeLayout contentView;

    /**
     * Checked and cleared in onResume, which triggers one reload from the first page.
     */
    public boolean needReload;

    /**
     * Receives message 0 after each list load outcome: items, empty, error result or offline.
     */
    protected Handler handler = new ExamMessageHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across calls. It is detached from its old parent before being returned
        // again, because Android rejects adding a view that already has a parent.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null)
                parent.removeView(contentView);
        } else {
            // This first-time branch builds the layout and wires refresh, retry and item clicks.
            application = (MlsApplication) hostActivity.getApplication();
            userId = application.getUserInfo().getUserId();
            contentView = (RelativeLayout) inflater.inflate(R.layout.learn_bestnew_layout, container, false);
            // The loading and error views are placed inside the list layout so they can be toggled
            // over it.
            contentView.addView(loadingView, centerLayoutParams);
            contentView.addView(errorView, errorLayoutParams);
            listView = (XListView) contentView.findViewById(R.id.bestNewListView);
            listView.setClickRefreshEnable(true);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(new ExamListRefreshListener(this));
            listView.bindErrorView(errorView, new ExamRetryClickListener(this));
            adapter = new ExamListAdapter(hostActivity);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ExamItemClickListener(this));
        }
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lists and the application are only created when absent, because setRetainInstance keeps
        // this instance across activity re-creation.
        if (examList == null) {
            examList = new ArrayList<Exam>();
        }
        if (null == application) {
            application = (MlsApplication) hostActivity.getApplication();
        }
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle data) {
        super.onActivityCreated(data);
        // A filtered adapter is put back to its saved unfiltered state through onConfirm.
        // Otherwise an empty adapter starts a load with no keyword.
        if (adapter.filtered) {
            onConfirm();
        } else if (adapter.getCount() <= 0) {
            loadExams("");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    void loadExams(String search) {
        // resumed is set before requesting. While it stays set, further calls only show a toast
        // instead of starting a second request.
        if (!resumed) {
            resumed = true;
            requestExamList(search);
        } else {
            ToastHelper.showToast("正在读取数据请稍等...");
        }
    }

    private void requestExamList(String keyword) {
        ReplyRequest.Builder builder = ReplyRequest.newBuilder();
        // The first page starts at index 1. Later pages continue after what is shown, so 20 items
        // in the adapter gives a start index of 21.
        if (1 == pageNumber) {
            builder.setStartIndex(1);
        } else {
            builder.setStartIndex(adapter.getCount() + 1);
        }
        builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
        builder.setType(0);
        builder.setKeyword(keyword);
        // The reply comes back to this fragment through onSuccess, enterOfflineMode or
        // onCancelled.
        requestTask.configurePost(AppConfig.examMlearnUrl +"examlist", null);
        requestTask.setBody(builder.build().toByteArray());
        requestTask.setCallback(this);
        requestTask.runAsync(getActivity());
    }

    final void refreshList() {
        // Further loading is disabled once the adapter holds the reported total. For example, 30
        // shown of 30 stops it, and a total of 0 always does.
        listView.setNoMoreData(adapter.getCount() >= itemCount);
        lastUpdateTime = new Date();
        listView.setRefreshTime(DateUtils.formatRefreshTime(lastUpdateTime));
    }

    @Override
    public void onSuccess(byte[] response) {
        // A null or unparsable response is logged and ends the load as offline mode does.
        if (response == null) {
            LogUtils.logError("最新课程读取失败！！！");
            enterOfflineMode();
        } else {
            // A parse failure leaves responseMessage null, which the next check sends to offline
            // mode.
            ExamListResponse responseMessage = null;
            try {
                responseMessage = ExamListResponse.parseFrom(response);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                e.printStackTrace();
                LogUtils.logError("最新课程读取失败！！！");
            }
            if (responseMessage == null) {
                LogUtils.logError("最新课程读取失败！！！");
                enterOfflineMode();
            } else {
                ResponseHeader header = responseMessage.getHeader();
                ((MyExamActivity)getActivity()).onSessionError(header);
                int resultCode = header.getResultCode();
                // The list is cleared on every parsed response, including an error result, so
                // message 0 then sees only this response's items or none.
                examList.clear();
                if (resultCode == 1) {
                    // The reported total feeds the no-more-data check in refreshList.
                    itemCount = responseMessage.getTotal();
                    List<ExamItemInfo> examItemList = responseMessage.getExamList();
                    if (null != examItemList && !examItemList.isEmpty()) {
                        for (ExamItemInfo item : examItemList) {
                            Exam exam = new Exam();
                            exam.setId(Long.valueOf(item.getId()));
                            exam.setName(item.getName());
                            exam.setStartTime(item.getStartTime());
                            exam.setEndTime(item.getEndTime());
                            exam.setDuration(item.getDuration());
                            exam.setStatus(item.getStatus());
                            exam.setScore(item.getScore());
                            // The numeric pass score is turned into a string by concatenation.
                            exam.setPassScore(item.getPassScore() + "");
                            exam.setDescription(item.getDescription());
                            exam.setTotalScore(item.getTotalScore());
                            exam.setAttemptCount(item.getAttemptCount());
                            exam.setMaxAttempts(item.getMaxAttempts());
                            examList.add(exam);
                        }
                        // The page number advances only when items arrived, so an empty or failed
                        // reply repeats the same page next time.
                        pageNumber += 1;
                        handler.sendEmptyMessage(0);
                    } else {
                        // An empty list tags the error view with 2, while an error result code
                        // tags it with 1.
                        pageCount = 2;
                        errorView.setTag(pageCount);
                        adapter.replace = false;
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    pageCount = 1;
                    errorView.setTag(pageCount);
                    adapter.replace = false;
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    public void enterOfflineMode() {
        // A total of 0 makes refreshList report no more data. The tag of 1 matches the
        // error-result case.
        itemCount = 0;
        pageCount = 1;
        errorView.setTag(1);
        examList.clear();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancelled() {
        // Only pageCount is reset; the other paging fields are left as they are.
        pageCount = 1;
    }

    @Override
    public void onResume() {
        // The reload happens once per request and is skipped when getNetworkType returns -1.
        if (needReload) {
            needReload = false;
            if (application.getNetworkType() != -1) {
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                // pageNumber goes back to 1 so requestExamList asks from index 1.
                pageNumber = 1;
                adapter.replace = false;
                // With an active filter and a keyword, the search is repeated. Otherwise the full
                // list is reloaded.
                if (!TextUtils.isEmpty(pageTitle) && adapter.filtered) {
                    loadExams(pageTitle);
                } else {
                    loadExams("");
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Keep the paging state so it can be restored in onConfirm()
        if (savedPageNumber == -1) {
            // A value of -1 means nothing is saved. Only the first cancel stores the values, so
            // repeated cancels keep the unfiltered state.
            savedPageNumber = pageNumber;
        }
        if (savedItemCount == -1) {
            savedItemCount = itemCount;
        }
        if (savedPageCount == -1) {
            savedPageCount = pageCount;
        }
        adapter.filtered = true;
        // The shown list is emptied only when it has items, and the total drops to 0 so paging
        // stops.
        if (adapter.getCount() > 0) {
            itemCount = 0;
            adapter.replace = false;
            examList.clear();
            adapter.setExams(examList);
        }
        refreshList();
    }
    @Override
    public void onMessage(String message){
        // A new search starts from page 1 with an empty list and a total of 0. The keyword goes
        // into pageTitle so onResume can repeat it.
        super.onMessage(message);
        adapter.replace = false;
        if (adapter.getCount() > 0) {
            examList.clear();
            adapter.setExams(examList);
        }
        pageNumber = 1;
        itemCount = 0;
        refreshList();
        loadingView.setVisibility(View.VISIBLE);
        pageTitle = message;
        loadExams(pageTitle);
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        pageTitle = "";
        adapter.filtered = false;
        // Each saved field is restored and then reset to -1, ready for the next onCancel.
        pageNumber = savedPageNumber;
        savedPageNumber = -1;
        itemCount = savedItemCount;
        savedItemCount = -1;
        pageCount = savedPageCount;
        savedPageCount = -1;
        // refreshShown runs before notifyDataSetChanged so the list redraws with the restored
        // content.
        adapter.refreshShown();
        adapter.notifyDataSetChanged();
        errorView.setTag(pageCount);
        refreshList();
    }

    /**
     * Posts the exam and user ids to examcheck; ExamRequestCallback handles the reply.
     */
    void checkExam(long examId) {
        try {
            LiveRequest.Builder builder = LiveRequest.newBuilder();
            builder.setExamId(examId);
            // The user id is narrowed to an int with intValue.
            builder.setUserId(userId.intValue());
            LiveRequest request = builder.build();
            HttpRequest2 examCheckRequest = new HttpRequest2(AppConfig.examMlearnUrl + "examcheck",null);
            examCheckRequest.setBody(request.toByteArray());
            examCheckRequest.setCallback(new ExamRequestCallback(this));
            examCheckRequest.runAsync(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            ((BaseFragmentActivity)hostActivity).dismissDialogs();
        }
    }

    /**
     * Like checkExam, but it also sends the paper id to generateexam. The Exam itself is passed to
     * ExamStartCallback.
     */
    void generateExam(Exam exam) {
        try {
            LiveRequest.Builder builder = LiveRequest.newBuilder();
            builder.setExamId(exam.getId().longValue());
            builder.setUserId(userId.intValue());
            builder.setPaperId(exam.getPaperId());
            LiveRequest request = builder.build();
            HttpRequest2 examStartRequest = new HttpRequest2(AppConfig.examMlearnUrl + "generateexam",null);
            examStartRequest.setBody(request.toByteArray());
            examStartRequest.setCallback(new ExamStartCallback(this, exam));
            examStartRequest.runAsync(getActivity());
        } catch (Exception e) {
            ((BaseFragmentActivity)hostActivity).dismissDialogs();
            e.printStackTrace();
        }
    }

    /**
     * Results from started activities are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
