/*
 * Opens a special-subject zone screen. It reads the SpecialSubject and related extras from the
 * launching Intent, wires a pull-to-refresh expandable course list to a CourseExpandableAdapter,
 * and sends one asynchronous zone-detail request keyed by the subject id. The reply goes to
 * NewSpecialAreaDataCallback and the pull and group-click events go to their own listener classes,
 * each constructed with this activity. Those classes reach its package-private fields and handler.
 * The isLoading flag keeps a second request from starting while one is pending.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.proto.mls.api.request.ZoneDetailProto.ZoneDetailRequest;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter.CourseExpandableAdapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;
import evtenia.net.mobile.chinamobile.view.pullableview.PullableExpandableListView;

public class NewSpecailAreaActivity extends BaseActivity {
    private RelativeLayout refreshView;
    private RelativeLayout loadingView;
    private PullableExpandableListView expandableListView;
    public ImageView refreshHandButton;
    public TextView loadingText;
    private boolean isLoading = false;
    private SharedPreferences preferences = null;
    private HttpRequest2 httpRequest;
    public int screenWidth;
    /**
     * Static, so every instance of this activity shares one value; opening a second zone
     * overwrites the id that a pending requestSubjectData on the first would read.
     */
    public static long subjectId;
    private String title;
    private String description;
    boolean isLive;
    String imageUrl;
    private ChapterInfo version;
    CourseExpandableAdapter adapter;
    private SpecialSubject subject;
    /**
     * One entry per course group, sized and filled by initGroupStates.
     */
    int[] groupStates;
    List<Course> items = new ArrayList<Course>();
    List<List<Course>> groupItems = new ArrayList<List<Course>>();
    List<CourseItem> courseGroups = new ArrayList<CourseItem>();
    List<Course> pendingItems = null;
    String courseTitle;
    String courseSubtitle;
    PullToRefreshLayout pullRefreshLayout;
    Handler handler = new NewSpecialAreaHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_specail_area_layout);

        // initRefreshView must run before the setVisibility call below because it assigns
        // loadingView. readIntentExtras must run before loadSubjectData because it sets the
        // subjectId the request sends.
        initRefreshView();
        initListView();
        readIntentExtras();

        loadingView.setVisibility(View.VISIBLE);
        loadSubjectData();
    }

    private void loadSubjectData() {
        // While a request is pending, a further call only shows a toast and sends nothing; no
        // method in this class sets isLoading back to false.
        if (isLoading) {
            ToastHelper.showToast("正在读取数据请稍等...");
            return;
        } else {
            isLoading = true;
            requestSubjectData();
        }
    }

    void requestSubjectData() {
        // The body is the protobuf-serialized ZoneDetailRequest carrying only the subject id; each
        // call replaces httpRequest with a fresh HttpRequest2.
        ZoneDetailRequest.Builder builder = ZoneDetailRequest.newBuilder();
        builder.setSubjectId(subjectId);
        httpRequest = new HttpRequest2(AppConfig.newZoneDetailUrl, null);
        httpRequest.setBody(builder.build().toByteArray());
        httpRequest.setCallback(new NewSpecialAreaDataCallback(this));
        httpRequest.runAsync(this);
    }

    void initGroupStates(List<Course> items) {
        // Example: three groups give {1, 1, 1}; an empty list gives a zero-length array and the
        // loop does not run.
        groupStates = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            groupStates[i] = 1;
        }
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // The extra is cast to SpecialSubject without a type check.
            subject = (SpecialSubject) getIntent().getSerializableExtra("subject");
    
            subjectId = subject.getId();
            title = subject.getTitle();
            // replaceAll treats the single space as a regex and removes every ASCII space, so
            // "Java Basics" becomes "JavaBasics"; tabs and other whitespace stay.
            title=title.replaceAll(" ", "");
            description = subject.getDescription();
    
            // Read under the lower-case key "islive", defaulting to false when the extra is
            // absent.
            isLive = getIntent().getBooleanExtra("islive", false);
            imageUrl = getIntent().getStringExtra("imgUrl");
    
            version = (ChapterInfo) getIntent().getSerializableExtra("ver");
        }
        // Opens the private "data" preferences file only on the first call for this instance.
        if (preferences == null) {
            preferences = this.getSharedPreferences("data", Context.MODE_PRIVATE);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width in pixels of the default display at creation time, kept in the public screenWidth.
        screenWidth = displayMetrics.widthPixels;
    }

    private void initRefreshView() {

        refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
        // The hand button and loading text are stored as keyed tags on refreshView, so code
        // holding only refreshView can reach them without another lookup.
        refreshView.setTag(-1);
        refreshHandButton = (ImageView) refreshView.findViewById(R.id.refresh_hand_btn);
        refreshView.setTag(R.id.refresh_hand_btn, refreshHandButton);
        loadingText = (TextView) refreshView.findViewById(R.id.txt_loading);
        refreshView.setTag(R.id.txt_loading, loadingText);

        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        // Starts hidden; onCreate shows it once the request is about to be sent.
        loadingView.setVisibility(View.GONE);
    }

    private void initListView() {
        pullRefreshLayout = (PullToRefreshLayout) findViewById(R.id.new_specail_area_pull_view);
        expandableListView = (PullableExpandableListView) findViewById(R.id.new_specail_area_listView);
        // Pull gestures go to NewSpecialAreaRefreshListener and group taps to
        // NewSpecialAreaGroupClickListener. The adapter is attached here before any data has
        // arrived.
        pullRefreshLayout.setOnRefreshListener(new NewSpecialAreaRefreshListener(this));
        adapter = new CourseExpandableAdapter(NewSpecailAreaActivity.this);
        expandableListView.setAdapter(adapter);
        expandableListView.setOnGroupClickListener(new NewSpecialAreaGroupClickListener(this));
    }

    protected void enterOfflineMode() {
    }
}
