/*
 * Loads the course groups of a special detail for SpecialDetailActivity and reports the outcome
 * through the host's DataTransferListener. onActivityCreated calls loadData while no groups are
 * held. The resumed flag marks a request in flight and is cleared by each of onSuccess,
 * enterOfflineMode and onCancelled. onSuccess fills courses with one header Course per group and
 * childCourses with that group's courses at the same index. It then hands the description and
 * cover URL to the host and posts 1 for a single group, or 0 otherwise, to ExpandableListHandler.
 * A success without groups reports loadingState 0, and failures report -1.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.learn.callback.DataTransferListener;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter.CourseAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter.CourseExpandableAdapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.CourseDetailResponseProto.CourseDetailResponse;
import evtenia.net.banner.proto.CourseDetailResponseProto.CourseDetailResponse.CourseGroup;
import evtenia.net.banner.proto.CourseInfoProto.CourseInfo;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;

/**
 * 专区详情中课程对应的Fragment
 * 
 */
public class SpecialCourseFragment extends BaseFragment implements DataTransferListener {

    /**
     * Kept across view recreation so the inflated layout and both adapters are built only once.
     */
    private RelativeLayout rootView;
    ExpandableListView expandableListView;
    CourseExpandableAdapter expandAdapter;
    ListView listView;
    CourseAdapter listAdapter;

    private DataTransferListener listener; // 与activity传值

    // 声明一个Course集合，用于保存课程分组
    List<Course> courses = new ArrayList<Course>();
    // 声明一个Course集合，用于嵌套保存集合
    List<List<Course>> childCourses = new ArrayList<List<Course>>();
    // 声明Course，用于保存数组List
    List<Course> currentGroup = null;

    private String coverUrl; // 专区封面的链接
    private String describe; // 专区描述

    /**
     * Receives 0 or 1 from onSuccess once the group lists are filled.
     */
    private Handler handler = new ExpandableListHandler(this);

    /**
     * 告知Activity传值接口有实现
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting at attach time makes a host without the interface fail at once rather than
            // at the first result.
            listener = (DataTransferListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DataTransferListener");
        }
    }

    /**
     * Data sent to this fragment by the host is ignored.
     */
    @Override
    public void onDataTransfer(Bundle bundle, int state, int replace) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建布局，已存在时复用
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a reused root is detached from its old container
        // before it is returned again.
        if (rootView != null) {
            // 如果布局层次已经存在移除布局
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the framework attaches the returned view to the
            // container itself.
            rootView = (RelativeLayout) inflater.inflate(R.layout.activity_special_course_layout, container, false);
            expandableListView = (ExpandableListView) rootView.findViewById(R.id.special_course_listview);
            expandAdapter = new CourseExpandableAdapter(hostActivity);
            expandableListView.setAdapter(expandAdapter);
            listView = (ListView) rootView.findViewById(R.id.classifyinglistView);
            listAdapter = new CourseAdapter(hostActivity);
            listView.setAdapter(listAdapter);
        }

        return rootView;
    }

    /**
     * 没有数据时加载数据
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only loads while no groups are held, so a view recreated after a successful load does
        // not request again.
        if (courses.size() == 0) {
            loadData();
        }
    }

    public void loadData() {
        // resumed doubles as an in-flight flag, so a second call during a request only shows a
        // toast.
        if (resumed) {
            ToastHelper.showToast("正在读取数据请稍等...");
        } else {
            resumed = true;
            requestData();
        }
    }

    /**
     * 服务器请求
     */
    private void requestData() {
        ReplyRequest.Builder builder = ReplyRequest.newBuilder();
        // The request body holds only the static trainId of SpecialDetailActivity.
        builder.setTrainId(SpecialDetailActivity.trainId);
        requestTask = new HttpRequest2(AppConfig.zoneDetailNewUrl,
                null);
        requestTask.setBody(builder.build().toByteArray());
        // This fragment receives the result through onSuccess, enterOfflineMode or onCancelled.
        requestTask.setCallback(this);
        requestTask.runAsync(getHostActivity());
    }

    /**
     * 返回数据
     */
    @Override
    public void onSuccess(byte[] data) {
        // Cleared first so that a new load is allowed whatever happens below.
        resumed = false;
        // With null data the host is not told any loading state.
        if (data != null) {
            CourseDetailResponse response;
            try {
                response = CourseDetailResponse.parseFrom(data);
                ResponseHeader header = response.getHeader();
                int code = header.getCode();
                ((SpecialDetailActivity) getHostActivity()).onSessionError(header);
                if (code == 1) {
                    coverUrl = response.getImagePath();
                    describe = response.getDescribe();
                    // Cleared before filling so courses and childCourses stay index-aligned with
                    // the latest response.
                    courses.clear();
                    childCourses.clear();

                    List<CourseGroup> groups = response.getGroupsList();
                    if (groups != null && groups.size() > 0) {
                        for (CourseGroup groupCourse : groups) {
                            Course group = new Course();
                            // A subjectId that is not a long throws here. The catch then reports
                            // -1, while the lists keep the groups already added.
                            group.setId(Long.parseLong(groupCourse.getSubjectId()));
                            group.setTitle(groupCourse.getTitle());
                            courses.add(group);
                            currentGroup = new ArrayList<Course>();
                            for (CourseInfo model : groupCourse.getCoursesList()) {
                                Course course = new Course();
                                course.setCourseId(model.getId());
                                course.setTitle(model.getTitle());
                                course.setCoverUrl("http://"+AppConfig.serverDomain + model.getImageUrl());
                                course.setImageUrl("http://"+AppConfig.serverDomain + model.getImageUrl());
                                course.setThumbUrl("http://"+AppConfig.serverDomain + model.getThumbUrl());
                                course.setRating(model.getCourseType() + "");
                                course.setCourseType(model.getCourseType());
                                course.setViewCount(model.getWatchCount() + "");
                                course.setTeacher(model.getTeacher());
                                course.setName(model.getName());
                                course.setLive(model.getLive() ? 1 : 0);
                                course.setDescription(model.getDescription());
                                course.setDuration(model.getDuration() + "");
                                course.setDescribe(model.getDescribe());
                                String progress = model.getProgress() + "";
                                if (progress.isEmpty()) {
                                    progress = "0";
                                }
                                course.setProgress(progress);
                                String score = model.getScore() + "";
                                if (!score.isEmpty()) {
                                    course.setScore(score);
                                }
                                course.setLink(model.getLink());
                                course.setStudyCount(model.getStudyCount() + "");
                                course.setCommentCount(model.getCommentCount() + "");
                                course.setDefaultImageRes(R.drawable.my_course_default);
                                // The summary replaces the description set above.
                                course.setDescription(model.getSummary());
                                course.setSiteUrl(model.getSiteUrl());
                                currentGroup.add(course);
                            }

                            childCourses.add(currentGroup);
                        }

                        // One bundle serves both calls, so the second call to the host carries
                        // describe together with loadingState 1 and url.
                        Bundle bundle = new Bundle();

                        bundle.putString("describe", describe);
                        listener.onDataTransfer(bundle, 1, 0);

                        bundle.putInt("loadingState", 1);
                        bundle.putString("url", "http://"+AppConfig.serverDomain
								+ coverUrl);
                        listener.onDataTransfer(bundle, -1, 0);

                        // A single group posts 1, and two or more post 0.
                        if (courses.size() == 1) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(0);
                        }

                    } else {
                        // A success code with no groups reports loadingState 0.
                        Bundle bundle = new Bundle();
                        bundle.putInt("loadingState", 0);
                        listener.onDataTransfer(bundle, -1, 0);
                    }
                } else {
                    // A non-success code shows the server's message and reports -1.
                    ToastHelper.showToast(header.getMessage());
                    Bundle bundle = new Bundle();
                    bundle.putInt("loadingState", -1);
                    listener.onDataTransfer(bundle, -1, 0);
                }
            } catch (Exception e) {
                LogUtils.logInfo(e.toString() + "");
                Bundle bundle = new Bundle();
                bundle.putInt("loadingState", -1);
                listener.onDataTransfer(bundle, -1, 0);
            }
        }
    }

    /**
     * 异常状态
     */
    @Override
    public void enterOfflineMode() {
        // Offline mode and cancellation both free the in-flight flag and report -1.
        resumed = false;
        Bundle bundle = new Bundle();
        bundle.putInt("loadingState", -1);
        listener.onDataTransfer(bundle, -1, 0);
    }

    @Override
    public void onCancelled() {
        resumed = false;
        Bundle bundle = new Bundle();
        bundle.putInt("loadingState", -1);
        listener.onDataTransfer(bundle, -1, 0);
    }
}
