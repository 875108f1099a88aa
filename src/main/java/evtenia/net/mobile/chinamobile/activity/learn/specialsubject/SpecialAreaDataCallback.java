/*
 * Turns the special-area detail response into state on SpecialAreaDetailActivity and tells its
 * handler what to show. A parsed CourseDetailResponse first fills the share image URL and
 * description. Then items gets one header Course per group, and groupCourses gets that group's
 * course list at the same index. The handler receives 0 for several groups, 1 for exactly one, 3
 * for offline or unparseable data, and 6 for a non-success code or no groups. isLoading is cleared
 * by enterOfflineMode and onSuccess.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.banner.proto.CourseDetailResponseProto.CourseDetailResponse;
import evtenia.net.banner.proto.CourseDetailResponseProto.CourseDetailResponse.CourseGroup;
import evtenia.net.banner.proto.CourseInfoProto.CourseInfo;

class SpecialAreaDataCallback implements ResponseCallback {
  final SpecialAreaDetailActivity activity;

  SpecialAreaDataCallback(SpecialAreaDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void enterOfflineMode() {
    this.activity.isLoading = false;
    ToastHelper.showToast(R.string.network_error);
    // Offline mode posts the same message 3 as an unparseable response.
    this.activity.handler.sendEmptyMessage(3);
  }

  @Override
  public void onCancelled() {
  }

  @Override
  public void onSuccess(byte[] data) {
    this.activity.isLoading = false;
    // Null data is only logged: no handler message is sent, so the activity gets no new state from
    // this response.
    if (data == null) {
      LogUtils.logError("最新课程读取失败！！！");
    } else {
      CourseDetailResponse response = null;

      try {
        response = CourseDetailResponse.parseFrom(data);
        // The header goes to the session check before its code is looked at.
        this.activity.onSessionError(response.getHeader());
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        e.printStackTrace();
        LogUtils.logError("读取失败！！！");
      }

      // When parsing fails, a log line is written and the handler gets the failure message 3.
      if (response == null) {
        LogUtils.logError("读取失败！！！");
        this.activity.handler.sendEmptyMessage(3);
      } else {
        int code = response.getHeader().getCode();
        System.out.println("flag的值----:" + code);
        if (code == 1) {
          if (this.activity.isLive) {
            this.activity.shareImageUrl = "http://" + AppConfig.serverDomain + this.activity.imageUrl;
          } else {
            this.activity.shareImageUrl = "http://" + AppConfig.serverDomain + response.getImagePath();
          }

          LogUtils.logError("imageUrl:" + this.activity.shareImageUrl);
          this.activity.description = response.getDescribe();
          this.activity.description = this.activity.description.replaceAll("\\s*|\t|\r|\n", "");
          // Both lists are cleared before filling, so a repeated response replaces rather than
          // appends and items and groupCourses keep the same length.
          this.activity.items.clear();
          this.activity.groupCourses.clear();
          List<CourseGroup> groups = response.getGroupsList();
          if (groups != null && groups.size() > 0) {
            for (CourseGroup groupCourse : groups) {
              Course group = new Course();
              // subjectId arrives as a string and must hold a decimal long, or parseLong throws
              // NumberFormatException.
              group.setId(Long.parseLong(groupCourse.getSubjectId()));
              group.setTitle(groupCourse.getTitle());
              group.setSubjectDesc(this.activity.description);
              group.setSubjectName(groupCourse.getSubjectName());
              this.activity.items.add(group);
              // A new list is needed for each group because the previous group's list is already
              // stored in groupCourses.
              this.activity.groupCourseList = new ArrayList<>();

              for (CourseInfo model : groupCourse.getCoursesList()) {
                Course course = new Course();
                course.setId(model.getId());
                course.setCourseId(course.getId()); // the course screen reads the id as courseId
                course.setTitle(model.getTitle());
                course.setCoverUrl("http://" + AppConfig.serverDomain + model.getImageUrl());
                course.setImageUrl("http://" + AppConfig.serverDomain + model.getImageUrl());
                course.setThumbUrl("http://" + AppConfig.serverDomain + model.getThumbUrl());
                course.setRating("" + model.getCourseType());
                course.setCourseType(model.getCourseType());
                course.setViewCount("" + model.getWatchCount());
                course.setTeacher(model.getTeacher());
                course.setName(model.getName());
                course.setLive(model.getLive() ? 1 : 0);
                course.setDescription(model.getDescription());
                course.setDuration("" + model.getDuration());
                course.setDescribe(model.getDescribe());
                String progress = "" + model.getProgress();
                if (progress.isEmpty()) {
                  progress = "0";
                }
                course.setProgress(progress);
                String score = "" + model.getScore();
                if (!score.isEmpty()) {
                  course.setScore(score);
                }
                course.setLink(model.getLink());
                course.setStudyCount("" + model.getStudyCount());
                course.setCommentCount("" + model.getCommentCount());
                course.setDefaultImageRes(R.drawable.my_course_default);
                // The summary set here replaces the description set a few lines above.
                course.setDescription(model.getSummary());
                course.setSiteUrl(model.getSiteUrl());
                this.activity.groupCourseList.add(course);
              }

              this.activity.groupCourses.add(this.activity.groupCourseList);
            }

            // Group states are set up from the finished items list before the handler is told to
            // draw.
            this.activity.initGroupStates(this.activity.items);
            // One group posts 1 and any other count posts 0; for example, three groups give 0.
            if (this.activity.items.size() == 1) {
              this.activity.handler.sendEmptyMessage(1);
            } else {
              this.activity.handler.sendEmptyMessage(0);
            }
          } else {
            // A success code with an empty group list also posts 6.
            this.activity.handler.sendEmptyMessage(6);
          }
        } else {
          this.activity.handler.sendEmptyMessage(6);
        }
      }
    }
  }
}
