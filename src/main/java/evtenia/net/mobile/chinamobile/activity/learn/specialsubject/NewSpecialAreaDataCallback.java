/*
 * Parses a protobuf course-detail response, rebuilds the activity's group and course lists from
 * it, and then signals the activity's handler. A header flag of 1 with at least one group fills
 * items with one Course per group and groupItems with one course list per group in the same order,
 * then posts message 0. Any other flag, or no groups, posts message 2. A network failure shows a
 * toast and posts message 1, while a null response or a parse failure is only logged.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.banner.proto.CourseDetailResponseProto;
import evtenia.net.banner.proto.CourseInfoProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

/**
 * 返回数据
 */

class NewSpecialAreaDataCallback implements ResponseCallback {
    /**
     * Activity whose fields this callback writes directly; it has to be alive when the response
     * arrives.
     */
    final NewSpecailAreaActivity activity;

    NewSpecialAreaDataCallback(NewSpecailAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] response) {
        if (response == null) {
            LogUtils.logError("最新课程读取失败！！！");
            return;
        }
        // Stays null if parsing throws, and the null check below relies on that to stop.
        CourseDetailResponseProto.CourseDetailResponse courseDetailResponse = null;

        try {
            courseDetailResponse =
                    CourseDetailResponseProto.CourseDetailResponse.parseFrom(response);
            // The header goes to the activity's session check before any data field is read.
            activity.onSessionError(courseDetailResponse.getHeader());

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtils.logError("读取失败！！！");
        }
        if (courseDetailResponse == null) {
            LogUtils.logError("读取失败！！！");
        } else {
            // The flag chooses between building the lists (value 1) and posting message 2 (any
            // other value).
            int flag = courseDetailResponse.getHeader().getFlag();
            System.out.println("flag的值----:" + flag);
            if (flag == 1) {
                if (activity.isLive)
                    activity.courseSubtitle = "http://" + AppConfig.serverDomain + activity.imageUrl;
                else
                    activity.courseSubtitle = "http://" + AppConfig.serverDomain + courseDetailResponse.getImagePath();

                LogUtils.logError("imageUrl:" + activity.courseSubtitle);
                activity.courseTitle = courseDetailResponse.getTitle();
                // The pattern removes every whitespace character, including spaces between words;
                // for example "Java Basics\n" becomes "JavaBasics".
                activity.courseTitle = activity.courseTitle.replaceAll("\\s*|\t|\r|\n", "");
                // All three lists are cleared before refilling, so a refresh replaces their
                // contents rather than appending to them.
                activity.items.clear();
                activity.groupItems.clear();
                activity.courseGroups.clear();
                List<CourseDetailResponseProto.CourseDetailResponse.CourseGroup> groupInfo = null;
                groupInfo = courseDetailResponse.getGroupsList();
                if (groupInfo != null && groupInfo.size() > 0) {
                    for (CourseDetailResponseProto.CourseDetailResponse.CourseGroup groupItems : groupInfo) {
                        Course parentCourse = new Course();
                        // Group ids arrive as strings. Long.parseLong throws NumberFormatException
                        // on a non-numeric id, and nothing here catches it, which ends the whole
                        // callback.
                        parentCourse.setId(Long.parseLong(groupItems.getId()));
                        parentCourse.setTitle(groupItems.getName());
                        parentCourse.setSubjectTitle(activity.courseTitle);
                        parentCourse.setDescription(groupItems.getDescription());
                        activity.items.add(parentCourse);
                        // Each group gets a fresh list, so groupItems index i holds the courses of
                        // items index i.
                        activity.pendingItems = new ArrayList<>();
                        List<CourseInfoProto.CourseInfo> courseInfos = groupItems.getCoursesList();
                        for (CourseInfoProto.CourseInfo courseInfoProto : courseInfos) {
                            Course courseEntity = new Course();

                            String courseName = courseInfoProto.getName();
                            courseEntity.setCourseId(courseInfoProto.getId());
                            courseEntity.setTitle(courseName);
                            // The image and the cover get the same absolute URL, built from the
                            // server domain and the relative path.
                            courseEntity.setImageUrl("http://" + AppConfig.serverDomain + courseInfoProto.getImagePath());
                            courseEntity.setCoverUrl("http://" + AppConfig.serverDomain + courseInfoProto.getImagePath());
                            courseEntity.setResourceUrl("http://" + AppConfig.serverDomain + courseInfoProto.getResourcePath());
                            // The view count is stored both as text and as a number.
                            courseEntity.setViewCountText(courseInfoProto.getViewCount() + "");
                            courseEntity.setViewCount(courseInfoProto.getViewCount());
                            courseEntity.setTrainingType(courseInfoProto.getTrainingType() + "");
                            courseEntity.setStatus(courseInfoProto.getStatus());
                            courseEntity.setLearningMap(courseInfoProto.getLearningMap());
                            // The flag is 1 when the proto has its knowledge point field set and 0
                            // otherwise.
                            courseEntity.setKnowledgePointFlag(courseInfoProto.hasKnowledgePoint() ? 1 : 0);
                            courseEntity.setCourseType(courseInfoProto.getCourseType());
                            courseEntity.setCredit(courseInfoProto.getCredit() + "");
                            courseEntity.setTeacher(courseInfoProto.getTeacher());
                            courseEntity.setStartTime(courseInfoProto.getStartTime());

                            String courseTime = courseInfoProto.getDuration() + "";
                            if (courseTime.isEmpty()) {
                                courseTime = "0";
                            }
                            courseEntity.setDuration(courseTime);
                            String courseScore = courseInfoProto.getScore() + "";
                            if (!courseScore.isEmpty()) {  // 为空时不设置
                                courseEntity.setScore(courseScore);
                            }
                            courseEntity.setCreateDate(courseInfoProto.getUploadTime());
                            courseEntity.setFileSize(courseInfoProto.getFileSize() + "");
                            courseEntity.setFileFormat(courseInfoProto.getFileFormat() + "");
                            courseEntity.setDefaultImageRes(R.drawable.my_course_default);
                            courseEntity.setProgress(courseInfoProto.getProgress());
                            courseEntity.setLiveStatus(courseInfoProto.getLiveStatus());
                            activity.pendingItems.add(courseEntity);

                        }

                        activity.groupItems.add(activity.pendingItems);

                    }
                    // Group states are initialised from the new items list before the handler is
                    // told to show it.
                    activity.initGroupStates(activity.items);
                    // Message 0 makes the activity's handler show the rebuilt lists.
                    activity.handler.sendEmptyMessage(0);
                } else {
                    // With no groups, message 2 is posted, the same as for a flag other than 1.
                    activity.handler.sendEmptyMessage(2);
                }
            } else {
                activity.handler.sendEmptyMessage(2);
            }
        }
    }


    @Override
    public void enterOfflineMode() {
        // Offline path: a network error toast, then message 1 to the handler.
        ToastHelper.showToast(R.string.network_error);
        activity.handler.sendEmptyMessage(1);

    }

    /**
     * Cancellation does nothing, so the lists keep their previous contents.
     */
    @Override
    public void onCancelled() {

    }
}
