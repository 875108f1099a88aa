/*
 * Describes one special subject (title, description, images, labels, counters and ordering) and
 * implements Serializable. Most accessors map one-to-one onto fields. However, getSpecId and
 * setSpecId reach the boxed id field, and getType and setType reach category, so a value can be
 * written under one name and read under another.
 */
package evtenia.net.mobile.chinamobile.model.subject;

import java.io.Serializable;

public class SpecialSubject implements Serializable {

  /**
   * Fixed at 1L so serialized instances still read back after compatible field changes; changing
   * it makes older data fail with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The int counters and flags here start at 0 when never set.
   */
  private int browseTimes;
  private String category;
  private String courseCount;
  private String cover;
  private String createTime;
  /**
   * desc and description are independent fields: setDesc does not change what getDescription
   * returns.
   */
  private String desc;
  private String description;
  private String extra;
  private String format;
  private int hits;
  /**
   * A boxed Long, so getId returns null until an id is set, while getSpecId requires one.
   */
  private Long id;
  private String imagePath;
  private String imageUrl;
  private int index;
  private String label;
  private String labels;
  private String learnerCount;
  private String name;
  private int readFlag;
  private String remark;
  private int sortId;
  private String sortOrder;
  private int status;
  private String title;
  private String url;

  public int getBrowseTimes() {
    return browseTimes;
  }

  public void setBrowseTimes(int browseTimes) {
    this.browseTimes = browseTimes;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setCourseCount(String courseCount) {
    this.courseCount = courseCount;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public void setHits(int hits) {
    this.hits = hits;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getImagePath() {
    return imagePath;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getLabels() {
    return labels;
  }

  public void setLearnerCount(String learnerCount) {
    this.learnerCount = learnerCount;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setReadFlag(int readFlag) {
    this.readFlag = readFlag;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public int getSortId() {
    return sortId;
  }

  public void setSortId(int sortId) {
    this.sortId = sortId;
  }

  public void setSortOrder(String sortOrder) {
    this.sortOrder = sortOrder;
  }

  /** The id under the cache table's name. */
  public long getSpecId() {
    // Unboxes id to long; if id is still null this throws NullPointerException, so setId or
    // setSpecId must run first.
    return id;
  }

  /**
   * Boxes specId into id, so setSpecId(7) followed by getId() returns 7L.
   */
  public void setSpecId(long specId) {
    this.id = specId;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /** The category under the cache table's name ("class", "special"). */
  public String getType() {
    return category;
  }

  /**
   * Writes category, the field setCategory also writes, so the later call wins.
   */
  public void setType(String type) {
    this.category = type;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
