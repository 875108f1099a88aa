/*
 * Holds one chat message: its text, its sender's name (read back through getSender), a time and a
 * type, each returned exactly as last set.
 */
package evtenia.net.mobile.chinamobile.model.chat;

public class ChatMessage {

  private String content;
  private String senderName;
  /**
   * Primitive long, so a message whose time was never set reports 0.
   */
  private long time;
  private int type;

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getSender() {
    return senderName;
  }

  public void setSenderName(String senderName) {
    this.senderName = senderName;
  }

  public long getTime() {
    return time;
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
