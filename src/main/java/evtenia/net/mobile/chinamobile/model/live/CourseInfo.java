/*
 * Carries everything known about one live course: strings, two lists of CourseFile and a list of
 * LiveMember. It implements Serializable so instances can pass through Java serialization. Callers
 * fill it through setters and read it back through getters. Several accessors reach fields under
 * other names, so the name used to write a value can differ from the one used to read it; the
 * comments on those methods give each pairing.
 */
package evtenia.net.mobile.chinamobile.model.live;

import evtenia.net.mobile.chinamobile.model.member.LiveMember;
import java.io.Serializable;
import java.util.List;

public class CourseInfo implements Serializable {

  /**
   * Fixed at 1L so a serialized instance still reads back after compatible field changes; changing
   * it makes older serialized data fail with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  private String author;
  private String canEarlyEntry;
  private String canWatch;
  private String category;
  private List<CourseFile> courseFiles;
  private String courseId;
  private String coverUrl;
  private String creator;
  private String definitionFlag;
  private String duration;
  private String endTime;
  private List<CourseFile> files;
  private String imageUrl;
  private String introduction;
  private String joinPassword;
  /**
   * Starts as the empty string rather than null, so getLivePlayFlag returns "" when nothing else
   * has assigned it and callers can compare it without a null check.
   */
  private String livePlayFlag = "";
  private String liveState;
  private String liveTime;
  private String liveUrl;
  private String maxCount;
  private List<LiveMember> members;
  private String orgName;
  private String playbackPassword;
  private String playbackUrl;
  /**
   * Starts empty like livePlayFlag, so getRecordFlag returns "" until the field is assigned.
   */
  private String recordFlag = "";
  private String recordUrl;
  private String reviewUrl;
  private String roomId;
  private String roomNumber;
  private String shareContent;
  private String shareTitle;
  private String shareUrl;
  private String signStatus;
  private String signType;
  private String startTime;
  private String status;
  private String studentCount;
  /**
   * Starts empty, so getTeacherIntro and getTeacherIntroduction return "" rather than null until
   * setTeacherIntro runs; setTeacherIntro(null) brings null back.
   */
  private String teacherIntro = "";
  private String teacherName;
  private String term;
  private String title;

  public void setAuthor(String author) {
    this.author = author;
  }

  public void setCanEarlyEntry(String canEarlyEntry) {
    this.canEarlyEntry = canEarlyEntry;
  }

  public String getCanWatch() {
    return canWatch;
  }

  public void setCanWatch(String canWatch) {
    this.canWatch = canWatch;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  /**
   * Stores the caller's list reference itself, so later changes to that list show through this
   * object. This list is kept apart from the one set by setFiles.
   */
  public void setCourseFiles(List<CourseFile> courseFiles) {
    this.courseFiles = courseFiles;
  }

  public void setCourseId(String courseId) {
    this.courseId = courseId;
  }

  /**
   * Reads liveUrl, the value stored by setLiveUrl; no separate course URL field exists.
   */
  public String getCourseUrl() {
    return liveUrl;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public void setCreator(String creator) {
    this.creator = creator;
  }

  public String getDefinitionFlag() {
    return definitionFlag;
  }

  /**
   * Writes introduction, the same field setIntroduction writes, so whichever of the two runs last
   * decides what getIntroduction returns.
   */
  public void setDescription(String description) {
    this.introduction = description;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public void setFiles(List<CourseFile> files) {
    this.files = files;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getIntroduction() {
    return introduction;
  }

  public void setIntroduction(String introduction) {
    this.introduction = introduction;
  }

  public String getJoinPassword() {
    return joinPassword;
  }

  public void setJoinPassword(String joinPassword) {
    this.joinPassword = joinPassword;
  }

  public String getLivePlayFlag() {
    return livePlayFlag;
  }

  public void setLiveState(String liveState) {
    this.liveState = liveState;
  }

  public String getLiveTime() {
    return liveTime;
  }

  public void setLiveTime(String liveTime) {
    this.liveTime = liveTime;
  }

  public void setLiveUrl(String liveUrl) {
    this.liveUrl = liveUrl;
  }

  public void setMaxCount(String maxCount) {
    this.maxCount = maxCount;
  }

  public void setMembers(List<LiveMember> members) {
    this.members = members;
  }

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  public String getPlaybackPassword() {
    return playbackPassword;
  }

  public void setPlaybackPassword(String playbackPassword) {
    this.playbackPassword = playbackPassword;
  }

  public String getPlaybackUrl() {
    return playbackUrl;
  }

  public void setPlaybackUrl(String playbackUrl) {
    this.playbackUrl = playbackUrl;
  }

  public String getRecordFlag() {
    return recordFlag;
  }

  public void setRecordUrl(String recordUrl) {
    this.recordUrl = recordUrl;
  }

  public void setReviewUrl(String reviewUrl) {
    this.reviewUrl = reviewUrl;
  }

  public void setRoomId(String roomId) {
    this.roomId = roomId;
  }

  public void setRoomNumber(String roomNumber) {
    this.roomNumber = roomNumber;
  }

  public String getShareContent() {
    return shareContent;
  }

  public String getShareTitle() {
    return shareTitle;
  }

  public String getShareUrl() {
    return shareUrl;
  }

  public String getSignStatus() {
    return signStatus;
  }

  public void setSignStatus(String signStatus) {
    this.signStatus = signStatus;
  }

  public void setSignType(String signType) {
    this.signType = signType;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setStudentCount(String studentCount) {
    this.studentCount = studentCount;
  }

  /**
   * Writes title, which setTitle also writes: for example, setSubject("A") then setTitle("B")
   * leaves getTitle returning "B".
   */
  public void setSubject(String subject) {
    this.title = subject;
  }

  public String getTeacherIntro() {
    return teacherIntro;
  }

  public void setTeacherIntro(String teacherIntro) {
    this.teacherIntro = teacherIntro;
  }

  /**
   * Reads the same teacherIntro field as getTeacherIntro, so both always return the same value.
   */
  public String getTeacherIntroduction() {
    return teacherIntro;
  }

  public String getTeacherName() {
    return teacherName;
  }

  public void setTeacherName(String teacherName) {
    this.teacherName = teacherName;
  }

  public void setTerm(String term) {
    this.term = term;
  }

  /**
   * Returns startTime, the value given to setStartTime; endTime and liveTime play no part.
   */
  public String getTime() {
    return startTime;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
