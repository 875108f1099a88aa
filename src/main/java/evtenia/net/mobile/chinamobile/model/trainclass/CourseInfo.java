package evtenia.net.mobile.chinamobile.model.trainclass;

import evtenia.net.mobile.chinamobile.model.exam.Exam;

/** A training class; it travels as the "exam" extra that TrainClassDetailActivity reads as an Exam. */
public class CourseInfo extends Exam {

  private static final long serialVersionUID = 1L;

  private String cutOffTime;
  private String examTime;
  private String inTrainee;
  private String place;
  private String unit;
  private String verifyCode;

  public String getCutOffTime() {
    return cutOffTime;
  }

  public String getExamTime() {
    return examTime;
  }

  public String getInTrainee() {
    return inTrainee;
  }

  public String getPlace() {
    return place;
  }

  public String getUnit() {
    return unit;
  }

  public String getVerifyCode() {
    return verifyCode;
  }
}
