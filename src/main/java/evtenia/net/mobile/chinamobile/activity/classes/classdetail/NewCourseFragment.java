/*
 * Loads the course groups of the current training class with a protobuf request and shows them in
 * a pull-to-refresh expandable list, with a loading layout and a status view for the error and
 * no-data states. onCreateView inflates the layout once and calls loadData, which sends a request
 * only when none is pending. HttpRequest2 then calls onSuccess, enterOfflineMode or onCancelled.
 * onSuccess rebuilds courseGroups and sets the status tag on clickRefreshView, then posts message
 * 0 (show the list) or 1 (show the status view) to NewCourseHandler, which updates the views and
 * calls updateStatusView. The resumed, pageCount, itemCount and requestTask fields are inherited
 * from BaseFragment and shared by all these callbacks.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.banner.proto.ClassDetailResponseProto;
import evtenia.net.protocol.api.message.response.CourseGroupProto;
import evtenia.net.banner.proto.CourseInfoProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.adapter.CourseExpandableAdapter;
import evtenia.net.mobile.chinamobile.model.timetable.CourseGroup;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;
import evtenia.net.mobile.chinamobile.view.pullableview.PullableExpandableListView;

public class NewCourseFragment extends BaseFragment {

    PullableExpandableListView expandableListView;
    RelativeLayout clickRefreshView;
    RelativeLayout loadingLayout;
    private RelativeLayout rootView;
    CourseExpandableAdapter courseAdapter;
    PullToRefreshLayout pullRefreshLayout;

    /**
     * Groups shown by the list. onSuccess rebuilds this list in place, and NewCourseHandler passes
     * it to the adapter on every message.
     */
    ArrayList<CourseGroup> courseGroups;

    private final int startPage = 1;

    /**
     * Built with the no-argument Handler constructor while the fragment is constructed, so its
     * messages run on that thread's looper. NewCourseHandler applies the posted results to the
     * views.
     */
    private Handler handler = new NewCourseHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An existing list is kept rather than replaced, so a retained instance does not drop the
        // groups it already holds.
        if (courseGroups == null) {
            courseGroups = new ArrayList<>();
        }

        // Retaining the instance across activity recreation keeps rootView and courseGroups alive
        // for the reuse branch in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained rootView may still be attached to its old container. It is detached first
        // because a view can have only one parent, and this branch starts no new request.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // First creation: the views are looked up before loadData runs, because loadData uses
            // clickRefreshView.
            rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_new_course_layout, container, false);
            initLoadingViews();
            initListView();
            loadingLayout.setVisibility(View.VISIBLE);
            loadData();
        }
        return rootView;
    }

    /**
     * 加载数据
     */
    final void loadData() {
        // resumed acts as an in-flight flag. It is set here and cleared by onSuccess,
        // enterOfflineMode and onCancelled, so a pull-to-refresh or retry tap during a pending
        // request is ignored.
        if (!resumed) {
            clickRefreshView.setVisibility(View.GONE);
            resumed = true;
            requestCourses("");
        }
    }

    /**
     * 获取培训班课程数据
     */
    private void requestCourses(String page) {
        // The request carries only the class id, read from the static field on
        // TrainClassDetailActivity, so that field must be set before this fragment loads.
        ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest.newBuilder();
        builder.setClassId(TrainClassDetailActivity.trainClassId);

        // The task is stored in the inherited requestTask field. Passing this as the callback
        // routes the outcome to onSuccess, enterOfflineMode or onCancelled.
        requestTask = new HttpRequest2(AppConfig.newTrainClassDetailUrl, null);//新培训班详情接口
        requestTask.setBody(builder.build().toByteArray());
        requestTask.setCallback(this);
        requestTask.runAsync(getActivity());
    }

    @Override
    public void onSuccess(byte[] result) {
        // Cleared first so that a new load is allowed whatever the outcome. A null result changes
        // no view, so the loading layout stays as it was.
        resumed = false;
        if (result != null) {
            try {
                ClassDetailResponseProto.ClassDetailResponse response = ClassDetailResponseProto.ClassDetailResponse.parseFrom(result);
                ResultProto.ResponseHeader header = response.getHeader();
                int code = header.getCode();
                ((TrainClassDetailActivity) getActivity()).onSessionError(header);
                // Cleared before rebuilding, so a refresh replaces the old groups instead of
                // appending to them. On a non-success code the list stays empty.
                courseGroups.clear();
                // Only code 1 counts as success; any other code falls through to the no-data state
                // below.
                if (code == 1) {
                    itemCount = response.getTotalCount();
                    List<CourseGroupProto.CourseGroupInfo> groups = response.getGroupsList();//获取课程组列表
                    for (int i = 0; i < groups.size(); i++) {
                        CourseGroup courseGroup = new CourseGroup();
                        courseGroup.setName(groups.get(i).getName());
                        courseGroup.setDescription(groups.get(i).getDescription());

                        List<CourseInfoProto.CourseInfo> courseInfos = groups.get(i).getCoursesList();
                        ArrayList<Course> tempCourseList = new ArrayList<Course>();
                        for (CourseInfoProto.CourseInfo course : courseInfos) {
                            Course item = new Course();
                            item.setId(course.getId());
                            item.setCourseId(item.getId()); // the course screen reads the id as courseId
                            item.setTitle(course.getTitle());
                            item.setImageUrl(course.getCoverImage());
                            item.setSummary(course.getSummary());
                            // Server paths are made absolute by prefixing the scheme and
                            // AppConfig.serverDomain, so each path is expected to begin with a
                            // slash.
                            item.setVideoUrl("http://" + AppConfig.serverDomain + course.getVideoPath());
                            item.setThumbUrl("http://" + AppConfig.serverDomain + course.getThumbPath());
                            item.setDuration(course.getDuration());
                            item.setStatus(course.getStatus());
                            // Progress always starts at "0" here; this response carries no
                            // progress.
                            item.setProgress("0");
                            //附件
                            if (course.getAttachmentPath() != null && !"".equals(course.getAttachmentPath())) {
                                item.setAttachmentUrl("http://" + AppConfig.serverDomain + course.getAttachmentPath());
                                // The local path depends on the file name. For a path ending in
                                // notes.v2.zip, the name is notes.v2.zip and the suffix after the
                                // last dot is zip, so the folder is notes (cut at the first dot)
                                // and the path ends in attachment/<course id>/notes. For guide.pdf
                                // the file name itself is used, giving attachment/<course
                                // id>/guide.pdf.
                                String attachName = course.getAttachmentPath().substring(course.getAttachmentPath().lastIndexOf("/") + 1);
                                String suffix = attachName.substring(attachName.lastIndexOf(".") + 1);
                                if ("zip".equalsIgnoreCase(suffix)) {
                                    String folderName = attachName.substring(0, attachName.indexOf("."));
                                    item.setLocalPath("/mnt/sdcard/ChinaMobileLearning/download/attachment/" + course.getId() + "/" + folderName);
                                } else {
                                    item.setLocalPath("/mnt/sdcard/ChinaMobileLearning/download/attachment/" + course.getId() + "/" + attachName);
                                }
                            }

                            tempCourseList.add(item);
                        }
                        courseGroup.setCourses(tempCourseList);
                        courseGroups.add(courseGroup);
                    }

                    // Each branch returns the pull layout to state 0. A non-empty result posts 0
                    // to show the list; an empty one sets tag 2 and pageCount 2 and posts 1 for
                    // the no-data view.
                    if (courseGroups.size() > 0) {
                        pullRefreshLayout.setState(0);
                        handler.sendEmptyMessage(0);
                    } else {
                        pageCount = 2;
                        clickRefreshView.setTag(2);
                        pullRefreshLayout.setState(0);
                        handler.sendEmptyMessage(1);
                    }

                } else {
                    // A non-success code is shown the same way as an empty result: the disabled
                    // no-data view, not the retry view.
                    pageCount = 2;
                    clickRefreshView.setTag(2);
                    pullRefreshLayout.setState(0);
                    handler.sendEmptyMessage(1);
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // parseFrom throws before courseGroups is cleared, so the old groups stay. The
                // pull layout is reset and the clickable error state (tag 1) is shown.
                e.printStackTrace();
                pageCount = 1;
                clickRefreshView.setTag(1);
                pullRefreshLayout.setState(0);
                handler.sendEmptyMessage(1);
            }

        }
    }

    /**
     * Offline: tag 1 selects the error view with retry enabled, and message 1 hides the list and
     * shows that view.
     */
    @Override
    public void enterOfflineMode() {
        resumed = false;
        pageCount = 1;
        clickRefreshView.setTag(1);
        pullRefreshLayout.setState(0);
        handler.sendEmptyMessage(1);
    }

    /**
     * Resets the pending flag and the pull layout but posts no message, so the loading and status
     * views stay as they were.
     */
    @Override
    public void onCancelled() {
        resumed = false;
        pageCount = 1;
        pullRefreshLayout.setState(0);
    }

    /**
     * 初始化下拉控件及其相关视图
     */
    private void initListView() {
        pullRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.new_course_pull_view);
        expandableListView = (PullableExpandableListView) rootView.findViewById(R.id.new_course_pullListView);
        pullRefreshLayout.setOnRefreshListener(new NewCourseRefreshListener(this));
        //设置适配器
        courseAdapter = new CourseExpandableAdapter(getActivity());
        expandableListView.setAdapter(courseAdapter);
        expandableListView.setOnGroupClickListener(new NewCourseGroupClickListener(this));
    }

    /**
     * 初始化第一次加载、错误提示、加载过多的视图
     */
    private void initLoadingViews() {
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loadingView);
        clickRefreshView = (RelativeLayout) rootView.findViewById(R.id.clickRefreshView);
        clickRefreshView.setTag(-1);
        ImageView refreshImage = (ImageView) clickRefreshView.findViewById(R.id.refresh_hand_btn);
        clickRefreshView.setTag(R.id.refresh_hand_btn, refreshImage);
        TextView loadingText = (TextView) clickRefreshView.findViewById(R.id.txt_loading);
        clickRefreshView.setTag(R.id.txt_loading, loadingText);
        clickRefreshView.setOnClickListener(new RetryClickListener2(this));
    }

    /**
     * 根据页面状态更新提示UI
     */
    final void updateStatusView() {
        loadingLayout.setVisibility(View.INVISIBLE);
        // The tag must be an Integer; it is set in initLoadingViews and in the result callbacks.
        switch ((Integer) clickRefreshView.getTag()) {
            case 0:
                if (clickRefreshView.getVisibility() == View.VISIBLE || clickRefreshView.getVisibility() == View.GONE) {
                    clickRefreshView.setVisibility(View.INVISIBLE);
                }
                clickRefreshView.setEnabled(true);
                break;
            case 1:
                if (clickRefreshView.getVisibility() == View.INVISIBLE || clickRefreshView.getVisibility() == View.GONE) {
                    ((ImageView) clickRefreshView.getTag(R.id.refresh_hand_btn)).setBackgroundResource(R.drawable.error_hand);
                    ((TextView) clickRefreshView.getTag(R.id.txt_loading)).setText(R.string.error_hand_hint);
                    clickRefreshView.setVisibility(View.VISIBLE);
                    clickRefreshView.setEnabled(true);
                }
                break;
            case 2:
                if (clickRefreshView.getVisibility() == View.INVISIBLE || clickRefreshView.getVisibility() == View.GONE) {
                    ((ImageView) clickRefreshView.getTag(R.id.refresh_hand_btn)).setBackgroundResource(R.drawable.not_found_serach_data_img);
                    ((TextView) clickRefreshView.getTag(R.id.txt_loading)).setText(R.string.not_found_search_data);
                    clickRefreshView.setVisibility(View.VISIBLE);
                    // Disabled so that a tap on the no-data view does not reach
                    // RetryClickListener2.
                    clickRefreshView.setEnabled(false);
                }
                break;
        }
    }

}
