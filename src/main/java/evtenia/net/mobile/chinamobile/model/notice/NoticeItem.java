/*
 * Holds one notice with its title, content, source, publisher and timing, written through setters
 * and partly read back through getters. Apart from the long id, every value is a string kept
 * exactly as given.
 */
package evtenia.net.mobile.chinamobile.model.notice;

public class NoticeItem {

  private String author;
  private String code;
  private String content;
  /**
   * date and publishTime are separate fields: getDate returns only what setDate stored, never the
   * publish time.
   */
  private String date;
  private String extra;
  /**
   * A primitive long, so getId returns 0 for a notice whose id was never set.
   */
  private long id;
  private String publisher;
  private String publishTime;
  private String source;
  private String status;
  private String title;
  private String type;
  private String url;

  public void setAuthor(String author) {
    this.author = author;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setPublisher(String publisher) {
    this.publisher = publisher;
  }

  public void setPublishTime(String publishTime) {
    this.publishTime = publishTime;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
