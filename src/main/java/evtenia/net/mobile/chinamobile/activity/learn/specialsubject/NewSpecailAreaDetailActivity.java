/*
 * Shows the detail page of a special-subject zone. It reads the subject, live flag, image URL and
 * ChapterInfo from the Intent and builds the screen from four parts: a top bar, a
 * recommended-course ListView, a pull-to-refresh expandable course list and a vote list whose
 * footer is the click-to-retry view. It then sends one zone-detail request whose reply goes to
 * NewSpecialAreaDataCallback2. Both adapters receive the shared handler, and every listener is
 * constructed with this activity, so they work on its package-private fields. The back key either
 * finishes the page or, for a live subject, starts MainActivity with the version. The class also
 * builds the login and register prompt dialogs.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.proto.mls.api.request.ZoneDetailProto.ZoneDetailRequest;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.SingleImageLayout;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter.AreaDetailAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter.AreaDetailAdapter2;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;
import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;
import evtenia.net.mobile.chinamobile.view.pullableview.PullableExpandableListView;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class NewSpecailAreaDetailActivity extends BaseActivity {
    /**
     * Static, so all instances share it; the most recently created page's subject id is the one
     * every requestData call sends.
     */
    public static long subjectId;
    String title;

    boolean isLive;
    String imageUrl;
    ChapterInfo version;

    private SpecialSubject subject;

    private LinearLayout backButton;
    ImageButton topicButton;

    RelativeLayout refreshView;
    RelativeLayout loadingView;
    public ImageView refreshHandButton;
    public TextView loadingText;

    RelativeLayout voteButtonLayout;

    boolean isLoading = false;

    private HttpRequest2 httpRequest;

    int pageIndex = 1;

    boolean dataLoaded;
    boolean listRefreshed;

    PullableExpandableListView contentView;
    ListView recommendListView;

    List<Course> items = new ArrayList<Course>();
    List<List<CourseItem>> groupCourses = new ArrayList<List<CourseItem>>();
    private List<Course> pendingItems = new ArrayList<Course>();
    private List<List<Course>> pendingGroups = new ArrayList<List<Course>>();
    List<Course> listItems = new ArrayList<Course>();
    List<Course> groupCourseList = null;
    List<CourseItem> recommendCourses = new ArrayList<CourseItem>();

    String searchText = "";

    private SharedPreferences preferences = null;
    SharedPreferences userPreferences = null;

    AreaDetailAdapter groupAdapter;
    AreaDetailAdapter2 childAdapter;
    public int screenWidth;

    PullToRefreshLayout pullRefreshLayout;
    TextView titleView;
    
    /**
     * Taken from the "isYouke" preference in onCreate, defaulting to "Y" when the key is absent.
     */
    String isYouke;

    int[] groupStates;
    String subjectDesc;

    /**
     * Field initialisers run before onCreate, so the handler already exists when the adapters
     * receive it in initRecommendList and initPullView.
     */
    Handler handler = new NewSpecialAreaDetailHandler(this);
    
    View centerTitleView;
    
    ConfirmDialog unregisterDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_course_detail);

        if (getIntent() != null) {
            // The extra is cast to SpecialSubject without a type check. A null title leaves
            // this.title null, and initTopBar then keeps the layout's own text.
            subject = (SpecialSubject) getIntent().getSerializableExtra("subject");

            subjectId = subject.getId();
            if(subject.getTitle()!=null){
                title = subject.getTitle();
                title=title.replaceAll(" ", "");
            }
            // Read under the camel-case key "isLive", defaulting to false.
            isLive = getIntent().getBooleanExtra("isLive", false);
            imageUrl = getIntent().getStringExtra("imgUrl");

            version = (ChapterInfo) getIntent().getSerializableExtra("ver");
        }
        if (preferences == null) {
            preferences = this.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        // Preferences must be opened first, as this read depends on them.
        isYouke = preferences.getString("isYouke", "Y");

       
        // screenWidth must be set before initRecommendList and initPullView, because both pass it
        // into adapter constructors.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // initRefreshView must run before initVoteView, which hands refreshView to
        // setLoadMoreView, and before loadingView is shown below. initTopBar relies on title
        // already being read from the Intent.
        initRefreshView();
        initTopBar();
        initPullView();
        initVoteView();
        initRecommendList();

        loadingView.setVisibility(View.VISIBLE);
        startLoading();
    }

    private void initRecommendList() {
        recommendListView = (ListView) findViewById(R.id.specail_listView);
        // The recommendation adapter receives the shared handler, so messages it posts reach
        // NewSpecialAreaDetailHandler.
        groupAdapter = new AreaDetailAdapter(this, screenWidth, handler);
        recommendListView.setAdapter(groupAdapter);
        recommendListView.setOnItemClickListener(new NewAreaItemClickListener(this));
    }

    private void initRefreshView() {

        refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
        refreshView.setTag(-1);
        refreshHandButton = (ImageView) refreshView.findViewById(R.id.refresh_hand_btn);
        refreshView.setTag(R.id.refresh_hand_btn, refreshHandButton);
        loadingText = (TextView) refreshView.findViewById(R.id.txt_loading);
        refreshView.setTag(R.id.txt_loading, loadingText);

        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);
    }

    private void initPullView() {
        pullRefreshLayout = (PullToRefreshLayout) findViewById(R.id.new_specail_area_pull_view);
        contentView = (PullableExpandableListView) findViewById(R.id.content_view);
        // Passing null removes the default expand/collapse arrow from each group row.
        contentView.setGroupIndicator(null);
        // A pull gesture is handled by PullToRefreshListener; child taps and group taps go to the
        // two listeners below.
        pullRefreshLayout.setOnRefreshListener(new PullToRefreshListener(this));
        childAdapter = new AreaDetailAdapter2(this, contentView, screenWidth, handler, this);
        contentView.setAdapter(childAdapter);
        contentView.setOnChildClickListener(new NewAreaChildClickListener(this));
        
        contentView.setOnGroupClickListener(new NewAreaGroupClickListener(this));
    }

    private XListView voteListView;

    private void initVoteView() {
        voteListView = (XListView) findViewById(R.id.vote_listview);
        // Only click-to-refresh is enabled. With pull refresh and load-more off, tapping the
        // refreshView footer (handled by NewAreaRetryClickListener) is the only retry path in this
        // list.
        voteListView.setClickRefreshEnable(true);
        voteListView.setPullRefreshEnable(false);
        voteListView.setPullLoadEnable(false);
        voteListView.setLoadMoreView(refreshView, new NewAreaRetryClickListener(this));
    }

    String subTitle;
    String status;

    private void initTopBar() {
        titleView = (TextView) findViewById(R.id.vote_detail_title);
        if(title!=null){
            titleView.setText(title);
        }
        
        centerTitleView = findViewById(R.id.title_center);

        topicButton = (ImageButton) findViewById(R.id.topic_btn);
        // INVISIBLE keeps the button's space in the top bar while GONE removes the vote button
        // layout entirely. Both get click listeners here, so they work as soon as other code makes
        // them visible.
        topicButton.setVisibility(View.INVISIBLE);
        topicButton.setOnClickListener(new NewAreaDiscussClickListener(this));
        
        backButton = (LinearLayout) findViewById(R.id.goBack);
        backButton.setOnClickListener(new NewAreaBackClickListener(this));

        voteButtonLayout = (RelativeLayout) findViewById(R.id.vote_btn_rlayout);
        voteButtonLayout.setVisibility(View.GONE);
        voteButtonLayout.setOnClickListener(new NewAreaShareClickListener(this));
    }

    final void startLoading() {
        // Only one request runs at a time; while isLoading is true, a call shows a toast and
        // returns without sending. This class never resets the flag itself.
        if (isLoading) {
            ToastHelper.showToast("正在读取数据请稍等...");
            return;
        } else {
            isLoading = true;
            requestData();

        }
    }

    private void requestData() {
        ZoneDetailRequest.Builder builder = ZoneDetailRequest.newBuilder();
        builder.setSubjectId(subjectId);
        
        // The IsLive field is set to "Y" only for live subjects; otherwise it is left unset in the
        // request.
        if(isLive){
            builder.setIsLive("Y");
        }
        
        httpRequest = new HttpRequest2(AppConfig.newZoneDetailUrl, null);
        httpRequest.setBody(builder.build().toByteArray());
        // The reply or failure is delivered to NewSpecialAreaDataCallback2, which receives this
        // activity.
        httpRequest.setCallback(new NewSpecialAreaDataCallback2(this));
        httpRequest.runAsync(this);
    }

    void initGroupStates(List<Course> items) {
        // Example: two groups give {1, 1}; an empty list yields a zero-length array.
        groupStates = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            groupStates[i] = 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is handled; key repeats and the ACTION_UP
        // fall through to super. Returning true keeps super from also handling that press. For a
        // live subject, MainActivity is started with the version and this activity is not
        // finished.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
         if (!isLive) {
         this.finish();
         } else {
         Intent intent = new Intent(this, MainActivity.class);
         intent.putExtra("ver", version);
         startActivity(intent);
         }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    SingleImageLayout alertDialog;

    public void showLoginDialog(String title) {
        String dialogTitle;
        // A blank or null title falls back to the R.string.to_login text.
        if (CommonUtils.isNotBlank(title)) {
            dialogTitle = title;
        } else {
            dialogTitle = this.getResources().getString(R.string.to_login);
        }

        // dialog is inherited from BaseActivity
        dialog = new LogoutDialog(this, this, dialogTitle, "登陆", "", true, false);
        dialog.show();
    }

    public void showRegisterDialog() {
        unregisterDialog = new RegisterPromptDialog(this, this, R.string.unregister_dialog, "取消", "注册登录", false, true);
        unregisterDialog.show();
        // Called after show(), once the dialog is displayed.
        unregisterDialog.applyPressedBackgrounds();
    }
}
