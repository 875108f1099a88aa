/*
 * Shows the detail page of one live course. onCreate reads the liveId, ver, isLive and title
 * extras, builds the refresh hint, the list header and the list, and then requests the course
 * once. The reply arrives in onSuccess, which copies the protobuf fields into a CourseInfo along
 * with its course items and files. Every outcome ends by sending message 0 to a ReviewHandler, and
 * failures first set the refresh view's tag to 2. bindCourseInfo, updateListState and
 * updateRefreshView are package-visible, and this class does not call them itself.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.adapter.ReviewListAdapter;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.model.live.CourseFile;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.view.CustomTextView;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;
import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.banner.proto.ClassItemProto;
import evtenia.net.banner.proto.CourseInfoProto;
import evtenia.net.banner.proto.ReviewProto;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 回看
 */
public class GenseeReviewActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private BitmapUtils bitmapUtils;

    private long liveId;

    private ChapterInfo courseVersion;


    private LinearLayout backLayout;
    private TextView titleView;
    private ImageButton searchButton;

    XListView listView;
    ReviewListAdapter reviewAdapter;
    RelativeLayout refreshView;

    private HttpRequest2 requestTask;

    private int totalCount;

    Date refreshDate;

    private boolean isLive;

    // 页头+
    private LinearLayout headerLayout;

    private String title;

    private ImageView topImage;
    private TextView titleText;
    private TextView stateText;
    private CustomTextView signCommentText;
    private TextView timeText;
    CourseInfo courseInfo;
    private TextView teacherNameText;
    private RelativeLayout teachersLayout;
    private CustomTextView commentText;
    private View dividerView;
    RelativeLayout loadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gensee_review_layout);
        // Images are cached under a directory on external storage, with two loader threads; the
        // default course picture is shown while loading and when loading fails.
        bitmapUtils = new BitmapUtils(this, Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
        bitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.default_course_bg).configDefaultLoadFailedImage(R.drawable.default_course_bg);
        // liveId defaults to 0 when the extra is missing, and isLive defaults to false, which
        // makes back navigation simply finish.
        liveId = getIntent().getLongExtra("liveId", 0);
        courseVersion = (ChapterInfo) getIntent().getSerializableExtra("ver");
        isLive = getIntent().getBooleanExtra("isLive", false);
        title = getIntent().getExtras().getString("title");
        // Order matters: initListView uses refreshView and loadingLayout from initRefreshView,
        // adds headerLayout from initHeader, and starts the request, so both of those must run
        // first.
        initRefreshView();
        initHeader();
        initListView();
    }

    /**
     * 初始化页头
     */
    private void initHeader() {
        headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.gensee_review_header_layout, null);
        topImage = (ImageView) headerLayout.findViewById(R.id.gensee_sign_top_img);
        titleText = (TextView) headerLayout.findViewById(R.id.gensee_sign_title_txt);
        timeText = (TextView) headerLayout.findViewById(R.id.gensee_sign_time_txt);
        signCommentText = (CustomTextView) headerLayout.findViewById(R.id.gensee_sign_comment_txt);
        stateText = (TextView) headerLayout.findViewById(R.id.gensee_sign_state_txt);
        teacherNameText = (TextView) headerLayout.findViewById(R.id.gensee_comment_teacher_name);
        teachersLayout = (RelativeLayout) headerLayout.findViewById(R.id.gensee_sign_teachers_ly);
        commentText = (CustomTextView) headerLayout.findViewById(R.id.gensee_comment_comment);
        dividerView = headerLayout.findViewById(R.id.view1);
        // The teacher comment view is spread from the start; the description view is set the same
        // way in bindCourseInfo only when it has text.
        commentText.setIsSpread(true);
    }

    /**
     * 初始化组件
     */
    private void initListView() {

        backLayout = (LinearLayout) findViewById(R.id.goBack);
        searchButton = (ImageButton) findViewById(R.id.search_btn);
        titleView = (TextView) findViewById(R.id.gensee_review_title);
        titleView.setText(title);


        backLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.gensee_review_listview);
        listView.setDivider(null);
        // The header is added before setAdapter, so it sits above the review rows.
        listView.addHeaderView(headerLayout);
        listView.setXListViewListener(new ReviewRefreshListener(this));
        listView.setOnScrollListener(new LiveTableScrollListener(listView));
        reviewAdapter = new ReviewListAdapter(this);
        listView.setAdapter(reviewAdapter);
        // Click, pull-down and pull-up refresh are all turned off here, and the footer is hidden
        // below.
        listView.setClickRefreshEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        // refreshView doubles as the list's load-more view, and its clicks go to
        // ReviewTabClickListener.
        listView.setLoadMoreView(refreshView, new ReviewTabClickListener(this));
        listView.hideFooter();
        // The loading overlay stays visible until updateRefreshView hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        loadReviewOnce();
    }

    /**
     * Set on the first call to loadReviewOnce and never reset in this class, so later calls send
     * nothing.
     */
    boolean requested = false;

    void loadReviewOnce() {
        if (!requested) {
            // Hides the hint before the request; a GONE hint passes the visibility checks in
            // updateRefreshView, so it can be shown again afterwards.
            refreshView.setVisibility(View.GONE);
            requested = true;
            requestReviewData();
        }
    }

    /**
     * 请求直播课程信息
     */
    private void requestReviewData() {
        ApiMessages.LiveRequest.Builder liveBuilder = ApiMessages.LiveRequest.newBuilder();
        liveBuilder.setLiveId(liveId);
        requestTask = new HttpRequest2(AppConfig.liveDetailUrl, null);
        requestTask.setBody(liveBuilder.build().toByteArray());
        // This activity is its own callback, so the reply comes back to onSuccess,
        // enterOfflineMode or onCancelled below.
        requestTask.setCallback(this);
        requestTask.runAsync(this);
    }


    @Override
    public void onSuccess(byte[] response) {
        // A null body logs and ends the same way as a status other than 1.
        if (response == null) {
            LogUtils.logError("课程读取失败！！！");
            refreshView.setTag(2);
            handler.sendEmptyMessage(0);
            return;
        }

        ReviewProto.LiveInfoResponse liveInfoResponse = null;
        try {
            liveInfoResponse = ReviewProto.LiveInfoResponse.parseFrom(response);
            // The header goes to the base class's session-error check before its status is read
            // below.
            onSessionError(liveInfoResponse.getHeader());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtils.logError("课程读取失败！！！");
        }

        // This is null only when parsing threw. It ends the same way as a null body.
        if (liveInfoResponse == null) {
            LogUtils.logError("课程读取失败！！！");
            refreshView.setTag(2);
            handler.sendEmptyMessage(0);
            return;
        }

        // Status 1 is success; any other status gets the same tag 2 and message 0 as the failures
        // above.
        if (liveInfoResponse.getHeader().getStatus() == 1) {
            courseInfo = new CourseInfo();
            courseInfo.setLiveId(liveInfoResponse.getLiveId());
            courseInfo.setTeacherName(liveInfoResponse.getTeacherName());
            courseInfo.setDescription(liveInfoResponse.getDescription());
            courseInfo.setTime(liveInfoResponse.getTime());
            courseInfo.setDuration(liveInfoResponse.getDuration());
            courseInfo.setStudentCount(liveInfoResponse.getStudentCount());
            courseInfo.setCategory(liveInfoResponse.getCategory());
            courseInfo.setTeacherIntro(liveInfoResponse.getTeacherIntro());
            courseInfo.setTitle(liveInfoResponse.getTitle());
            courseInfo.setLiveStatus(liveInfoResponse.getLiveStatus());
            courseInfo.setStartTime(liveInfoResponse.getStartTime());
            courseInfo.setJoinUrl(liveInfoResponse.getJoinUrl());
            courseInfo.setEndTime(liveInfoResponse.getEndTime());
            courseInfo.setImageUrl(liveInfoResponse.getImageUrl());
            courseInfo.setRoomId(liveInfoResponse.getRoomId());
            courseInfo.setHostName(liveInfoResponse.getHostName());
            courseInfo.setCourseId(liveInfoResponse.getCourseId());
            courseInfo.setReplayUrl(liveInfoResponse.getReplayUrl());
            courseInfo.setSignState(liveInfoResponse.getSignState());
            // 解析课程条目
            List<CourseInfoProto.CourseInfo> infos = liveInfoResponse.getCourseList();
            List<CourseItem> items = new ArrayList<>();
            if (infos != null && !infos.isEmpty()) {
                for (CourseInfoProto.CourseInfo info : infos) {
                    CourseItem item = new CourseItem();
                    item.setId(info.getId());
                    item.setTitle(info.getName());
                    item.setType(String.valueOf(info.getType()));
                    item.setImageUrl(info.getImageUrl());
                    item.setDescription(info.getDescription());
                    item.setUrl(info.getUrl());
                    item.setStartTime(info.getStartTime());
                    item.setEndTime(info.getEndTime());
                    item.setTeacherName(info.getTeacherName());
                    // Numeric proto values become strings through String.valueOf; for example, a
                    // duration of 45 becomes "45".
                    item.setDuration(String.valueOf(info.getDuration()));
                    // The teacher name fills both teacherName and lecturer.
                    item.setLecturer(info.getTeacherName());
                    item.setViewCount(String.valueOf(info.getStudyCount()));
                    item.setScore(String.valueOf(info.getScore()));
                    item.setStatus(info.getStatus());
                    item.setCreateTime(info.getCreateTime());
                    items.add(item);
                }
                courseInfo.setCourseItems(items);
            }

            // Attachments become CourseFile entries with a name, url and id, again set only when
            // the list is non-empty.
            List<ClassItemProto.ClassItem> classItems = liveInfoResponse.getClassItemList();
            List<CourseFile> files = new ArrayList<>();
            if (classItems != null && !classItems.isEmpty()) {
                for (ClassItemProto.ClassItem classItem : classItems) {
                    CourseFile file = new CourseFile();
                    file.setName(classItem.getName());
                    file.setUrl(classItem.getUrl());
                    file.setId(classItem.getId());
                    files.add(file);
                }

                courseInfo.setCourseFiles(files);
            }
            // Success leaves the refresh view's tag unchanged; the starting value -1 falls into
            // updateRefreshView's default branch, which changes nothing.
            handler.sendEmptyMessage(0);
        } else {
            refreshView.setTag(2);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void enterOfflineMode() {
        // Offline and cancelled outcomes end like a failed reply: tag 2, then message 0.
        refreshView.setTag(2);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancelled() {
        refreshView.setTag(2);
        handler.sendEmptyMessage(0);
    }

    /**
     * Created while the instance is constructed, so it exists before any request is sent and
     * before any callback posts message 0 to it.
     */
    private Handler handler = new ReviewHandler(this);

    /**
     * 绑定页头数据
     */
    void bindCourseInfo() {
        String tag = "http://";
        bitmapUtils.display(topImage, tag + AppConfig.serverDomain + courseInfo.getImageUrl());
        titleText.setText(courseInfo.getTitle());
        timeText.setText(courseInfo.getTime());
        // Spaces are stripped from the description, so "Java basics" shows as "Javabasics"; an
        // empty description clears the text.
        if (!"".equals(courseInfo.getDescription())) {
            signCommentText.setIsSpread(true);
            signCommentText.setText(courseInfo.getDescription().replaceAll(" ", ""));
        } else {
            signCommentText.setText("");
        }
        String teacherName = courseInfo.getTeacherName();
        if (!"".equals(teacherName)) {
            teacherNameText.setText(teacherName);
            String comment = courseInfo.getTeacherIntro();
            if (!"".equals(comment)) {
                commentText.setText(comment.replaceAll(" ", ""));
            } else {
                commentText.setText("");
            }
        } else {
            // With no teacher name, the whole teacher block is hidden; the divider becomes
            // INVISIBLE rather than GONE, so it still takes up its space.
            teachersLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 更新列表状态
     */
    void updateListState() {
        // There is no more data once the adapter holds at least totalCount rows; for example, 10
        // rows against a total of 10 sets it.
        listView.setNoMoreData(reviewAdapter.getCount() >= totalCount);
        // The refresh time shown is the moment this method runs, formatted by DateUtils.
        refreshDate = new Date();
        listView.setRefreshTime(DateUtils.formatDateTime(refreshDate));
    }

    /**
     * 初始化刷新提示view
     */
    private void initRefreshView() {
        refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
        // Tag -1 is the starting state, which updateRefreshView's switch treats as no change.
        refreshView.setTag(-1);
        ImageView handBtn = (ImageView) refreshView
                .findViewById(R.id.refresh_hand_btn);
        // Child views are stored under keyed tags so updateRefreshView can reach them without
        // another lookup, leaving the plain tag free for the state number.
        refreshView.setTag(R.id.refresh_hand_btn, handBtn);
        TextView loadingTxt = (TextView) refreshView
                .findViewById(R.id.txt_loading);
        refreshView.setTag(R.id.txt_loading, loadingTxt);

        loadingLayout = (RelativeLayout) findViewById(R.id.loadingView);
        // The overlay starts hidden; initListView shows it just before the request.
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 更新刷新view的状态信息
     */
    void updateRefreshView() {
        loadingLayout.setVisibility(View.INVISIBLE);
        // State codes: 0 hides the hint, 1 shows the error picture and text, 2 shows the not-found
        // picture and text, and anything else does nothing. The cast needs the Integer tag set in
        // initRefreshView.
        switch ((Integer) refreshView.getTag()) {
            // 隐藏提示
            case 0:
                // Both VISIBLE and GONE turn into INVISIBLE, so the hint keeps its space in the
                // layout.
                if (refreshView.getVisibility() == View.VISIBLE
                        || refreshView.getVisibility() == View.GONE) {
                    refreshView.setVisibility(View.INVISIBLE);
                }
                refreshView.setEnabled(true);
                break;

            case 1:
                // 错误
                if (refreshView.getVisibility() != View.INVISIBLE
                        && refreshView.getVisibility() != View.GONE) {
                    break;
                }
                ((ImageView) refreshView.getTag(R.id.refresh_hand_btn))
                        .setImageResource(R.drawable.error_hand);
                ((TextView) refreshView.getTag(R.id.txt_loading))
                        .setText(R.string.error_hand_hint);
                refreshView.setVisibility(View.VISIBLE);
                refreshView.setEnabled(true);

                break;
            case 2:
                // 未找到搜索数据
                if (refreshView.getVisibility() != View.INVISIBLE
                        && refreshView.getVisibility() != View.GONE) {
                    break;
                }
                ((ImageView) refreshView.getTag(R.id.refresh_hand_btn))
                        .setBackgroundResource(R.drawable.not_found_serach_data_img);
                ((TextView) refreshView.getTag(R.id.txt_loading))
                        .setText(R.string.not_found_search_data);
                refreshView.setVisibility(View.VISIBLE);
                refreshView.setEnabled(true);
                break;
            default:
                break;
        }
    }


    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.goBack:
                // Outside live mode, back just closes this page; in live mode it opens
                // MainActivity with the ver extra and does not finish this activity.
                if (!isLive) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("ver", courseVersion);
                    intent.setClass(GenseeReviewActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the first down event of the back key is caught. It gets the same handling as the
        // on-screen back control and is consumed, so the default back behavior does not run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if (!isLive) {
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("ver", courseVersion);
                intent.setClass(GenseeReviewActivity.this, MainActivity.class);
                startActivity(intent);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


}
