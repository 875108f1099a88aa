/*
 * Extends Exam with a training class's own details: cutOffTime, examTime, place, site, unit,
 * verifyCode, inTrainee and imageUrl. Each is a string stored and returned as given.
 */
package evtenia.net.mobile.chinamobile.model.trainclass;

import evtenia.net.mobile.chinamobile.model.exam.Exam;

/** A training class; it travels as the "exam" extra that TrainClassDetailActivity reads as an Exam. */
public class CourseInfo extends Exam {

  private static final long serialVersionUID = 1L;

  /**
   * cutOffTime and examTime are plain text with no parsing, so any date comparison between them is
   * up to the caller.
   */
  private String cutOffTime;
  private String examTime;
  private String imageUrl;
  /**
   * inTrainee is a string, not a boolean, so callers test its text.
   */
  private String inTrainee;
  private String place;
  private String site;
  private String unit;
  private String verifyCode;

  public String getCutOffTime() {
    return cutOffTime;
  }

  public void setCutOffTime(String cutOffTime) {
    this.cutOffTime = cutOffTime;
  }

  public String getExamTime() {
    return examTime;
  }

  public void setExamTime(String examTime) {
    this.examTime = examTime;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getInTrainee() {
    return inTrainee;
  }

  public void setInTrainee(String inTrainee) {
    this.inTrainee = inTrainee;
  }

  public String getPlace() {
    return place;
  }

  public void setPlace(String place) {
    this.place = place;
  }

  public String getSite() {
    return site;
  }

  public void setSite(String site) {
    this.site = site;
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public String getVerifyCode() {
    return verifyCode;
  }

  public void setVerifyCode(String verifyCode) {
    this.verifyCode = verifyCode;
  }
}
