package evtenia.net.mobile.chinamobile.model.detail;

import java.io.Serializable;

public class LessonDetail implements Serializable {

  private static final long serialVersionUID = 1L;

  private String author;
  private String categoryId;
  private String cover;
  private long createTime;
  private String department;
  private String description;
  private String duration;
  private String endTime;
  private String fileType;
  private boolean finished;
  private long id;
  private String imageUrl;
  private String location;
  private String optionType = "";
  private int sortOrder;
  private String startTime;
  private String status;
  private String subtitle;
  private String summary;
  private String teacher;
  private String title;
  private String url;
  private long voteId;
  private int voteStatus;
  private String voteTitle;
  private String voteType;

  public String getAuthor() {
    return author;
  }

  /** A like-vote item's author, the same as its category: the vote lists group an author's items under the author's code. */
  public String getAuthorId() {
    return categoryId;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  /** A vote item's text, the same as its subtitle: the like requests send either name. */
  public String getContent() {
    return subtitle;
  }

  /** A vote item's course, the same as its createTime: the vote lists fill that field and the course screens read either name. */
  public String getCourseId() {
    return String.valueOf(createTime);
  }

  public String getCover() {
    return cover;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  /** A vote item's creator, the same as its title: the vote lists show it as the teacher. */
  public String getCreator() {
    return title;
  }

  public String getDepartment() {
    return department;
  }

  public void setDepartment(String department) {
    this.department = department;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  /** A vote item's path on the server, the same as its department: the course screens build its address from either name. */
  public String getFilePath() {
    return department;
  }

  public String getFileType() {
    return fileType;
  }

  public void setFileType(String fileType) {
    this.fileType = fileType;
  }

  public boolean isFinished() {
    return finished;
  }

  public void setFinished(boolean finished) {
    this.finished = finished;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setId(String id) {
    this.id = Long.parseLong(id);
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  /** A vote item's id, the same as id: the vote and like requests send either name. */
  public long getItemId() {
    return id;
  }

  /** A vote item's like state, the same as sortOrder: the vote screens read either name. */
  public int getLikeState() {
    return sortOrder;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  /** The object a vote item stands for, its course (createTime): the course screen comments on it. */
  public Long getObjectId() {
    return createTime;
  }

  public String getOptionType() {
    return optionType;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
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

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /** A vote item's count, the same as its summary: the vote screens read either name. */
  public String getVoteCount() {
    return summary;
  }

  public void setVoteCount(String voteCount) {
    this.summary = voteCount;
  }

  /** Whether the user voted for this item, the same as finished: the vote screens read either name. */
  public boolean isVoted() {
    return finished;
  }

  public void setVoted(boolean voted) {
    this.finished = voted;
  }

  public long getVoteId() {
    return voteId;
  }

  public void setVoteId(Long voteId) {
    this.voteId = voteId;
  }

  public int getVoteStatus() {
    return voteStatus;
  }

  public String getVoteTitle() {
    return voteTitle;
  }

  public void setVoteType(String voteType) {
    this.voteType = voteType;
  }
}
