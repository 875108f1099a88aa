/*
 * Holds one banner item as twenty String fields with plain getters and setters. Nothing is parsed,
 * checked or converted, so each value, null included, comes back exactly as it was set. Fields
 * with similar names stay apart, and setting one never fills another.
 */
package evtenia.net.mobile.chinamobile.model.banner;

public class Banner {

  private String extra;
  private String goTo;
  /**
   * id, objectId and targetId are three separate text fields; none is parsed, so a non-numeric
   * value is stored as is.
   */
  private String id;
  /**
   * image, imagePath, imageUrl and img are four separate fields, so a value given to setImg is not
   * returned by getImage, getImagePath or getImageUrl.
   */
  private String image;
  private String imagePath;
  private String imageUrl;
  private String img;
  /**
   * goTo, jumpUrl, link, linkUrl and url are five separate fields; each setter fills only its own,
   * so getUrl and getLink do not change after setLinkUrl.
   */
  private String jumpUrl;
  private String link;
  private String linkUrl;
  private String objectId;
  /**
   * sort and sortOrder are text, so ordering banners by them compares characters: "10" comes
   * before "9" unless the numbers are parsed first.
   */
  private String sort;
  private String sortOrder;
  private String subtitle;
  private String targetId;
  private String title;
  private String type;
  private String url;
  private String voteStyle;
  /**
   * voteType is a String here, unlike the int voteType kept by Course.
   */
  private String voteType;

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public String getGoTo() {
    return goTo;
  }

  public void setGoTo(String goTo) {
    this.goTo = goTo;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getImagePath() {
    return imagePath;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setImg(String img) {
    this.img = img;
  }

  public void setJumpUrl(String jumpUrl) {
    this.jumpUrl = jumpUrl;
  }

  public String getLink() {
    return link;
  }

  public void setLinkUrl(String linkUrl) {
    this.linkUrl = linkUrl;
  }

  public String getObjectId() {
    return objectId;
  }

  public void setObjectId(String objectId) {
    this.objectId = objectId;
  }

  public void setSort(String sort) {
    this.sort = sort;
  }

  public void setSortOrder(String sortOrder) {
    this.sortOrder = sortOrder;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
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

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getVoteStyle() {
    return voteStyle;
  }

  public void setVoteStyle(String voteStyle) {
    this.voteStyle = voteStyle;
  }

  public String getVoteType() {
    return voteType;
  }
}
