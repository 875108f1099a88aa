/*
 * Shows a paged list of courses for one category. onCreate reads the category id, title and sort
 * list from the launching intent. If that list is empty, it falls back to cached sorts or asks
 * SortLoader for fresh ones, then initViews builds the header tabs and list and calls loadPage.
 * sendRequest posts a protobuf CourseListRequest asynchronously, and onSuccess turns the reply's
 * CourseInfo records into CourseItem objects in courses; every outcome sets backgroundState and
 * the clickRefreshView tag, then posts message 0 to uiHandler. Page counters and totals are
 * carried across recreation through the saved-instance bundle.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.banner.proto.CourseInfoProto.CourseInfo;
import evtenia.net.banner.proto.CourseResponseProto.CourseResponse;
import evtenia.net.proto.mobile.api.request.CourseListProto.CourseListRequest;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.SearchTextWatcher;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.FavoriteAdapter2;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.course.ResourceItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.SortLoader;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * 课程分类
 */
public class LearnClassifyingActivity extends BaseActivity implements ResponseCallback {

    /**
     * Static, so one list is shared by every instance; onCreate replaces it with the intent's
     * list, setSorts can replace it from outside, and buildParentTabs reads it to make the
     * category tabs.
     */
    public static ArrayList<ResourceItem> sortList;
    private String classifyId;
    private String classifyTitle;
    RelativeLayout searchLayout;
    private CacheStore classifyHelper;
    private TextView titleView;
    private TextView backButton;
    ImageView clearSearchView;
    EditText searchEdit;
    private ImageButton searchButton;
    RelativeLayout clickRefreshView;
    RelativeLayout loadingView;
    LinearLayout topHeaderLayout;
    TextView headerTextView;
    /**
     * Display labels for the current sort and region; sendRequest rewrites them from filterType
     * and pageId on every request.
     */
    String sortLabel = "最新";
    String regionLabel = "全国";
    String classifyLabel = "";
    HttpRequest2 request;
    List<CourseItem> courses;
    /**
     * currentPage 1 means the next request starts at index 1; onSuccess increments it after each
     * non-empty page.
     */
    int currentPage = 1;
    /**
     * lastPage and lastTotal use -1 for "nothing recorded"; onDestroy copies them back into
     * currentPage and total and resets them to -1.
     */
    int lastPage = -1;
    int total;
    int lastTotal = -1;
    /**
     * Only carried through the saved-instance bundle here; no shown code reads it.
     */
    int lastBackgroundState = -1;
    /**
     * Guard checked by loadPage so that a second request is not sent while one is pending; the
     * failure paths in onSuccess set it back to false.
     */
    protected boolean isLoading = false;
    String currentTitle = "";
    String searchText;
    InputMethodManager inputMethodManager;
    XListView courseListView;
    FavoriteAdapter2 listAdapter;
    CharSequence searchHint;

    private List<Course> pageItems;
    private boolean isParent;
    private LinearLayout parentClassifyLayout;
    private LinearLayout childClassifyLayout;
    private HorizontalScrollView parentScroll;
    private HorizontalScrollView childScroll;

    private List<ResourceItem> parentItems;
    private RadioGroup parentRadioGroup;
    /**
     * Sort filter sent with every request: "N" maps to the 最新 label, "H" to 最热, and any other
     * value to 评分.
     */
    String filterType = "N";
    private String userType;
    ArrayList<TextView> parentTabs;

    private View headerView;
    /**
     * Set when the sorts must be fetched over the network, so initViews skips buildParentTabs
     * while sortList is still empty.
     */
    private boolean fetchingSorts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_courseclassifying_layout);
        if (prefs == null)
            prefs = this.getSharedPreferences("data", MODE_PRIVATE);
        // Compares the current user type with the type recorded by the last course request; a
        // mismatch sets youkeChanged, which forces a fresh sort request below even when cached
        // sorts exist.
        userType = prefs.getString("isYouke", "Y");
        savedUserType = prefs.getString("learn_isYouke","Y");
        if(userType.equals(savedUserType)){
            youkeChanged = false;
        }
        else{
            youkeChanged = true;
        }
        Intent intent = this.getIntent();
        parentTabs = new ArrayList<TextView>();
        classifyTitle = intent.getStringExtra("classfyingTitle");
        classifyId = intent.getStringExtra("classfyingId");
        // Assumes the intent carries extras with a "sortsList" entry, since size() is called on
        // the result directly.
        sortList = (ArrayList<ResourceItem>) intent.getExtras().getSerializable("sortsList");
        // Example: the intent list is empty and the cache holds 5 sorts. With the user type
        // unchanged, those 5 are copied in; if the cache is empty or the type changed, a network
        // request is made and fetchingSorts is set instead.
        if(sortList.size() == 0){
            sortsBuffer.addAll(new SortLoader(this,getSharedPreferences("data", MODE_PRIVATE)).loadCachedSorts());
            if(sortsBuffer.size() != 0 && !youkeChanged){
                sortList.addAll(sortsBuffer);
            }
            else{
                fetchingSorts = true;
                new SortLoader(this,getSharedPreferences("data", MODE_PRIVATE)).requestSorts();
                LogUtils.logDebug("sortList:" + sortList.size());
            }
        }
        isParent = this.getIntent().getExtras().getBoolean("isParent", false);
        currentTitle = classifyTitle;
        courses = new ArrayList<CourseItem>();
        if (classifyHelper == null) {
            classifyHelper = new CacheStore(this);
        }
        // The category id arrives as a string; a null or non-numeric value makes Integer.valueOf
        // throw NumberFormatException before any view is built.
        classifyIdValue = Integer.valueOf(classifyId);
        initViews();
    }

    private boolean youkeChanged;
    private String savedUserType;
    private SharedPreferences prefs = null;
    /**
     * Receives the cached sorts in onCreate before they are copied into sortList.
     */
    private ArrayList<ResourceItem> sortsBuffer = new ArrayList<ResourceItem>();//选择缓存
    /**
     * Order matters: initHeader must run first, because buildParentTabs adds views to
     * parentClassifyLayout and the list needs headerView from initHeader.
     */
    private void initViews() {
        initBackButton();
        initSearch();
        initHeader();
        if(!fetchingSorts){
            buildParentTabs();
        }
        topHeaderLayout = (LinearLayout)findViewById(R.id.top_header_layout);
        headerTextView = (TextView)topHeaderLayout.findViewById(R.id.top_header_text);
        topHeaderLayout.setOnClickListener(new ScrollTopClickListener(this));
        inputMethodManager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        clickRefreshView = (RelativeLayout) this.findViewById(R.id.clickRefreshView);
        // Tag -1 marks the initial state; onSuccess and enterOfflineMode later set it to 1 for an
        // error or 2 for no content. The refresh icon and text are kept as keyed tags so listeners
        // can reach them through the view.
        clickRefreshView.setTag(-1);
        ImageView refreshIcon = (ImageView) clickRefreshView.findViewById(R.id.refresh_hand_btn);
        clickRefreshView.setTag(R.id.refresh_hand_btn, refreshIcon);
        TextView refreshText = (TextView) clickRefreshView.findViewById(R.id.txt_loading);
        clickRefreshView.setTag(R.id.txt_loading, refreshText);
        loadingView = (RelativeLayout) this.findViewById(R.id.loadingView);
        searchEdit = (EditText) this.findViewById(R.id.search_et);
        titleView = (TextView) this.findViewById(R.id.classifyingTitle_tv);
        titleView.setText("课程");
        courseListView = (XListView) this.findViewById(R.id.courseClassifyinglistView);
        courseListView.addHeaderView(headerView);
        courseListView.setClickRefreshEnable(true);
        courseListView.setPullRefreshEnable(true);
        courseListView.setPullLoadEnable(true);
        courseListView.setXListViewListener(new ListRefreshListener(this));
        courseListView.setOnScrollListener(new ListScrollListener(this));
        courseListView.setLoadMoreView(clickRefreshView, new RetryClickListener3(this));
        listAdapter = new FavoriteAdapter2(this);
        courseListView.setAdapter(listAdapter);
        if (pageItems == null) {
            pageItems = new ArrayList<Course>();
        }
        // The first load sends an empty keyword.
        loadPage("");
    }

    /**
     * The argument is forwarded to sendRequest as the search keyword; the sort filter comes from
     * the filterType field instead.
     */
    void loadPage(String filterType) {
        if (isLoading) {
            ToastHelper.showToast("正在读取数据请稍等...");
            return;
        }
        isLoading = true;
        sendRequest(filterType);
    }

    /**
     * Builds the request from the category id, paging offset, keyword, region pageId and filter,
     * then picks the endpoint by user type.
     */
    void sendRequest(String searchText) {
        CourseListRequest.Builder builder = CourseListRequest.newBuilder();
        builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
        builder.setTypeId(classifyIdValue);
        CourseListRequest.Builder pagedBuilder;
        // Example: with 20 items already in the adapter and currentPage at 2, the start index is
        // 21.
        if (1 == currentPage) {
            pagedBuilder = builder.setStartIndex(1);
        } else {
            pagedBuilder = builder.setStartIndex(listAdapter.getCount() + 1);
        }
        pagedBuilder.setKeyword(searchText);
        pagedBuilder.setPageId(pageId);
        pagedBuilder.setFilter(filterType);
        if("N".equals(filterType)){
            sortLabel = "最新";
        }
        else if("H".equals(filterType)){
            sortLabel = "最热";
        }
        else{
            sortLabel = "评分";
        }
        if(pageId == 0){
            regionLabel = "全国";
        }
        else if(pageId == 1){
            regionLabel = "本省";
        }
        else{
            regionLabel = "其他省份";
        }
        LogUtils.logDebug("typeId:" + classifyIdValue + "pageId:" + pageId + "filter:" + filterType);
        // "Y" uses sortCourseListUrl, while "N" and "T" use dzSortCourseListUrl. Each branch
        // records the type through saveUserType so the next onCreate can tell whether it changed.
        if(userType.equals("Y")){
            request = new HttpRequest2(AppConfig.sortCourseListUrl, null);
            saveUserType("Y");
        }
        else if(userType.equals("N")){
            request = new HttpRequest2(AppConfig.dzSortCourseListUrl, null);
            saveUserType("N");
        }
        else if(userType.equals("T")){
            request = new HttpRequest2(AppConfig.dzSortCourseListUrl, null);
            saveUserType("T");
        }
        // The body is the serialized protobuf; with this activity as callback, the reply arrives
        // in onSuccess, enterOfflineMode or onCancelled.
        request.setBody(pagedBuilder.build().toByteArray());
        request.setCallback(this);
        request.runAsync(this);
    }

    /**
     * Only swaps the static reference; existing tabs are not rebuilt.
     */
    public void setSorts(ArrayList<ResourceItem> sorts){
        sortList = sorts;
    }

    /**
     * 记录本次请求所用的用户类型
     */
    private void saveUserType(String islogin) {
        // commit writes synchronously, so the recorded type is on disk before the request runs.
        if (prefs == null)
            prefs = this.getSharedPreferences("data", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("learn_isYouke", islogin);
        editor.commit();
    }

    /**
     * 0 after onDestroy resets, 1 after a failed, offline or cancelled request, 2 when the server
     * returned no content.
     */
    int backgroundState;
    int classifyIdValue = 0;
    int pageId = 0;

    /**
     * Disables loading more once the adapter holds at least total items; for example, 30 shown
     * with a total of 30 means no more data. It also stamps the refresh time.
     */
    final void updateRefreshState() {
        courseListView.setNoMoreData(listAdapter.getCount() >= total);
        lastRefreshDate = new Date();
        courseListView.setRefreshTime(DateUtils.formatDate(lastRefreshDate));
    }

    Date lastRefreshDate;

    @Override
    public void onSuccess(byte[] ozData) {
        // A null reply is handled like an error: courses is emptied, state and tag become 1, and
        // the handler is poked so the retry view can show.
        if (ozData == null) {
            LogUtils.logError("ozData为null");
            isLoading = false;
            backgroundState = 1;
            clickRefreshView.setTag(1);
            courses.clear();
            uiHandler.sendEmptyMessage(0);
            return;
        }
        CourseResponse proto = null;
        // A parse failure only prints the trace and leaves proto null for the check below; the
        // header is passed to onSessionError before its code is examined.
        try {
            proto = CourseResponse.parseFrom(ozData);
            onSessionError(proto.getHeader());
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (proto == null) {
            LogUtils.logError("ozData解析错误");
            isLoading = false;
            backgroundState = 1;
            clickRefreshView.setTag(1);
            courses.clear();
            uiHandler.sendEmptyMessage(0);
            return;
        }
        // Cleared on every parsed reply, whatever its result code.
        pageItems.clear();
        // Header code 1 is taken as success; the total from the response is what
        // updateRefreshState compares the adapter count against.
        if (proto.getHeader().getCode() == 1) {
            total = (int) proto.getTotal();
            List<CourseInfo> courseInfos = proto.getModelListList();
            // courses holds only the records of this reply, not earlier pages.
            courses.clear();
            if (courseInfos != null && !courseInfos.isEmpty()) {
                for (CourseInfo c : courseInfos) {
                    CourseItem course = new CourseItem();
                    course.setId(c.getId());
                    course.setName(c.getName());
                    course.setTitle(c.getName());
                    course.setType(c.getType());
                    course.setViewCount(c.getViewCount());
                    course.setCommentCount(String.valueOf(c.getCommentCount()));
                    course.setCourseType(String.valueOf(c.getCourseType()));
                    course.setImageUrl(c.getImageUrl());
                    course.setDescription(c.getDescription());
                    course.setTeacher(c.getTeacher());
                    course.setCreateTime(c.getCreateTime());
                    course.setCategory(c.getCategory());
                    course.setScore(c.getScore());
                    // The average score is filled from the same score field as the score.
                    course.setAverageScore(c.getScore());
                    course.setMonthClicks(String.valueOf(c.getMonthClicks()));
                    course.setWeekClicks(String.valueOf(c.getWeekClicks()));
                    course.setDayClicks(String.valueOf(c.getDayClicks()));

                    course.setStatus(c.getStatus());
                    courses.add(course);
                }
                // Advanced only when records arrived, so later requests use the adapter-count
                // offset.
                currentPage++;
                uiHandler.sendEmptyMessage(0);
            } else {
                // An empty list and a non-success code both take the same path: state and tag 2,
                // and firstPage is turned off on the adapter.
                backgroundState = 2;
                clickRefreshView.setTag(2);
                listAdapter.firstPage = false;
                uiHandler.sendEmptyMessage(0);// 无内容
            }
        } else {
            backgroundState = 2;// 无内容
            clickRefreshView.setTag(2);
            listAdapter.firstPage = false;
            uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Every path in this class posts message 0; onDestroy removes any that are still queued.
     */
    protected Handler uiHandler = new UpdateHandler(this);

    @Override
    public void enterOfflineMode() {
        // Losing the network is reported with a toast and the error state 1.
        ToastHelper.showToast(R.string.network_error);
        backgroundState = 1;
        clickRefreshView.setTag(1);
        uiHandler.sendEmptyMessage(0);
    }

    @Override
    public void onCancelled() {
        // Only records the error state; no UI message is posted.
        backgroundState = 1;
    }

    private void initBackButton() {
        backButton = (TextView) findViewById(R.id.goBack);
        // The back view's listener is built with this activity as its argument.
        backButton.setOnClickListener(new CancelSearchClickListener(this));
    }

    private void initSearch() {
        searchLayout = (RelativeLayout) findViewById(R.id.search_et_rlayout);
        searchEdit = (EditText) findViewById(R.id.search_et);
        clearSearchView = (ImageView) findViewById(R.id.del_iview);
        // The watcher is given the clear icon, and the icon's own listener is built with this
        // activity.
        searchEdit.addTextChangedListener(new SearchTextWatcher(clearSearchView));
        clearSearchView.setOnClickListener(new ClearTextClickListener(this));
        searchButton = (ImageButton) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new OpenSearchClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Hides the loading and retry views, cancels any pending request and drops queued UI
        // messages, then restores the counters from the last* records. Everything is inside a try,
        // so a failure here is only printed.
        super.onDestroy();
        try {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            if (clickRefreshView.getVisibility() == View.VISIBLE) {
                clickRefreshView.setVisibility(View.INVISIBLE);
            }
            isLoading = false;
            if (request != null) {
                request.cancel();
                LogUtils.logError("请求取消了");
            }
            listAdapter.useAltSource = false;
            currentPage = 1;
            total = 0;
            // 取消队列中的UI消息
            uiHandler.removeMessages(0);
            // 恢复为初始状态
            searchText = "";
            currentPage = lastPage;
            lastPage = -1;
            total = lastTotal;
            lastTotal = -1;
            pageItems.clear();
            backgroundState = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match those read back in onRestoreInstanceState, including the
        // "currentBackgoundState" spelling.
        outState.putInt("currentPage", currentPage);
        outState.putInt("currentBackgoundState", backgroundState);
        outState.putInt("lastBackgroundState", lastBackgroundState);
        outState.putInt("lastPageRecord", lastPage);
        outState.putInt("lastTotal", lastTotal);
        outState.putInt("total", total);
        outState.putString("classfyingId", classifyId);
        outState.putString("classfyingTitle", classifyTitle);
        outState.putString("searchText", searchText);
        outState.putBoolean("isLoading", isLoading);
        outState.putSerializable("mDate", lastRefreshDate);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so the first request has already been built from the initial
        // values; the restored fields overwrite those counters afterwards.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("currentPage");
            backgroundState = savedInstanceState.getInt("currentBackgoundState");
            lastBackgroundState = savedInstanceState.getInt("lastBackgroundState");
            lastPage = savedInstanceState.getInt("lastPageRecord");
            lastTotal = savedInstanceState.getInt("lastTotal");
            total = savedInstanceState.getInt("total");
            classifyId = savedInstanceState.getString("classfyingId");
            classifyTitle = savedInstanceState.getString("classfyingTitle");
            searchText = savedInstanceState.getString("searchText");
            isLoading = savedInstanceState.getBoolean("isLoading");
            lastRefreshDate = (Date)savedInstanceState.getSerializable("mDate");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Prepends an "全部" tab with id 0 and skips sorts whose id is -1000; for example, sorts [A,
     * item with id -1000, B] give the tabs 全部, A, B. Each tab carries its ResourceItem as tag for
     * TabClickListener, and it is highlighted only when isParent is set and its title equals
     * classifyTitle.
     */
    public void buildParentTabs(){
        parentItems = new ArrayList<ResourceItem>();
        ResourceItem item = new ResourceItem();
        item.setId(0L);
        item.setTitle("全部");
        parentItems.add(item);
        for (int k = 0; k < sortList.size(); k++) {
            ResourceItem sort = sortList.get(k);
            if (-1000L != sort.getId()) {
                parentItems.add(sort);
            }
        }
        for(ResourceItem rh : parentItems){
            LogUtils.logDebug("initParentRadioGroup");
            TextView tab = new TextView(LearnClassifyingActivity.this);
            tab.setTag(rh);
            tab.setOnClickListener(new TabClickListener(this));
            // A 7dp right margin, converted to pixels, separates the tabs.
            int defaultgroupmargin = DensityUtils.dip2px(LearnClassifyingActivity.this, 7);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, defaultgroupmargin, 0);
            tab.setLayoutParams(layoutParams);
            if(isParent && rh.getTitle().equals(classifyTitle)){
                tab.setBackgroundResource(R.drawable.button_tab_bgf);
                tab.setTextColor(getResources().getColor(R.color.main_color_green));
            }
            else{
                tab.setBackgroundResource(R.drawable.button_tab_bgd);
                tab.setTextColor(getResources().getColor(R.color.main_tab_textcolor));
            }
            tab.setText(rh.getTitle());
            tab.setTextSize(14);
            parentTabs.add(tab);
            parentClassifyLayout.addView(tab);
        }
    }

    /**
     * The header is inflated once and reused; its two radio groups get the sort and filter
     * listeners, each built with this activity.
     */
    private void initHeader(){
        if(headerView ==null){
            headerView = LayoutInflater.from(LearnClassifyingActivity.this).inflate(R.layout.course_list_header, null);
        }
        parentClassifyLayout = (LinearLayout) headerView.findViewById(R.id.header_parent_classify_layout);
        childClassifyLayout = (LinearLayout) headerView.findViewById(R.id.header_child_classify_layout);
        parentScroll = (HorizontalScrollView)headerView.findViewById(R.id.horizontalScrollView1);
        childScroll =  (HorizontalScrollView)headerView.findViewById(R.id.horizontalScrollView2);
        parentRadioGroup = (RadioGroup) headerView.findViewById(R.id.courselist_header_radiogroup1);
        parentRadioGroup.setOnCheckedChangeListener(new SortCheckListener(this));
        RadioGroup filterRadioGroup = (RadioGroup) headerView.findViewById(R.id.courselist_header_radiogroup3);
        filterRadioGroup.setOnCheckedChangeListener(new FilterCheckListener(this));
    }

}
