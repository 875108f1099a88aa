/*
 * Serializable exam question holding its options, the user's and the correct answers, and its
 * scoring. Several setters write a field under a different name: setAnswer goes to userAnswer,
 * setText to title, setSubject to type, setGroup to typeName, setExtra to rightAnswer and
 * setDifficulty to time.
 */
package evtenia.net.mobile.chinamobile.model.exam;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {

  private static final long serialVersionUID = 1L;

  private boolean answered;
  private String answerIds;
  private String answerLabel;
  private String answerText;
  private boolean correct;
  private String correctAnswer;
  private String description;
  private Long id;
  private int number;
  private List<Option> options;
  private String rightAnswer;
  private String rightAnswerText;
  private long score;
  private String scoreLabel;
  private Integer sequence;
  private long time;
  private String title;
  private String type;
  private String typeName;
  /**
   * Starts as "", so getUserAnswer is non-null until a setter passes null.
   */
  private String userAnswer = "";

  public void setAnswer(String answer) {
    this.userAnswer = answer;
  }

  public boolean isAnswered() {
    return answered;
  }

  /**
   * answered is set by the caller, not derived from userAnswer being non-empty.
   */
  public void setAnswered(boolean answered) {
    this.answered = answered;
  }

  public String getAnswerIds() {
    return answerIds;
  }

  public void setAnswerLabel(String answerLabel) {
    this.answerLabel = answerLabel;
  }

  public String getAnswerText() {
    return answerText;
  }

  public void setAnswerText(String answerText) {
    this.answerText = answerText;
  }

  public boolean isCorrect() {
    return correct;
  }

  public void setCorrect(boolean correct) {
    this.correct = correct;
  }

  public String getCorrectAnswer() {
    return correctAnswer;
  }

  public void setCorrectAnswer(String correctAnswer) {
    this.correctAnswer = correctAnswer;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Unboxes the Integer into the long time field: 3 gives 3, and null throws NullPointerException;
   * getTime returns this value.
   */
  public void setDifficulty(Integer difficulty) {
    this.time = difficulty;
  }

  public void setExtra(String extra) {
    this.rightAnswer = extra;
  }

  public void setGroup(String group) {
    this.typeName = group;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public int getNumber() {
    return number;
  }

  public void setNumber(int number) {
    this.number = number;
  }

  /**
   * Returns the stored list itself; it is null until setOptions runs.
   */
  public List<Option> getOptions() {
    return options;
  }

  public void setOptions(List<Option> options) {
    this.options = options;
  }

  public String getRightAnswer() {
    return rightAnswer;
  }

  public void setRightAnswerText(String rightAnswerText) {
    this.rightAnswerText = rightAnswerText;
  }

  public long getScore() {
    return score;
  }

  /**
   * Truncates toward zero through longValue: 4.9 gives 4 and -1.5 gives -1; a null Double throws
   * NullPointerException.
   */
  public void setScore(Double score) {
    this.score = score.longValue();
  }

  public String getScoreLabel() {
    return scoreLabel;
  }

  public void setScoreLabel(String scoreLabel) {
    this.scoreLabel = scoreLabel;
  }

  /**
   * String form of sequence: 3 gives "3", and an unset sequence gives the text "null".
   */
  public String getSeq() {
    return String.valueOf(sequence);
  }

  public Integer getSequence() {
    return sequence;
  }

  public void setSequence(Integer sequence) {
    this.sequence = sequence;
  }

  /**
   * Same field as setType; the later call wins.
   */
  public void setSubject(String subject) {
    this.type = subject;
  }

  /**
   * Same field as setTitle, so the later of the two calls wins.
   */
  public void setText(String text) {
    this.title = text;
  }

  public long getTime() {
    return time;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getTypeName() {
    return typeName;
  }

  public String getUserAnswer() {
    return userAnswer;
  }

  public void setUserAnswer(String userAnswer) {
    this.userAnswer = userAnswer;
  }
}
