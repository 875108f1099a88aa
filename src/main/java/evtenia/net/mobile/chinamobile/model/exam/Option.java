/*
 * Serializable choice within a question, with separate checked and selected flags and separate
 * content, text and value strings. Without a declared serialVersionUID, Java computes one from the
 * class shape, so changing its members changes that number.
 */
package evtenia.net.mobile.chinamobile.model.exam;

import java.io.Serializable;

public class Option implements Serializable {

  private boolean checked;
  private String content;
  private Long id;
  private boolean selected;
  private String text;
  private String value;

  public boolean isChecked() {
    return checked;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  /**
   * Boxes the primitive, so this overload cannot store null.
   */
  public void setId(long id) {
    this.id = id;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getValue() {
    return value;
  }
}
