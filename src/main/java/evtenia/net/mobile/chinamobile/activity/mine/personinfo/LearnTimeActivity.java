/*
 * Shows the user's study hours per course in an expandable list, with totals for all, mobile and
 * PC periods in a list header, and lets the user pick a year and month range through a wheel
 * dialog. onCreate builds the views and calls loadData, which sends a protobuf ReplyRequest
 * asynchronously through HttpRequest2; results come back to this activity through the
 * ResponseCallback methods. onSuccess parses a CourseListResponse into learnTimeGroups and signals
 * the handler with message 0 when data or an empty list is ready, or 1 on failure. The date dialog
 * takes its wheel ranges from the start and end times of the first successful response. Helper
 * listener and handler classes receive this activity and work on its package-visible fields.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.CourseProtos.CourseListResponse;
import evtenia.net.banner.proto.CourseProtos.CourseListResponse.ChapterInfo;
import evtenia.net.banner.proto.CourseProtos.CourseListResponse.CourseItemInfo;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.base.adapter.OnDataViewClickListener;
import evtenia.net.mobile.chinamobile.activity.mine.personinfo.adapter.HourWheelAdapter;
import evtenia.net.mobile.chinamobile.activity.mine.personinfo.adapter.LearnTimeAdapter;
import evtenia.net.mobile.chinamobile.model.learntime.ChapterModel;
import evtenia.net.mobile.chinamobile.model.learntime.LearnTimeGroup;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.timepick.OnWheelChangedListener;
import evtenia.net.mobile.chinamobile.view.timepick.WheelView;

/**
 * Implements the click, data-view click and response callbacks, so both UI events and network
 * results arrive at this one object.
 */
public class LearnTimeActivity extends BaseActivity
        implements View.OnClickListener, OnDataViewClickListener, ResponseCallback {
    
    RelativeLayout topHeaderLayout;
    
    WheelView yearWheel;
    
    WheelView monthWheel;
    
    WheelView dayWheel;
    
    HourWheelAdapter yearAdapter;
    
    private HourWheelAdapter monthAdapter;
    
    private HourWheelAdapter dayAdapter;
    
    int currentMonth;
    
    int currentDay;
    
    private LinearLayout pickButton;
    
    LinearLayout footerView;
    
    private TextView totalPeriodView;
    
    private TextView mobilePeriodView;
    
    private TextView pcPeriodView;
    
    ExpandableListView listView;
    
    LearnTimeAdapter adapter;
    
    List<LearnTimeGroup> learnTimeGroups;
    
    private List<ChapterModel> chapters;
    
    RelativeLayout loadingView;
    
    private HttpRequest2 request;
    
    private int total;
    
    RelativeLayout refreshView;
    
    private int retryMode;
    
    private LinearLayout backButton;
    
    private LinearLayout headerView;
    
    private int screenWidth;
    
    /**
     * Set true by loadData before it sends a request; while it stays true, further loadData calls
     * do nothing.
     */
    boolean requested = false;
    
    private int pageSize = 1;
    
    private int selectedGroup = -1;
    
    private int selectedChild = -1;
    
    private String keyword = "";
    
    /**
     * Zero means no year has been chosen yet, and showDatePickDialog then caps the month wheels at
     * the first response's end month and positions the year wheel on the current year.
     */
    int selectedYear = 0;
    
    String lastStartDate = "";
    
    String lastEndDate = "";
    
    private String startTime = "";
    
    private String endTime = "";
    
    /**
     * Sent as the page index of every request.
     */
    int pageIndex = 1;
    
    int pageState = 1;
    
    /**
     * Makes startTime and endTime hold only the range from the first successful response; later
     * responses never overwrite them.
     */
    private boolean firstLoad = true;
    
    /**
     * Chooses the month wheel's starting item: with currentMonth 5 it starts at item 2 when true
     * and at item 4 when false.
     */
    boolean useMonthOffset = true;
    
    /**
     * The position is ignored; every item click opens the same date dialog.
     */
    @Override
    public void onItemClick(int p) {
        showDatePickDialog(today);
    }
    
    /**
     * A field initializer runs at construction, before onCreate, so this calendar is available
     * when onCreate reads the month.
     */
    final Calendar today = Calendar.getInstance();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_time_layout);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        
        learnTimeGroups = new ArrayList<LearnTimeGroup>();
        chapters = new ArrayList<ChapterModel>();
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; the formatted string is parsed
        // back into a plain int.
        currentMonth = Integer.parseInt(DateUtils.formatTwoDigits(today.get(Calendar.MONTH) + 1));
        currentDay = Integer.parseInt(DateUtils.formatTwoDigits(today.get(Calendar.MONTH) + 1));
        
        initRefreshView();
        initHeaderView();
        initListView();
        
        // The loading view is shown before the network check, so both the offline path and the
        // request path start from the loading state.
        loadingView.setVisibility(View.VISIBLE);
        
        // A network type of -1 leads to a network error toast and handler message 1 without any
        // request being sent.
        if (MlsApplication.instance.getNetworkType() == -1) {
            ToastHelper.showToast(R.string.network_error);
            listView.setVisibility(View.GONE);
            handler.sendEmptyMessage(1);
            return;
        }
        
        loadData("", "");
    }
    
    /**
     * Must run before initListView, which adds headerView and footerView to the list; the footer
     * starts hidden.
     */
    private void initHeaderView() {
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.learn_time_header_layout, null);
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.learn_time_foot_rl, null);
        footerView.setVisibility(View.GONE);
        totalPeriodView = (TextView) headerView.findViewById(R.id.number_total_period);
        mobilePeriodView = (TextView) headerView.findViewById(R.id.number_mobile_period);
        pcPeriodView = (TextView) headerView.findViewById(R.id.number_pc_period);
    }
    
    private String totalPeriod = "";
    
    private String mobilePeriod = "";
    
    private String pcPeriod = "";
    
    /**
     * Appends the unit label to each count; the counts are whatever onSuccess last stored, which
     * is the last chapter of the last course.
     */
    final void updatePeriodViews() {
        totalPeriodView.setText(totalPeriod + "(学时)");
        mobilePeriodView.setText(mobilePeriod + "(学时)");
        pcPeriodView.setText(pcPeriod + "(学时)");
    }
    
    /**
     * The refresh view starts with tag -1, which enterOfflineMode replaces with 1; its image and
     * text views are stored as tags keyed by their own ids so that other code can reach them
     * through the refresh view.
     */
    private void initRefreshView() {
        refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
        refreshView.setOnClickListener(this);
        refreshView.setTag(-1);
        ImageView refreshImageView = (ImageView) refreshView.findViewById(R.id.refresh_hand_btn);
        refreshView.setTag(R.id.refresh_hand_btn, refreshImageView);
        TextView refreshTextView = (TextView) refreshView.findViewById(R.id.txt_loading);
        refreshView.setTag(R.id.txt_loading, refreshTextView);
        
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        loadingView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Header and footer views are added before setAdapter, as ListView requires on older Android
     * releases.
     */
    private void initListView() {
        backButton = (LinearLayout) findViewById(R.id.goBack);
        backButton.setOnClickListener(this);
        
        topHeaderLayout = (RelativeLayout) findViewById(R.id.learn_time_topHeaderLayout);
        
        pickButton = (LinearLayout) findViewById(R.id.learn_time_pick_btn);
        pickButton.setOnClickListener(this);
        
        listView = (ExpandableListView) findViewById(R.id.gensee_live_tab_listview);
        listView.setDivider(null);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setGroupIndicator(null);
        
        listView.setOnGroupClickListener(new LearnTimeGroupClickListener(this));
        
        listView.setOnScrollListener(new ScrollListener(this));
        
        adapter = new LearnTimeAdapter(this);
        listView.setAdapter(adapter);
    }
    
    /**
     * Resets total to 0 for each new request.
     */
    final void loadData(String startTime, String endTime) {
        if (!requested) {
            refreshView.setVisibility(View.GONE);
            requested = true;
            total = 0;
            requestData(startTime, endTime);
        }
    }
    
    /**
     * The app type id is parsed from a string in AppConfig, so a non-numeric value throws
     * NumberFormatException here; the response is delivered to this activity because it is set as
     * the callback.
     */
    private void requestData(String startTime, String endTime) {
        ReplyRequest.Builder builder = ReplyRequest.newBuilder().setType(1);
        builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
        builder.setStartTime(startTime);
        builder.setEndTime(endTime);
        builder.setPageIndex(pageIndex);
        
        request = new HttpRequest2(AppConfig.queryStudyUrl, null);
        request.setBody(builder.build().toByteArray());
        request.setCallback(this);
        request.runAsync(this);
    }
    
    @Override
    public void onSuccess(byte[] data) {
       
        // A null body is only logged and no handler message is sent.
        if (data == null) {
            LogUtils.logError("课程读取失败！！！");
            return;
        }
        
        CourseListResponse listResponse = null;
        try {
            listResponse = CourseListResponse.parseFrom(data);
            // The response header is passed to onSessionError before its status is checked.
            onSessionError(listResponse.getHeader());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtils.logError("课程读取失败！！！");
        }
        
        // A parse failure leaves listResponse null and is reported to the handler as message 1.
        if (listResponse == null) {
            LogUtils.logError("课程读取失败！！！");
            handler.sendEmptyMessage(1);
            return;
        }
        
        // Both lists are cleared before the status check, so a response with a failed status also
        // drops the previous data before message 1 is sent.
        learnTimeGroups.clear();
        chapters.clear();
        if (listResponse.getHeader().getStatus() == 1) {
            LogUtils.logError("total：" + total);
           
            if (firstLoad) {
                startTime = listResponse.getStartTime();// 第一次的开始时间
                endTime = listResponse.getEndTime();// 第一次的结束时间
                firstLoad = false;
            }
            
            LogUtils.logDebug("startTimeFirst:" + startTime + "endTimeFirst:" + endTime);
            
            List<CourseItemInfo> courses = listResponse.getItemsList();
            // An empty course list is reported with message 0, the same as success, leaving the
            // cleared lists empty.
            if (courses == null || courses.isEmpty()) {
                handler.sendEmptyMessage(0);
                return;
            }
            for (CourseItemInfo courseItemInfo : courses) {
                LearnTimeGroup learnTimeGroup = new LearnTimeGroup();
                learnTimeGroup.setName(courseItemInfo.getName());
                learnTimeGroup.setId(courseItemInfo.getId());
                learnTimeGroup.setDate(courseItemInfo.getDate());
                List<ChapterInfo> chapterList = courseItemInfo.getChaptersList();
                List<ChapterModel> chapterModelList = new ArrayList<ChapterModel>();
                for (ChapterInfo chapteInfo : chapterList) {
                    // These fields are overwritten for every chapter; with courses holding
                    // chapters A, B and then C, they end up with C's values.
                    totalPeriod = chapteInfo.getTotalPeriod();
                    pcPeriod = chapteInfo.getPcPeriod();
                    mobilePeriod = chapteInfo.getMobilePeriod();
                    ChapterModel chapterModel = new ChapterModel();
                    chapterModel.setTotalPeriod(chapteInfo.getTotalPeriod());
                    chapterModel.setPcPeriod(chapteInfo.getPcPeriod());
                    chapterModel.setName(chapteInfo.getName());
                    chapterModel.setMobilePeriod(chapteInfo.getMobilePeriod());
                    chapterModelList.add(chapterModel);
                }
                
                learnTimeGroup.setChapters(chapterModelList);
                learnTimeGroups.add(learnTimeGroup);
            }
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }
    
    /**
     * Switches the refresh view to retry mode 1, hides the list and empties the groups, then sends
     * message 0 to refresh the display.
     */
    @Override
    public void enterOfflineMode() {
        retryMode = 1;
        refreshView.setTag(1);
        listView.setVisibility(View.GONE);
        learnTimeGroups.clear();
        handler.sendEmptyMessage(0);
    }
    
   
    
    @Override
    public void onCancelled() {
        retryMode = 1;
    }
    
    @Override
    public void onClick(View v) {
        // Enter and exit calls bracket the switch; the break in the offline refresh branch only
        // leaves the switch, so the exit call still runs.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.goBack:
            finish();
            break;
        
        case R.id.clickRefreshView:
            refreshView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            
            if (MlsApplication.instance.getNetworkType() == -1) {
                ToastHelper.showToast(R.string.network_error);
                handler.sendEmptyMessage(1);
                break;
            }
            
            loadData("", "");
            
            break;
        case R.id.learn_time_pick_btn:
            showDatePickDialog(today);
            break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    /**
     * Builds new wheels and adapters on every call. If no successful first load has set startTime,
     * it returns before the dialog is shown. The times are read as four year characters, one
     * separator and then the month from index 5.
     */
    private void showDatePickDialog(final Calendar today) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.signin_time_pick_dialog, null);
        LinearLayout confirmButton = (LinearLayout) view.findViewById(R.id.confirm_btn);
        LinearLayout cancelButton = (LinearLayout) view.findViewById(R.id.cancel_btn);
        view.findViewById(R.id.view_sigin_time).setBackgroundColor(
                LearnTimeActivity.this.getResources().getColor(R.color.black));
        
        yearWheel = (WheelView) view.findViewById(R.id.year_wheelview);
        
        monthWheel = (WheelView) view.findViewById(R.id.mouth_wheelview);
        dayWheel = (WheelView) view.findViewById(R.id.day_wheelview);
        
        monthWheel.addChangingListener(startWheelListener);
        yearWheel.addChangingListener(endWheelListener);
        
        int year = today.get(Calendar.YEAR);
        int month = currentMonth;
        int day = currentDay;
        
        if (startTime == null || "".equals(startTime)) {
            return;
        }
        
        int firstYear = Integer.valueOf(startTime.substring(0, 4));
        int firstEndYear = Integer.valueOf(endTime.substring(0, 4));
        
        int firstMonth = Integer.valueOf(startTime.substring(5));
        int firstEndMonth = Integer.valueOf(endTime.substring(5));
        
        LogUtils.logDebug("firstYear:" + firstYear + "firstEndYear:" + firstEndYear + "firstMouth:" + firstMonth
                + "firstEndMouth:" + firstEndMonth);
        
        // The year wheel spans firstYear to firstEndYear, so item 0 is firstYear.
        yearAdapter = new HourWheelAdapter(this, firstYear, firstEndYear, year);
        // 判断是否是第一次
        if (selectedYear == 0) {// 第一次
            monthAdapter = new HourWheelAdapter(this, 1, firstEndMonth, month);
            dayAdapter = new HourWheelAdapter(this, 1, firstEndMonth, day);
        } else {
            monthAdapter = new HourWheelAdapter(this, 1, 12, month);
            dayAdapter = new HourWheelAdapter(this, 1, 12, day);
        }
        yearWheel.setAdapter(yearAdapter);
        monthWheel.setAdapter(monthAdapter);
        dayWheel.setAdapter(dayAdapter);
        
        // The item index is the year's offset from firstYear; for example, the year after
        // firstYear is item 1.
        if (selectedYear == 0) {
            yearWheel.setCurrentItem(year - firstYear);
        } else {
            yearWheel.setCurrentItem(selectedYear - firstYear);
        }
        if (useMonthOffset) {
            monthWheel.setCurrentItem(currentMonth - 3);
        } else {
            monthWheel.setCurrentItem(currentMonth - 1);
        }
        dayWheel.setCurrentItem(currentDay - 1);
        
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        
        // Both listeners receive the dialog so that they can close it.
        cancelButton.setOnClickListener(new CancelDateClickListener(this, dialog));
        confirmButton.setOnClickListener(new ConfirmDateClickListener(this, dialog));
    }
    
    // 联动监听
    OnWheelChangedListener startWheelListener = new StartWheelListener(this);
    
    /**
     * Attached to the year wheel in showDatePickDialog, while startWheelListener goes on the month
     * wheel; both are created at construction, before any dialog exists.
     */
    OnWheelChangedListener endWheelListener = new EndWheelListener(this);
    
    final void onMonthChanged(WheelView yearWheelView, WheelView monthWheelView, WheelView dayWheelView) {
        int month = monthWheelView.getCurrentItem() + 1;
        int day = dayWheelView.getCurrentItem() + 1;
    }
    
    /**
     * Relies on yearAdapter and endTime, which are set by showDatePickDialog. The last year item
     * (with three years, item 2, since 2 + 1 equals the count of 3) limits the month and day
     * wheels to 1 through the end month of the first response; any other year allows 1 through 12.
     * Both wheels return to item 0.
     */
    final void onYearChanged(WheelView yearWheelView, WheelView monthWheelView, WheelView dayWheelView) {
        if ((yearWheelView.getCurrentItem() + 1) == yearAdapter.getItemsCount()) {// 如果是最新的年份
            int firstEndMonth = Integer.valueOf(endTime.substring(5));
            monthAdapter = new HourWheelAdapter(this, 1, firstEndMonth, 0);
            monthWheelView.setAdapter(monthAdapter);
            monthWheelView.setCurrentItem(0);
            dayAdapter = new HourWheelAdapter(this, 1, firstEndMonth, 0);
            dayWheelView.setAdapter(dayAdapter);
            dayWheelView.setCurrentItem(0);
            
        } else {
            monthAdapter = new HourWheelAdapter(this, 1, 12, 0);
            monthWheelView.setAdapter(monthAdapter);
            monthWheelView.setCurrentItem(0);
            dayAdapter = new HourWheelAdapter(this, 1, 12, 0);
            dayWheelView.setAdapter(dayAdapter);
            dayWheelView.setCurrentItem(0);
        }
    }
    
    /**
     * Created with this activity at construction; it receives message 0 once data, an empty list
     * or offline mode is ready, and message 1 after a failure.
     */
    private Handler handler = new LearnTimeHandler(this);


}
