/*
 * Serializable exam record that CourseInfo extends, holding names, ids, timing, attempt and
 * scoring settings mostly as strings. Several accessors are aliases: getId and getExamId return
 * the same Long, and getName, getExamName, getTitle and setTitle all use the name field.
 */
package evtenia.net.mobile.chinamobile.model.exam;

import java.io.Serializable;

public class Exam implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * This field and examCode, paperId and scorePolicy start as empty strings, so their getters
   * return "" rather than null on a new object.
   */
  private String allowViewScore = "";
  private String attemptCount;
  private String description;
  private String duration;
  private String endTime;
  private String examCode = "";
  private String exerciseTimes;
  /**
   * A boxed Long, so getId and getExamId return null until an id is set.
   */
  private Long id;
  private String maxAttempts;
  private String name;
  private String paperId = "";
  private String passScore;
  private float score;
  private String scorePolicy = "";
  private String startTime;
  private String status;
  private String totalScore;
  private String unit;

  public String getAllowViewScore() {
    return allowViewScore;
  }

  public void setAttemptCount(String attemptCount) {
    this.attemptCount = attemptCount;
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

  public String getEndTime() {
    return endTime;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public String getExamCode() {
    return examCode;
  }

  public Long getExamId() {
    return id;
  }

  public String getExamName() {
    return name;
  }

  public String getExerciseTimes() {
    return exerciseTimes;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  /**
   * Parses with Long.valueOf: "105" gives 105, while null, empty or non-numeric text throws
   * NumberFormatException and keeps the old id.
   */
  public void setId(String id) {
    this.id = Long.valueOf(id);
  }

  /**
   * Boxes the primitive, so this overload never stores null, unlike setId(Long).
   */
  public void setId(long id) {
    this.id = id;
  }

  public void setMaxAttempts(String maxAttempts) {
    this.maxAttempts = maxAttempts;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPaperId() {
    return paperId;
  }

  public void setPassScore(String passScore) {
    this.passScore = passScore;
  }

  public float getScore() {
    return score;
  }

  public void setScore(float score) {
    this.score = score;
  }

  public String getScorePolicy() {
    return scorePolicy;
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

  public String getTitle() {
    return name;
  }

  /**
   * Writes name, so a later getName, getExamName or getTitle all return this value.
   */
  public void setTitle(String title) {
    this.name = title;
  }

  public void setTotalScore(String totalScore) {
    this.totalScore = totalScore;
  }

  public String getUnit() {
    return unit;
  }
}
