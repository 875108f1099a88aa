/*
 * Holds one timetable row: title, teacher, place, way, department, job, timing, and an attachment
 * name and link. Every value is a string stored exactly as given. Getters and setters map
 * one-to-one onto fields, with no parsing and no default other than null.
 */
package evtenia.net.mobile.chinamobile.model.timetable;

public class TimetableEntry {

  /**
   * attachmentName and attachmentUrl are set independently, so one can be present while the other
   * is null.
   */
  private String attachmentName;
  private String attachmentUrl;
  /**
   * count and order are strings, so any numeric use requires parsing by the caller.
   */
  private String count;
  /**
   * date, startDate and time are three separate fields; setStartDate does not change what getDate
   * returns.
   */
  private String date;
  private String department;
  private String id;
  private String job;
  private String order;
  private String place;
  private String startDate;
  private String status;
  private String teacher;
  private String time;
  private String title;
  private String way;

  public String getAttachmentName() {
    return attachmentName;
  }

  public void setAttachmentName(String attachmentName) {
    this.attachmentName = attachmentName;
  }

  public String getAttachmentUrl() {
    return attachmentUrl;
  }

  public void setAttachmentUrl(String attachmentUrl) {
    this.attachmentUrl = attachmentUrl;
  }

  public void setCount(String count) {
    this.count = count;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getDepartment() {
    return department;
  }

  public void setDepartment(String department) {
    this.department = department;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getJob() {
    return job;
  }

  public void setJob(String job) {
    this.job = job;
  }

  public void setOrder(String order) {
    this.order = order;
  }

  public void setPlace(String place) {
    this.place = place;
  }

  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getTeacher() {
    return teacher;
  }

  public void setTeacher(String teacher) {
    this.teacher = teacher;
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

  public String getWay() {
    return way;
  }

  public void setWay(String way) {
    this.way = way;
  }
}
