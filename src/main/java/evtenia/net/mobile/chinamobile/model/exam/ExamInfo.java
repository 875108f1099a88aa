/*
 * Serializable record of one exam's result and file details; values arrive through short-named
 * setters and are read back through longer getters on the same fields.
 */
package evtenia.net.mobile.chinamobile.model.exam;

import java.io.Serializable;

public class ExamInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * checkFlag and scoreFlag have getters only in this class, so on a new object they are null.
   */
  private String checkFlag;
  /**
   * examId and userId are primitives, so they read 0 until set.
   */
  private long examId;
  private String examSeq;
  private String fileDir;
  private String filePath;
  private String firstName;
  private String scoreFlag;
  private String size;
  private double totalScore;
  private long userId;
  private String vexam;
  private String vscore;

  public String getCheckFlag() {
    return checkFlag;
  }

  /**
   * Writes fileDir; getFileDir reads it back.
   */
  public void setDir(String dir) {
    this.fileDir = dir;
  }

  /**
   * Writes examSeq, returned by getExamSeq.
   */
  public void setEseq(String eseq) {
    this.examSeq = eseq;
  }

  public long getExamId() {
    return examId;
  }

  public void setExamId(long examId) {
    this.examId = examId;
  }

  public String getExamSeq() {
    return examSeq;
  }

  public String getFileDir() {
    return fileDir;
  }

  public String getFilePath() {
    return filePath;
  }

  public String getFirstName() {
    return firstName;
  }

  /**
   * Writes firstName, returned by getFirstName.
   */
  public void setFname(String fname) {
    this.firstName = fname;
  }

  /**
   * Writes filePath, returned by getFilePath.
   */
  public void setPath(String path) {
    this.filePath = path;
  }

  public String getScoreFlag() {
    return scoreFlag;
  }

  public void setSize(String size) {
    this.size = size;
  }

  public void setTotalScore(double totalScore) {
    this.totalScore = totalScore;
  }

  public long getUserId() {
    return userId;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  public String getVexam() {
    return vexam;
  }

  public void setVexam(String vexam) {
    this.vexam = vexam;
  }

  public String getVscore() {
    return vscore;
  }

  public void setVscore(String vscore) {
    this.vscore = vscore;
  }
}
