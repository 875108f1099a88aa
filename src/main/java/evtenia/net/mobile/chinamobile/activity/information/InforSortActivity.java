/*
 * Shows the information items of one category, whose id and name come from the starting intent, as
 * a paged list with pull-to-refresh, load-more and a search box. Each request is a protobuf
 * ReplyRequest sent asynchronously to the info list URL. The reply comes back through onSuccess,
 * enterOfflineMode or onCancelled, which rebuild the shared items list, set loadState and post
 * message 0 to the handler. loadState is copied into the refresh view's tag. cancelLoading keeps a
 * one-time snapshot of page, total and load state in the saved fields, and onDestroy puts those
 * values back. Paging and snapshot values are also written to and read from the instance-state
 * bundle across recreation.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.protocol.mobile.message.response.InfoListProtos;
import evtenia.net.banner.proto.InfoProtos;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.SearchTextWatcher;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.information.adapter.CommonInformationAdapter;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * 资讯子分类列表页面
 */

public class InforSortActivity extends BaseActivity implements ResponseCallback{

    XListView listView;
    Date lastRefreshDate;
    /**
     * Load state: 0 after cancelLoading or onDestroy, 1 when offline or cancelled, 2 when the
     * server returns no rows or a non-success code; each change except onCancelled's is copied
     * into refreshView's tag.
     */
    int loadState;
    /**
     * Cleared to empty in onDestroy; requestList takes its keyword as a parameter instead of
     * reading this field.
     */
    String keyword;//关键字
    RelativeLayout refreshView;//刷新视图
    RelativeLayout searchLayout;//搜索布局
    CommonInformationAdapter adapter;
    RelativeLayout loadingView;
    EditText searchEdit;
    ImageView clearButton;
    InputMethodManager inputManager;//输入法管理器

    /**
     * Sent as the sort id of every list request; -1 when the intent carried no "sortId" extra.
     */
    private Long sortId;//分类id
    private String sortName;//分类名
    private ImageButton searchButton;
    private TextView headBackView;//返回
    private TextView titleView;//标题
    /**
     * Queried for each parsed item to fill in its favorite state.
     */
    private CacheStore infoCache;//数据缓存

    //分页
    int pageIndex = 1;
    /**
     * Total reported by the server; refreshLoadState compares it with the adapter's row count to
     * decide whether more data exists.
     */
    int totalCount = 0;
    public boolean pullEnabled = true;
    /**
     * Guard read by loadData so that a second call does not start another request while this is
     * true.
     */
    public boolean loading = false;//是否加载
    /**
     * Kept so that cancelLoading and onDestroy can cancel the latest request.
     */
    HttpRequest2 request = null;//请求
    /**
     * Reused for each response and cleared before parsing, so it only ever holds rows from the
     * latest reply.
     */
    ArrayList<InfoItem> items = new ArrayList<InfoItem>();

    //实体保存
    int savedTotal = -1;
    int savedPage = -1;
    int savedLoadState = -1;

    /**
     * Receives message 0 after each response or offline event; posting to it moves the list update
     * off the callback.
     */
    private Handler handler = new InforSortHandler(this);

    /**
     * 初始化界面
     */
    private void initViews(){
        //输入法管理器
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //加载刷新视图
        refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
        // Tag -1 marks the initial state; the child views are stored as keyed tags so that later
        // code can reach them without searching the layout again.
        refreshView.setTag(-1);
        ImageView hand = (ImageView)refreshView.findViewById(R.id.refresh_hand_btn);
        refreshView.setTag(R.id.refresh_hand_btn, hand);
        TextView text = (TextView)refreshView.findViewById(R.id.txt_loading);
        refreshView.setTag(R.id.txt_loading, text);
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);

        //搜索功能
        searchLayout = (RelativeLayout) findViewById(R.id.search_et_rlayout);
        searchEdit = (EditText) findViewById(R.id.search_et);
        clearButton = (ImageView) findViewById(R.id.del_iview);

        //绑定监听器
        searchEdit.addTextChangedListener(new SearchTextWatcher(clearButton));
        clearButton.setOnClickListener(new ClearSearchClickListener(InforSortActivity.this));

        //搜索查询按钮
        searchButton = (ImageButton) findViewById(R.id.subjectSearch_btn);
        searchButton.setOnClickListener(new SearchToggleClickListener(this));

        //返回按钮监听
        headBackView = (TextView) findViewById(R.id.main_head_back_lyt);
        headBackView.setOnClickListener(new SearchCancelClickListener(this));

        //标题显示
        titleView = (TextView) findViewById(R.id.sort_tview);
        titleView.setText(sortName);

        //列表视图
        listView = (XListView) findViewById(R.id.sortListView);
        listView.setClickRefreshEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new InforSortListRefreshListener(InforSortActivity.this));
        // The load-more footer is the same refreshView whose tag mirrors loadState; tapping it
        // goes to the given listener.
        listView.setLoadMoreView(refreshView, new ClearSearchClickListener2(InforSortActivity.this));//设置正在加载视图的点击事件

        adapter = new CommonInformationAdapter(this);
        listView.setAdapter(adapter);

        //请求列表数据
        loadData("");
    }

    // 回调接口onSuccess()
    @Override
    public void onSuccess(byte[] data) {
        // A null reply is ignored: no message is posted and the list and state stay as they were.
        if(data != null){
            try {
                //清空列表
                items.clear();
                InfoListProtos.InfoListResponse response = InfoListProtos.InfoListResponse.parseFrom(data);
                ResultProto.ResponseHeader header = response.getHeader();
                onSessionError(header);
                // Only code 1 is success; any other code is handled the same way as an empty page.
                if(header.getCode() == 1){
                    //总条数
                    totalCount = response.getTotal();
                    List<InfoProtos.InfoItemProto> infoList = response.getItemsList();
                    if(infoList != null && infoList.size() > 0){
                        for(InfoProtos.InfoItemProto infoItem:infoList){
                            InfoItem vo = new InfoItem();
                            vo.setId(infoItem.getId());
                            //小图片
                            vo.setSmallImage("http://"+AppConfig.serverDomain+infoItem.getSmallImage());
                            //大图片地址
                            vo.setBigImage("http://"+AppConfig.serverDomain+infoItem.getBigImage());
                            vo.setTitle(infoItem.getTitle());
                            //发布时间
                            vo.setPublishTime(infoItem.getPublishTime());
                            //来源
                            vo.setSource(infoItem.getSource());
                            vo.setOwnerId(infoItem.getOwnerId());
                            //获取缓存中收藏记录
                            int favInCache = infoCache.getHits(vo.getId(), "I");
                            vo.setFavorite(favInCache);
                            items.add(vo);
                        }
                        // Advanced only when a non-empty page arrives, so an empty page leaves the
                        // next request on the same page.
                        pageIndex++;//请求成功，页码加一
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }else{
                        // An empty page marks state 2 and clears the adapter's reset flag before
                        // the list is refreshed.
                        loadState = 2;
                        refreshView.setTag(2);
                        adapter.needsReset = false;
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }else{
                    loadState = 2;
                    refreshView.setTag(2);
                    adapter.needsReset = false;
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                // Parse failures are only printed; no message is posted, so the list is not
                // refreshed.
                e.printStackTrace();
            }
        }
    }

    // 回调接口enterOfflineMode()
    @Override
    public void enterOfflineMode() {
        // Offline: a toast, state 1, an emptied list and message 0 so that the list shows the
        // empty state.
        ToastHelper.showToast(R.string.network_error);
        loadState = 1;
        refreshView.setTag(1);
        items.clear();
        Message msg = handler.obtainMessage();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onCancelled() {
        // Only the state changes here; no message is posted and refreshView's tag keeps its old
        // value.
        loadState = 1;
    }

    // 请求分类资讯列表
    void requestList(String keyword){
        try {
            ReplyRequest.Builder builder = ReplyRequest.newBuilder();
            builder.setSortId(sortId);
            /**
             * 如果是第一次加载或者是刷新操作请求第一页的数据
             */
            if(pageIndex == 1 ){
                // The first load and refreshes ask for page 1.
                builder.setPageIndex(pageIndex);
            }else{
                // Later pages ask for the adapter's row count plus one rather than pageIndex; with
                // 20 rows shown the request carries 21.
                builder.setPageIndex(adapter.getCount()+1);
            }
            //应用程序类型，从配置中获取
            builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
            builder.setType(3);
            builder.setKeyword(keyword);

            ReplyRequest curReq = builder.build();
            // Replacing the field means cancelLoading and onDestroy cancel this latest request.
            request= new HttpRequest2(AppConfig.infoListUrl, null);
            //设置请求消息体
            request.setBody(curReq.toByteArray());
            request.setCallback(this);
            // The reply returns through this activity's ResponseCallback methods.
            request.runAsync((Activity)this);
        } catch (Exception e) {
        }

    }

    //显示更新时间的更新资讯列表的状态
    final void refreshLoadState() {
        //显示更新时间的更新资讯列表的状态
        listView.setNoMoreData(adapter.getCount() >= totalCount ? true:false);
        // The no-more-data flag above turns true once the adapter holds at least totalCount rows,
        // for example 20 of 20 or any count when totalCount is 0; the time recorded here is saved
        // across recreation.
        lastRefreshDate = new Date();
        listView.setRefreshTime(DateUtils.formatDateTime(lastRefreshDate));
    }

    //加载数据
    void loadData(String keyword) {
        // Calls made while loading is true are dropped rather than queued.
        if (!loading) {
            loading = true;
            requestList(keyword);
        }
    }

    /**
     * 返回
     * @param view
     */
    public void finish(View view) {
        ((MlsApplication) getApplication()).getActivityStack().finishActivity(this);
    }

    /**
     * Leaves the normal list for interest-only mode: it resets the footer tag, hides the spinner,
     * cancels the request, snapshots the paging state, and empties the list if it has rows.
     */
    final void cancelLoading() {
        refreshView.setTag(0);
        if(loadingView.getVisibility() ==  View.VISIBLE){
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (request != null){
            request.cancel();
            LogUtils.logError("请求取消了");
        }
        //临时保存列表
        if(savedPage == -1){
            // The -1 checks mean repeated cancels keep the first snapshot until onDestroy resets
            // it.
            savedPage = pageIndex;
        }
        if(savedTotal == -1){
            savedTotal = totalCount;
        }
        if(savedLoadState == -1){
            savedLoadState = loadState;
        }
        adapter.showInterestOnly = true;
        if (adapter.getCount() > 0){
            // With totalCount at 0, refreshLoadState below always reports no more data.
            totalCount = 0;
            adapter.needsReset = false;
            items.clear();
            adapter.setItems(items);
        }
        refreshLoadState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingView.getVisibility() == View.VISIBLE){
            loadingView.setVisibility(View.INVISIBLE);
        }

        if (refreshView.getVisibility() == View.VISIBLE){
            refreshView.setVisibility(View.INVISIBLE);
        }

        loading = false;

        if (request != null) {
            request.cancel();
            LogUtils.logError("请求取消了");
        }

        adapter.showInterestOnly = false;
        pageIndex = 1;
        totalCount = 0;
        // Drops any pending list update so that the handler does not touch this activity's views
        // after destroy.
        handler.removeMessages(0);
        keyword = "";

        //暂存列表对象
        pageIndex = savedPage;
        savedPage = -1;
        totalCount = savedTotal;
        savedTotal = -1;
        items.clear();
        loadState = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 with a result intent carrying the item under "currentInfor" is handled
        // here; the result code is not checked.
        if (requestCode == 1 && (intent != null)){
            InfoItem currentInfor = (InfoItem)intent.getSerializableExtra("currentInfor");
            if (currentInfor == null){
                return;
            }
            // This local list shadows the items field and holds the adapter's active rows.
            ArrayList<InfoItem> items = adapter.getActiveItems();
            if(items == null || items.isEmpty()){
                return;
            }
            for(InfoItem ii :items){
                // Ids are compared as long values; the first match is marked favorite 1 whatever
                // state the returned item had.
                if(currentInfor.getId().longValue() == ii.getId().longValue()){
                    ii.setFavorite(1);
                    break;
                }
            }
            adapter.notifyDataSetChanged();

        }
    }

    //横竖横竖切换保存实体
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("InforSortActivity", "onSaveInstanceState方法执行");
        outState.putSerializable("mDate", lastRefreshDate);
        outState.putString("nodeName", sortName);
        // sortId is unboxed here and must be non-null.
        outState.putLong("sortid", sortId);
        //当前加载状态
        outState.putInt("currentBackgoundState", loadState) ;
        outState.putInt("currentPage", pageIndex);
        //之前状态
        outState.putInt("lastBackgroundState", savedLoadState);
        outState.putInt("lastPageRecord", savedPage);
        outState.putInt("lastTotal", savedTotal);
        outState.putInt("total", totalCount);
        outState.putBoolean("isLoading", loading);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("InforSortActivity", "onRestoreInstanceState方法执行");
        if(savedInstanceState != null){
            lastRefreshDate = (Date) savedInstanceState.getSerializable("mDate");
            sortName = savedInstanceState.getString("nodeName");
            // getLong yields 0 when the key is absent.
            sortId = (Long) savedInstanceState.getLong("sortid");
            loadState = savedInstanceState.getInt("currentBackgoundState");
            pageIndex = savedInstanceState.getInt("currentPage");
            savedLoadState = savedInstanceState.getInt("lastBackgroundState");
            savedPage = savedInstanceState.getInt("lastPageRecord");
            savedTotal = savedInstanceState.getInt("lastTotal");
            totalCount = savedInstanceState.getInt("total");
            loading = savedInstanceState.getBoolean("isLoading");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_list);
        Intent intent = getIntent();
        sortName = intent.getStringExtra("name");//分类名
        // Defaults to -1 when the extra is missing.
        sortId = intent.getLongExtra("sortId", -1);//分类id
        if(infoCache == null){
            infoCache = new CacheStore(this);
        }
        // Must run after sortName and infoCache are set, because it shows the title and starts the
        // first request, whose reply reads infoCache.
        initViews();
    }

}
