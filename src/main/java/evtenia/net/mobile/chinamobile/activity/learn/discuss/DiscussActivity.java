/*
 * Shows a pageable list of discussion topics, either for one training taken from the intent or,
 * when trainId is 0, the user's own posts. loadData checks the loading flag and hands off to
 * sendRequest, which builds a protobuf ReplyRequest and posts it asynchronously with this activity
 * as the callback. onSuccess, enterOfflineMode and onCancelled turn the outcome into topics, set
 * backgroundState and the matching refreshView tag, and notify the UI through the handler.
 * cancelRequest saves the paging state into the -1 sentinel fields and empties a non-empty list,
 * and the instance-state methods carry the paging and state fields across recreation.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import evtenia.net.banner.proto.CourseProto3;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.banner.proto.TopicProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.SearchTextWatcher;
import evtenia.net.mobile.chinamobile.activity.learn.discuss.adapter.TopicListAdapter;
import evtenia.net.mobile.chinamobile.model.TopicModel.Topic;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class DiscussActivity extends BaseActivity implements ResponseCallback {
    InputMethodManager inputMethodManager;
    private String trainTitle;

    private LinearLayout goBackLayout;
    LinearLayout addTopicHead;

    RelativeLayout searchLayout;
    EditText searchEditText;
    ImageView searchButton;
    ImageView clearButton;
    /**
     * Search keyword that onActivityResult reuses when the list is filtered. It may be null, which
     * TextUtils.isEmpty treats as empty.
     */
    String keyword;

    XListView topicListView;
    TopicListAdapter adapter;
    ArrayList<Topic> topics;
    Date lastRefreshDate;
    HttpRequest2 requestTask;

    RelativeLayout loadingView;
    RelativeLayout refreshView;
    TextView subjectTitle;//训练名称

    long trainId;
    long userId;
    /**
     * Set before each request so loadData refuses to start a second one. It is cleared when
     * building the request fails, on cancellation, on destroy and on restore.
     */
    boolean loading = false;

    /**
     * These three fields hold the values saved by cancelRequest. A value of -1 means nothing has
     * been saved yet, so only the first cancel after a reset records values.
     */
    int lastPageRecord = -1;
    /**
     * Starts at 1 and rises by one after each page that brought topics; a value of 1 makes
     * sendRequest ask for the first page.
     */
    int currentPage = 1;
    int total;
    int totalRecord = -1;
    /**
     * Set to 1 after offline mode or cancel, 2 after an empty list or an unknown result code, and
     * 3 after a failure that has a message; refreshView's tag mirrors the 1, 2 and 3 cases.
     */
    int backgroundState;
    int lastBackgroundState = -1;

    private LayoutInflater inflater;

    private Handler handler = new DiscussActivityHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interact_detail);
        // A missing trainid extra gives 0, which selects the user's own posts.
        trainId = getIntent().getLongExtra("trainid", 0);
        trainTitle = getIntent().getStringExtra("trainTitle");
        inflater = LayoutInflater.from(this);
        userId = ((MlsApplication) this.getApplication()).getUserInfo().getUserId();
        topics = new ArrayList<Topic>();
        initViews();
    }

    private void initViews() {
        this.initBackButton();//主要是初始化回退到上一个页面
        //初始化搜索的操作
        this.initSearch();
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        subjectTitle = (TextView) findViewById(R.id.subjectTitle_tv);
        addTopicHead = (LinearLayout) findViewById(R.id.add_topic_head_lyt);
        if (0 == trainId) {
            //如果id为0,则显示我的帖子
            subjectTitle.setText(getResources().getText(R.string.info_mypost));
            addTopicHead.setVisibility(View.GONE);
        } else {
            subjectTitle.setText(trainTitle);
            addTopicHead.setOnClickListener(new AddTopicClickListener(this));
        }
        refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
        // The plain tag holds the list state. The keyed tags keep the hand image and loading text
        // reachable from refreshView without another lookup.
        refreshView.setTag(-1);
        ImageView handView = (ImageView) refreshView.findViewById(R.id.refresh_hand_btn);
        refreshView.setTag(R.id.refresh_hand_btn, handView);
        TextView loadingHint = (TextView) refreshView.findViewById(R.id.txt_loading);
        refreshView.setTag(R.id.txt_loading, loadingHint);
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        topicListView = (XListView) this.findViewById(R.id.interact_topic_listview);
        topicListView.setXListViewListener(new DiscussListRefreshListener(this));
        adapter = new TopicListAdapter(this);
        adapter.setTrainId(trainId);
        topicListView.setAdapter(adapter);
        topicListView.setClickRefreshEnable(true);
        topicListView.setPullRefreshEnable(true);
        topicListView.setPullLoadEnable(true);
        this.topicListView.setLoadMoreView(refreshView, new DiscussShowAllListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the adapter shows no items and no request is running, so returning to
        // a filled screen keeps its data.
        if ((adapter != null && adapter.getCount() > 0) || loading) {
        } else {
            refreshView.setTag(0);
            adapter.refresh = false;
            if (adapter.getCount() > 0) {
                this.topics.clear();
                adapter.addTopics(topics);
            }
            // Resets paging before fetching page one with no keyword.
            this.currentPage = 1;
            this.total = 0;
            updateListState();
            this.loadData("");
        }
    }

    void loadData(String keyword) {
        // A second call while a request runs only shows a wait toast, and its keyword is dropped.
        if (loading) {
            ToastHelper.showToast("正在读取数据请稍等...");
        } else {
            loading = true;
            sendRequest(keyword);
        }
    }

    /**
     * 发送请求
     */
    public void sendRequest(String keyword) {
        try {
            loading = true;
            ReplyRequest.Builder builder = ReplyRequest.newBuilder();
            if (0 == trainId) {//我的帖子
                // Type 3 targets the user id and type 1 targets the training id.
                builder.setTargetId(userId);
                builder.setType(3);
            } else {
                builder.setTargetId(trainId);
                builder.setType(1);
            }
            // After the first page, the page field carries the number of shown items plus one. For
            // example, with 20 topics listed the request asks for 21.
            if (1 == currentPage) {
                builder.setPage(1);
            } else {
                builder.setPage(adapter.getCount() + 1);
            }
            // parseInt throws if appTypeId is not numeric. The catch below then clears loading so
            // later loads are not blocked.
            builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
            builder.setKeyword(keyword);
            ReplyRequest request = builder.build();
            requestTask = new HttpRequest2(AppConfig.topicListUrl, null);
            requestTask.setBody(request.toByteArray());
            requestTask.setCallback(this);
            // The result arrives through the ResponseCallback methods below.
            requestTask.runAsync(this);
        } catch (Exception e) {
            loading = false;
        }
    }

    @Override
    public void onSuccess(byte[] data) {
        // Null data is handled as offline mode.
        if (data == null) {
            LogUtils.logError("课程读取失败！！！");
            enterOfflineMode();
            return;
        }
        // A parse failure leaves response null, which is then handled as offline mode.
        CourseProto3.CourseResponse response = null;
        try {
            response = CourseProto3.CourseResponse.parseFrom(data);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtils.logError("课程读取失败！！！");
        }
        if (response == null) {
            LogUtils.logError("课程读取失败！！！");
            enterOfflineMode();
        } else {
            this.topics.clear();//先清空，再赋值
            ResultProto.ResponseHeader header = response.getHeader();
            this.onSessionError(header);
            if (header.getCode() == 1) {//成功
                this.total = response.getTotal();
                List<TopicProto.TopicItem> list = response.getTopicListList();
                LogUtils.logError("在学total：" + total);
                // An empty page sets state 2 and sends message 0 without advancing currentPage.
                if (list == null || list.isEmpty()) {
                    this.backgroundState = 2;
                    refreshView.setTag(2);
                    adapter.refresh = false;
                    handler.sendEmptyMessage(0);
                } else {
                    for (TopicProto.TopicItem item : list) {
                        Topic topic = new Topic();
                        topic.setTopicId(item.getId());
                        topic.setTitle(item.getTitle());
                        topic.setContent(item.getContent());
                        topic.setAuthor(item.getAuthor());
                        topic.setCreateTime(item.getCreateTime());
                        topic.setViewCount(item.getViewCount());
                        topic.setReplyCount(item.getReplyCount());
                        topic.setLikeCount(item.getLikeCount());
                        topic.setAvatar(item.getAvatar());
                        topic.setCover(item.getAvatar());
                        topic.setThumbnail(item.getThumbnail());
                        topic.setImage(item.getImage());
                        topic.setVideo(item.getVideo());
                        // Image paths are prefixed with serverBaseUrl; the other URL fields are
                        // stored as received.
                        topic.setImagePath(AppConfig.serverBaseUrl + item.getImagePath());
                        topic.setFaceUrl(item.getFaceUrl());
                        topic.setAttachment(item.getAttachment());
                        topics.add(topic);
                    }
                    // currentPage advances only when a page brought topics.
                    currentPage++;
                    handler.sendEmptyMessage(0);
                }

            } else if (header.getCode() == 0) {//失败
                String errorMsg = header.getMessage();
                // A failure with a blank message sets no state and sends no message.
                if (!CommonUtils.isBlank(errorMsg)) {
                    this.backgroundState = 3;
                    refreshView.setTag(3);
                    adapter.refresh = false;
                    handler.sendEmptyMessage(1);
                }
            } else {
                // Any other result code is handled like an empty list.
                this.backgroundState = 2;
                refreshView.setTag(2);
                adapter.refresh = false;
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void enterOfflineMode() {
        // Offline mode also clears the topics before sending message 0, which onCancelled does not
        // do.
        this.backgroundState = 1;
        refreshView.setTag(1);
        topics.clear();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancelled() {
        // The refreshView tag and the list stay as they were.
        this.backgroundState = 1;
        this.loading = false;
    }

    final void updateListState() {
        // Marks the list as having no more data once the adapter holds at least total items. With
        // total reset to 0, even an empty list counts as complete.
        topicListView.setNoMoreData(adapter.getCount() >= total);
        lastRefreshDate = new Date();
        topicListView.setRefreshTime(DateUtils.formatDateTime(lastRefreshDate));
    }

    /**
     * 取消当前请求并清空列表
     */
    final void cancelRequest() {
        // Tag 0 marks refreshView as reset.
        refreshView.setTag(0);
        goBackLayout.setVisibility(View.VISIBLE);
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (requestTask != null) {
            requestTask.cancel();
            LogUtils.logError("请求取消了");
        }
        // Each saved field is written only while it is still -1, so repeated cancels keep the
        // first values.
        if (lastPageRecord == -1) {
            lastPageRecord = currentPage;
        }
        if (totalRecord == -1) {
            totalRecord = total;
        }
        if (lastBackgroundState == -1) {
            lastBackgroundState = backgroundState;
        }
        // Marks the adapter as filtered, which onActivityResult checks before reusing the keyword.
        adapter.filtered = true;
        if (adapter.getCount() > 0) {
            this.total = 0;
            adapter.refresh = false;
            topics.clear();
            adapter.addTopics(topics);
        }
        updateListState();
    }

    private void initSearch() {
        searchEditText = (EditText) findViewById(R.id.search_et);
        searchLayout = (RelativeLayout) findViewById(R.id.search_et_rlayout);
        clearButton = (ImageView) findViewById(R.id.del_iview);
        searchEditText.addTextChangedListener(new SearchTextWatcher(clearButton));
        clearButton.setOnClickListener(new ClearSearchTextListener(this));
        searchButton = (ImageButton) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new SearchToggleListener(this));
    }

    private void initBackButton() {
        goBackLayout = (LinearLayout) findViewById(R.id.goBack);
        goBackLayout.setOnClickListener(new SearchCancelListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.total = 0;
        // Removing pending message 0 stops list updates from being handled after destroy.
        handler.removeMessages(0);
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (refreshView.getVisibility() == View.VISIBLE) {
            refreshView.setVisibility(View.INVISIBLE);
        }
        this.loading = false;
        if (requestTask != null) {
            requestTask.cancel();
        }
        adapter.filtered = false;
        this.currentPage = 1;
        this.total = 0;
        handler.removeMessages(0);
        this.keyword = "";
        this.currentPage = this.lastPageRecord;
        this.lastPageRecord = -1;
        this.total = this.totalRecord;
        this.totalRecord = -1;
        this.topics.clear();
        this.backgroundState = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_FIRST_USER from a child activity triggers a reload from page one. The keyword is
        // used only when it is non-empty and the adapter is filtered.
        if (resultCode == RESULT_FIRST_USER) {
            adapter.refresh = false;
            currentPage = 1;
            refreshView.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(keyword)) {
                loadData("");
            } else {
                if (adapter.filtered) {
                    loadData(keyword);
                } else {
                    loadData("");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("DiscussActivity", "onSaveInstanceState方法执行");
        // These keys must match onRestoreInstanceState exactly, including the spelling
        // currentBackgoundState.
        outState.putLong("curTrainId", this.trainId);
        outState.putString("curTitle", this.trainTitle);
        outState.putLong("userId", this.userId);
        outState.putBoolean("isLoading", this.loading);
        outState.putInt("lastBackgroundState", this.lastBackgroundState);
        outState.putInt("currentBackgoundState", this.backgroundState);
        outState.putInt("total", this.total);
        outState.putInt("lastTotal", this.totalRecord);
        outState.putInt("lastPageRecord", this.lastPageRecord);
        outState.putInt("currentPage", this.currentPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("DiscussActivity", "onRestoreInstanceState方法执行");
        if (savedInstanceState != null) {
            this.trainId = savedInstanceState.getLong("curTrainId");
            this.trainTitle = savedInstanceState.getString("curTitle");
            this.userId = savedInstanceState.getLong("userId");
            // getInt returns 0 for a missing key, so a bundle without these keys would turn the -1
            // sentinels into 0.
            this.lastBackgroundState = savedInstanceState.getInt("lastBackgroundState");
            this.backgroundState = savedInstanceState.getInt("currentBackgoundState");
            this.total = savedInstanceState.getInt("total");
            this.totalRecord = savedInstanceState.getInt("lastTotal");
            this.lastPageRecord = savedInstanceState.getInt("lastPageRecord");
            this.currentPage = savedInstanceState.getInt("currentPage");
            // A recreated instance has no request in flight, so loading starts cleared whatever
            // was saved under "isLoading".
            this.loading = false;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
