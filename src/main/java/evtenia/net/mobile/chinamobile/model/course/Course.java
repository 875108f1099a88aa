/*
 * Carries one course's data as many loose fields, mostly Strings, whose getters and setters store
 * and return values as given. Some accessors are second names for one field, so a write through
 * either is read through both: duration backs getDuration and getSeq and is written by both
 * setDuration overloads and setTotalDuration, classroomId backs getClassId, getTcid and
 * getClassroomId, and chapterInfo backs getChapterInfo and getCourseFile. Overloaded setters turn
 * numbers into text or text into numbers, and the two that parse text throw on bad input. Being
 * Serializable, it writes its chapter and chapter list along with itself.
 */
package evtenia.net.mobile.chinamobile.model.course;

import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Course implements Serializable {

  /**
   * Fixed serialization version: a stream written under a different value fails to read with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  private String attachment;
  private String attachmentUrl;
  private String author;
  private String bannerUrl;
  private String bigImageUrl;
  private int browseTimes;
  private String cachePath;
  private String cacheType;
  private String category;
  /**
   * chapterCount, chapterCountText and chapterSum are three separate fields; setChapterCount(12)
   * leaves getChapterCountText unchanged, so the text form must be set on its own.
   */
  private int chapterCount;
  private String chapterCountText;
  private long chapterId;
  /**
   * The chapter tied to this course, held by reference: getChapterInfo and getCourseFile both
   * return this same object, so edits made through either are seen by the other.
   */
  private Chapter chapterInfo;
  /**
   * Read as a List by getChapters and as an ArrayList by getChapterList; whatever list is stored
   * is serialized with the course, so its class must be serializable too.
   */
  private List<Chapter> chapters;
  private String chapterSum;
  /**
   * checked and selected are separate flags, read by isChecked and isSelected, and both start
   * false.
   */
  private boolean checked;
  private String classroomId;
  private String collectCount;
  private String commentCount;
  private String commentSum;
  private String cookieDomain;
  private String cookieValue;
  private String courseAttribute;
  private String courseCode;
  /**
   * Boxed, so it can be null: getCourseId returns null until one of the two setters runs, and a
   * caller unboxing that null to long gets a NullPointerException.
   */
  private Long courseId;
  /**
   * A text form of the id kept apart from courseId; neither setCourseId overload updates it.
   */
  private String courseIdText;
  private String courseName;
  private String courseNum;
  private String courseObject;
  private String courseTarget;
  private String courseTime;
  private String courseTimes;
  private String courseType;
  private String cover;
  private String coverUrl;
  private String createDate;
  private String createTime;
  /**
   * credit and creditText are separate; setCredit leaves the text form untouched.
   */
  private String credit;
  private String creditText;
  private String dateString;
  /**
   * defaultImage, defaultImageRes, imageRes and placeholderResId are four separate ints; each
   * starts at 0 and setting one leaves the others unchanged.
   */
  private int defaultImage;
  private int defaultImageRes;
  private String defaultUrl;
  private String department;
  /**
   * desc, describe and description are three separate fields; a value given to setDesc is returned
   * by neither getDescribe nor getDescription.
   */
  private String desc;
  private String describe;
  private String description;
  private String detailUrl;
  private String downloadable;
  private int downloaded;
  private String downloadUrl;
  /**
   * The one field behind getDuration and getSeq, written by setDuration(String), setDuration(int)
   * and setTotalDuration; the last write wins, so setDuration(90) followed by
   * setTotalDuration("120") leaves both getters returning "120".
   */
  private String duration;
  private String durationText;
  private boolean editable;
  /**
   * editing and editMode are separate: setEditMode writes editMode, which isEditing does not read.
   */
  private boolean editing;
  private boolean editMode;
  private String endTime;
  private String enrollType;
  private String evaluateCount;
  private String evaluationCount;
  private String evaluationSum;
  private String extra;
  private String eye;
  private String eyeCount;
  /**
   * favorite and favorites are two separate flags read by isFavorite and isFavorites; setting one
   * leaves the other as it was, false by default.
   */
  private boolean favorite;
  private boolean favorites;
  private String favoriteSum;
  private String fileFormat;
  private String fileKey;
  private String filePath;
  /**
   * Kept as text whichever setFileSize overload is used; the Long overload shows how null and
   * numbers are stored.
   */
  private String fileSize;
  private String fileType;
  private String fileUrl;
  /**
   * Stored as an int; the String setter parses into it, so "1" becomes 1.
   */
  private int finished;
  private String groupFlag;
  private String groupName;
  private String header;
  private String highlight;
  private String highlightFlag;
  private String hits;
  /**
   * Boxed and separate from courseId: setId and setCourseId fill different fields, and getId
   * returns null until setId runs.
   */
  private Long id;
  private String image;
  private String imagePath;
  private int imageRes;
  private String imageUrl;
  private String instructor;
  private String interactionUrl;
  private String introduction;
  /**
   * isElectives and isPublic are ints rather than booleans, so each starts at 0 and holds whatever
   * number is set.
   */
  private int isElectives;
  private int isPublic;
  private String isSelected;
  private String keywords;
  private int knowledgePointFlag;
  private String lastLearned;
  /**
   * learnCount, learnerCount, learnSum, learnTime and learnTimes are five separate fields; among
   * them only learnTimes is also read through getEnrollInfo.
   */
  private String learnCount;
  private String learnerCount;
  private String learningMap;
  /**
   * learnState and learnStatus are separate: setLearnState does not change what getLearnStatus
   * returns.
   */
  private String learnState;
  private String learnStatus;
  private String learnSum;
  private String learnTime;
  private String learnTimes;
  private String level;
  private String likeCount;
  private String link;
  private String linkUrl;
  private String listType;
  private int live;
  private String liveStatus;
  private String localFlag;
  private String localImagePath;
  /**
   * localPath and savePath are separate fields here, unlike Chapter where both names share one
   * field; getSavePath reads only savePath.
   */
  private String localPath;
  private String localStatus;
  private String location;
  private int mandatory;
  private String memo;
  private int model;
  private String moduleId;
  private String name;
  private String newCourse;
  private Long objectId;
  private String other;
  private String period;
  private String personCount;
  private int placeholderResId;
  private String playCount;
  private String playFlag;
  private String playUrl;
  /**
   * Written by both setPosition and markClicked and read by getPosition, so the last of the two
   * writes is what getPosition returns.
   */
  private int position;
  private String praiseCount;
  private String progress;
  private int progressRecordId;
  private String provider;
  private String publisher;
  private String publishTime;
  private int rank;
  private String rating;
  private long rcoId;
  private int recommend;
  private String recordId;
  private String remark;
  private int required;
  /**
   * Primitive long, so an unset resource id reads as 0; the String setter parses into it.
   */
  private long resourceId;
  private String resourcePath;
  private String resourceUrl;
  private String savePath;
  private String score;
  /**
   * The boolean behind isSelected() and setSelected; the String field named isSelected, read by
   * getIsSelected, is a separate value.
   */
  private boolean selected;
  private String shareCount;
  private String shareSum;
  private String shareUrl;
  private String siteUrl;
  private String smallImage;
  private String smallImageUrl;
  private int sortId;
  private int sortIndex;
  private String sortName;
  private String sortOrder;
  private String sortText;
  private String sourceId;
  private String sourceUrl;
  private int srcType;
  private String star;
  private String startDate;
  private String startTime;
  private String status;
  private String studyCount;
  private String studyType;
  private String subjectDesc;
  private String subjectName;
  private String subjectTitle;
  private String summary;
  private String teacher;
  private String text;
  private long thumbnailId;
  /**
   * thumbnailUrl and thumbUrl are separate; setThumbUrl leaves getThumbnailUrl unchanged.
   */
  private String thumbnailUrl;
  private String thumbUrl;
  private String time;
  private String title;
  private int totalCount;
  private int totalEvaluation;
  private String trainingType;
  /**
   * Kept as text; the int setter stores the number's decimal form, so setType(2) makes getType
   * return "2".
   */
  private String type;
  private String updateTime;
  private String uploadDate;
  private String uploadTime;
  private String url;
  private String userCount;
  /**
   * Boxed, so getUserCourseId returns null until setUserCourseId stores a value.
   */
  private Long userCourseId;
  private String userId;
  private String validDate;
  private String value;
  private String videoUrl;
  /**
   * viewCount, viewCountText and views are three separate text fields; setViewCount fills only the
   * first.
   */
  private String viewCount;
  private String viewCountText;
  private String views;
  private String visitTime;
  /**
   * An int here, unlike the String voteType in Banner; it starts at 0.
   */
  private int voteType;
  private String zipUrl;

  public void setAttachment(String attachment) {
    this.attachment = attachment;
  }

  public void setAttachmentUrl(String attachmentUrl) {
    this.attachmentUrl = attachmentUrl;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public void setBannerUrl(String bannerUrl) {
    this.bannerUrl = bannerUrl;
  }

  public void setBigImageUrl(String bigImageUrl) {
    this.bigImageUrl = bigImageUrl;
  }

  public int getBrowseTimes() {
    return browseTimes;
  }

  public void setBrowseTimes(int browseTimes) {
    this.browseTimes = browseTimes;
  }

  public void setCachePath(String cachePath) {
    this.cachePath = cachePath;
  }

  public void setCacheType(String cacheType) {
    this.cacheType = cacheType;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setChapterCount(int chapterCount) {
    this.chapterCount = chapterCount;
  }

  public String getChapterCountText() {
    return chapterCountText;
  }

  public void setChapterCountText(String chapterCountText) {
    this.chapterCountText = chapterCountText;
  }

  public long getChapterId() {
    return chapterId;
  }

  /** The chapters set with setChapters (a list the detail screens build), as the download reads them. */
  public ArrayList<Chapter> getChapterList() {
    // The cast checks only the list's class: null is returned as null, an ArrayList passes, and
    // any other List, such as a LinkedList, throws ClassCastException here; the element type is
    // not checked.
    return (ArrayList<Chapter>) chapters;
  }

  public List<Chapter> getChapters() {
    return chapters;
  }

  public void setChapters(List<Chapter> chapters) {
    this.chapters = chapters;
  }

  public void setChapterSum(String chapterSum) {
    this.chapterSum = chapterSum;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  /** The class room id under the name the progress requests read it by. */
  public String getClassId() {
    // Same field as getClassroomId and getTcid, so setClassroomId changes all three results at
    // once.
    return classroomId;
  }

  public String getClassroomId() {
    return classroomId;
  }

  public void setClassroomId(String classroomId) {
    this.classroomId = classroomId;
  }

  public void setCollectCount(String collectCount) {
    this.collectCount = collectCount;
  }

  public void setCommentCount(String commentCount) {
    this.commentCount = commentCount;
  }

  public void setCommentSum(String commentSum) {
    this.commentSum = commentSum;
  }

  public void setCookieDomain(String cookieDomain) {
    this.cookieDomain = cookieDomain;
  }

  public void setCookieValue(String cookieValue) {
    this.cookieValue = cookieValue;
  }

  public void setCourseAttribute(String courseAttribute) {
    this.courseAttribute = courseAttribute;
  }

  public String getCourseCode() {
    return courseCode;
  }

  public void setCourseCode(String courseCode) {
    this.courseCode = courseCode;
  }

  public Long getCourseId() {
    return courseId;
  }

  /**
   * Boxes the primitive into the Long field, so getCourseId is non-null afterwards; an int
   * argument such as setCourseId(5) also lands here, since widening is preferred over boxing.
   */
  public void setCourseId(long courseId) {
    this.courseId = courseId;
  }

  /**
   * Stores the Long as given, so passing null sets getCourseId back to null.
   */
  public void setCourseId(Long courseId) {
    this.courseId = courseId;
  }

  public String getCourseIdText() {
    return courseIdText;
  }

  public void setCourseIdText(String courseIdText) {
    this.courseIdText = courseIdText;
  }

  public void setCourseName(String courseName) {
    this.courseName = courseName;
  }

  public String getCourseNum() {
    return courseNum;
  }

  public void setCourseNum(String courseNum) {
    this.courseNum = courseNum;
  }

  public String getCourseObject() {
    return courseObject;
  }

  public void setCourseObject(String courseObject) {
    this.courseObject = courseObject;
  }

  public String getCourseTarget() {
    return courseTarget;
  }

  public void setCourseTarget(String courseTarget) {
    this.courseTarget = courseTarget;
  }

  public String getCourseTime() {
    return courseTime;
  }

  public String getCourseTimes() {
    return courseTimes;
  }

  public void setCourseTimes(String courseTimes) {
    this.courseTimes = courseTimes;
  }

  public String getCourseType() {
    return courseType;
  }

  public void setCourseType(String courseType) {
    this.courseType = courseType;
  }

  public void setCourseType(int courseType) {
    // Stores the decimal text of the number: setCourseType(3) makes getCourseType return "3",
    // while the String overload stores its text unchanged.
    this.courseType = String.valueOf(courseType);
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public String getCreateDate() {
    return createDate;
  }

  public void setCreateDate(String createDate) {
    this.createDate = createDate;
  }

  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public String getCredit() {
    return credit;
  }

  public void setCredit(String credit) {
    this.credit = credit;
  }

  public void setCreditText(String creditText) {
    this.creditText = creditText;
  }

  public String getDateString() {
    return dateString;
  }

  public void setDefaultImage(int defaultImage) {
    this.defaultImage = defaultImage;
  }

  public void setDefaultImageRes(int defaultImageRes) {
    this.defaultImageRes = defaultImageRes;
  }

  public void setDefaultUrl(String defaultUrl) {
    this.defaultUrl = defaultUrl;
  }

  public void setDepartment(String department) {
    this.department = department;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getDescribe() {
    return describe;
  }

  public void setDescribe(String describe) {
    this.describe = describe;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDetailUrl(String detailUrl) {
    this.detailUrl = detailUrl;
  }

  public String getDownloadable() {
    return downloadable;
  }

  public void setDownloadable(String downloadable) {
    this.downloadable = downloadable;
  }

  public void setDownloaded(int downloaded) {
    this.downloaded = downloaded;
  }

  /** The download flag (Y/N) is the course's downloadable value. */
  public String getDownloadFlag() {
    // Reads the same field as getDownloadable, so setDownloadable changes both results.
    return downloadable;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public void setDuration(int duration) {
    // Stores the number as text: setDuration(90) leaves getDuration and getSeq both returning
    // "90".
    this.duration = String.valueOf(duration);
  }

  public void setDurationText(String durationText) {
    this.durationText = durationText;
  }

  public boolean isEditable() {
    return editable;
  }

  public boolean isEditing() {
    return editing;
  }

  public void setEditing(boolean editing) {
    this.editing = editing;
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
  }

  public String getEndTime() {
    return endTime;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  /** The learn times the download keeps with its enrolment. */
  public String getEnrollInfo() {
    // Reads the same field as getLearnTimes, so setLearnTimes("3") makes this return "3" too.
    return learnTimes;
  }

  public String getEnrollType() {
    return enrollType;
  }

  public void setEvaluateCount(String evaluateCount) {
    this.evaluateCount = evaluateCount;
  }

  public void setEvaluationCount(String evaluationCount) {
    this.evaluationCount = evaluationCount;
  }

  public void setEvaluationSum(String evaluationSum) {
    this.evaluationSum = evaluationSum;
  }

  public String getExtra() {
    return extra;
  }

  public String getEye() {
    return eye;
  }

  public String getEyeCount() {
    return eyeCount;
  }

  public boolean isFavorite() {
    return favorite;
  }

  public void setFavorite(boolean favorite) {
    this.favorite = favorite;
  }

  public boolean isFavorites() {
    return favorites;
  }

  public void setFavorites(boolean favorites) {
    this.favorites = favorites;
  }

  public void setFavoriteSum(String favoriteSum) {
    this.favoriteSum = favoriteSum;
  }

  public void setFileFormat(String fileFormat) {
    this.fileFormat = fileFormat;
  }

  public String getFileKey() {
    return fileKey;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public String getFileSize() {
    return fileSize;
  }

  public void setFileSize(String fileSize) {
    this.fileSize = fileSize;
  }

  public void setFileSize(Long fileSize) {
    // String.valueOf(Object) is used for the Long, so 2048L stores "2048" and a null Long stores
    // the four-letter text "null" rather than null. An int such as 2048 cannot box to Long, and a
    // bare null matches both overloads, so neither compiles without a cast or an L suffix.
    this.fileSize = String.valueOf(fileSize);
  }

  public void setFileType(String fileType) {
    this.fileType = fileType;
  }

  public void setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
  }

  /**
   * Stores the number unchanged into the same field the String overload parses into.
   */
  public void setFinished(int finished) {
    this.finished = finished;
  }

  public void setFinished(String finished) {
    // Integer.parseInt takes an optional sign and digits only: "1" stores 1 and "-1" stores -1,
    // while "", "1.0" or null throw NumberFormatException and leave finished as it was. A null
    // literal picks this overload, since null cannot be an int.
    this.finished = Integer.parseInt(finished);
  }

  public void setGroupFlag(String groupFlag) {
    this.groupFlag = groupFlag;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public String getHighlight() {
    return highlight;
  }

  public String getHighlightFlag() {
    return highlightFlag;
  }

  public String getHits() {
    return hits;
  }

  public void setHits(String hits) {
    this.hits = hits;
  }

  public Long getId() {
    // May return null until setId is called, so callers that unbox the result need a null check.
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getImagePath() {
    return imagePath;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  public void setImageRes(int imageRes) {
    this.imageRes = imageRes;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setInstructor(String instructor) {
    this.instructor = instructor;
  }

  public void setInteractionUrl(String interactionUrl) {
    this.interactionUrl = interactionUrl;
  }

  public String getIntroduction() {
    return introduction;
  }

  public void setIntroduction(String introduction) {
    this.introduction = introduction;
  }

  public int getIsElectives() {
    return isElectives;
  }

  public void setIsElectives(int isElectives) {
    this.isElectives = isElectives;
  }

  public void setIsPublic(int isPublic) {
    this.isPublic = isPublic;
  }

  public void setKeywords(String keywords) {
    this.keywords = keywords;
  }

  public void setKnowledgePointFlag(int knowledgePointFlag) {
    this.knowledgePointFlag = knowledgePointFlag;
  }

  public void setLastLearned(String lastLearned) {
    this.lastLearned = lastLearned;
  }

  public String getLearnCount() {
    return learnCount;
  }

  public void setLearnCount(String learnCount) {
    this.learnCount = learnCount;
  }

  public void setLearnerCount(String learnerCount) {
    this.learnerCount = learnerCount;
  }

  public void setLearningMap(String learningMap) {
    this.learningMap = learningMap;
  }

  public String getLearnState() {
    return learnState;
  }

  public void setLearnState(String learnState) {
    this.learnState = learnState;
  }

  public String getLearnStatus() {
    return learnStatus;
  }

  public void setLearnSum(String learnSum) {
    this.learnSum = learnSum;
  }

  public String getLearnTime() {
    return learnTime;
  }

  public void setLearnTime(String learnTime) {
    this.learnTime = learnTime;
  }

  public String getLearnTimes() {
    return learnTimes;
  }

  public void setLearnTimes(String learnTimes) {
    this.learnTimes = learnTimes;
  }

  public String getLevel() {
    return level;
  }

  public void setLevel(String level) {
    this.level = level;
  }

  public void setLikeCount(String likeCount) {
    this.likeCount = likeCount;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public void setLinkUrl(String linkUrl) {
    this.linkUrl = linkUrl;
  }

  public void setListType(String listType) {
    this.listType = listType;
  }

  public void setLive(int live) {
    this.live = live;
  }

  public void setLiveStatus(String liveStatus) {
    this.liveStatus = liveStatus;
  }

  public void setLocalFlag(String localFlag) {
    this.localFlag = localFlag;
  }

  public void setLocalImagePath(String localImagePath) {
    this.localImagePath = localImagePath;
  }

  public void setLocalPath(String localPath) {
    this.localPath = localPath;
  }

  public void setLocalStatus(String localStatus) {
    this.localStatus = localStatus;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setMandatory(int mandatory) {
    this.mandatory = mandatory;
  }

  public void setMemo(String memo) {
    this.memo = memo;
  }

  public int getModel() {
    return model;
  }

  public void setModel(int model) {
    this.model = model;
  }

  public String getModuleId() {
    return moduleId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNewCourse(String newCourse) {
    this.newCourse = newCourse;
  }

  public Long getObjectId() {
    // Boxed, so null until setObjectId stores a value; objectId is kept apart from both id and
    // courseId.
    return objectId;
  }

  public void setObjectId(Long objectId) {
    this.objectId = objectId;
  }

  public String getOther() {
    return other;
  }

  public void setOther(String other) {
    this.other = other;
  }

  public String getPeriod() {
    return period;
  }

  public void setPeriod(String period) {
    this.period = period;
  }

  public void setPersonCount(String personCount) {
    this.personCount = personCount;
  }

  public void setPlaceholderResId(int placeholderResId) {
    this.placeholderResId = placeholderResId;
  }

  public void setPlayCount(String playCount) {
    this.playCount = playCount;
  }

  public void setPlayFlag(String playFlag) {
    this.playFlag = playFlag;
  }

  public void setPlayUrl(String playUrl) {
    this.playUrl = playUrl;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setPraiseCount(String praiseCount) {
    this.praiseCount = praiseCount;
  }

  public String getProgress() {
    return progress;
  }

  public void setProgress(String progress) {
    this.progress = progress;
  }

  public void setProgressRecordId(int progressRecordId) {
    this.progressRecordId = progressRecordId;
  }

  public String getProvider() {
    return provider;
  }

  public void setProvider(String provider) {
    this.provider = provider;
  }

  public void setPublisher(String publisher) {
    this.publisher = publisher;
  }

  public String getPublishTime() {
    return publishTime;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  public String getRating() {
    return rating;
  }

  public void setRating(String rating) {
    this.rating = rating;
  }

  public long getRcoId() {
    return rcoId;
  }

  public void setRcoId(long rcoId) {
    this.rcoId = rcoId;
  }

  public void setRecommend(int recommend) {
    this.recommend = recommend;
  }

  public String getRecordId() {
    return recordId;
  }

  public void setRecordId(String recordId) {
    this.recordId = recordId;
  }

  public String getRemark() {
    return remark;
  }

  public void setRequired(int required) {
    this.required = required;
  }

  public long getResourceId() {
    return resourceId;
  }

  public void setResourceId(long resourceId) {
    this.resourceId = resourceId;
  }

  public void setResourceId(String resourceId) {
    // Long.parseLong takes an optional sign and digits only: "12345" stores 12345, while "", " 12"
    // with a space, or null throw NumberFormatException and keep the previous id; values beyond
    // the long range also throw.
    this.resourceId = Long.parseLong(resourceId);
  }

  public String getResourcePath() {
    return resourcePath;
  }

  public void setResourcePath(String resourcePath) {
    this.resourcePath = resourcePath;
  }

  public String getResourceUrl() {
    return resourceUrl;
  }

  public void setResourceUrl(String resourceUrl) {
    this.resourceUrl = resourceUrl;
  }

  public String getSavePath() {
    // Returns only what setSavePath stored; setLocalPath does not affect it.
    return savePath;
  }

  public void setSavePath(String savePath) {
    this.savePath = savePath;
  }

  public String getScore() {
    return score;
  }

  public void setScore(String score) {
    this.score = score;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /** The sequence sent with a learn record holds the course's whole duration. */
  public String getSeq() {
    // Shares its field with getDuration, so setDuration(45) makes this return "45" as well.
    return duration;
  }

  public void setShareCount(String shareCount) {
    this.shareCount = shareCount;
  }

  public void setShareSum(String shareSum) {
    this.shareSum = shareSum;
  }

  public void setSiteUrl(String siteUrl) {
    this.siteUrl = siteUrl;
  }

  public String getSmallImage() {
    return smallImage;
  }

  public void setSmallImageUrl(String smallImageUrl) {
    this.smallImageUrl = smallImageUrl;
  }

  public int getSortId() {
    return sortId;
  }

  public void setSortId(int sortId) {
    this.sortId = sortId;
  }

  public void setSortIndex(int sortIndex) {
    this.sortIndex = sortIndex;
  }

  public String getSortName() {
    return sortName;
  }

  public void setSortName(String sortName) {
    this.sortName = sortName;
  }

  public void setSortOrder(String sortOrder) {
    this.sortOrder = sortOrder;
  }

  public void setSortText(String sortText) {
    this.sortText = sortText;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  public void setSourceUrl(String sourceUrl) {
    this.sourceUrl = sourceUrl;
  }

  public int getSrcType() {
    return srcType;
  }

  public void setSrcType(int srcType) {
    this.srcType = srcType;
  }

  public void setStar(String star) {
    this.star = star;
  }

  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getStudyCount() {
    return studyCount;
  }

  public void setStudyCount(String studyCount) {
    this.studyCount = studyCount;
  }

  public void setStudyType(String studyType) {
    this.studyType = studyType;
  }

  public void setSubjectDesc(String subjectDesc) {
    this.subjectDesc = subjectDesc;
  }

  public void setSubjectName(String subjectName) {
    this.subjectName = subjectName;
  }

  public void setSubjectTitle(String subjectTitle) {
    this.subjectTitle = subjectTitle;
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public String getTeacher() {
    return teacher;
  }

  public void setTeacher(String teacher) {
    this.teacher = teacher;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setThumbnailId(long thumbnailId) {
    this.thumbnailId = thumbnailId;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }

  public void setThumbUrl(String thumbUrl) {
    this.thumbUrl = thumbUrl;
  }

  public String getTime() {
    return time;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public int getTotalCount() {
    return totalCount;
  }

  /** The course's whole duration, read back as its duration. */
  public void setTotalDuration(String totalDuration) {
    // Overwrites any value from setDuration, and a later setDuration overwrites this one.
    this.duration = totalDuration;
  }

  public int getTotalEvaluation() {
    return totalEvaluation;
  }

  public void setTrainingType(String trainingType) {
    this.trainingType = trainingType;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setType(int type) {
    // setType(5) stores "5", so getType returns text whichever overload was used.
    this.type = String.valueOf(type);
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  public String getUploadDate() {
    return uploadDate;
  }

  public void setUploadDate(String uploadDate) {
    this.uploadDate = uploadDate;
  }

  public void setUploadTime(String uploadTime) {
    this.uploadTime = uploadTime;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setUserCount(String userCount) {
    this.userCount = userCount;
  }

  public Long getUserCourseId() {
    return userCourseId;
  }

  public void setUserCourseId(Long userCourseId) {
    this.userCourseId = userCourseId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getValidDate() {
    return validDate;
  }

  public void setValidDate(String validDate) {
    this.validDate = validDate;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public String getViewCount() {
    return viewCount;
  }

  public void setViewCount(String viewCount) {
    this.viewCount = viewCount;
  }

  public void setViewCount(int viewCount) {
    // Stores the decimal text: setViewCount(1200) makes getViewCount return "1200".
    this.viewCount = String.valueOf(viewCount);
  }

  public void setViewCountText(String viewCountText) {
    this.viewCountText = viewCountText;
  }

  public void setViews(String views) {
    this.views = views;
  }

  public void setVisitTime(String visitTime) {
    this.visitTime = visitTime;
  }

  public int getVoteType() {
    return voteType;
  }

  public String getZipUrl() {
    return zipUrl;
  }

  /** Keeps the list position of the clicked course, which travels with it in the extras. */
  public void markClicked(int position) {
    // Writes the same field as setPosition, so getPosition returns this value afterwards.
    this.position = position;
  }

  /** The class room id under the name the players read it by. */
  public String getTcid() {
    // Same field as getClassId and getClassroomId; all three return the same reference.
    return classroomId;
  }

  public Chapter getChapterInfo() {
    return chapterInfo;
  }

  public void setChapterInfo(Chapter chapterInfo) {
    // Stores the chapter by reference; the same object is then returned by both getChapterInfo and
    // getCourseFile.
    this.chapterInfo = chapterInfo;
  }

  /** The chapter playing, under the name the party chapter list reads it by. */
  public Chapter getCourseFile() {
    // Returns the same object as getChapterInfo, so setChapterInfo changes what this returns.
    return chapterInfo;
  }

  public String getIsSelected() {
    // setSelected(true) does not change this text; the two selection values are kept apart.
    return isSelected;
  }

  public String getHeader() {
    return header;
  }

  public String getValue() {
    return value;
  }

  public String getShareUrl() {
    return shareUrl;
  }
}
