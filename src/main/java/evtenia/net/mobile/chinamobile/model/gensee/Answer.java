/*
 * Plain record, not Serializable, of one answer with its text, ids, owner and two long times.
 */
package evtenia.net.mobile.chinamobile.model.gensee;

public class Answer {

  private String answerId;
  private String answerOwner;
  private long answerTime;
  private String content;
  private long ownerId;
  private String ownerName;
  private long time;

  public void setAnswerId(String answerId) {
    this.answerId = answerId;
  }

  public String getAnswerOwner() {
    return answerOwner;
  }

  public long getAnswerTime() {
    return answerTime;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setOwnerId(long ownerId) {
    this.ownerId = ownerId;
  }

  /**
   * Fills ownerName, a different field from answerOwner, which getAnswerOwner returns.
   */
  public void setOwnerName(String ownerName) {
    this.ownerName = ownerName;
  }

  /**
   * Fills time, a different field from answerTime, which getAnswerTime returns.
   */
  public void setTime(long time) {
    this.time = time;
  }
}
