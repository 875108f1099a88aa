/*
 * Holds one question from a Q&A list, with its answers, author, times, state and type, in plain
 * fields that the accessors store and return unchanged. Some fields have only a setter (marked,
 * taggedUserName, time) and some only a getter (hidden, questionOwner, questionTime, state), so
 * the latter read Java defaults (false, null, 0) unless they are assigned by other means.
 */
package evtenia.net.mobile.chinamobile.model.gensee;

import java.util.List;

public class QaQuestionItem {

  /**
   * The list is stored and returned by reference, so callers share it with this item; it is null
   * until setAnswers runs.
   */
  private List<Answer> answers;
  private String content;
  private boolean hidden;
  private boolean marked;
  private String ownerName;
  private String questionId;
  private String questionOwner;
  /**
   * questionTime and time are separate longs: setTime writes only time, and getQuestionTime reads
   * only questionTime.
   */
  private long questionTime;
  private int state;
  private String taggedUserName;
  private long time;
  private int type;

  public List<Answer> getAnswers() {
    return answers;
  }

  public void setAnswers(List<Answer> answers) {
    this.answers = answers;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public boolean isHidden() {
    return hidden;
  }

  public void setMarked(boolean marked) {
    this.marked = marked;
  }

  public String getOwnerName() {
    return ownerName;
  }

  public void setOwnerName(String ownerName) {
    this.ownerName = ownerName;
  }

  public String getQuestionId() {
    return questionId;
  }

  public void setQuestionId(String questionId) {
    this.questionId = questionId;
  }

  public String getQuestionOwner() {
    return questionOwner;
  }

  public long getQuestionTime() {
    return questionTime;
  }

  public int getState() {
    return state;
  }

  public void setTaggedUserName(String taggedUserName) {
    this.taggedUserName = taggedUserName;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }
}
