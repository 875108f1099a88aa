/*
 * Holds one information article row with its ids, titles, image addresses, counters, flags and
 * dates. setId and setInforId mirror each other between the boxed id and the primitive inforId.
 * Overloaded setters take the same value as a boolean, string or number, or as a boxed or
 * primitive long, so input of either shape ends up in one field. The class is Serializable, so
 * instances can go through Java serialization.
 */
package evtenia.net.mobile.chinamobile.model.information;

import java.io.Serializable;

public class InfoItem implements Serializable {

  /**
   * Fixed version number for Java serialization; changing it makes rows serialized before the
   * change fail to deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  private Long authorId;
  private String bigImage;
  /**
   * Counters are spread over browseTimes, clickCount, count, hitCount, hits, readCount and
   * viewCount; each is set on its own, and none is derived from another.
   */
  private int browseTimes;
  private String category;
  private Long categoryId;
  private Long channelId;
  private boolean checked;
  private int clickCount;
  private Long columnId;
  private String content;
  private String contentUrl;
  private Long count;
  /**
   * createDate has a getter but no setter here, so it reads null unless it is assigned by other
   * means; the other time fields (createTime, ctime, date, publishTime, time, timestamp) are
   * independent of it and of each other.
   */
  private String createDate;
  private String createTime;
  private long ctime;
  private String date;
  private String detailUrl;
  private boolean editing;
  /**
   * favorite and favorites are independent flags, and all three setFavorite overloads write only
   * favorite.
   */
  private boolean favorite;
  private boolean favorites;
  private int hitCount;
  private int hits;
  /**
   * id (boxed, may be null) and inforId (primitive) hold the same value after setId or setInforId;
   * assigning either field any other way lets them drift apart.
   */
  private Long id;
  private String imagePath;
  private String imageUrl;
  private int index;
  /**
   * infoId is a third id field, separate from id and inforId, and no setter here links them.
   */
  private Long infoId;
  private long inforId;
  private String linkUrl;
  private int model;
  private int newFlag;
  private Long ownerId;
  private int position;
  private Long publishTime;
  private Long readCount;
  /**
   * readFlag has only a getter and readState only a setter, so setReadState never changes what
   * getReadFlag returns.
   */
  private int readFlag;
  private int readState;
  private String smallImage;
  private int sortId;
  private String source;
  private int state;
  private String summary;
  private String time;
  private Long timestamp;
  private String title;
  private String type;
  private String typeCode;
  private String url;
  private int viewCount;

  public void setAuthorId(Long authorId) {
    this.authorId = authorId;
  }

  public void setBigImage(String bigImage) {
    this.bigImage = bigImage;
  }

  public int getBrowseTimes() {
    return browseTimes;
  }

  public void setBrowseTimes(int browseTimes) {
    this.browseTimes = browseTimes;
  }

  /** The list a row is cached under ("new", "hot"): the cache keeps it as the row's type. */
  public void setCategory(String category) {
    this.category = category;
    this.type = category;
  }

  public void setCategoryId(Long categoryId) {
    this.categoryId = categoryId;
  }

  public void setCategoryId(long categoryId) {
    // The long is autoboxed into categoryId, so the field is non-null after this overload, unlike
    // after setCategoryId((Long) null).
    this.categoryId = categoryId;
  }

  public void setChannelId(Long channelId) {
    this.channelId = channelId;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public int getClickCount() {
    return clickCount;
  }

  public void setClickCount(int clickCount) {
    this.clickCount = clickCount;
  }

  public void setColumnId(Long columnId) {
    this.columnId = columnId;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setContentUrl(String contentUrl) {
    this.contentUrl = contentUrl;
  }

  public void setCount(Long count) {
    this.count = count;
  }

  public String getCreateDate() {
    return createDate;
  }

  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public long getCtime() {
    return ctime;
  }

  public void setCtime(long ctime) {
    this.ctime = ctime;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setDetailUrl(String detailUrl) {
    this.detailUrl = detailUrl;
  }

  public boolean isEditing() {
    return editing;
  }

  public void setEditing(boolean editing) {
    this.editing = editing;
  }

  public boolean isFavorite() {
    return favorite;
  }

  public void setFavorite(boolean favorite) {
    this.favorite = favorite;
  }

  public void setFavorite(String favorite) {
    // Only the exact string "1" gives true; "true", "0", any other text and null all give false.
    this.favorite = "1".equals(favorite);
  }

  public void setFavorite(int favorite) {
    // Any nonzero value counts as true (for example 1 or -1); only 0 gives false.
    this.favorite = favorite != 0;
  }

  public boolean isFavorites() {
    return favorites;
  }

  public void setFavorites(boolean favorites) {
    this.favorites = favorites;
  }

  public void setHitCount(int hitCount) {
    this.hitCount = hitCount;
  }

  public int getHits() {
    return hits;
  }

  public void setHits(int hits) {
    this.hits = hits;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
    // A null id maps inforId to 0, so unboxing never fails: setId(42L) gives inforId 42, while
    // setId(null) gives inforId 0 and getId returns null.
    this.inforId = id == null ? 0 : id;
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

  public void setIndex(int index) {
    this.index = index;
  }

  public Long getInfoId() {
    return infoId;
  }

  public void setInfoId(Long infoId) {
    this.infoId = infoId;
  }

  public long getInforId() {
    return inforId;
  }

  public void setInforId(long inforId) {
    this.inforId = inforId;
    // Autoboxes into id, so getId stays equal to inforId; setInforId(0) makes id 0L, not null.
    this.id = inforId;
  }

  public void setLinkUrl(String linkUrl) {
    this.linkUrl = linkUrl;
  }

  public int getModel() {
    return model;
  }

  public void setModel(int model) {
    this.model = model;
  }

  public void setNewFlag(int newFlag) {
    this.newFlag = newFlag;
  }

  public Long getOwnerId() {
    return ownerId;
  }

  public void setOwnerId(long ownerId) {
    // Autoboxed, so ownerId is non-null after this overload.
    this.ownerId = ownerId;
  }

  public void setOwnerId(String ownerId) {
    // Long.valueOf parses decimal text, so "17" gives 17; null, empty or non-numeric text throws
    // NumberFormatException before ownerId is changed.
    this.ownerId = Long.valueOf(ownerId);
  }

  public void setOwnerId(Long ownerId) {
    this.ownerId = ownerId;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setPublishTime(Long publishTime) {
    this.publishTime = publishTime;
  }

  public void setReadCount(Long readCount) {
    this.readCount = readCount;
  }

  public int getReadFlag() {
    return readFlag;
  }

  public void setReadState(int readState) {
    this.readState = readState;
  }

  public String getSmallImage() {
    return smallImage;
  }

  public void setSmallImage(String smallImage) {
    this.smallImage = smallImage;
  }

  public int getSortId() {
    return sortId;
  }

  public void setSortId(int sortId) {
    this.sortId = sortId;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public void setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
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

  public void setTypeCode(String typeCode) {
    this.typeCode = typeCode;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public int getViewCount() {
    return viewCount;
  }

  public void setViewCount(Long viewCount) {
    // intValue keeps only the low 32 bits, so counts beyond the int range wrap around; a null
    // argument throws NullPointerException before the field changes.
    this.viewCount = viewCount.intValue();
  }
}
