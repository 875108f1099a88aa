/*
 * Holds one survey (title, description, time window, status, type and link), all as strings, and
 * implements Serializable. Each accessor reads or writes exactly the field it names.
 */
package evtenia.net.mobile.chinamobile.model.survey;

import java.io.Serializable;

public class Survey implements Serializable {

  /**
   * Fixed at 1L so older serialized surveys still read back after compatible field changes.
   */
  private static final long serialVersionUID = 1L;

  private String answerCount;
  private String description;
  /**
   * startTime and endTime are stored as given text and not parsed, so comparing them is left to
   * callers.
   */
  private String endTime;
  private String flag;
  private String id;
  private String imageUrl;
  /**
   * order is held as a string, so any sort on it done as text puts "10" before "9".
   */
  private String order;
  private String publishTime;
  private String startTime;
  private String status;
  private String title;
  private String typeCode;
  private String typeText;
  private String url;

  public void setAnswerCount(String answerCount) {
    this.answerCount = answerCount;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getEndTime() {
    return endTime;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public void setFlag(String flag) {
    this.flag = flag;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setOrder(String order) {
    this.order = order;
  }

  public void setPublishTime(String publishTime) {
    this.publishTime = publishTime;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTypeCode() {
    return typeCode;
  }

  public String getTypeText() {
    return typeText;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
