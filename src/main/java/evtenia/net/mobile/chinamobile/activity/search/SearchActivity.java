/*
 * Search screen for one resource kind, chosen by the style extra of the launching intent, which
 * sets resourceType and the preference keys for hot tags and past queries. onCreate loads both
 * lists from the "data" preferences, builds the hot tag header and history list, and wires
 * listener classes that call back into the package-private fields and methods. Each searchX method
 * guards against overlapping loads with isLoading, then its loadX builds a protobuf request whose
 * page depends on pageIndex and the adapter count and sends it asynchronously. SearchHandler later
 * clears isLoading and either fills an adapter and calls onLoadFinished or calls showStatusView.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.proto.api.message.request.SearchRequests;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.proto.mobile.api.request.CourseListProto.CourseListRequest;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.CacheKeys;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.LiveTableScrollListener;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.homepage.adapter.HomeFlowAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.FavoriteAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter.SpecialSubjectAdapter;
import evtenia.net.mobile.chinamobile.activity.newinfomation.list.InfomationListAdapter;
import evtenia.net.mobile.chinamobile.activity.search.adapter.ClassEnrollAdapter;
import evtenia.net.mobile.chinamobile.activity.search.adapter.SearchHistoryAdapter;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.FlowTagLayout;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class SearchActivity extends BaseActivity {
    XListView listView;
    LinearLayout historyContainer;
    ListView historyListView;
    SearchHistoryAdapter historyAdapter;
    ImageView deleteIcon;
    private ImageView clearSearchBtn;
    EditText searchEditText;
    InputMethodManager inputMethodManager;
    private RelativeLayout searchEtLayout;
    LinearLayout headView,backLayout;
    private FlowTagLayout flowTagLayout;
    private HomeFlowAdapter tagAdapter;
    FavoriteAdapter courseAdapter;
    ClassEnrollAdapter searchResultAdapter;
    InfomationListAdapter infoAdapter;
    SpecialSubjectAdapter specialSubjectAdapter;
    RelativeLayout loadingView, refreshView, historyLayout;
    CacheStore dataCache;
    protected HttpRequest2 dataLoader;
    /**
     * Set by each searchX method before its request and cleared by SearchHandler; while it is
     * true, further searches are refused with a toast rather than queued.
     */
    protected boolean isLoading = false;
    /**
     * Result lists read by SearchHandler when it fills the adapters; the other three are created
     * in onCreate.
     */
    ArrayList<CourseItem> courseItems = new ArrayList<CourseItem>();
    ArrayList<SpecialSubject> specialSubjectItems;
    ArrayList<CourseInfo> searchResultItems;
    ArrayList<CourseItem> infoItems;
    private TextView subjectSearchBtn;
    /**
     * 1 means a fresh search, for which every loadX method requests page 1; any other value makes
     * it request the current adapter count plus one.
     */
    public int pageIndex = 1;
    /**
     * resourceType is set once in onCreate, 0 to 5 in the order of the course, zone, vote, news,
     * train and live cache keys; resultCount is zeroed by each search and compared with the
     * adapter count in onLoadFinished.
     */
    int pageSize, searchCount, historyCount, resultCount, resourceType;
    /**
     * Built during activity construction, so its implicit Handler() constructor binds it to the
     * main thread's looper and its messages run on the UI thread.
     */
    Handler handler = new SearchHandler(this);
    String searchStyle = "课程", keyword;
    List<String> hotTags = new ArrayList<String>();
    Date lastRefreshDate;
    List<String> searchHistory = new ArrayList<String>();
    private SharedPreferences preferences = null;
    /**
     * The isYouke preference, default "Y"; "Y" picks the plain list URLs, any other value the dz
     * ones.
     */
    private String guestFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        specialSubjectItems = new ArrayList<SpecialSubject>();
        searchResultItems = new ArrayList<CourseInfo>();
        infoItems = new ArrayList<CourseItem>();

        if (dataCache == null) {
            dataCache = new CacheStore(this);
        }

        if (getIntent() != null) {
            // The style extra must be present: the equals chains here and in setupViews call
            // methods on it.
            searchStyle = getIntent().getStringExtra("style");
        }

        if (preferences == null) {
            preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        }

        guestFlag = preferences.getString("isYouke", "Y");
        dataLoader = new HttpRequest2(this);
        // Must run before setupViews, which passes refreshView to setLoadMoreView.
        setupRefreshView();
        // A style matching none of these leaves resourceType at 0 and both lists empty.
        if (searchStyle.equals("课程")) {
            // historyLayout is still null at this point, so loadHistory only fills the list;
            // setupViews sets the layout's visibility later.
            loadHistory(hotTags, CacheKeys.courseHotkeyKey);
            loadHistory(searchHistory, CacheKeys.courseHistoryKey);
            resourceType = 0;
        } else if (searchStyle.equals("专区")) {
            loadHistory(hotTags, CacheKeys.zoneHotkeyKey);
            loadHistory(searchHistory, CacheKeys.zoneHistoryKey);
            resourceType = 1;
        } else if (searchStyle.equals("资讯")) {
            loadHistory(hotTags, CacheKeys.newsHotkeyKey);
            loadHistory(searchHistory, CacheKeys.newsHistoryKey);
            resourceType = 3;
        } else if (searchStyle.equals("投票")) {
            loadHistory(hotTags, CacheKeys.voteHotkeyKey);
            loadHistory(searchHistory, CacheKeys.voteHistoryKey);
            resourceType = 2;
        } else if (searchStyle.equals("培训班")) {
            loadHistory(hotTags, CacheKeys.trainHotkeyKey);
            loadHistory(searchHistory, CacheKeys.trainHistoryKey);
            resourceType = 4;
        } else if (searchStyle.equals("直播")) {
            loadHistory(hotTags, CacheKeys.liveHotkeyKey);
            loadHistory(searchHistory, CacheKeys.liveHistoryKey);
            resourceType = 5;
        }
        // Must run before setupViews, which adds headView as the history list footer.
        setupHeadView(hotTags);
        setupViews();
    }

    /**
     * Inflates the hot tag header and fills its flow layout; SearchTagClickListener receives the
     * same list object that was passed to appendItems.
     */
    private void setupHeadView(List<String> hotSearch) {
        headView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.search_head_layout, null);
        flowTagLayout = (FlowTagLayout) headView.findViewById(R.id.search_flow_item);
        tagAdapter = new HomeFlowAdapter(this);
        flowTagLayout.setAdapter(tagAdapter);
        tagAdapter.appendItems(hotSearch);
        flowTagLayout.setOnTagClickListener(new SearchTagClickListener(this, hotSearch));
    }

    private void setupRefreshView() {
        refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
        // -1 is the idle tag: showStatusView acts only on 0, 1 and 2, so with -1 it just hides
        // loadingView.
        refreshView.setTag(-1);
        ImageView imageView = (ImageView) refreshView.findViewById(R.id.refresh_hand_btn);
        // The child views are stored as keyed tags so showStatusView can restyle them without
        // another lookup.
        refreshView.setTag(R.id.refresh_hand_btn, imageView);
        TextView textView = (TextView) refreshView.findViewById(R.id.txt_loading);
        refreshView.setTag(R.id.txt_loading, textView);
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        loadingView.setVisibility(View.INVISIBLE);
    }

    private void setupViews() {
        historyLayout = (RelativeLayout) findViewById(R.id.search_history_layout);
        // Repeats the check loadHistory skipped because historyLayout was null during onCreate's
        // earlier calls.
        if (searchHistory.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        clearSearchBtn = (ImageView) findViewById(R.id.clear_search_btn);
        clearSearchBtn.setOnClickListener(new SearchTypeClickListener(this));
        listView = (XListView) findViewById(R.id.search_listView);
        listView.setXListViewListener(new SearchRefreshListener(this));
        listView.setOnScrollListener(new LiveTableScrollListener(listView));
        historyContainer = (LinearLayout) findViewById(R.id.history_layout);
        historyListView = (ListView) findViewById(R.id.listview_history);
        // The hot tag header is added as the history list's footer, so the tags scroll below the
        // past queries.
        historyListView.addFooterView(headView);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEtLayout = (RelativeLayout) findViewById(R.id.search_et_rlayout);
        searchEditText = (EditText) findViewById(R.id.search_et);
        deleteIcon = (ImageView) findViewById(R.id.del_iview);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        deleteIcon.setOnClickListener(new SearchBoxClickListener(this));
        subjectSearchBtn = (TextView) findViewById(R.id.subjectSearch_btn);
        subjectSearchBtn.setOnClickListener(new SearchClickListener(this));
        backLayout = (LinearLayout) findViewById(R.id.goBack);
        backLayout.setOnClickListener(new BackClickListener(this));
        courseAdapter = new FavoriteAdapter(this);
        specialSubjectAdapter = new SpecialSubjectAdapter(this, "special");
        // All four result adapters are created up front; types 4 and 5 have none.
        searchResultAdapter = new ClassEnrollAdapter(this);
        infoAdapter = new InfomationListAdapter(this);
        listView.setClickRefreshEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // refreshView is handed to the list as its load-more view, paired with
        // RefreshClickListener, which reruns the current search.
        listView.setLoadMoreView(refreshView, new RefreshClickListener(this));
        // Every style gets the same kind of history adapter over searchHistory; only the hint text
        // differs.
        if (searchStyle.equals("课程")) {
            searchEditText.setHint("请输入课程");
            historyAdapter = new SearchHistoryAdapter(this, searchHistory);
        } else if (searchStyle.equals("专区")) {
            historyAdapter = new SearchHistoryAdapter(this, searchHistory);
            searchEditText.setHint("请输入专区");
        } else if (searchStyle.equals("资讯")) {
            historyAdapter = new SearchHistoryAdapter(this, searchHistory);
            searchEditText.setHint("请输入资讯");
        } else if (searchStyle.equals("投票")) {
            historyAdapter = new SearchHistoryAdapter(this, searchHistory);
            searchEditText.setHint("请输入投票");
        } else if (searchStyle.equals("培训班")) {
            historyAdapter = new SearchHistoryAdapter(this, searchHistory);
            searchEditText.setHint("请输入培训班");
        } else if (searchStyle.equals("直播")) {
            historyAdapter = new SearchHistoryAdapter(this, searchHistory);
            searchEditText.setHint("请输入直播");
        }
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new SearchItemClickListener(this));
    }

    protected void searchInfos(String query) {
        // One request at a time: a search started while another is loading shows a toast and is
        // dropped, not queued.
        if (isLoading) {
            ToastHelper.showToast("正在读取数据请稍等...");
            return;
        }
        // Hides any error or not-found view and zeroes resultCount before the request goes out;
        // the other three search methods follow the same steps.
        refreshView.setVisibility(View.GONE);
        isLoading = true;
        resultCount = 0;
        loadInfos(query);
    }

    private void loadInfos(String query) {
        ReplyRequest.Builder requestBuilder = ReplyRequest.newBuilder();
        // Protobuf setters return the builder itself, so builder and requestBuilder are one object
        // here and in the other loaders.
        ReplyRequest.Builder builder;
        // Example: pageIndex 1 sends page 1; any other pageIndex with 20 rows already in
        // infoAdapter sends 21.
        if (1 == pageIndex) {
            builder = requestBuilder.setPageIndex(1);
        } else {
            builder = requestBuilder.setPageIndex(infoAdapter.getCount() + 1);
        }
        // appTypeId is a config string; parseInt throws NumberFormatException if it is not a whole
        // number.
        builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
        builder.setType(0);
        builder.setKeyword(query);
        ReplyRequest info = builder.build();
        // Guest flag "Y" picks the plain URL, anything else the dz one; this loader and loadVotes
        // replace dataLoader with a new HttpRequest2, while loadSpecials and loadCourses
        // reconfigure the existing one.
        if (guestFlag.equals("Y")) {
            dataLoader = new HttpRequest2(AppConfig.newInfoListUrl, null);
        } else {
            dataLoader = new HttpRequest2(AppConfig.dzNewInfoListUrl, null);
        }
        dataLoader.setBody(info.toByteArray());
        // SearchInfoCallback handles the response; this is the only loader that starts with
        // startAsync instead of runAsync.
        dataLoader.setCallback(new SearchInfoCallback(this));
        dataLoader.startAsync();
    }

    protected void searchVotes(String query) {
        if (isLoading) {
            ToastHelper.showToast("正在读取数据请稍等...");
            return;
        }
        refreshView.setVisibility(View.GONE);
        isLoading = true;
        resultCount = 0;
        loadVotes(query);
    }

    private void loadVotes(String query) {
        SearchRequests.InfoSearchRequest.Builder requestBuilder =
                SearchRequests.InfoSearchRequest.newBuilder();
        SearchRequests.InfoSearchRequest.Builder builder;
        if (1 == pageIndex) {
            builder = requestBuilder.setPageIndex(1);
        } else {
            builder = requestBuilder.setPageIndex(searchResultAdapter.getCount() + 1);
        }
        builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
        // Type 3 and the keyword go to trainClassListUrl whatever the guest flag, with
        // LatestCourseCallback on the response.
        builder.setType(3);
        builder.setKeyword(query);
        dataLoader = new HttpRequest2(AppConfig.trainClassListUrl, null);
        dataLoader.setBody(builder.build().toByteArray());
        dataLoader.setCallback(new LatestCourseCallback(this));
        dataLoader.runAsync(this);
    }

    protected void searchSpecials(String query) {
        if (isLoading) {
            ToastHelper.showToast("正在读取数据请稍等...");
            return;
        }
        refreshView.setVisibility(View.GONE);
        isLoading = true;
        resultCount = 0;
        loadSpecials(query);
    }

    private void loadSpecials(String query) {
        ReplyRequest.Builder requestBuilder = ReplyRequest.newBuilder();
        ReplyRequest.Builder builder;
        if (1 == pageIndex) {
            builder = requestBuilder.setPageIndex(1);
        } else {
            builder = requestBuilder.setPageIndex(specialSubjectAdapter.getCount() + 1);
        }
        builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
        builder.setKeyword(query);
        builder.setType(0);
        if (guestFlag.equals("Y")) {
            dataLoader.configurePost(AppConfig.zoneListUrl, null);
        } else {
            dataLoader.configurePost(AppConfig.dzZoneListUrl, null);
        }
        dataLoader.setBody(builder.build().toByteArray());
        dataLoader.setCallback(new SpecialZoneCallback(this));
        dataLoader.runAsync(this);
    }

    final void searchCourses(String query) {
        if (isLoading) {
            ToastHelper.showToast("正在读取数据请稍等...");
            return;
        }
        refreshView.setVisibility(View.GONE);
        isLoading = true;
        resultCount = 0;
        loadCourses(query);
    }

    private void loadCourses(String query) {
        CourseListRequest.Builder requestBuilder = CourseListRequest.newBuilder();
        requestBuilder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
        CourseListRequest.Builder builder;
        if (1 == pageIndex) {
            builder = requestBuilder.setPageIndex(1);
        } else {
            builder = requestBuilder.setPageIndex(courseAdapter.getCount() + 1);
        }
        builder.setKeyword(query);
        builder.setType(0);
        builder.setFlag("N");
        if (guestFlag.equals("Y")) {
            dataLoader.configurePost(AppConfig.courseListUrl, null);
        } else {
            dataLoader.configurePost(AppConfig.dzSortCourseListUrl, null);
        }
        dataLoader.setBody(builder.build().toByteArray());
        dataLoader.setCallback(new SearchClassCallback(this));
        dataLoader.runAsync(this);
    }

    /**
     * Replaces itemList's contents with up to ten comma-separated entries stored under key in the
     * "data" preferences, and records their count in historyCount.
     */
    void loadHistory(List<String> itemList, String key) {
        itemList.clear();
        SharedPreferences preferences = getSharedPreferences("data",
                Context.MODE_PRIVATE);
        String val = preferences.getString(key, "");
        // A missing or empty value returns with itemList cleared but historyCount and
        // historyLayout untouched.
        if (val.equals("")) {
            return;
        }
        // At most the first ten stored entries are shown.
        String[] arr = val.split(",");
        // Example: "a,b,c" gives [a, b, c] and 12 entries keep indexes 0 to 9; split drops
        // trailing empty strings, so the comma saveHistory leaves at the end adds no blank entry.
        if (arr.length > 10) {
            for (int i = 0; i <= 9; i++) {
                itemList.add(arr[i]);
            }
        } else {
            for (int i = 0; i <= arr.length - 1; i++) {
                itemList.add(arr[i]);
            }
        }
        historyCount = itemList.size();
        // historyLayout is null during onCreate's calls, which come before setupViews.
        if (historyLayout != null) {
            if (itemList.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            } else {
                historyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Records a query at the front of the comma-joined history under key; it does not refresh
     * searchHistory or the adapter.
     */
    protected void saveHistory(String query, String key) {
        if (query.equals("")) {
            return;
        }
        SharedPreferences preferences = getSharedPreferences("data",
                Context.MODE_PRIVATE);
        String val = preferences.getString(key, "");
        // With nothing stored, "".split(",") gives one empty string, which no non-empty query
        // matches, so the query is prepended below.
        String[] arr = val.split(",");
        for (int i = 0; i < arr.length; i++) {
            // A query already stored is not added again: its index goes to
            // CommonUtils.moveItemToFront, whose result replaces the stored string.
            if (arr[i].equals(query)) {
                preferences.edit()
                        .putString(key, CommonUtils.moveItemToFront(val, query, i))
                        .commit();
                return;
            }
        }
        StringBuilder builder = new StringBuilder(val);
        // Example: saving "b" into an empty history stores "b,", then saving "a" stores "a,b,",
        // which loadHistory reads back as [a, b].
        builder.insert(0, query + ",");
        preferences.edit().putString(key, builder.toString()).commit();
    }

    final void clearHistory(String key) {
        SharedPreferences preferences = getSharedPreferences("data",
                Context.MODE_PRIVATE);
        // loadHistory returns early on the empty value, so searchHistory ends empty and
        // historyCount and historyLayout are reset here.
        preferences.edit().putString(key, "").commit();
        loadHistory(searchHistory, key);
        historyCount = 0;
        historyLayout.setVisibility(View.GONE);
        // Pushes the now empty list so the adapter drops its rows.
        historyAdapter.setItems(searchHistory);
    }

    /**
     * Turns load-more off once the current type's adapter holds at least resultCount rows. For
     * example, 20 rows with resultCount 35 keeps it on, 35 or more turns it off, and a resultCount
     * still at 0 turns it off at once. Types 4 and 5 skip this, but every call stamps the refresh
     * time.
     */
    final void onLoadFinished() {
        if (resourceType == 0) {
            listView.setNoMoreData(courseAdapter.getCount() < resultCount ?
                    false : true);
        } else if (resourceType == 1) {
            listView.setNoMoreData(specialSubjectAdapter.getCount() < resultCount ?
                    false : true);
        } else if (resourceType == 2) {
            listView.setNoMoreData(searchResultAdapter.getCount() < resultCount ?
                    false : true);
        } else if (resourceType == 3) {
            listView.setNoMoreData(infoAdapter.getCount() < resultCount ?
                    false : true);
        }
        lastRefreshDate = new Date();
        listView.setRefreshTime(DateUtils.formatDateTime(lastRefreshDate));
    }

    /**
     * Hides loadingView, then restyles refreshView by its integer tag: 0 hides it, and 1 or 2 show
     * the error or not-found picture and text. Any other tag, such as the initial -1, changes
     * nothing more.
     */
    final void showStatusView() {
        loadingView.setVisibility(View.INVISIBLE);
        // The unboxing cast needs the tag to be a non-null Integer. setupRefreshView sets -1
        // first.
        switch ((Integer) refreshView.getTag()) {
            case 0:
                // Reset to invisible.
                if (refreshView.getVisibility() == View.VISIBLE
                        || refreshView.getVisibility() == View.GONE) {
                    refreshView.setVisibility(View.INVISIBLE);
                }
                refreshView.setEnabled(true);
                break;
            case 1:
                // Error view.
                if (refreshView.getVisibility() != View.INVISIBLE
                        && refreshView.getVisibility() != View.GONE) {
                    return;
                }
                ImageView imageView = (ImageView) refreshView
                        .getTag(R.id.refresh_hand_btn);
                imageView.setBackgroundResource(R.drawable.error_hand);
                TextView textView = (TextView) refreshView
                        .getTag(R.id.txt_loading);
                textView.setText(R.string.error_hand_hint);
                refreshView.setVisibility(View.VISIBLE);
                refreshView.setEnabled(true);
                break;
            case 2:
                // Not found view.
                if (refreshView.getVisibility() != View.INVISIBLE
                        && refreshView.getVisibility() != View.GONE) {
                    return;
                }
                imageView = (ImageView) refreshView
                        .getTag(R.id.refresh_hand_btn);
                imageView.setBackgroundResource(R.drawable.not_found_serach_data_img);
                textView = (TextView) refreshView.getTag(R.id.txt_loading);
                textView.setText(R.string.not_found_search_data);
                refreshView.setVisibility(View.VISIBLE);
                refreshView.setEnabled(true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 with non-null data reruns the vote search from page 1 with the box's text,
        // showing loadingView over the hidden list; the request code is not checked.
        if (resultCode == 2 && data != null) {
            pageIndex = 1;
            searchResultAdapter.freshLoad = false;
            searchResultAdapter.searchMode = true;
            listView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            searchVotes(searchEditText.getText().toString().trim());
        }
    }
}
