/*
 * Shows a home screen list whose header holds a banner carousel, a second banner pager and four
 * category tabs, filled from cached JSON or from a protobuf home request. onCreate reads JSON
 * strings from the static "data" preferences, and restoreCache parses them into the banner,
 * section, icon and like lists. loadHomeData then either posts message 3 to the handler at once,
 * or sends the request and starts two helper threads. onSuccess rebuilds the lists from the
 * response, records banner and icon ids, saves the cache and posts message 0; enterOfflineMode
 * posts 3 instead.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.banner.proto.BannerListProto;
import evtenia.net.banner.proto.CourseInfoProto;
import evtenia.net.banner.proto.HomeResponseProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.CacheKeys;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.homepage.adapter.HomeBannerPagerAdapter;
import evtenia.net.mobile.chinamobile.activity.homepage.adapter.HomeListAdapter;
import evtenia.net.mobile.chinamobile.activity.homepage.click.ItemLauncher;
import evtenia.net.mobile.chinamobile.activity.homepage.view.ImageCycleView;
import evtenia.net.mobile.chinamobile.activity.search.SearchActivity;
import evtenia.net.mobile.chinamobile.model.banner.Banner;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.model.home.HomeCategory;
import evtenia.net.mobile.chinamobile.model.home.HomeItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.ContentItemJson;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.JsonUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;
import evtenia.net.mobile.chinamobile.zxing.activity.CaptureActivity;

/**
 * Acts as its own ResponseCallback for the home request, so onSuccess, enterOfflineMode and
 * onCancelled receive the outcome of requestOpenState.
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener,
        ResponseCallback {
    ImageCycleView bannerView;
    private int screenWidth;
    ImageView courseImage;
    ImageView styleImage;
    ImageView readImage;
    ImageView infoImage;
    /**
     * Read from the "isYouke" preference with default "Y". requestOpenState picks its URL from it,
     * and requestYoukeState uses it to choose between two like URLs.
     */
    String youkeFlag;

    RelativeLayout bigBannerLayout;
    LinearLayout tabLayout;
    HomeBannerPagerAdapter twoPagerAdapter;
    /**
     * Compared with the adapter's count in finishRefresh. At its starting value 0, any count, even
     * an empty list, marks the list as having no more data.
     */
    public int totalCount=0;
    private Thread loadThread;
    XListView listView;
    ArrayList<Banner> firstBannerList;
    ArrayList<Banner> secondBannerList;
    ArrayList<HomeItem> styleList;
    ArrayList<CourseItem> likeList;
    HomeListAdapter listAdapter;
    Date updateTime;
    RelativeLayout clickRefreshView;// 加载失败之后显示的完成刷新的界面。
    private ImageView leftImage;
    private TextView searchText;
    RelativeLayout loadingView;
    RelativeLayout topLayout;
    RelativeLayout searchLayout;
    private RelativeLayout headerView;
    private RelativeLayout footerView;
    RelativeLayout pagerLayout;
    private Thread refreshTimeThread;
    /**
     * Static, so one preferences handle is shared by every instance of this activity. Each writer
     * re-opens it if it is still null.
     */
    static SharedPreferences homePrefs = null;
    /**
     * Raw JSON strings as last read from or written to preferences. The first one, styleListData
     * and iconListData must all be non-blank for loadHomeData to skip the network.
     */
    private String firstBannerData = "";
    private String secondBannerData = "";
    private String styleListData = "";
    private String iconListData="";
    private String likeListData = "";
    /**
     * Millisecond timestamp kept as a string. saveHomeCache writes it, and onCreate turns it into
     * timeDifference.
     */
    private String baseTime = "";
    String userId;
    String likeUpdateTime = "";
    /**
     * Day count from DateUtils.daysBetween between now and baseTime; the cache is used only while
     * it is below 15.
     */
    int timeDifference = 0;
    int loadCount = 0;
    private boolean firstLoad = true;
    /**
     * Set when a network load starts; while it is true, loadHomeData does nothing.
     */
    boolean isLoading = false;
    /**
     * When true, forces loadHomeData onto the network path even if all cached strings are present.
     */
    boolean cacheDirty = false;
    int sdkVersion;

    private List<CourseItem> courseItems = new ArrayList<>();
    List<ImageCycleView.BannerItem> pageClickList = new ArrayList<ImageCycleView.BannerItem>();//点击列表

    BitmapUtils imageLoader = null;
    /**
     * Ids collected by prependUniqueValue in onSuccess, used to skip duplicates within one
     * response; onSuccess clears them before each rebuild.
     */
    private List<String> firstBannerIds = new ArrayList<String>();
    private List<String> secondBannerIds = new ArrayList<String>();
    private List<String> iconIds = new ArrayList<String>();


    List<HomeCategory> iconList = new ArrayList<>();
    private String userIdPrefix = "";
    /**
     * True when the stored "isYouke" value differs from the "isOpenData" value that
     * requestOpenState recorded for the last request.
     */
    private boolean openDataChanged = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);

        firstBannerList = new ArrayList<>();
        secondBannerList = new ArrayList<>();
        styleList = new ArrayList<>();
        likeList = new ArrayList<>();
        listAdapter  = new HomeListAdapter(this);
        // The user id prefixes the preference keys of the second banner and the like list, so
        // those two caches are kept per user while the others are shared.
        userId = String.valueOf(((MlsApplication) this.getApplicationContext())
	                .getUserInfo().getUserId());

	    // initHeaderView needs the screen width and SDK version, so they are read before
	    // initViews.
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    screenWidth = dm.widthPixels;
	    sdkVersion = Build.VERSION.SDK_INT;

        // initRefreshView must run first because initViews passes clickRefreshView to
        // setLoadMoreView.
        initRefreshView();

        initViews();

        if (homePrefs == null) {
            homePrefs = getSharedPreferences("data", MODE_PRIVATE);
        }

        // Images are cached under the external storage directory and loaded on two threads, with
        // the top banner drawable shown while loading and on failure.
        imageLoader = new BitmapUtils(HomePageActivity.this, Environment.getExternalStorageDirectory()+"/ExampleLearning/cache/");
        imageLoader.configThreadPoolSize(2)
                .configDefaultLoadingImage(R.drawable.home_top_banner)
                .configDefaultLoadFailedImage(R.drawable.home_top_banner);

	    firstBannerData = homePrefs.getString("homeFirstBanner", "");

	    secondBannerData = homePrefs.getString(userId + "homeSecondBanner", "");

        likeListData = homePrefs.getString(userId + "homeLikeList", "");
        styleListData = homePrefs.getString("homeStyleList", "");
        iconListData=homePrefs.getString("homeIconList", "");   //获得保存在本地里面的列表数据



        baseTime = homePrefs.getString("homeBaseTime", "");//获得数据是什么时候存入本地的
        youkeFlag = homePrefs.getString("isYouke", "Y");//获得是否 （不）允许游客登录

        // Value that saveOpenData recorded on the previous request. It defaults to "Y" like
        // isYouke, so with neither stored, openDataChanged starts false.
        userIdPrefix = homePrefs.getString("isOpenData", "Y");

        // Example: isYouke is now "N" but the last request was made with "Y", so the flags differ
        // and the cached home data is refetched.
        if(youkeFlag.equals(userIdPrefix)){
            openDataChanged = false;
        }else{
            openDataChanged = true;
        }

	    // With no stored base time, timeDifference stays 0, so only the blank-string and flag
	    // checks in loadHomeData can force a fetch.
	    if (!"".equals(baseTime)) {
	        timeDifference = DateUtils.daysBetween(new Date(
	                System.currentTimeMillis()), new Date(Long.valueOf(baseTime)));
	    }

        // The lists are filled from cache first, so they hold the cached content even when the
        // network path is taken.
        restoreCache();
        loadHomeData();
    }

    /**
     * Chooses between cache and network. The cache path needs non-blank first banner, section and
     * icon JSON, no dirty or changed flag, and an age under 15 days; the second banner and like
     * list are not checked. Example: strings present, equal flags and timeDifference 3 give
     * message 3 and no request, while timeDifference 15 sends a request.
     */
    final void loadHomeData() {
        if (!isLoading) {
            Message msg = new Message();

            LogUtils.logDebug("timeDifference:" + timeDifference);

            if (!CommonUtils.isBlank(firstBannerData) && !CommonUtils.isBlank(styleListData)&&!CommonUtils.isBlank(iconListData) &&
                    !cacheDirty && !openDataChanged && timeDifference < 15) {
                cacheDirty = false;
                msg.what = 3;
                LogUtils.logDebug("走缓存数据");
                handler.sendMessage(msg);
            } else {
                // Set before the request starts, so a second call during the load is ignored.
                isLoading = true;
                requestOpenState("");//发送请求

                // The request and both threads run at the same time. finishRefresh later
                // interrupts the threads and drops their references.
                loadThread = new Thread(new RefreshRunnable(this));
                loadThread.start();

                refreshTimeThread = new Thread(new RefreshTimeRunnable(this));
                refreshTimeThread.start();
            }
        }
    }

    /**
     * Sends a LiveRequest with no fields set to one of two like URLs chosen by youkeFlag. The
     * reply goes to FavoriteCallback, not to this activity's onSuccess.
     */
    final void requestYoukeState() {
        ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest.newBuilder();
        HttpRequest2 req = null;

        if (youkeFlag.equals("Y")) {
            req = new HttpRequest2(AppConfig.userLikeUrl, null);
        } else {
            req = new HttpRequest2(AppConfig.dzUserLikeUrl, null);
        }

        req.setBody(builder.build().toByteArray());
        req.setCallback(new FavoriteCallback(this));
        req.runAsync(this);
    }

    /**
     * Sends a LiveRequest of type "A" to the user banner URL; BannerCallback handles the reply.
     */
    final void requestUserInfo() {
        ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest.newBuilder();
        builder.setType("A");
        HttpRequest2 req = new HttpRequest2(AppConfig.userBannerUrl, null);
        req.setBody(builder.build().toByteArray());
        req.setCallback(new BannerCallback(this));
        req.runAsync(this);
    }

    /** 触摸时控制轮播 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pauses the carousel while a finger moves and restarts it when the finger lifts, only
        // when more than one banner is loaded. The event is always passed on to super, so child
        // views still receive it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (firstBannerList.size() > 1) {
                	bannerView.startPlay();
                }
                break;
            case MotionEvent.ACTION_MOVE:
            	if (firstBannerList.size() > 1) {
            		bannerView.pausePlay();
            	}
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Called once a load ends. Marks the list complete when the adapter holds totalCount rows or
     * more, stamps the refresh time, then interrupts and drops both helper threads so the next
     * network load in loadHomeData starts new ones.
     */
    final void finishRefresh() {
        listView.setNoMoreData(listAdapter.getCount() >= totalCount);
        updateTime = new Date();
        listView.setRefreshTime(DateUtils.formatDateTime(updateTime));
        if(loadThread != null) {
            loadThread.interrupt();
            loadThread=null;
        }
        if(refreshTimeThread != null) {
            refreshTimeThread.interrupt();
            refreshTimeThread=null;
        }
    }

    // 加载失败之后用于显示完成刷新的状态界面的布局。
    private void initRefreshView() {
    	clickRefreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
    	// Tag -1 is the starting value; onSuccess and enterOfflineMode later set the tag to 2.
    	clickRefreshView.setTag(-1);

        ImageView refreshHandBtn = (ImageView) clickRefreshView.findViewById(R.id.refresh_hand_btn);
        // Child views are stored as keyed tags on the layout, so code holding the layout can reach
        // them without another findViewById.
        clickRefreshView.setTag(R.id.refresh_hand_btn, refreshHandBtn);
        TextView loadFailText = (TextView) clickRefreshView.findViewById(R.id.txt_loading);
        clickRefreshView.setTag(R.id.txt_loading, loadFailText);

        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);
    }

    // 使用listview嵌套header来加载数据。
    private void initViews() {
    	initHeaderView();

        initFootView();

        leftImage = (ImageView) findViewById(R.id.image_left);
        leftImage.setOnClickListener(this);
        searchText = (TextView) findViewById(R.id.search_edt);
        topLayout = (RelativeLayout) findViewById(R.id.toprela);
        searchLayout = (RelativeLayout) findViewById(R.id.home_serarch_rl);
        // Only above API 10. mutate gives this view its own drawable state, so alpha 180 of 255
        // does not alter other users of the same background.
        if (sdkVersion > Build.VERSION_CODES.GINGERBREAD_MR1) {
            searchLayout.getBackground().mutate().setAlpha(180);
        }
        searchLayout.setOnClickListener(this);

        listView = (XListView) findViewById(R.id.base_listview);
        listView.setXListViewListener(new HomeListRefreshListener(this));
        // The top bar starts fully transparent (alpha 0), with its own mutated drawable.
        topLayout.getBackground().mutate().setAlpha(0);
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        listView.setOnScrollListener(new HomeScrollListener(this));
        listView.setClickRefreshEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // clickRefreshView doubles as the list's load-more view, with RetryClickListener attached.
        listView.setLoadMoreView(clickRefreshView, new RetryClickListener(this));
        listView.setAdapter(listAdapter);
        listView.hideFooter();
    }

    private void initFootView() {
        footerView = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.homepage_footview_layout, null);
        footerView.setOnClickListener(new ResourceClickListener(this));
    }

    /**
     * Returns how far the first visible row has scrolled above the list's top, as a positive
     * number; for example, a first child top of -120 gives 120. With no children it returns 0.
     * Once that row leaves the screen, the value is measured from the next visible row.
     */
    public int getScrollY() {
        View firstChild = listView.getChildAt(0);
        if (firstChild == null) {
            return 0;
        }

        int top = firstChild.getTop();

        return -top;
    }

    /**
     * Commits synchronously, so the stored flag is in place for the comparison in the next
     * onCreate.
     */
    private void saveOpenData(String flag) {
        if (homePrefs == null) {
            homePrefs = getSharedPreferences("data",
                    MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = homePrefs.edit();
        editor.putString("isOpenData", flag);

        editor.commit();
    }


    /**
     * 请求服务器
     */
    protected void requestOpenState(String field) {
        // Sends a LiveRequest with no fields set to a main URL chosen by youkeFlag: "Y" uses
        // newMainUrl, while "N" and "T" use dzNewMainUrl. Each branch also saves the flag as
        // "isOpenData", which onCreate later compares with "isYouke". The reply returns to this
        // activity's callback methods.
        ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest.newBuilder();

        HttpRequest2 req = null;
        if (youkeFlag.equals("N")) {

            req = new HttpRequest2(AppConfig.dzNewMainUrl, null);
            saveOpenData("N");
        } else if (youkeFlag.equals("Y")) {
            req = new HttpRequest2(AppConfig.newMainUrl, null);
            saveOpenData("Y");
        } else if (youkeFlag.equals("T")) {
            req = new HttpRequest2(AppConfig.dzNewMainUrl, null);
            saveOpenData("T");
        }

        req.setBody(builder.build().toByteArray());
        req.setCallback(this);
        req.runAsync(this);
    }

    /**
     * Adds one id to the front of the comma-separated string under key, skipping empty ids and ids
     * already in oldIds. Only the in-memory list is checked, not the stored string. Called from
     * the last id back to the first, ids a, b, a give "a," then "b,a,", and the a at index 0 is
     * skipped, so the result is "b,a,". Each accepted id costs one preference read and commit.
     */
    protected void prependUniqueValue(String newValue, List<String> oldIds, String key) {
        if (!newValue.equals("")) {
            SharedPreferences prefs = getSharedPreferences("data", MODE_PRIVATE);
            String tids = prefs.getString(key, "");

            for (int i = 0; i < oldIds.size(); i++) {
                if (oldIds.get(i).equals(newValue)) {
                    return;
                }
            }
            oldIds.add(newValue);
            StringBuilder builder = new StringBuilder(tids);
            builder.insert(0, newValue + ",");
            prefs.edit().putString(key, builder.toString()).commit();
        }
    }

    /**
     * Stores an empty string rather than removing the key, so prependUniqueValue reads "" either
     * way.
     */
    public void clearPrefValue(String key) {
        SharedPreferences prefs = getSharedPreferences("data", MODE_PRIVATE);
        prefs.edit().putString(key, "").commit();
    }

    //根据是否允许游客登录，获得相对应的首页上面Banner图的数据
    @Override
    public void onSuccess(byte[] responeData) {
        // data返回的数据。
        if (responeData == null) {
            // A null body is only logged; control still falls through to send message 0 below.
            LogUtils.logError("读取失败！！！");
        } else {
            HomeResponseProto.HomeResponse bResponse = null;
            try {
                bResponse = HomeResponseProto.HomeResponse.parseFrom(responeData);

                // onSessionError sees the header of every response that parses, before resultCode
                // is checked.
                onSessionError(bResponse.getHeader());
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                e.printStackTrace();
                LogUtils.logError("读取失败！！！");
            }

            // bResponse stays null when parsing threw.
            if (bResponse == null) {
                LogUtils.logError("读取失败！！！");
            } else {
                int resultCode = bResponse.getHeader().getResultCode();

                // All lists are cleared before the result code is checked, so a reply with a code
                // other than 1 leaves them empty.
                firstBannerIds.clear();
                secondBannerIds.clear();
                iconIds.clear();
                firstBannerList.clear();
                styleList.clear();
                courseItems.clear();
                iconList.clear();

                  //读取成功后要进行的操作。
                if (1 == resultCode) {
                     //从服务器返回的bResponse里面获取到banner轮播图数据
                    List<BannerListProto.BannerItemProto> bannerList = bResponse.getBannerList();
	                bResponse.getBannerGroups();
	                List<HomeResponseProto.HomeResponse.SectionProto> sectionList = bResponse.getSectionList();

                    // The three id strings are reset so prependUniqueValue starts from empty,
                    // matching the id lists cleared above.
                    clearPrefValue(CacheKeys.courseHotkeyKey);
                    clearPrefValue(CacheKeys.zoneHotkeyKey);


                    clearPrefValue(CacheKeys.newsHotkeyKey);

                    // Iterating from the end keeps the stored string in server order, because each
                    // id is inserted at the front.
                    for (int i = bResponse.getFirstBannerIdsList().size() - 1; i >= 0; i--) {
                        prependUniqueValue(bResponse.getFirstBannerIdsList().get(i), firstBannerIds, CacheKeys.courseHotkeyKey);
                    }
                    for (int i = bResponse.getSecondBannerIdsList().size() - 1; i >= 0; i--) {
                        prependUniqueValue(bResponse.getSecondBannerIdsList().get(i), secondBannerIds, CacheKeys.zoneHotkeyKey);
                    }

                    for (int i = bResponse.getIconIdsList().size() - 1; i >= 0; i--) {
                        prependUniqueValue(bResponse.getIconIdsList().get(i), iconIds, CacheKeys.newsHotkeyKey);
                    }
                    List<HomeResponseProto.HomeResponse.BannerProto> bannerGroupList=bResponse.getCategoryList();
                    if (bannerGroupList != null) {
                        for (HomeResponseProto.HomeResponse.BannerProto aBanner : bannerGroupList) {
                            HomeCategory banner = new HomeCategory();
                            banner.setName(aBanner.getTitle());
                            banner.setIconUrl("http://" + AppConfig.serverDomain + aBanner.getImageUrl());
                            banner.setBizCode(aBanner.getId());
                            iconList.add(banner);
                        }
                    }
                    if (bannerList.size() != 0) {
                        for (BannerListProto.BannerItemProto b : bannerList) {
                            Banner bannerItem = new Banner();
                            bannerItem.setId(b.getId());
                            bannerItem.setImageUrl(b.getImageUrl());
                            bannerItem.setLinkUrl(b.getLinkUrl());
                            bannerItem.setTitle(b.getTitle());
                            bannerItem.setSubtitle(b.getSubtitle());
                            bannerItem.setType(b.getType());
                            bannerItem.setSortOrder(b.getSortOrder());
                            bannerItem.setImagePath(b.getImagePath());
                            bannerItem.setObjectId(b.getObjectId());
                            bannerItem.setUrl(b.getUrl());
                            bannerItem.setVoteStyle(b.getVoteStyle());
                            firstBannerList.add(bannerItem);
                        }
                    }
	                // saveHomeCache runs only when at least one section arrived. With no sections,
	                // the rebuilt banner and icon lists are not written to preferences.
	                if (sectionList.size() != 0) {
		                for (HomeResponseProto.HomeResponse.SectionProto s : sectionList) {
			                HomeItem bannerItem = new HomeItem();
			                bannerItem.setStyleId(s.getId());
			                bannerItem.setTitle(s.getName());
			                bannerItem.setType(s.getIcon());
			                bannerItem.setUrl(s.getLink());
			                List<CourseInfoProto.CourseInfo> courseInfos = s.getCourseInfosList();
			                // A new list per section. This local shadows the courseItems field,
			                // which is only cleared above.
			                List<CourseItem> courseItems = new ArrayList<CourseItem>();
			                for (CourseInfoProto.CourseInfo courseInfo : courseInfos) {
				                CourseItem courseItem = new CourseItem();
				                courseItem.setId(courseInfo.getId());
				                courseItem.setTitle(courseInfo.getTitle());
				                courseItem.setScore(String.valueOf(courseInfo.getScore()));
				                courseItem.setType(courseInfo.getType());
				                courseItem.setCover(courseInfo.getCover());
				                courseItem.setSubtitle(courseInfo.getSubtitle());
				                courseItem.setStatus(courseInfo.getStatus());
				                courseItem.setCreateTime(courseInfo.getCreateTime());
				                courseItem.setLink(courseInfo.getLink());
				                courseItem.setLearners(String.valueOf(courseInfo.getLearners()));
				                courseItem.setImage(courseInfo.getLink());
				                courseItem.setImageUrl(courseInfo.getImageUrl());
				                courseItem.setDuration(String.valueOf(courseInfo.getDuration()));
				                courseItem.setViews(String.valueOf(courseInfo.getViews()));
				                courseItem.setDescription(courseInfo.getDescription());
				                courseItem.setTypeName(courseInfo.getCategory());
				                courseItem.setUrl(courseInfo.getUrl());
				                courseItem.setVoteType(courseInfo.getVoteType());
				                courseItems.add(courseItem);
			                }
			                bannerItem.setCourses(courseItems);
			                styleList.add(bannerItem);
		                }
		                saveHomeCache();
	                }
                } else {
                    // A result other than 1 hides the loading view and sets tag 2 on
                    // clickRefreshView.
                    loadingView.setVisibility(View.GONE);
                    clickRefreshView.setTag(2);
                }
            }
        }
        // Message 0 is sent on every path through this method, including null and unparsable
        // replies.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /** 请求失败 */
    @Override
    public void enterOfflineMode() {
        // Shows the network error and posts message 3, the same message loadHomeData posts when it
        // uses the cache. The lists still hold what restoreCache loaded unless onSuccess has
        // cleared them.
        ToastHelper.showToast(R.string.network_error);
        Message msg = new Message();
        msg.what = 3;
        handler.sendMessage(msg);
        clickRefreshView.setTag(2);
    }

    /** 取消 */
    @Override
    public void onCancelled() {
        // Unlike enterOfflineMode, posts no handler message and leaves the refresh view's tag
        // unchanged.
        ToastHelper.showToast(R.string.network_error);
    }

    @Override
    public void onClick(View v) {
        // Both branches share one Intent, and the NBS enter and exit calls bracket the whole
        // switch, so either path is traced. The scan screen is started with request code 1.
        Intent mIntent = new Intent();

        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.image_left:
                //扫一扫
                mIntent.setClass(this, CaptureActivity.class);
                startActivityForResult(mIntent,1);
                break;
            case R.id.home_serarch_rl:
                mIntent.putExtra("style", "课程");
                mIntent.setClass(this, SearchActivity.class);
                startActivity(mIntent);
                break;
			default:
		        break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void initHeaderView() {
        // Inflated without a parent, because initViews adds it to the list through addHeaderView.
        headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.homepage_headerview_layout, null);
        pagerLayout = (RelativeLayout) headerView.findViewById(R.id.home_two_viewPager);
    	bannerView = (ImageCycleView) headerView.findViewById(R.id.viewPager_demo);
        bigBannerLayout = (RelativeLayout) headerView.findViewById(R.id.banner_big);
        tabLayout = (LinearLayout) headerView.findViewById(R.id.home_tab_ly);
        courseImage = (ImageView) headerView.findViewById(R.id.course_imag);
        styleImage = (ImageView) headerView.findViewById(R.id.style_imag);
        readImage = (ImageView) headerView.findViewById(R.id.read_imag);
        infoImage = (ImageView) headerView.findViewById(R.id.info_imag);
        courseText = (TextView) headerView.findViewById(R.id.course_txt);
        styleText = (TextView) headerView.findViewById(R.id.style_txt);
        readText = (TextView) headerView.findViewById(R.id.read_txt);
        infoText = (TextView) headerView.findViewById(R.id.info_txt);
        // On API levels above 10, the carousel height keeps a 388:750 ratio to the screen width;
        // for example, 1080 px wide gives 1080 * 388 / 750 = 558 after integer division.
        if (sdkVersion > Build.VERSION_CODES.GINGERBREAD_MR1) {
            ViewGroup.LayoutParams params = bannerView.getLayoutParams();
	        params.height = screenWidth * 388 / 750;
	        bannerView.setLayoutParams(params);
        }
        bannerView.setOnPageClickListener(new CycleItemClickListener(this));

	    // The second banner pager and its ItemLauncher receive secondBannerList, the list that
	    // restoreCache fills.
	    twoPagerAdapter  = new HomeBannerPagerAdapter(this, pagerLayout, new ItemLauncher(this, secondBannerList));

        LinearLayout courseLayout = (LinearLayout) headerView.findViewById(R.id.course_layout);
        // Tags 0 to 3 let the single shared tabClickListener tell the four tabs apart.
        courseLayout.setTag(0);
        courseLayout.setOnClickListener(tabClickListener);
        LinearLayout zoneLayout = (LinearLayout) headerView.findViewById(R.id.theme_layout);
        zoneLayout.setTag(1);
        zoneLayout.setOnClickListener(tabClickListener);
        LinearLayout newsLayout = (LinearLayout) headerView.findViewById(R.id.reading_layout);
        newsLayout.setTag(2);
        newsLayout.setOnClickListener(tabClickListener);
        LinearLayout infoLayout = (LinearLayout) headerView.findViewById(R.id.info_layout);
        infoLayout.setTag(3);
        infoLayout.setOnClickListener(tabClickListener);
    }

    public void showRegisterDialog() {
        // Builds a RegisterPromptDialog with cancel and register-login labels, shows it, and only
        // then left-aligns its text.
        dialog = new RegisterPromptDialog(HomePageActivity.this, this,
                R.string.unregister_dialog, "取消", "注册登录", false, true);
        dialog.show();
        dialog.alignTextLeft();
    }


    /**
     * Assigned in initHeaderView together with the tab images.
     */
    TextView courseText;
    TextView styleText;
    TextView readText;
    TextView infoText;

    /** 顶部分类入口的点击监听 */
    private View.OnClickListener tabClickListener = new CategoryClickListener(this);

    /**
     * Serializes the first banner, section and icon lists to JSON, stamps the current time as
     * baseTime, and commits all four under the shared, not per-user, keys that onCreate reads. The
     * new baseTime restarts the 15-day limit in loadHomeData. The field strings are updated too,
     * so a later loadHomeData in this instance sees non-blank data.
     */
    private void saveHomeCache() {
        if (!"".equals(firstBannerData)) {
            // 存在缓存
            firstBannerData = "";
            styleListData = "";
            iconListData="";
            baseTime = "";
        }

        // 第一块轮播图。
        firstBannerData = JsonUtils.bannersToJson(
              "homeFirstBanner", firstBannerList);


        // 风貌
        styleListData = JsonUtils.homeItemsToJson("homeStyleList", styleList);
        //图标

        iconListData=JsonUtils.homeCategoriesToJson("homeIconList",iconList);

        // 基本加载时间点
        baseTime = String.valueOf(System.currentTimeMillis());

        if (homePrefs == null) {
            homePrefs = getSharedPreferences("data", MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = homePrefs.edit();

        editor.putString("homeFirstBanner", firstBannerData);

        editor.putString("homeStyleList", styleListData);
        editor.putString("homeIconList", iconListData);

        editor.putString("homeBaseTime", baseTime);
        editor.commit();
    }

    /** 首页二级banner列表的缓存 */
    final void saveSecondBanner() {
        // Saved under a key prefixed by userId, so each user has a separate second banner cache;
        // no timestamp is kept for it.
        if (!"".equals(secondBannerData)) {
            secondBannerData = "";
        }
        secondBannerData = JsonUtils.bannersToJson(userId + "homeSecondBanner", secondBannerList);

        if (homePrefs == null) {
            homePrefs = getSharedPreferences("data", MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = homePrefs.edit();
        editor.putString(userId + "homeSecondBanner", secondBannerData);
        editor.commit();
    }

    /** 首页feeds流的缓存 */
    final void saveLikeList() {
        // Also stores the save time under userId plus homeLikesTimeKey, separate from the shared
        // homeBaseTime.
        if (!"".equals(likeListData)) {
            likeListData = "";
            likeUpdateTime = "";
        }
        likeListData = ContentItemJson.toJson(userId + "homeLikeList", likeList);
        likeUpdateTime = String.valueOf(System.currentTimeMillis());

        if (homePrefs == null) {
            homePrefs = getSharedPreferences(
                    "data", MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = homePrefs.edit();
        editor.putString(userId + "homeLikeList", likeListData);
        editor.putString(userId + CacheKeys.homeLikesTimeKey, likeUpdateTime);
        editor.commit();
    }

    /** 数据还原 */
    private void restoreCache() {
        // All five lists are emptied first, so a blank cache string leaves its list empty instead
        // of keeping older items.
        firstBannerList.clear();
        secondBannerList.clear();
        likeList.clear();
        styleList.clear();
        iconList.clear();

        if (!CommonUtils.isBlank(firstBannerData)) {
            // Each parser gets the same name that the matching serializer used when the string was
            // written.
            firstBannerList.addAll(JsonUtils.parseBanners(
                    "homeFirstBanner", firstBannerData));
        }

        if (!CommonUtils.isBlank(secondBannerData)) {
            secondBannerList.addAll(JsonUtils.parseBanners(
                    userId + "homeSecondBanner", secondBannerData));
        }

        if (!CommonUtils.isBlank(likeListData)) {
            likeList.addAll(ContentItemJson.fromJson(
                    userId + "homeLikeList", likeListData));
        }

        if (!CommonUtils.isBlank(styleListData)) {
            styleList.addAll(JsonUtils.parseHomeItems(
                    "homeStyleList", styleListData));
        }

        if (!CommonUtils.isBlank(iconListData)) {
            iconList.addAll(JsonUtils.parseHomeCategories(
                    "homeIconList", iconListData));
        }


        LogUtils.logDebug("firsBannerList::" + firstBannerList.size());
        LogUtils.logDebug("secBannerList::" + secondBannerList.size());
        LogUtils.logDebug("likeList::" + likeList.size());
        LogUtils.logDebug("newStylesList::" + styleList.size());
    }

    /**
     * Like every field initializer, this runs when the activity is constructed, before onCreate,
     * so the handler already exists when loadHomeData or onSuccess posts to it.
     */
    Handler handler = new HomePageHandler(this);
}
