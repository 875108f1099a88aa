/*
 * Holds the display and playback state of one media item. Text details such as title, url, format
 * and progress sit alongside boolean flags for checked, editing, edit mode, muted and paused. No
 * value is derived, so each getter returns exactly what its setter last stored, or the Java
 * default.
 */
package evtenia.net.mobile.chinamobile.model.player;

public class PlayerState {

  private String category;
  /**
   * Like the other boolean flags here, starts false until its setter runs.
   */
  private boolean checked;
  private String coverUrl;
  private String description;
  private String duration;
  /**
   * editing and editMode are separate flags; setEditing and setEditMode each change only their
   * own.
   */
  private boolean editing;
  private boolean editMode;
  private String format;
  private long id;
  private String imageUrl;
  private String learnCount;
  private boolean muted;
  private String name;
  private boolean paused;
  /**
   * Progress is kept as a string, not a number, so any arithmetic on it needs parsing by the
   * caller.
   */
  private String progress;
  /**
   * A primitive long, so getStartTime returns 0 when nothing has assigned it.
   */
  private long startTime;
  private String title;
  private String topicCount;
  private String url;
  private String visitTime;

  public String getCategory() {
    return category;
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

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDuration(String duration) {
    this.duration = duration;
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

  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getLearnCount() {
    return learnCount;
  }

  public void setLearnCount(String learnCount) {
    this.learnCount = learnCount;
  }

  public boolean isMuted() {
    return muted;
  }

  public void setMuted(boolean muted) {
    this.muted = muted;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isPaused() {
    return paused;
  }

  public void setProgress(String progress) {
    this.progress = progress;
  }

  public long getStartTime() {
    return startTime;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTopicCount() {
    return topicCount;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getVisitTime() {
    return visitTime;
  }

  public void setVisitTime(String visitTime) {
    this.visitTime = visitTime;
  }
}
