/*
 * Shows a course's introduction header above a paged list of comments and drives loading, voting,
 * replying and deleting. loadComments uses the inherited resumed flag to block overlapping
 * requests, fetchComments posts a CommentRequest, and onSuccess maps the CommentResponse into
 * commentList before posting message 0 to CommentHandler. That handler copies the list into the
 * adapter, clears the flag and binds the header on the first pass. showDeleteDialog and
 * submitComment send edits whose responses go to CommentRequestCallback. The host must be a
 * JumpCourseDetailActivity implementing DataTransferListener and must deliver courseInfo through
 * onDataTransfer before the header is bound.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.protocol.mobile.message.request.CommentRequestProto;
import evtenia.net.banner.proto.CommentDataProto.CommentData;
import evtenia.net.banner.proto.CommentResponseProto.CommentResponse;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.LiveTableScrollListener;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;
import evtenia.net.mobile.chinamobile.activity.learn.callback.DataTransferListener;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.JumpCourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter.EvaluateAdapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.CommentModel.CommentItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.CustomTextView;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * 课程评论
 */
@SuppressLint("HandlerLeak")
public class CourseCommentFragment extends BaseFragment implements
        View.OnClickListener, DataTransferListener {

    TextView moreText;
    XListView listView;
    protected LinearLayout topLayout, bottomLayout;
    protected ImageView topIcon, bottomIcon;
    private TextView commentCountText;
    private TextView scanTimeText;
    RelativeLayout evaluateLayout;
    /**
     * Comments fetched so far, in response order; cleared on a page-1 success and appended to on
     * later pages, so its size sets the next start index.
     */
    List<CommentItem> commentList;
    LinearLayout commentLayout;
    EvaluateAdapter adapter;
    JumpCourseDetailActivity activity;
    public Course courseInfo;
    /**
     * Next page to request, where 1 means start over from the first comment. onSuccess increments
     * it only when the list ends up non-empty; refresh and load-more can reset it to 1.
     */
    int page = 1;
    private int introLineCount;
    Boolean expanded = true;
    /**
     * Set by pull-to-refresh; while true, bindIntro keeps the previously measured introLineCount
     * instead of reading it again.
     */
    boolean reloading = false;
    /**
     * True until the first message 0 is handled, so CommentHandler calls bindIntro only once.
     */
    boolean firstLoad = true;
    private TextView noIntroText;
    DataTransferListener callback;
    /**
     * Bound to the looper of the thread that constructs the fragment; onSuccess and
     * enterOfflineMode post message 0 here so view updates happen on that thread.
     */
    protected Handler handler = new CommentHandler(this);

    /**
     * Stays 0 until setUserVisibleHint copies it from the host's course, so the adapter is built
     * with 0 and patched afterwards.
     */
    private long courseId;
    public int type;
    private RelativeLayout rootLayout,
            headerLayout, moreLayout;
    private TextView titleText;
    CustomTextView introText;
    private LinearLayout levelLayout;
    private RelativeLayout headerEvaluateLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast when the host cannot receive the total-count bundle that onSuccess sends
        // through callback.
        try {
            callback = (DataTransferListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString()
                            + " must implement DataTransferListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentList = new ArrayList<CommentItem>();
        // The instance survives configuration changes, so rootLayout and the adapter are kept and
        // onCreateView only reattaches the existing view.
        setRetainInstance(true);
        // The cast throws ClassCastException unless the host is a JumpCourseDetailActivity;
        // onSuccess calls onSessionError on it.
        activity = (JumpCourseDetailActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // A view can have only one parent, so the retained rootLayout is detached from its former
        // container before it is returned again.
        if (rootLayout != null) {
            ViewGroup parent = (ViewGroup) rootLayout.getParent();
            if (parent != null) {
                parent.removeView(rootLayout);
            }
        } else {
            rootLayout = (RelativeLayout) inflater.inflate(
                    R.layout.cm_coursedetail_comment_layout, container, false);
            initHeader();
            rootLayout.addView(loadingView, centerLayoutParams);
            rootLayout.addView(errorView, errorLayoutParams);
            evaluateLayout = (RelativeLayout) rootLayout.findViewById(R.id.evaluate_content_layout);

            evaluateLayout.setOnClickListener(new EvaluateClickListener(this));
            listView = (XListView) rootLayout.findViewById(R.id.evaluateListView);
            // The intro header is added before setAdapter, so it scrolls as the first row of the
            // list.
            listView.addHeaderView(headerLayout);
            listView.setClickRefreshEnable(true);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(new CommentListListener(this));
            // errorView doubles as the load-more footer; tapping it runs
            // WriteCommentClickListener, which shows the loading view and calls loadComments.
            listView.setLoadMoreView(errorView, new WriteCommentClickListener(this));
            listView.setOnScrollListener(new LiveTableScrollListener(listView));
            // The adapter shares commentList with this fragment and receives courseId, which is
            // still 0 here, along with type.
            adapter = new EvaluateAdapter((JumpCourseDetailActivity) getActivity(),
                    this, commentList, courseId, type);
            listView.setAdapter(adapter);
        }
        return rootLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    final void loadComments() {
        // resumed acts as an in-flight flag: while a request is outstanding, a second call only
        // shows a wait toast. It is cleared in onSuccess, onCancelled, message 0 of CommentHandler
        // and when fetchComments throws.
        if (resumed) {
            ToastHelper.showToast("正在读取数据请稍等...");
        } else {
            resumed = true;
            fetchComments();
        }
    }

    private void fetchComments() {
        try {
            CommentRequestProto.CommentRequest.Builder builder = CommentRequestProto.CommentRequest.newBuilder();
            builder.setCourseId(courseId);
            builder.setParentId(0);
            // The start index is 1-based. Page 1 restarts at 1, and later pages continue after
            // what is already held; for example, 20 loaded comments give 21.
            if (1 == page) {
                builder.setStartIndex(1);
            } else {
                builder.setStartIndex(commentList.size() + 1);
            }
            // Integer.parseInt throws if appTypeId is not numeric; the catch below then clears
            // resumed so loading can be retried.
            builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
            CommentRequestProto.CommentRequest _request = builder.build();
            HttpRequest2 _HttpRequest2 = new HttpRequest2(AppConfig.evaluateListUrl, null);
            _HttpRequest2.setBody(_request.toByteArray());
            _HttpRequest2.setCallback(this);
            _HttpRequest2.runAsync(getActivity());
        } catch (Exception e) {
            resumed = false;
            e.printStackTrace();
        }
    }

    final void updateLoadState() {
        // pageCount (1 after a failed response, 2 after an empty one) is stored on errorView's
        // tag. No-more-data turns on once the adapter holds at least itemCount rows.
        errorView.setTag(Integer.valueOf(pageCount));
        listView.setNoMoreData(adapter.getCount() >= itemCount);
        lastUpdateTime = new Date();
        listView.setRefreshTime(DateUtils.formatDate(lastUpdateTime));
    }

    @Override
    public void onSuccess(byte[] result) {
        // Loading is hidden and the flag cleared before parsing, so a null result ends the request
        // without touching the list.
        if (loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(View.GONE);
        resumed = false;
        if (null != result) {
            try {
                CommentResponse _response = CommentResponse.parseFrom(result);

                ResultProto.ResponseHeader _rh = _response.getHeader();
                // The header goes to the activity before the result code is checked, whatever that
                // code is.
                activity.onSessionError(_rh);

                // Result code 1 is the success path. Any other code, and any exception while
                // parsing or mapping, sets pageCount to 1 and still posts message 0 so the views
                // leave the loading state.
                if (_rh.getResultCode() == 1) {
                    // A first-page response replaces everything: the list and the adapter are
                    // emptied before the new items are appended.
                    if (page == 1) {
                        commentList.clear();
                        adapter.clear();
                        itemCount = 0;
                    }

                    // The server total drives the no-more-data check, onLoadMore's wrap-around and
                    // the "评论(n)" header.
                    itemCount = _response.getTotalCount();
                    List<CommentData> _list = _response.getCommentList();
                    // Each CommentData becomes a CommentItem with voted reset to false; the
                    // numeric user id is stored as a string.
                    for (CommentData _commentData : _list) {
                        CommentItem _comment = new CommentItem();
                        _comment.setCommentId(_commentData.getCommentId());
                        _comment.setObjectId(_commentData.getObjectId());
                        _comment.setContent(_commentData.getContent());
                        _comment.setCreateTime(_commentData.getCreateTime());
                        _comment.setUserId(String.valueOf(_commentData.getUser().getUserId()));
                        _comment.setUserName(_commentData.getUserName());
                        _comment.setUserPhoto(_commentData.getUserPhoto().getUrl());
                        _comment.setReplies(_commentData.getReplyList());
                        _comment.setReplyCount(_commentData.getReplyCount());
                        _comment.setScore(_commentData.getScore());
                        _comment.setVoted(false);
                        commentList.add(_comment);
                    }
                    // For a non-empty list, page advances; for example, page 1 with 10 items
                    // becomes page 2, so the next fetch starts at 11. An empty list hides the list
                    // view and sets pageCount to 2.
                    if (commentList != null && commentList.size() > 0) {
                        errorView.setVisibility(View.INVISIBLE);
                        page++;
                        handler.sendEmptyMessage(0);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        pageCount = 2;
                        handler.sendEmptyMessage(0);
                    }
                    // On either branch of a success, the total is reported to the host under
                    // "totalEvaluation" with code 4.
                    Bundle bundle = new Bundle();
                    bundle.putInt("totalEvaluation", itemCount);
                    callback.onDataTransfer(bundle, 4, 0);
                } else {
                    pageCount = 1;
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                pageCount = 1;
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void enterOfflineMode() {
        // Treats the list as empty and failed: counts are reset, the adapter emptied, and message
        // 0 refreshes the views and binds the header if that has not happened yet.
        itemCount = 0;
        pageCount = 1;
        this.adapter.clear();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancelled() {
        // Clearing resumed lets a later loadComments call start a request; pageCount 1 marks the
        // failure the same way a bad result code does.
        resumed = false;
        pageCount = 1;
    }

    public void setLevelViews(LinearLayout topLayout, ImageView topIcon,
                              LinearLayout bottomLayout, ImageView bottomIcon) {
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.topIcon = topIcon;
        this.bottomIcon = bottomIcon;
    }

    public void showDeleteDialog(long commentId, int position) {
        // "yes" runs DeleteConfirmListener, which submits operation 4 for this comment; "no" only
        // cancels the dialog.
        final CustomDialog modeChoice = new CustomDialog(activity,
                R.layout.clear_current_jump_cache_layout);
        TextView content = (TextView) modeChoice
                .findViewById(R.id.clear_cache_content);
        content.setText("您确定要删除此评论吗？");
        modeChoice.setViewClickListener(R.id.yes, new DeleteConfirmListener(this, modeChoice, commentId, position));
        modeChoice.setViewClickListener(R.id.no, new CancelClickListener(this, modeChoice));
        modeChoice.show();
    }

    public void submitComment(long commentId, int parentId, int position,
                              String desc, int operType) {

        try {
            // The loading view is shown before sending. CommentRequestCallback receives operType,
            // position and the text to handle the response.
            loadingView.setVisibility(View.VISIBLE);
            LiveRequest.Builder builder = LiveRequest.newBuilder();
            builder.setParentId(parentId);
            builder.setCommentId(commentId);
            builder.setContent(desc);
            builder.setOperType(operType);
            LiveRequest _request = builder.build();
            HttpRequest2 _HttpRequest2 = new HttpRequest2(AppConfig.evaluateUrl, null);
            _HttpRequest2.setBody(_request.toByteArray());
            _HttpRequest2
                    .setCallback(new CommentRequestCallback(this, operType, position, desc));
            _HttpRequest2.runAsync(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the trace enter/exit pair runs; a click has no other effect.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the tab becomes visible while the adapter holds at most one row, so a
        // tab that is already filled is not fetched again. courseId is first refreshed from the
        // host's course and copied into the adapter.
        if (isVisibleToUser && adapter.getCount() <= 1) {
            courseId = activity.course.getCourseId();
            adapter.courseId = courseId;
            loadComments();
        }
    }

    @Override
    public void onDataTransfer(Bundle bundle, int code, int position) {
        LogUtils.logInfo("由Activity传输过来的信息");
        // courseInfo feeds bindIntro and EvaluateClickListener, both of which dereference it.
        courseInfo = (Course) bundle.getSerializable("simpleintroduction");
    }

    private void initHeader() {
        // Inflated without a parent because the list attaches it later as a header view.
        headerLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.chapters_jump_header_layout, null);
        titleText = (TextView) headerLayout
                .findViewById(R.id.introdution_title);
        introText = (CustomTextView) headerLayout
                .findViewById(R.id.course_introdution_content_tv);
        levelLayout = (LinearLayout) headerLayout
                .findViewById(R.id.course_level_layout);
        commentLayout = (LinearLayout) headerLayout
                .findViewById(R.id.comment_ly);
        scanTimeText = (TextView) headerLayout
                .findViewById(R.id.course_scan_time_tv);
        noIntroText = (TextView) headerLayout
                .findViewById(R.id.no_introdution_content_tv);
        commentCountText = (TextView) headerLayout
                .findViewById(R.id.comment_txt);
        moreLayout = (RelativeLayout) headerLayout
                .findViewById(R.id.chapter_more_layout);
        headerEvaluateLayout = (RelativeLayout) headerLayout
                .findViewById(R.id.evaluate_content_layout);
        moreText = (TextView) headerLayout.findViewById(R.id.more_tv);

        // Network type -1 hides the comment block from the start.
        if (MlsApplication.networkMonitor.getNetworkType() == -1) {// 网络异常
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
        }
        moreLayout.setOnClickListener(new ExpandClickListener(this));
    }

    final void bindIntro() {

        // The header's comment count shows itemCount as set by the latest success, or 0 after
        // offline mode.
        commentCountText.setText("评论(" + itemCount + ")");
        titleText.setText(courseInfo.getTitle());
        // Counts above 10000 are shown in units of 万 (ten thousand); for example, 25000 / 10000.0
        // = 2.5 goes through formatOneDecimal. Exactly 10000 is still shown as " 10000".
        if (Integer.valueOf(courseInfo.getViewCount()) > 10000) {
            double count = Integer.valueOf(courseInfo.getViewCount()) / 10000.0;
            scanTimeText
                    .setText(CommonUtils.formatOneDecimal(count) + "万");
        } else {
            scanTimeText.setText(" " + courseInfo.getViewCount()
            );
        }

        // The level string must parse as a float, or Float.parseFloat throws here.
        setStars(Float.parseFloat(courseInfo.getLevel()), levelLayout);
        // A null or empty introduction falls back to the placeholder "暂无简介内容" (no introduction
        // yet).
        if (courseInfo.getIntroduction() != null
                && !courseInfo.getIntroduction().equals("")) {
            introText.setText(" " + courseInfo.getIntroduction() + " ");
        } else {
            introText.setText(" 暂无简介内容 ");
        }
        // The line count is measured only when not reloading; a refresh reuses the earlier count.
        if (!reloading) {
            introLineCount = introText.getLineCount();
            reloading = false;
        }
        introText.setTextLine(introLineCount);
        // More than three lines are clamped to three with an end ellipsis, and the "更多" (more)
        // toggle is shown; otherwise the toggle is hidden.
        if (introLineCount > 3) {
            introText.setMaxLines(3);
            moreText.setText("更多");
            expanded = true;
            introText.setIsSpread(false);
            introText.setEllipsize(TextUtils.TruncateAt.END);
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
        }
    }

    private void setStars(float locaLevel, LinearLayout levelLayout) {

        // The float text is split at the dot. For 3.5, "3" and "5" give level 4 with half set; for
        // 3.0, "3" and "0" give level 3 with no half star.
        String strLocaLevel = Float.toString(locaLevel);
        int position = strLocaLevel.indexOf(".");
        String strLevel = strLocaLevel.substring(0, position);
        String strZero = strLocaLevel.substring(position + 1,
                strLocaLevel.length());
        int level = Integer.parseInt(strLevel);

        boolean half = false;
        if (!strZero.equals("0")) {
            half = true;
            level = level + 1;
        }

        // Child 0 is skipped. With level 4 and half, children 1–3 get full stars, child 4 a half
        // star and later children empty stars; with level 3 and no half, children 1–3 are full.
        for (int i = 1; i < levelLayout.getChildCount(); i++) {
            View view = levelLayout.getChildAt(i);
            if (view != null) {
                if (i < level) {
                    view.setBackgroundResource(R.drawable.a_star_gr_jump);
                } else if (i == level) {
                    if (half) {
                        view.setBackgroundResource(R.drawable.a_star_gbjump);
                    } else {
                        view.setBackgroundResource(R.drawable.a_star_gr_jump);
                    }
                } else {
                    view.setBackgroundResource(R.drawable.a_star_gk_jump);
                }
            }
        }

    }
}
