/*
 * Shows a paged list of live courses, with one featured live item shown in a list header above it.
 * onCreateView builds the header, the footer and the list, and onActivityCreated starts the first
 * load when the adapter is empty. refreshData and requestData send a protobuf request whose start
 * index depends on the page number, the rows already shown and whether a header item exists.
 * onSuccess, onCancel and enterOfflineMode fill liveList, write a footer code into
 * clickRefreshView's tag and post to LiveTableHandler. The handler then either adds the rows and
 * updates the header or shows the footer for that code.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.CourseListProto;
import evtenia.net.banner.proto.LiveResponseData;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.LiveClassActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.adapter.LiveTableAdapter;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.entry.LiveEntryAction;
import evtenia.net.mobile.chinamobile.model.live.CourseItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class LiveTableFragment extends BaseFragment {
    private Activity activity;
    private View fragmentView;

    private int screenWidth;
    private BitmapUtils courseBitmapUtils;
    private BitmapUtils teacherBitmapUtils;
    XListView listView;
    private RelativeLayout headerRl;
    private TextView headerTitle;
    private ImageView headerImage;
    private RelativeLayout headerLayout;
    private RelativeLayout.LayoutParams headerLayoutParams = null;
    private RelativeLayout playLayout;
    private ImageView teacherImage;
    private TextView teacherName;
    private TextView stateText;
    private TextView timeText;
    private TextView separatorText;
    private View headerView;

    private TextView liveStateText;
    private TextView stateBadgeText;
    RelativeLayout clickRefreshView;
    /**
     * Set to 1 on error and 2 on no data; updateFooterState reads the same codes from
     * clickRefreshView's tag.
     */
    private int listState;
    RelativeLayout loadingLayout;
    LiveTableAdapter adapter;
    /**
     * Number of list rows the server reports, leaving out the header item when there is one.
     * Compared with the adapter count to decide whether more pages remain, and reset to 0 by
     * refreshData before each request.
     */
    int totalCount;

    /**
     * True from refreshData until LiveTableHandler handles the reply, so repeated pull or
     * load-more gestures send no second request in the meantime.
     */
    boolean loading = false;
    Date lastRefreshDate;
    private CourseListProto.LiveInfo headerLiveInfo;
    List<CourseItem> liveList = new ArrayList<CourseItem>();
    private HttpRequest2 request;
    /**
     * At 1, the next request starts at index 1 and takes a new header item; it rises by one after
     * each page that brought items.
     */
    int livePageNumber = 1;
    private int selectedPosition = -1;
    private int pendingPosition = -1;
    /**
     * Created with the fragment, so the Handler binds to the looper of the thread that builds it.
     * Callbacks post message 0 here so that list and footer updates run in handleMessage.
     */
    private Handler handler = new LiveTableHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(
                R.layout.gensee_live_table_fragment, null);
        activity = (LiveClassActivity) getActivity();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The screen width must be known before initHeader runs, because the header is sized from
        // it.
        this.screenWidth = outMetrics.widthPixels;
        // Course and teacher images share one cache directory on external storage but use separate
        // loaders, so each has its own placeholder and failure image; each loader is set to two
        // threads.
        this.courseBitmapUtils = new BitmapUtils(getActivity(), Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
        this.courseBitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.default_course_bg)
                .configDefaultLoadFailedImage(R.drawable.default_course_bg);

        this.teacherBitmapUtils = new BitmapUtils(getActivity(), Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
        this.teacherBitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.gensee_tab_header_teacher)
                .configDefaultLoadFailedImage(R.drawable.gensee_tab_header_teacher);
        // Order matters: initHeader creates headerRl and initRefreshView creates clickRefreshView,
        // and initListView installs both in the list.
        initHeader();
        initRefreshView(fragmentView); // 初始化点击刷新布局
        initListView(fragmentView);
        return fragmentView;
    }

    private void initHeader() {
        headerRl = (RelativeLayout) LayoutInflater.from(
                getActivity()).inflate(
                R.layout.gensee_live_table_header_rl, null);
        headerLayout = (RelativeLayout) headerRl
                .findViewById(R.id.header_layout);
        headerTitle = (TextView) headerRl
                .findViewById(R.id.gensee_live_header_title);
        headerImage = (ImageView) headerRl
                .findViewById(R.id.gensee_live_table_header_img);
        // The header keeps a 1.54:1 width-to-height ratio. For example, a 1080 px wide screen
        // gives a 1080 x 701 header, because the int cast truncates 701.29.
        headerLayoutParams = new RelativeLayout.LayoutParams(
                this.screenWidth, (int) (this.screenWidth / 1.54));
        headerLayout.setLayoutParams(headerLayoutParams);
        playLayout = (RelativeLayout) headerRl
                .findViewById(R.id.gensee_live_header_play_rl);
        // An alpha of 200 out of 255 makes the play overlay's background partly transparent.
        playLayout.getBackground().setAlpha(200);

        teacherImage = (ImageView) headerRl
                .findViewById(R.id.gensee_live_header_teacher_img);
        teacherName = (TextView) headerRl
                .findViewById(R.id.gensee_live_header_name_txt);

        stateText = (TextView) headerRl
                .findViewById(R.id.gensee_live_header_state_txt);
        timeText = (TextView) headerRl
                .findViewById(R.id.gensee_live_table_header_time);
        liveStateText = (TextView) headerRl
                .findViewById(R.id.gensee_live_header_live_state);
        stateBadgeText = (TextView) headerRl.findViewById(R.id.textView);
        separatorText = (TextView) headerRl
                .findViewById(R.id.gensee_live_header_time_txt);
        headerView = headerRl.findViewById(R.id.gensee_live_table_header_view);
    }

    final void updateHeader() {
        // An id of 0 means the response carried no featured item, so both header views are hidden
        // and nothing is bound.
        if (headerLiveInfo.getId() == 0) {
            headerView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            return;
        }
        headerView.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        // Image paths from the response are joined to http and the configured server domain to
        // build full URLs.
        String imageUrl = "http://" + AppConfig.serverDomain
                + headerLiveInfo.getImageUrl();
        this.courseBitmapUtils.display(headerImage, imageUrl);
        String teacherImageUrl = "http://" + AppConfig.serverDomain
                + headerLiveInfo.getTeacherImageUrl();
        this.teacherBitmapUtils.display(teacherImage, teacherImageUrl);
        headerTitle.setText(headerLiveInfo.getTitle());
        if (CommonUtils.isNotBlank(headerLiveInfo.getTeacherName())) {
            // Names longer than 8 characters are cut to their first 8; for example, a 10-character
            // name shows only its first 8 characters.
            if (headerLiveInfo.getTeacherName().length() > 8) {
                teacherName.setText(headerLiveInfo.getTeacherName().substring(0, 8));
            } else {
                teacherName.setText(headerLiveInfo.getTeacherName());
            }
        } else {
            teacherName.setText(headerLiveInfo.getTeacherName());
        }
        // An empty teacher name hides the teacher image and clears the separator text.
        if ((headerLiveInfo.getTeacherName()).equals("")) {
            separatorText.setText("");
            teacherImage.setVisibility(View.GONE);
        } else {
            separatorText.setText("| ");
            teacherImage.setVisibility(View.VISIBLE);
        }
        headerLiveInfo.getBdcurrily();
        String liveState = headerLiveInfo.getLiveState(); // 课程状态
        // A tap anywhere on the header row goes to LiveEntryAction, which receives the state text
        // view and the header item.
        headerRl.setOnClickListener(new LiveEntryAction(getActivity(),
                stateText, headerLiveInfo));
        timeText.setText(headerLiveInfo.getBeginTime());
        // Maps the state letter to the label, badge text and badge background: D is on air, J is
        // starting soon, N is a preview, and R or M is a replay. Any other value leaves the
        // previous texts in place. Because the one-letter constant is the receiver of endsWith, an
        // empty state also matches D.
        if ("D".endsWith(liveState)) {
            liveStateText.setText("正在直播...");
            stateBadgeText.setText("正在直播");
            stateBadgeText
                    .setBackgroundResource(R.drawable.gensee_live_table_onair_state_textview);
        } else if ("J".endsWith(liveState)) {
            liveStateText.setText("即将开始");
            stateBadgeText.setText("即将开始");
            stateBadgeText
                    .setBackgroundResource(R.drawable.gensee_live_table_threshold_state_textview);
        } else if ("N".endsWith(liveState)) {
            liveStateText.setText("直播预告");
            stateBadgeText.setText("直播预告");
            stateBadgeText
                    .setBackgroundResource(R.drawable.gensee_live_table_preview_state_textview);
        } else if ("R".endsWith(liveState) || "M".endsWith(liveState)) {
            liveStateText.setText("直播回顾");
            stateBadgeText.setText("直播回顾");
            stateBadgeText
                    .setBackgroundResource(R.drawable.gensee_live_table_retrospect_state_textview);
        }

    }

    private void initRefreshView(View view) {
        clickRefreshView = (RelativeLayout) view
                .findViewById(R.id.clickRefreshView);
        // Tag -1 is the starting footer code, and no case in updateFooterState handles it. The
        // icon and text views are cached under keyed tags, so updateFooterState can change them
        // without searching again.
        clickRefreshView.setTag(-1);
        ImageView imgLoading = (ImageView) clickRefreshView
                .findViewById(R.id.refresh_hand_btn);
        clickRefreshView.setTag(R.id.refresh_hand_btn, imgLoading);
        TextView txtLoading = (TextView) clickRefreshView
                .findViewById(R.id.txt_loading);
        clickRefreshView.setTag(R.id.txt_loading, txtLoading);

        loadingLayout = (RelativeLayout) view
                .findViewById(R.id.loadingView);
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // adapter is created in onCreateView, which runs first. A fragment with no rows shows the
        // loading view and loads the first page, while one that already has rows keeps them.
        if (adapter.getCount() <= 0) {
            loadingLayout.setVisibility(View.VISIBLE);
            refreshData(); // 刷新数据
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this exact request and result code pair triggers a reload, which restarts from the
        // first page as pull-to-refresh does.
        if (requestCode == 777 && resultCode == 778) {
            adapter.cleared = false;
            livePageNumber = 1;
            loadingLayout.setVisibility(View.VISIBLE);
            refreshData();
        }
    }

    private void initListView(View view) {
        listView = (XListView) view
                .findViewById(R.id.gensee_live_tab_listview);
        listView.setDivider(null);
        // The header is added before setAdapter, which older Android list views require.
        listView.addHeaderView(headerRl);
        listView.setXListViewListener(new LiveTableRefreshListener(this));
        listView.setOnScrollListener(new LiveTableScrollListener(listView));
        adapter = new LiveTableAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setClickRefreshEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // The footer also serves as the load-more view; tapping it runs
        // LiveTableRetryClickListener, which reloads from page one.
        listView.setLoadMoreView(clickRefreshView, new LiveTableRetryClickListener(this));
    }

    final void refreshData() {
        // Guarded by loading so that only one request is in flight. The footer is hidden and
        // totalCount is zeroed until the reply sets it again.
        if (!loading) {
            clickRefreshView.setVisibility(View.GONE);
            loading = true;
            totalCount = 0;
            requestData("");
        }
    }

//支持分页加载；发起请求。
    private void requestData(String keyword) {
        ReplyRequest.Builder requestBuilder = ReplyRequest.newBuilder();
        // Page 1 starts at index 1. Later pages start after the rows already shown, skipping one
        // more index when a header item exists, which matches totalCount leaving that item out.
        // For example, 10 rows with a header item give 12, and without one give 11.
        if (1 == livePageNumber) {
            requestBuilder.setStartIndex(1);
        } else {
            if (headerLiveInfo != null && headerLiveInfo.getId() != 0L) {
                requestBuilder.setStartIndex(adapter.getCount() + 2);
            } else {
                requestBuilder.setStartIndex(adapter.getCount() + 1);
            }
        }
        // appTypeId must parse as an int, or parseInt throws NumberFormatException before any
        // request is sent.
        requestBuilder.setAppType(Integer.parseInt(AppConfig.appTypeId));
        request = new HttpRequest2(
                AppConfig.newLiveListUrl, null);
        request.setRequestData(requestBuilder.build().toByteArray());
        // The fragment itself receives the reply, in onSuccess or onCancel.
        request.setListener(this);
        request.sendRequest(getActivity());
    }
//直播列表请求返回，更新列表；将返回内容转换为指定类保存
    @Override
    public void onSuccess(byte[] data) {
        // A null body is handled as a failed read: the footer gets error code 1 and the page stays
        // empty, so the handler shows the error footer.
        if (data == null) {
            LogUtils.logError("课程读取失败！！！");
            listState = 1; // error
            clickRefreshView.setTag(1);
            liveList.clear();
            handler.sendEmptyMessage(0);
        } else {
            LiveResponseData.LiveResponse respData = null;
            try {
                // The parsed result goes to the activity's onSessionError before its code is
                // checked. A parse failure leaves respData null, which leads into the error branch
                // below.
                respData = LiveResponseData.LiveResponse.parseFrom(data);

                if (activity != null) {
                    ((LiveClassActivity) activity).onSessionError(respData.getResult());
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                e.printStackTrace();
                LogUtils.logError("课程读取失败！！！");
            }
            if (respData == null) {
                LogUtils.logError("课程读取失败！！！");
                listState = 1; // error
                clickRefreshView.setTag(1);
                liveList.clear();
                handler.sendEmptyMessage(0);
                return;
            } else {
                // liveList holds only the current page. The adapter's cleared flag decides
                // whether the page is appended or replaces the rows.
                liveList.clear();
                // Only result code 1 counts as success; any other code shows the no-data footer.
                if (respData.getResult().getCode() == 1) {
                    List<CourseListProto.LiveInfo> items = respData
                            .getLiveList();
                    // The header item is taken only from a first-page reply, so later pages keep
                    // the one already shown.
                    if (livePageNumber == 1) {
                        headerLiveInfo = respData.getHeaderLive();
                    }

                    // For example, a total of 21 with a header item gives a totalCount of 20,
                    // because the header item is left out of the list count.
                    if (headerLiveInfo.getId() != 0) {
                        totalCount = respData.getTotal() - 1;
                    } else {
                        totalCount = respData.getTotal();
                    }
                    LogUtils.logError("total：" + totalCount);
                    // An empty page sets no-data code 2, and liveList stays empty, so the handler
                    // only updates the footer.
                    if (items == null || items.isEmpty()) {
                        listState = 2; // no data
                        clickRefreshView.setTag(2);
                        adapter.cleared = false;
                        handler.sendEmptyMessage(0);
                    } else {

                        // Each response item is copied field by field into a CourseItem for the
                        // adapter.
                        for (CourseListProto.LiveInfo item : items) {
                            CourseItem courseItem = new CourseItem();
                            courseItem.setLiveId(item.getLiveId());
                            courseItem.setLiveClassId(item.getLiveClassId());
                            courseItem.setCurrently(item.getCurrently());
                            courseItem.setStatus(item.getStatus());
                            courseItem.setRid(item.getRid());
                            courseItem.setImageUrl(item.getImageUrl());
                            courseItem.setId(item.getId());
                            courseItem.setPassword(item.getPassword());
                            courseItem.setLiveJudge(item.getLiveJudge());
                            courseItem.setLiveState(item.getLiveState());
                            courseItem.setBdcurrily(item.getBdcurrily());
                            courseItem.setBeginTime(item.getBeginTime());
                            courseItem.setSurfacePlotId(item.getSurfacePlotId());
                            courseItem.setTeacherName(item.getTeacherName());
                            courseItem.setLiveOther(item.getLiveOther());
                            courseItem.setTeacherImageUrl(item.getTeacherImageUrl());
                            courseItem.setTitle(item.getTitle());
                            courseItem.setLiveInfo(item.getLiveInfo());
                            courseItem.setEndTime(item.getEndTime());
                            courseItem.setZaiId(item.getZaiId());
                            courseItem.setPeriod(item.getPeriod());
                            courseItem.setHd(item.getHd());
                            courseItem.setBfzt(item.getBfzt());
                            courseItem.setYlzt(item.getYlzt());
                            liveList.add(courseItem);
                        }
                        // The page number advances only after a page that brought items.
                        livePageNumber = livePageNumber + 1;
                        if (liveList.size() > 0) {
                            handler.sendEmptyMessage(0);
                        } else {
                            listState = 2; // no data
                            clickRefreshView.setTag(2);
                            handler.sendEmptyMessage(0);
                        }
                    }
                } else {
                    listState = 2; // no data
                    clickRefreshView.setTag(2);
                    adapter.cleared = false;
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    public void enterOfflineMode() {
        // Offline mode hides the whole list as well as showing the error footer.
        listState = 1; // error
        clickRefreshView.setTag(1);
        listView.setVisibility(View.GONE);
        liveList.clear();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancel() {
        // Shows the error footer through the handler, which also ends the loading state.
        listState = 1; // error
        clickRefreshView.setTag(1);
        liveList.clear();
        handler.sendEmptyMessage(0);
    }

    final void updateListState() {
        // There is no more data once the adapter holds at least totalCount rows, for example 20 of
        // 20.
        listView.setNoMoreData(adapter.getCount() >= totalCount);
        lastRefreshDate = new Date();
        listView.setRefreshTime(DateUtils.formatDate(lastRefreshDate));
    }

    final void updateFooterState() {
        loadingLayout.setVisibility(View.INVISIBLE);
        // The Integer tag holds the footer code. Code 0 hides the footer but keeps it enabled, 1
        // shows the error icon and hint, and 2 shows the no-data icon and hint. For codes 1 and 2,
        // the icon and text change only when the footer is not already visible. Code -1 matches no
        // case, so only the loading view is hidden.
        switch ((Integer) clickRefreshView.getTag()) {
            case 0:
                if (clickRefreshView.getVisibility() == View.VISIBLE
                        || clickRefreshView.getVisibility() == View.GONE) {
                    clickRefreshView.setVisibility(View.INVISIBLE);
                }
                clickRefreshView.setEnabled(true);
                break;
            case 1:
                if ((clickRefreshView.getVisibility() == View.INVISIBLE)
                        || (clickRefreshView.getVisibility() == View.GONE)) {
                    ImageView imgLoading = (ImageView) clickRefreshView
                            .getTag(R.id.refresh_hand_btn);
                    imgLoading.setImageResource(R.drawable.error_hand);
                    TextView txtLoading = (TextView) clickRefreshView
                            .getTag(R.id.txt_loading);
                    txtLoading.setText(R.string.error_hand_hint);
                    clickRefreshView.setVisibility(View.VISIBLE);
                    clickRefreshView.setEnabled(true);
                }
                break;
            case 2:
                if ((clickRefreshView.getVisibility() == View.INVISIBLE)
                        || (clickRefreshView.getVisibility() == View.GONE)) {
                    ImageView imgLoading = (ImageView) clickRefreshView
                            .getTag(R.id.refresh_hand_btn);
                    imgLoading
                            .setImageResource(R.drawable.not_found_serach_data_img);
                    TextView txtLoading = (TextView) clickRefreshView
                            .getTag(R.id.txt_loading);
                    txtLoading.setText(R.string.not_found_search_data);
                    clickRefreshView.setVisibility(View.VISIBLE);
                    clickRefreshView.setEnabled(true);
                }
                break;
        }
    }
}
