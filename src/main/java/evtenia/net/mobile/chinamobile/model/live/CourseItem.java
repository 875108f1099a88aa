/*
 * Describes one live course entry, held as strings plus two long identifiers and written through
 * setters. It carries two overlapping sets of fields, such as startTime and beginTime or liveState
 * and status, that are stored independently. Several getters read the second set under different
 * names, so a maintainer must set the field the getter actually reads.
 */
package evtenia.net.mobile.chinamobile.model.live;

public class CourseItem {

  private String canEarlyEntry;
  private String canWatch;
  private String category;
  private String courseId;
  private String creator;
  private String endTime;
  private String imageUrl;
  private String introduction;
  /**
   * A primitive long, so getLiveId returns 0 rather than null when setLiveId was never called.
   */
  private long liveId;
  private String liveState;
  private String liveUrl;
  private String orgName;
  private String reviewUrl;
  private String roomId;
  private String signStatus;
  private String signType;
  private String startTime;
  private String studentCount;
  private String subjectId;
  private String subjectName;
  /**
   * Initialized to the empty string, which getSubjectType returns, whereas subjectId and
   * subjectName start as null.
   */
  private String subjectType = "";
  private String teacherName;
  private String title;
  private String type;
  private String bdcurrily;
  private String beginTime;
  private String bfzt;
  private String currently;
  private String hd;
  /**
   * This id is a separate long from liveId; setId and setLiveId each write only their own field,
   * and both start at 0.
   */
  private long id;
  private String liveClassId;
  private String liveInfo;
  private String liveJudge;
  private String liveOther;
  private String password;
  private String period;
  private String rid;
  private String status;
  private String surfacePlotId;
  private String teacherImageUrl;
  private String ylzt;
  private String zaiId;

  public void setCanEarlyEntry(String canEarlyEntry) {
    this.canEarlyEntry = canEarlyEntry;
  }

  public void setCanWatch(String canWatch) {
    this.canWatch = canWatch;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setCourseId(String courseId) {
    this.courseId = courseId;
  }

  public void setCreator(String creator) {
    this.creator = creator;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setIntroduction(String introduction) {
    this.introduction = introduction;
  }

  public void setLiveId(long liveId) {
    this.liveId = liveId;
  }

  /**
   * Writes liveState, which getLiveState reads; the status field read by getState changes only
   * through setStatus.
   */
  public void setLiveState(String liveState) {
    this.liveState = liveState;
  }

  public void setLiveUrl(String liveUrl) {
    this.liveUrl = liveUrl;
  }

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  public void setReviewUrl(String reviewUrl) {
    this.reviewUrl = reviewUrl;
  }

  public void setRoomId(String roomId) {
    this.roomId = roomId;
  }

  public void setSignStatus(String signStatus) {
    this.signStatus = signStatus;
  }

  public void setSignType(String signType) {
    this.signType = signType;
  }

  /**
   * getTime does not read this field but returns beginTime, so a caller who wants getTime to yield
   * a value must call setBeginTime.
   */
  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  /**
   * Returns status, as stored by setStatus, not liveState.
   */
  public String getState() {
    return status;
  }

  public void setStudentCount(String studentCount) {
    this.studentCount = studentCount;
  }

  /**
   * Returns teacherImageUrl: for example, setTeacherImageUrl("a.png") makes this return "a.png".
   */
  public String getTeacherHeadUrl() {
    return teacherImageUrl;
  }

  public String getTeacherName() {
    return teacherName;
  }

  public void setTeacherName(String teacherName) {
    this.teacherName = teacherName;
  }

  /**
   * Returns beginTime: after setStartTime("10:00") and setBeginTime("09:30"), this yields "09:30".
   */
  public String getTime() {
    return beginTime;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setBdcurrily(String bdcurrily) {
    this.bdcurrily = bdcurrily;
  }

  public void setBeginTime(String beginTime) {
    this.beginTime = beginTime;
  }

  public void setBfzt(String bfzt) {
    this.bfzt = bfzt;
  }

  public void setCurrently(String currently) {
    this.currently = currently;
  }

  public void setHd(String hd) {
    this.hd = hd;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setLiveClassId(String liveClassId) {
    this.liveClassId = liveClassId;
  }

  public void setLiveInfo(String liveInfo) {
    this.liveInfo = liveInfo;
  }

  public void setLiveJudge(String liveJudge) {
    this.liveJudge = liveJudge;
  }

  public void setLiveOther(String liveOther) {
    this.liveOther = liveOther;
  }

  /**
   * Stores the password text as given, and getPassword returns it unchanged.
   */
  public void setPassword(String password) {
    this.password = password;
  }

  public void setPeriod(String period) {
    this.period = period;
  }

  public void setRid(String rid) {
    this.rid = rid;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setSurfacePlotId(String surfacePlotId) {
    this.surfacePlotId = surfacePlotId;
  }

  public void setTeacherImageUrl(String teacherImageUrl) {
    this.teacherImageUrl = teacherImageUrl;
  }

  public void setYlzt(String ylzt) {
    this.ylzt = ylzt;
  }

  public void setZaiId(String zaiId) {
    this.zaiId = zaiId;
  }

  public String getLiveState() {
    return liveState;
  }

  public long getLiveId() {
    return liveId;
  }

  public String getPassword() {
    return password;
  }

  public String getCanEarlyEntry() {
    return canEarlyEntry;
  }

  public String getSubjectType() {
    return subjectType;
  }

  public String getSubjectName() {
    return subjectName;
  }

  public String getSubjectId() {
    return subjectId;
  }
}
