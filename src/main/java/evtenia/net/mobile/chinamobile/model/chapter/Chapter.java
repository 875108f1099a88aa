/*
 * Holds one chapter of a course as plain fields, and is Serializable so it can travel alone or
 * inside a Course, which keeps chapters both in a list and in a single field. Several accessors
 * are second names for one field, so a write through either name is read through both: the chapter
 * id methods use id, getName and setName use title, getSavePath and setSavePath use localPath, and
 * getPath reads url. Apart from the int narrowing in getChapterId, getDownloadedPath is the one
 * method with logic: it checks the file system before handing back the local path.
 */
package evtenia.net.mobile.chinamobile.model.chapter;

import java.io.Serializable;

public class Chapter implements Serializable {

  /**
   * Fixed serialization version: a stream written under a different value fails to read with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  private String alternateName;
  private String chapterList;
  private String contentType;
  /**
   * Primitive, so a chapter whose course id was never set holds 0, not null.
   */
  private long courseId;
  private int currentPoint;
  private String defaultName;
  private String duration;
  private String filePath;
  private long id;
  /**
   * index and level are ints that start at 0, so an unset chapter also reports 0 for both.
   */
  private int index;
  private String lastLocation;
  private String learnedTime;
  private String learningStatus;
  private int level;
  private String localPath;
  private long parentId;
  private String playState;
  private String primaryTitle;
  private String remark;
  private String resourceType;
  private String secondaryTitle;
  private String sortOrder;
  private String state;
  private String status;
  private String studyRecord;
  private String subtitle;
  private String title;
  private String type;
  private String url;

  public String getAlternateName() {
    return alternateName;
  }

  /** The chapter's id under the name the download tables use. */
  public int getChapterId() {
    // The cast keeps only the low 32 bits of the long id: 42 stays 42, but 4294967338 (2^32 + 42)
    // also comes back as 42, and ids from 2147483648 to 4294967295 turn negative.
    return (int) id;
  }

  public void setChapterId(long chapterId) {
    // Writes the same long id that getId returns, with no narrowing.
    this.id = chapterId;
  }

  public String getChapterList() {
    return chapterList;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public void setCourseId(long courseId) {
    this.courseId = courseId;
  }

  public int getCurrentPoint() {
    return currentPoint;
  }

  public String getDefaultName() {
    return defaultName;
  }

  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public String getLastLocation() {
    return lastLocation;
  }

  public void setLastLocation(String lastLocation) {
    this.lastLocation = lastLocation;
  }

  public String getLearnedTime() {
    return learnedTime;
  }

  public void setLearnedTime(String learnedTime) {
    this.learnedTime = learnedTime;
  }

  public String getLearningStatus() {
    return learningStatus;
  }

  public void setLearningStatus(String learningStatus) {
    this.learningStatus = learningStatus;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public String getLocalPath() {
    return localPath;
  }

  /**
   * The local path when its downloaded copy is there under the given folder (the path names the card as
   * /mnt/sdcard, 11 characters), else "".
   */
  public String getDownloadedPath(String root) {
    // Example: localPath "/mnt/sdcard/course/a.mp4" with root "/storage/card" checks
    // "/storage/card/course/a.mp4", and if that file exists the stored localPath, not the checked
    // path, is returned. The first 11 characters are dropped without being compared, and a null
    // path or one of 11 characters or fewer returns "" without touching the disk.
    return localPath != null && localPath.length() > 11 && new java.io.File(root + localPath.substring(11)).exists() ? localPath : "";
  }

  public void setLocalPath(String localPath) {
    this.localPath = localPath;
  }

  /** The chapter's title under the name the party course and the learning record set it by. */
  public String getName() {
    return title;
  }

  public void setName(String name) {
    // Writing the name replaces the title and setTitle replaces the name; whichever call comes
    // last wins.
    this.title = name;
  }

  public long getParentId() {
    return parentId;
  }

  public void setParentId(long parentId) {
    this.parentId = parentId;
  }

  /** The chapter's file on the server: the player streams it from here (its downloaded copy is the local path). */
  public String getPath() {
    return url;
  }

  public String getPlayState() {
    return playState;
  }

  public void setPlayState(String playState) {
    this.playState = playState;
  }

  public String getPrimaryTitle() {
    return primaryTitle;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public void setResourceType(String resourceType) {
    this.resourceType = resourceType;
  }

  /** The downloaded copy's path under the name the download tables use. */
  public String getSavePath() {
    return localPath;
  }

  public void setSavePath(String savePath) {
    // Writes the same field as setLocalPath, so getLocalPath, getSavePath and getDownloadedPath
    // all see the new value.
    this.localPath = savePath;
  }

  public String getSecondaryTitle() {
    return secondaryTitle;
  }

  public void setSortOrder(String sortOrder) {
    this.sortOrder = sortOrder;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setStudyRecord(String studyRecord) {
    this.studyRecord = studyRecord;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
