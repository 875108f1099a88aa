/*
 * Shows the discussion list as a pull-to-refresh, load-more list backed by the items list shared
 * with the adapter. onResume starts a load whenever no request is running and nothing is loaded.
 * reloadList resets paging and shows the loading view, and requestPage sends a serialized
 * ReplyRequest to one of two list URLs chosen by the stored isYouke preference. onSuccess, as the
 * response callback, turns each returned entry into a PlayerState, replaces the list on the first
 * page or appends otherwise, and advances currentPage. The loading, error and empty views are
 * overlaid on the list in the same layout.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.banner.proto.SubjectEntryMessage.SubjectEntry;
import evtenia.net.banner.proto.SubjectListMessage.SubjectListResponse;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.interact.adapter.InteractListAdapter;
import evtenia.net.mobile.chinamobile.model.player.PlayerState;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/** 用来显示讨论区的activity
 * 1. 显示帖子列表
 * 2. 滚动刷新和读取操作
 */
public class InteractActivity extends BaseActivity implements ResponseCallback {

    private LinearLayout backLayout;
    private TextView backText;
    private TextView rightButton;

    /**
     * Read from the "isYouke" preference with default "Y". "Y" selects zoneListUrl; any other
     * value selects dzZoneListUrl.
     */
    private String youkeFlag;

    private SharedPreferences prefs = null;

    // 当前页
    int currentPage = 1;

    // 总条数
    int totalCount = 0;

    public boolean isRefresh = true;

    boolean isLoading = false;

    /**
     * The same list instance is handed to the adapter and filled in onSuccess.
     */
    List<PlayerState> items = new ArrayList<>();

    XListView listView;

    Date lastRefreshDate;

    InteractListAdapter listAdapter;

    FrameLayout loadingView;

    RelativeLayout errorView;

    private RelativeLayout listLayout;

    private ImageView errorIcon;

    private TextView errorText;


    private HttpRequest2 uploadTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interact);

        if (prefs == null) {
            prefs = this.getSharedPreferences("data", Context.MODE_PRIVATE);
        }

        youkeFlag = prefs.getString("isYouke", "Y");

        initLoadingViews();
        initHeader();
        initListView();
    }

    /**
     * Also used for the loading view, which gets CENTER_IN_PARENT added in initLoadingViews.
     */
    private RelativeLayout.LayoutParams errorLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    private void initLoadingViews() {

        listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);

        LayoutInflater inflater = LayoutInflater.from(this);
        loadingView = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
        errorLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The loading and error views sit in the same RelativeLayout as the list, so visibility
        // alone decides which one is seen.
        listLayout.addView(loadingView, errorLayoutParams);

        errorView = (RelativeLayout) inflater.inflate(R.layout.error_hand_layout, null);
        errorIcon = (ImageView) errorView.findViewById(R.id.refresh_hand_btn);
        errorText = (TextView) errorView.findViewById(R.id.txt_loading);
        listLayout.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The error view doubles as the retry button; showEmpty turns its clicks off.
        errorView.setOnClickListener(new RetryClickListener(this));
    }

    private void initHeader() {
        backText = (TextView) findViewById(R.id.main_head_back);
        rightButton = (TextView)findViewById(R.id.main_head_right_btn);
        backLayout = (LinearLayout)findViewById(R.id.main_head_back_lyt);
        rightButton.setVisibility(View.GONE);
        // The header's back and right controls are hidden on this screen.
        backLayout.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
    }

    private void initListView() {
        listView = (XListView)findViewById(R.id.interact_listview);
        listAdapter = new InteractListAdapter(this, items);
        listView.setAdapter(listAdapter);
        // 设置监听器
        listView.setOnItemClickListener(new InteractItemClickListener(this));
        listView.setClickRefreshEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new InteractRefreshListener(this));
    }

    /**
     * Clears paging state and both lists, then posts InteractLoadRunnable after 300 ms on a
     * Handler bound to the calling thread's looper.
     */
    private void reloadList() {

        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        listAdapter.clear();
        totalCount = 0;
        currentPage = 1;
        items.clear();
        new Handler().postDelayed(new InteractLoadRunnable(this), 300);
    }

    private void showList() {

        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listAdapter.notifyDataSetChanged();
        // No more data once everything reported is shown. For example, 20 shown of a total of 20
        // is true; a total of 0 is also true.
        listView.setNoMoreData(listAdapter.getCount() >= totalCount);
        lastRefreshDate = new Date();
        listView.setRefreshTime(DateUtils.formatDate(lastRefreshDate));
    }

    private void showError() {

        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        // Clickable only here, so a tap retries after a failure but not after an empty result.
        errorView.setClickable(true);
        errorIcon.setBackgroundResource(R.drawable.error_hand);
        errorText.setText(R.string.error_hand_hint);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {

        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        errorView.setClickable(false);
        errorText.setText(R.string.not_found_search_data);
        errorIcon.setBackgroundResource(R.drawable.not_found_serach_data_img);
        errorView.setVisibility(View.VISIBLE);
    }

    /*
     * 提交请求,把对象序列化成二进制封到参数里面
     */
    final void requestPage(String token, String id, String keyword) {
        try {
            isLoading = true;

            ReplyRequest.Builder builder = ReplyRequest.newBuilder();
            if (1 == currentPage) {
                builder.setPageNum(1);
            } else {
                // After the first page this sends the count of loaded entries plus one, not a page
                // index. For example, 10 loaded entries send 11.
                builder.setPageNum(items.size() + 1);
            }
            builder.setId(Integer.parseInt(id));
            builder.setKeyword(keyword);
            builder.setSortType(1);
            ReplyRequest request = builder.build();
            if(youkeFlag.equals("Y")){
                uploadTask = new HttpRequest2(AppConfig.zoneListUrl, null);
            } else {
                uploadTask = new HttpRequest2(AppConfig.dzZoneListUrl, null);
            }
            uploadTask.setBody(request.toByteArray());
            uploadTask.setCallback(this);
            uploadTask.runAsync(this);

        } catch (Exception e) {
            isLoading = false;
            showError();
        }
    }

    @Override
    public void onSuccess(byte[] data) {

        isLoading = false;

        if (data != null) {
            try {
                SubjectListResponse response = SubjectListResponse.parseFrom(data);
                ResponseHeader header = response.getHeader();
                if (header.getResultCode() == 1) {

                    // A first-page reply, whether from a reload or a pull-to-refresh, drops
                    // everything already shown before adding the new entries.
                    if (1 == currentPage) {
                        items.clear();
                        listAdapter.clear();
                        totalCount = 0;
                        listAdapter.notifyDataSetChanged();
                    }

                    totalCount = response.getTotalCount();

                    for (SubjectEntry entry : response.getEntriesList()) {
                        PlayerState miniVideo = new PlayerState();
                        miniVideo.setId(entry.getId());
                        miniVideo.setUrl(entry.getUrl());
                        miniVideo.setTitle(entry.getTitle());
                        miniVideo.setDescription(entry.getDescription());
                        miniVideo.setCoverUrl(entry.getCoverUrl());
                        miniVideo.setDuration(entry.getDuration());
                        miniVideo.setCategory(entry.getCategory());
                        miniVideo.setProgress(entry.getProgress());
                        miniVideo.setFormat(AppConfig.serverBaseUrl + entry.getFormat());
                        miniVideo.setMuted(entry.getMuted());
                        miniVideo.setImageUrl("http://" + AppConfig.serverDomain + entry.getImagePath());
                        miniVideo.setLearnCount(entry.getLearnerCount());

                        items.add(miniVideo);
                    }

                    if (items != null && items.size() > 0) {

                        // The adapter is pointed at items only on the first page; later pages rely
                        // on it holding the same list.
                        if (1 == currentPage) {
                            listAdapter.setInteracts(items);
                        }
                        currentPage++;
                    } else {
                        // An empty first page shows the empty view; currentPage is not advanced.
                        showEmpty();
                    }
                    if (items.size() > 0) {
                        showList();
                    }
                } else {
                    if (header.getResultCode() == 10) {

                    }
                    // Any result code other than 1 shows the error view.
                    showError();
                }

                dismissDialogs();
            } catch (Exception e) {
                showError();
                e.printStackTrace();
                dismissDialogs();
            }
        } else {
            showError();
            dismissDialogs();
        }
    }

    @Override
    public void enterOfflineMode() {

        // Clearing isLoading lets the next onResume or a retry start a new request.
        isLoading = false;
        showError();
        dismissDialogs();
    }

    @Override
    public void onCancelled() {
        dismissDialogs();
    }

    @Override
    protected void onResume() {
        // Runs on first start and whenever returning with an empty list, but not while a request
        // is in flight. Coming back to a filled list keeps it as it is.
        if (!isLoading && items.size() == 0) {
            reloadList();
        }
        super.onResume();
    }

    private static final String TAG = InteractActivity.class.getSimpleName();

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        Log.d(TAG,"onSaveInstanceState方法执行");
        // The entries themselves are not saved. After recreation items is empty, so onResume
        // reloads from page 1.
        outState.putInt("currentpage", currentPage);
        outState.putInt("total", totalCount);
        outState.putSerializable("mDate", lastRefreshDate);
        outState.putBoolean("isRefresh", isRefresh);
        outState.putBoolean("isLoading", isLoading);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG,"onRestoreInstanceState方法执行");
        if (savedInstanceState != null) {
            // currentPage is restored, but items starts empty, so the reload from onResume still
            // passes through reloadList, which resets it to 1.
            currentPage = savedInstanceState.getInt("currentpage");
            totalCount = savedInstanceState.getInt("total");
            lastRefreshDate = (Date) savedInstanceState.getSerializable("mDate");
            isRefresh = savedInstanceState.getBoolean("isRefresh");
            // A request still running belongs to the previous instance, so this one is idle.
            isLoading = false;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
