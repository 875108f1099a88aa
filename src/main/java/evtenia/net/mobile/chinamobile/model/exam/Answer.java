/*
 * Record, not Serializable, of one answered question, where several accessors are second names for
 * the same field.
 */
package evtenia.net.mobile.chinamobile.model.exam;

public class Answer {

  private String answer;
  private String code;
  private boolean correct;
  private boolean flag;
  private Long id;
  private String key;
  private boolean marked;
  private Integer number;
  /**
   * Starts as the string "0", so getScore is non-null until setValue passes null.
   */
  private String score = "0";
  private String status;
  private String type;

  public String getAnswer() {
    return answer;
  }

  /**
   * Same field as getType: category and type are one value under two names.
   */
  public String getCategory() {
    return type;
  }

  public String getCode() {
    return code;
  }

  public void setCorrect(boolean correct) {
    this.correct = correct;
  }

  /**
   * Writes answer, the field getAnswer returns; there is no separate correct-answer field.
   */
  public void setCorrectAnswer(String correctAnswer) {
    this.answer = correctAnswer;
  }

  public void setFlag(boolean flag) {
    this.flag = flag;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setMarked(boolean marked) {
    this.marked = marked;
  }

  public Integer getNumber() {
    return number;
  }

  public void setNumber(Integer number) {
    this.number = number;
  }

  /**
   * String form of id, for example 17 to "17"; an unset id gives the text "null", not a null
   * reference.
   */
  public String getQuestionId() {
    return String.valueOf(id);
  }

  public String getScore() {
    return score;
  }

  public String getStatus() {
    return status;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setValue(String value) {
    this.score = value;
  }
}
