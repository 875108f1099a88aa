/*
 * Carries one training course as mostly free-form strings, plus a list of course items and a list
 * of course files, on top of the exam fields inherited from Exam, so the same object can be handed
 * to code that expects an Exam. Each accessor reads or writes just its own field, with no checks,
 * parsing or copying. Where a name matches an Exam accessor (description, duration, start and end
 * time, unit), the method here overrides it and uses this class's own field. Exam's private field
 * of the same name is left alone by those calls.
 */
package evtenia.net.mobile.chinamobile.model.course;

import evtenia.net.mobile.chinamobile.model.exam.Exam;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.model.live.CourseFile;
import java.util.ArrayList;
import java.util.List;

/** A training class; it travels as the "exam" extra that TrainClassDetailActivity reads as an Exam. */
public class CourseInfo extends Exam {

  /**
   * A fixed serialVersionUID makes Java serialization compare this value rather than a hash
   * computed from the class shape, so adding accessors does not by itself break reading older
   * streams; Exam keeps its own value for its part.
   */
  private static final long serialVersionUID = 1L;

  private String approvalStatus;
  private String category;
  private List<CourseFile> courseFiles;
  private String courseId;
  /**
   * Starts as an empty list, so getCourseItems returns a non-null list until setCourseItems is
   * passed null.
   */
  private List<CourseItem> courseItems = new ArrayList<CourseItem>();
  private String courseName;
  private String cover;
  private String cutOffTime;
  private String date;
  private String department;
  private String description;
  private String detail;
  private String duration;
  private String email;
  private String endTime;
  private String enrollCode;
  private String enrollStatus;
  private String examinationTime;
  private String hostName;
  private String idCard;
  private String imageUrl;
  private String jobName;
  private String joinUrl;
  private String liveId;
  private String liveStatus;
  private String location;
  private String phone;
  private String place;
  private String post;
  private String replayUrl;
  private String reviewList;
  private String room;
  private String roomId;
  private String signState;
  private String site;
  private String startTime;
  private String studentCount;
  private String subtitle;
  private String teacher;
  private String teacherIntro;
  private String teacherName;
  private String time;
  private String unit;
  private String userId;
  private String url;

  public String getApprovalStatus() {
    return approvalStatus;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setCourseFiles(List<CourseFile> courseFiles) {
    this.courseFiles = courseFiles;
  }

  public String getCourseId() {
    return courseId;
  }

  public void setCourseId(String courseId) {
    this.courseId = courseId;
  }

  /**
   * Returns the stored list itself, not a copy, so adding to or clearing it changes this object's
   * items.
   */
  public List<CourseItem> getCourseItems() {
    return courseItems;
  }

  /**
   * Keeps the caller's list reference, so later changes the caller makes to that list show here;
   * null is stored as given.
   */
  public void setCourseItems(List<CourseItem> courseItems) {
    this.courseItems = courseItems;
  }

  public String getCourseName() {
    return courseName;
  }

  public void setCourseName(String courseName) {
    this.courseName = courseName;
  }

  public String getCover() {
    return cover;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public String getCutOffTime() {
    return cutOffTime;
  }

  public String getDepartment() {
    return department;
  }

  /**
   * Reads this class's description; Exam's own description field is not filled through
   * setDescription on a CourseInfo, because that setter is overridden below.
   */
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  /**
   * Overrides Exam.getDuration and Exam.setDuration with this class's own field, so a CourseInfo
   * used as an Exam still reports the duration set through this pair.
   */
  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public String getEmail() {
    return email;
  }

  /**
   * Start and end times, like duration, override the Exam pairs and hold plain strings, with no
   * format check and no ordering enforced between start and end.
   */
  public String getEndTime() {
    return endTime;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public String getEnrollCode() {
    return enrollCode;
  }

  public void setEnrollCode(String enrollCode) {
    this.enrollCode = enrollCode;
  }

  public String getEnrollStatus() {
    return enrollStatus;
  }

  public String getExaminationTime() {
    return examinationTime;
  }

  public void setHostName(String hostName) {
    this.hostName = hostName;
  }

  public String getIdCard() {
    return idCard;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getJobName() {
    return jobName;
  }

  public void setJoinUrl(String joinUrl) {
    this.joinUrl = joinUrl;
  }

  public void setLiveId(String liveId) {
    this.liveId = liveId;
  }

  public void setLiveStatus(String liveStatus) {
    this.liveStatus = liveStatus;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getPhone() {
    return phone;
  }

  public String getPlace() {
    return place;
  }

  public String getPost() {
    return post;
  }

  public void setReplayUrl(String replayUrl) {
    this.replayUrl = replayUrl;
  }

  public String getReviewList() {
    return reviewList;
  }

  public String getRoom() {
    return room;
  }

  public void setRoom(String room) {
    this.room = room;
  }

  public void setRoomId(String roomId) {
    this.roomId = roomId;
  }

  public void setSignState(String signState) {
    this.signState = signState;
  }

  public String getSite() {
    return site;
  }

  public void setSite(String site) {
    this.site = site;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public void setStudentCount(String studentCount) {
    this.studentCount = studentCount;
  }

  public String getTeacher() {
    return teacher;
  }

  public void setTeacher(String teacher) {
    this.teacher = teacher;
  }

  public String getTeacherIntro() {
    return teacherIntro;
  }

  public void setTeacherIntro(String teacherIntro) {
    this.teacherIntro = teacherIntro;
  }

  public String getTeacherName() {
    return teacherName;
  }

  public void setTeacherName(String teacherName) {
    this.teacherName = teacherName;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  /**
   * Overrides Exam.getUnit and returns this class's unit field, not Exam's.
   */
  public String getUnit() {
    return unit;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public void setDate(String date) {
    this.date = date;
  }
}
