/*
 * Holds one home-screen category entry, with a business code, a name, a title and image addresses,
 * stored and returned by plain accessors with no checks.
 */
package evtenia.net.mobile.chinamobile.model.home;

public class HomeCategory {

  private String bizCode;
  /**
   * icon has no accessor here, unlike iconUrl, so it stays null unless it is assigned by other
   * means.
   */
  private String icon;
  private String iconUrl;
  private String name;
  private String picture;
  private String title;

  public String getBizCode() {
    return bizCode;
  }

  public void setBizCode(String bizCode) {
    this.bizCode = bizCode;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPicture() {
    return picture;
  }

  public void setPicture(String picture) {
    this.picture = picture;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
