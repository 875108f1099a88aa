/*
 * Shows one level of an organisation's contact directory, listing its sub-units in the list header
 * and its people in the list body, with a breadcrumb trail for moving between levels. onCreate
 * seeds the trail from the intent and calls initListView, which calls startLoad, and requestPage
 * posts a protobuf request through HttpRequest2. onSuccess fills siteList and userList and then
 * signals the handler with message 0, or with 1 on failure. The handler is shared with
 * enterOfflineMode and onCancelled. Moving back pops the trail and reloads through the same
 * startLoad path.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.ContactResponseProto;
import evtenia.net.banner.proto.CourseProto2;
import evtenia.net.banner.proto.ResetPwdParams;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.LiveTableScrollListener;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.base.adapter.OnDataViewClickListener;
import evtenia.net.mobile.chinamobile.activity.mine.contact.adapter.ContactAdapter;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;
import evtenia.net.mobile.chinamobile.model.account.AccountItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class ContactDepartmentActivity extends BaseActivity implements View.OnClickListener, OnDataViewClickListener,
        ResponseCallback {

    /**
     * Holds the people of the current response; each response clears it before refilling it.
     */
    List<CourseInfo> userList;
    /**
     * Navigation trail: index 0 is the entry unit from the intent and the last entry is the level
     * on screen; it is never empty, because onCreate adds the root and goToPreviousLevel never
     * removes it.
     */
    List<AccountItem> breadcrumbs;
    /**
     * Sub-units of the current level from the latest response, drawn into siteHeaderLayout by
     * showSiteItems.
     */
    List<AccountItem> siteList;
    ContactAdapter adapter;
    private Handler handler;
    private RelativeLayout contentLayout;
    private ImageButton searchButton;

    private LinearLayout goBackLayout;

    private TextView titleView;

    private TextView unitNameView;// 机构名称

    HorizontalScrollView levelScrollView;

    private LinearLayout secondLevelLayout;

    private LinearLayout headerLayout;
    private LinearLayout siteHeaderLayout;
    XListView listView;
    RelativeLayout refreshView;
    RelativeLayout loadingView;
    private boolean fromUnit;
    /**
     * Site and user sent with each request; they always match the last breadcrumb.
     */
    long siteId;
    boolean resetFlag;
    boolean requested = false;
    String userName = "";
    private String deptName = "";
    Date refreshDate;
    /**
     * One-based page counter: 1 requests from the start, and any other value continues after the
     * rows already in the adapter.
     */
    int pageIndex = 1;
    /**
     * Total reported by the server, updated only when the response code is 1.
     */
    int totalCount;

    private HttpRequest2 requestTask;

    public ContactDepartmentActivity() {
        resetFlag = false;
        handler = new ContactDepartmentHandler(this);
    }

    /**
     * Rebuilds the header trail from breadcrumbs. The root name is gray when it is the only level
     * and green when there are deeper levels.
     */
    final void refreshBreadcrumb() {
        unitNameView.setText(breadcrumbs.get(0).getName());
        if (breadcrumbs.size() == 1) {
            unitNameView.setTextColor(getResources().getColor(R.color.gray));
            searchButton.setVisibility(View.INVISIBLE);
        } else {
            unitNameView.setTextColor(getResources().getColor(R.color.main_color_green));
            searchButton.setVisibility(View.VISIBLE);
        }
        // Entering from a unit shows search even at the root, overriding the INVISIBLE set above.
        if (fromUnit) {
            searchButton.setVisibility(View.VISIBLE);
        }
        // Levels after the root are drawn as separate text views; with three breadcrumbs, index 1
        // is green and index 2, the current level, is gray.
        if (breadcrumbs.size() > 1) {
            secondLevelLayout.setVisibility(View.VISIBLE);
            secondLevelLayout.removeAllViews();
            for (int i = 1; i < breadcrumbs.size(); i++) {
               TextView secondLevelText = (TextView) LayoutInflater.from(this).inflate(
                        R.layout.contact_depart_header_levesite, null);
                secondLevelText.setText(breadcrumbs.get(i).getName());
                if (i == breadcrumbs.size() - 1) {
                    secondLevelText.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    secondLevelText.setTextColor(getResources().getColor(R.color.main_color_green));
                }
                // The tag carries the breadcrumb index so the shared click listener knows which
                // level was tapped.
                secondLevelText.setTag(i);
                secondLevelText.setOnClickListener(new BreadcrumbClickListener(this));
                secondLevelLayout.addView(secondLevelText);
            }
        } else {
            secondLevelLayout.removeAllViews();
            secondLevelLayout.setVisibility(View.GONE);
            unitNameView.setOnClickListener(new BreadcrumbHomeListener(this));
        }
        // Posting with zero delay queues the scroll on the main looper, so it runs after this
        // method has added the new views.
        new Handler().postDelayed(new ScrollToEndRunnable(this), 0);
    }

    /**
     * Recreates one row per sub-unit. Each row's listener receives that AccountItem, so a tap can
     * push that unit as a new level.
     */
    final void showSiteItems() {
        siteHeaderLayout.removeAllViews();
        for (int i = 0; i < siteList.size(); i++) {
            AccountItem site = siteList.get(i);
            String siteName = siteList.get(i).getName();
            View view = LayoutInflater.from(this).inflate(R.layout.contact_item_layout, null);
            TextView itemName = (TextView) view.findViewById(R.id.contact_item_name);
            TextView itemLabel = (TextView) view.findViewById(R.id.contact_item_header_name);
            ImageView itemLabelImg = (ImageView) view.findViewById(R.id.contact_item_header_img);
            itemLabel.setVisibility(View.GONE);
            itemLabelImg.setBackgroundResource(R.drawable.contact_unit);
            itemName.setText(siteName);
            siteHeaderLayout.addView(view);
            view.setOnClickListener(new BreadcrumbPushListener(this, site));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_layout);
        // getExtras() must be non-null here or onCreate throws; a missing "name" leaves deptName
        // null.
        deptName = getIntent().getExtras().getString("name");
        userName = getIntent().getExtras().getString("userName", "");
        siteId = getIntent().getExtras().getLong("siteId", 0);
        fromUnit = getIntent().getExtras().getBoolean("unitInto", false);
        userList = new ArrayList<CourseInfo>();
        siteList = new ArrayList<AccountItem>();
        breadcrumbs = new ArrayList<AccountItem>();
        AccountItem siteItem = new AccountItem();
        siteItem.setSiteId(siteId);
        siteItem.setName(deptName);
        siteItem.setUserName(userName);
        this.breadcrumbs.add(siteItem);
        // Order matters: initListView uses refreshView and loadingView from initRefreshView and
        // headerLayout from initUnitHeader.
        initRefreshView();
        initUnitHeader();
        initListView();
    }

    private void initUnitHeader() {
        headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.contact_unit_header_layout, null);
        unitNameView = (TextView) headerLayout.findViewById(R.id.contact_unit_header_name);
        levelScrollView = (HorizontalScrollView) headerLayout.findViewById(R.id.contact_scrollview);
        secondLevelLayout = (LinearLayout) headerLayout.findViewById(R.id.contact_unit_header_second_ly);
        siteHeaderLayout = (LinearLayout) headerLayout.findViewById(R.id.site_header_ly);
        unitNameView.setText(deptName);
    }

    /**
     * Binds the title bar, wires back and search clicks, and sets up the XListView with pull
     * refresh and load-more, then starts the first load.
     */
    private void initListView() {
        contentLayout = (RelativeLayout) findViewById(R.id.contact_relayout);
        titleView = (TextView) findViewById(R.id.subjectTitle_tv);
        titleView.setText("示例企业");
        goBackLayout = (LinearLayout) findViewById(R.id.goBack);
        searchButton = (ImageButton) findViewById(R.id.search_btn);
        goBackLayout.setOnLongClickListener(new DepartmentCancelListener(this));
        goBackLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.contact_listview);
        listView.setDivider(null);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerLayout);
        listView.setXListViewListener(new ContactDepartmentRefreshListener(this));
        listView.setOnScrollListener(new LiveTableScrollListener(listView));
        adapter = new ContactAdapter(this);
        listView.setAdapter(adapter);
        listView.setClickRefreshEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // refreshView serves as the load-more view, so the same layout shows error and empty
        // states.
        listView.setLoadMoreView(refreshView, new ContactDepartmentListListener(this));
        listView.hideFooter();
        // 开始刷新
        loadingView.setVisibility(View.VISIBLE);
        startLoad();
    }

    /**
     * Returns at once while requested is set; only a caller that clears requested lets another
     * request start, so repeated triggers cannot issue duplicate requests.
     */
    final void startLoad() {
        if (requested) {
            return;
        } else {
            refreshView.setVisibility(View.GONE);
            requested = true;
            requestPage();
        }
    }

    /**
     * Builds a ReplyRequest for the current siteId and userName with an empty keyword and sends it
     * asynchronously; the response arrives through onSuccess, enterOfflineMode or onCancelled.
     */
    private void requestPage() {
        ReplyRequest.Builder requestBuilder = ReplyRequest.newBuilder();
        if (1 == pageIndex) {
            requestBuilder = requestBuilder.setStartIndex(1);
        } else {
            // Later pages start after the loaded rows: with 20 rows in the adapter, the next start
            // index is 21.
            requestBuilder = requestBuilder.setStartIndex(adapter.getCount() + 1);
        }
        requestBuilder.setSiteId(siteId);
        requestBuilder.setKeyword("");
        requestBuilder.setUserName(userName);
        // appTypeId must be a numeric string, or parseInt throws NumberFormatException before the
        // request is sent.
        requestBuilder.setAppType(Integer.parseInt(AppConfig.appTypeId));
        requestTask = new HttpRequest2(AppConfig.userGroupListUrl, null);
        requestTask.setBody(requestBuilder.build().toByteArray());
        requestTask.setCallback(this);
        requestTask.runAsync(this);
    }

    @Override
    public void onSuccess(byte[] requestResponse) {
        // A null body counts as failure and takes message 1, just as a parse error does below.
        if (requestResponse == null) {
            LogUtils.log("课程读取失败！！！");
            handler.sendEmptyMessage(1);
        } else {
            ContactResponseProto.ContactResponse responseBody = null;
            try {
                responseBody = ContactResponseProto.ContactResponse.parseFrom(requestResponse);
                // The header goes to onSessionError only after a successful parse; when parsing
                // throws, responseBody stays null and the branch below reports failure.
                onSessionError(responseBody.getHeader());
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                LogUtils.log("课程读取失败！！！");
                e.printStackTrace();
            }
            if (responseBody == null) {
                LogUtils.log("课程读取失败！！！");
                handler.sendEmptyMessage(1);
            } else {
                // Both lists are cleared for any parsed response, so a non-success code leaves
                // them empty.
                siteList.clear();
                userList.clear();
                // Only code 1 copies data and advances pageIndex; any other code still sends
                // message 0, with empty lists and an unchanged totalCount.
                if (responseBody.getHeader().getCode() == 1) {
                    totalCount = responseBody.getTotalCount();
                    // 里面的单位值
                    List<CourseProto2.CourseItem> listItems = responseBody.getSiteList();
                    if (listItems != null && !listItems.isEmpty()) {
                        for (CourseProto2.CourseItem courseItem : listItems) {
                            AccountItem deptItem = new AccountItem();
                            deptItem.setSiteId(courseItem.getSiteId());
                            deptItem.setName(courseItem.getName());
                            deptItem.setUserName(courseItem.getUserName());
                            siteList.add(deptItem);
                        }
                    }
                    List<ResetPwdParams.ResourceItem> users = responseBody.getUserList();
                    if (users != null && !users.isEmpty()) {
                        for (ResetPwdParams.ResourceItem courseItem : users) {
                            CourseInfo info = new CourseInfo();
                            // CourseInfo fields carry contact data: duration holds the user id,
                            // courseId the name and cover the detail text.
                            info.setDuration(courseItem.getUserId());
                            info.setCourseId(courseItem.getName());
                            info.setCover(courseItem.getDetail());
                            userList.add(info);
                        }
                    }
                    // After the first successful page, pageIndex becomes 2, and later requests
                    // start from adapter.getCount() + 1.
                    pageIndex++;
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    public void enterOfflineMode() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onCancelled() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
        case R.id.goBack:
            goToPreviousLevel();
            break;
        case R.id.search_btn:
            Intent intent = new Intent();
            intent.putExtra("siteId", siteId);
            intent.putExtra("userName", userName);
            // The search screen receives the current level's site and user plus the last
            // breadcrumb's name under the key "leveName".
            intent.putExtra("leveName", breadcrumbs.get(breadcrumbs.size() - 1).getName());
            intent.setClass(this, ContactSearchActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Long-pressing back leaves with result 999 from any depth. A single fresh press
        // (ACTION_DOWN with no repeats) climbs one level, and other back events fall through to
        // the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.isLongPress()) {
            setResult(999);
            finish();
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0 && !event.isLongPress()) {
            goToPreviousLevel();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // 切换至上一层，只换数据
    private void goToPreviousLevel() {
        // At the root, going back closes the screen with result 999 instead of popping the trail.
        if (breadcrumbs.size() == 1) {
            setResult(999);
            finish();
        } else {
            // Reads the parent before removing the last entry; with trail [A, B, C], siteId and
            // userName come from B, and the trail becomes [A, B].
            AccountItem page = breadcrumbs.get(breadcrumbs.size() - 2);
            siteId = page.getSiteId();
            userName = page.getUserName();
            breadcrumbs.remove(breadcrumbs.size() - 1);
            showWaitDialog(R.string.course_loading_waits);

            resetFlag = false;
            // Resetting to page 1 makes requestPage start from index 1 for the parent level.
            pageIndex = 1;
            adapter.replaceMode = false;
            startLoad();
        }
    }

    final void onLoadComplete() {

        // Load-more stops once the adapter holds at least totalCount rows: 40 rows with a total of
        // 40 gives no more data.
        listView.setNoMoreData(adapter.getCount() >= totalCount);

        refreshDate = new Date();
        listView.setRefreshTime(DateUtils.formatDate(refreshDate));
    }

    private void initRefreshView() {
        refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
        // The tag -1 is the initial state, matching no case in updateRefreshView, so only the
        // loading view is hidden until another state is set.
        refreshView.setTag(-1);
        ImageView refreshHandBtn = (ImageView) refreshView.findViewById(R.id.refresh_hand_btn);
        // The hand image and hint text are stored as keyed tags so updateRefreshView can change
        // them without looking up views again.
        refreshView.setTag(R.id.refresh_hand_btn, refreshHandBtn);
        TextView refreshHintText = (TextView) refreshView.findViewById(R.id.txt_loading);
        refreshView.setTag(R.id.txt_loading, refreshHintText);
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);
    }

    final void updateRefreshView() {
        loadingView.setVisibility(View.INVISIBLE);
        // The tag must hold an Integer, or this cast throws.
        int state = (Integer) refreshView.getTag();
        switch (state) {
        // State 0 is success: the panel is hidden but kept enabled.
        case 0:
            if (refreshView.getVisibility() == View.VISIBLE || refreshView.getVisibility() == View.GONE) {
                refreshView.setVisibility(View.INVISIBLE);
            }
            refreshView.setEnabled(true);
            break;
        // State 1 shows the error image and hint, and only when the panel is not already visible,
        // so the panel is not reconfigured while it is already showing.
        case 1:
            if (refreshView.getVisibility() == View.INVISIBLE || refreshView.getVisibility() == View.GONE) {
                ImageView handImage = (ImageView) refreshView.getTag(R.id.refresh_hand_btn);
                handImage.setBackgroundResource(R.drawable.error_hand);
                TextView hintText = (TextView) refreshView.getTag(R.id.txt_loading);
                hintText.setText(R.string.error_hand_hint);
                refreshView.setVisibility(View.VISIBLE);
                refreshView.setEnabled(true);
            }
            break;
        // State 2 reuses the panel for the not-found image and message, under the same visibility
        // check as state 1.
        case 2:
            if (refreshView.getVisibility() == View.INVISIBLE || refreshView.getVisibility() == View.GONE) {
                ImageView handImage = (ImageView) refreshView.getTag(R.id.refresh_hand_btn);
                handImage.setBackgroundResource(R.drawable.not_found_serach_data_img);
                TextView hintText = (TextView) refreshView.getTag(R.id.txt_loading);
                hintText.setText(R.string.not_found_search_data);
                refreshView.setVisibility(View.VISIBLE);
                refreshView.setEnabled(true);
            }
            break;
        }
    }
}
