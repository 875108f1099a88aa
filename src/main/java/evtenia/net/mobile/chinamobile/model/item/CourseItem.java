/*
 * Holds one course as list screens show it: ids, names, images, counts, teacher, times, tags and
 * selection flags, nearly all kept as strings. The numeric overloads of setCourseId,
 * setCourseType, setDuration, setId, setScore and setType turn their argument into decimal text
 * with String.valueOf, so the stored form is text whether the input was a number or a string. Only
 * checked, done, editing, endPos, size, startPos, state and threadId are primitives. Accessors
 * hold no logic beyond those conversions and getRecordCategory, which reads category.
 */
package evtenia.net.mobile.chinamobile.model.item;

public class CourseItem {

  private String averageScore;
  private String category;
  /**
   * checked and editing are plain flags that are false until set; nothing else here reads or
   * changes them.
   */
  private boolean checked;
  private String classHour;
  /**
   * code, collectionCount, eyeCount, favoriteId, imagePath, labels, level, tags and voteStyle have
   * getters but no setters here, so they return null unless they are assigned by other means.
   */
  private String code;
  /**
   * Counts such as collectionCount, commentCount and favoriteCount are text, so callers must parse
   * them before doing arithmetic and must allow for null when a value was never set.
   */
  private String collectionCount;
  private String commentCount;
  private String contentUrl;
  /**
   * courseId and id are separate fields; setting one never changes the other, so a caller must
   * read the one that its source filled.
   */
  private String courseId;
  private String courseType;
  private String coursewareType;
  /**
   * Image addresses are spread over cover, coverUrl, image, imagePath, imageUrl, imgUrl and thumb,
   * each set independently; no accessor falls back from one to another, so a reader that needs a
   * picture has to choose among them and handle null.
   */
  private String cover;
  private String coverUrl;
  private String createDate;
  private String createTime;
  private String credit;
  private String creditHours;
  private String dayClicks;
  /**
   * desc and description are separate text fields with write-only setters; neither fills the
   * other.
   */
  private String desc;
  private String description;
  private int done;
  private String duration;
  private boolean editing;
  /**
   * startPos and endPos are write-only ints here and default to 0 until set.
   */
  private int endPos;
  private String endTime;
  private String evaluateSum;
  private String extent;
  private String eyeCount;
  private String favoriteCount;
  private String favoriteId;
  private String favoriteSum;
  private String goUrl;
  /**
   * View and click counts are spread over hits, viewCount, views, eyeCount, likeCount and the day,
   * week and month click fields, all as text and each set on its own.
   */
  private String hits;
  private String id;
  private String image;
  private String imagePath;
  private String imageUrl;
  private String imgUrl;
  private String isNew;
  private String labels;
  private String learners;
  /**
   * Teacher text may arrive in lecturer, teacher or teacherName; the three are independent and can
   * only be written here.
   */
  private String lecturer;
  private String level;
  private String likeCount;
  private String link;
  private String me;
  private String mg;
  private String mo;
  private String monthClicks;
  /**
   * name, title, objTitle and subtitle are separate text fields, and nothing copies one into
   * another, so getTitle returns null when only name was set.
   */
  private String name;
  private String objectType;
  private String objId;
  private String objTitle;
  /**
   * objType and objectType are distinct fields with separate setters; only objType can be read
   * back here.
   */
  private String objType;
  private String other;
  private String parentTreeInfo;
  private String path;
  private String progress;
  private String publishTime;
  private String rating;
  private String recordCategory;
  private String savePath;
  private String score;
  private int size;
  private String sortOrder;
  private String starLevel;
  private int startPos;
  private String startTime;
  /**
   * state (an int, default 0) and status (text) are independent, and each has only a setter here.
   */
  private int state;
  private String status;
  private String studyCount;
  private String subtitle;
  private String summary;
  private String tagId;
  private String tagName;
  private String tags;
  private String teacher;
  private String teacherName;
  private int threadId;
  private String thumb;
  private String time;
  private String title;
  private String treeInfo;
  private String type;
  private String typeId;
  private String typeName;
  private String url;
  private String viewCount;
  private String views;
  private String voteStyle;
  private String voteType;
  private String weekClicks;

  public void setAverageScore(String averageScore) {
    this.averageScore = averageScore;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public void setClassHour(String classHour) {
    this.classHour = classHour;
  }

  public String getCode() {
    return code;
  }

  public String getCollectionCount() {
    return collectionCount;
  }

  public String getCommentCount() {
    return commentCount;
  }

  public void setCommentCount(String commentCount) {
    this.commentCount = commentCount;
  }

  public void setContentUrl(String contentUrl) {
    this.contentUrl = contentUrl;
  }

  public String getCourseId() {
    return courseId;
  }

  public void setCourseId(String courseId) {
    // The text overload stores its argument unchanged; a null argument can only match this
    // overload, so setCourseId(null) clears the field.
    this.courseId = courseId;
  }

  public void setCourseId(long courseId) {
    // Stores the decimal text of the long, so 1024 becomes "1024" and a negative value keeps its
    // minus sign.
    this.courseId = String.valueOf(courseId);
  }

  public String getCourseType() {
    return courseType;
  }

  public void setCourseType(String courseType) {
    this.courseType = courseType;
  }

  public void setCourseType(int courseType) {
    // courseType 3 is stored as "3", so getCourseType returns text either way and comparisons must
    // use string equality.
    this.courseType = String.valueOf(courseType);
  }

  public void setCoursewareType(String coursewareType) {
    this.coursewareType = coursewareType;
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

  public void setCreditHours(String creditHours) {
    this.creditHours = creditHours;
  }

  public void setDayClicks(String dayClicks) {
    this.dayClicks = dayClicks;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDone(int done) {
    this.done = done;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public void setDuration(int duration) {
    // 90 becomes "90"; nothing here converts units, so the text keeps whatever unit the caller
    // used.
    this.duration = String.valueOf(duration);
  }

  public boolean isEditing() {
    return editing;
  }

  public void setEditing(boolean editing) {
    this.editing = editing;
  }

  public void setEndPos(int endPos) {
    this.endPos = endPos;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public String getEvaluateSum() {
    return evaluateSum;
  }

  public void setEvaluateSum(String evaluateSum) {
    this.evaluateSum = evaluateSum;
  }

  public String getExtent() {
    return extent;
  }

  public void setExtent(String extent) {
    this.extent = extent;
  }

  public String getEyeCount() {
    return eyeCount;
  }

  public String getFavoriteCount() {
    return favoriteCount;
  }

  public void setFavoriteCount(String favoriteCount) {
    this.favoriteCount = favoriteCount;
  }

  public String getFavoriteId() {
    return favoriteId;
  }

  public String getFavoriteSum() {
    return favoriteSum;
  }

  public void setFavoriteSum(String favoriteSum) {
    this.favoriteSum = favoriteSum;
  }

  public String getGoUrl() {
    return goUrl;
  }

  public void setGoUrl(String goUrl) {
    this.goUrl = goUrl;
  }

  public String getHits() {
    return hits;
  }

  public void setHits(String hits) {
    this.hits = hits;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setId(long id) {
    // Same conversion as setCourseId(long): 7 is stored as "7".
    this.id = String.valueOf(id);
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getImagePath() {
    return imagePath;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public void setIsNew(String isNew) {
    this.isNew = isNew;
  }

  public String getLabels() {
    return labels;
  }

  public void setLearners(String learners) {
    this.learners = learners;
  }

  public void setLecturer(String lecturer) {
    this.lecturer = lecturer;
  }

  public String getLevel() {
    return level;
  }

  public void setLikeCount(String likeCount) {
    this.likeCount = likeCount;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public String getMe() {
    return me;
  }

  public void setMe(String me) {
    this.me = me;
  }

  public String getMg() {
    return mg;
  }

  public void setMg(String mg) {
    this.mg = mg;
  }

  public String getMo() {
    return mo;
  }

  public void setMo(String mo) {
    this.mo = mo;
  }

  public void setMonthClicks(String monthClicks) {
    this.monthClicks = monthClicks;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setObjectType(String objectType) {
    this.objectType = objectType;
  }

  public String getObjId() {
    return objId;
  }

  public void setObjId(String objId) {
    this.objId = objId;
  }

  public String getObjTitle() {
    return objTitle;
  }

  public void setObjTitle(String objTitle) {
    this.objTitle = objTitle;
  }

  public String getObjType() {
    return objType;
  }

  public void setObjType(String objType) {
    this.objType = objType;
  }

  public String getOther() {
    return other;
  }

  public void setOther(String other) {
    this.other = other;
  }

  public void setParentTreeInfo(String parentTreeInfo) {
    this.parentTreeInfo = parentTreeInfo;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setProgress(String progress) {
    this.progress = progress;
  }

  public void setPublishTime(String publishTime) {
    this.publishTime = publishTime;
  }

  public void setRating(String rating) {
    this.rating = rating;
  }

  /** The categories a favourite course is filed under: its category. */
  public String getRecordCategory() {
    return category;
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

  public void setScore(int score) {
    // An integer score becomes text (85 gives "85"), while the String overload stores the caller's
    // text as it is, so "85.0" and "85" can both occur.
    this.score = String.valueOf(score);
  }

  public void setSize(int size) {
    this.size = size;
  }

  public void setSortOrder(String sortOrder) {
    this.sortOrder = sortOrder;
  }

  public void setStarLevel(String starLevel) {
    this.starLevel = starLevel;
  }

  public void setStartPos(int startPos) {
    this.startPos = startPos;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setStudyCount(String studyCount) {
    this.studyCount = studyCount;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public String getTagId() {
    return tagId;
  }

  public void setTagId(String tagId) {
    this.tagId = tagId;
  }

  public String getTagName() {
    return tagName;
  }

  public void setTagName(String tagName) {
    this.tagName = tagName;
  }

  public String getTags() {
    return tags;
  }

  public void setTeacher(String teacher) {
    this.teacher = teacher;
  }

  public void setTeacherName(String teacherName) {
    this.teacherName = teacherName;
  }

  public void setThreadId(int threadId) {
    this.threadId = threadId;
  }

  public void setThumb(String thumb) {
    this.thumb = thumb;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTreeInfo(String treeInfo) {
    this.treeInfo = treeInfo;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setType(int type) {
    // An integer type becomes its decimal text (2 gives "2"), the same value setType("2") would
    // store.
    this.type = String.valueOf(type);
  }

  public String getTypeId() {
    return typeId;
  }

  public void setTypeId(String typeId) {
    this.typeId = typeId;
  }

  public String getTypeName() {
    return typeName;
  }

  public void setTypeName(String typeName) {
    this.typeName = typeName;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getViewCount() {
    return viewCount;
  }

  public void setViewCount(String viewCount) {
    this.viewCount = viewCount;
  }

  public void setViews(String views) {
    this.views = views;
  }

  public String getVoteStyle() {
    return voteStyle;
  }

  public String getVoteType() {
    return voteType;
  }

  public void setVoteType(String voteType) {
    this.voteType = voteType;
  }

  public void setWeekClicks(String weekClicks) {
    this.weekClicks = weekClicks;
  }
}
