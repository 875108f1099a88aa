/*
 * Holds one topic as a plain bean, Topic, whose fields are set one by one; most members are simple
 * accessors. The creation time can arrive as text, which is kept as is, or as seconds, which are
 * converted through DateUtils.format into the same text field, so getCreateTime serves both. The
 * counts are of mixed types: comment, reply, up and down counts are ints that default to 0, while
 * like and view counts are strings that stay null until set.
 */
package evtenia.net.mobile.chinamobile.model;

import evtenia.net.mobile.chinamobile.utils.DateUtils;

public class TopicModel {

  /**
   * Static nested, so it can be created without a TopicModel instance.
   */
  public static class Topic {

    private String attachment;
    private String author;
    private String avatar;
    private String avatarUrl;
    /**
     * No setter for it here; it stays 0 on instances built through this class alone.
     */
    private int commentCount;
    private String content;
    private String cover;
    private String creater;
    /**
     * Always text, whichever setCreateTime overload filled it; the later call wins.
     */
    private String createTime;
    private String creator;
    private String creatorId;
    private String creatorImageUrl;
    private String creatorName;
    private String dateTime;
    private int downCount;
    private String essence;
    private String faceUrl;
    private String headImageUrl;
    private String id;
    private String image;
    private String imagePath;
    private String imageUrl;
    private String lastReplierId;
    private String lastReplierName;
    private String lastReplyTime;
    /**
     * Kept as text, unlike the int up and down counts.
     */
    private String likeCount;
    private boolean liked;
    private String name;
    private boolean replied;
    /**
     * Defaults to 0 until setReplyCount.
     */
    private int replyCount;
    private String thumbnail;
    private String thumbUrl;
    private String time;
    private String title;
    private String top;
    private String topicId;
    private String trainId;
    private int upCount;
    private String video;
    /**
     * Text, null until setViewCount.
     */
    private String viewCount;
    private boolean voted;
    private String zoneId;

    public void setAttachment(String attachment) {
      this.attachment = attachment;
    }

    public String getAuthor() {
      return author;
    }

    public void setAuthor(String author) {
      this.author = author;
    }

    public void setAvatar(String avatar) {
      this.avatar = avatar;
    }

    public int getCommentCount() {
      return commentCount;
    }

    public String getContent() {
      return content;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public void setCover(String cover) {
      this.cover = cover;
    }

    public String getCreater() {
      return creater;
    }

    public void setCreater(String creater) {
      this.creater = creater;
    }

    public String getCreateTime() {
      return createTime;
    }

    public void setCreateTime(String createTime) {
      // Keeps the text exactly as given, with no reformatting.
      this.createTime = createTime;
    }

    /** The server's time in seconds, kept as the date every topic screen shows. */
    public void setCreateTime(long createTime) {
      // Date takes milliseconds, so seconds are multiplied by 1000, e.g. 60 becomes 60000 ms; the
      // output pattern is whatever DateUtils.format uses.
      this.createTime = DateUtils.format(new java.util.Date(createTime * 1000L));
    }

    public String getCreator() {
      return creator;
    }

    public void setCreatorId(String creatorId) {
      this.creatorId = creatorId;
    }

    public void setCreatorImageUrl(String creatorImageUrl) {
      this.creatorImageUrl = creatorImageUrl;
    }

    public void setCreatorName(String creatorName) {
      this.creatorName = creatorName;
    }

    public String getDateTime() {
      return dateTime;
    }

    public int getDownCount() {
      return downCount;
    }

    public void setDownCount(int downCount) {
      this.downCount = downCount;
    }

    public void setEssence(String essence) {
      this.essence = essence;
    }

    public void setFaceUrl(String faceUrl) {
      this.faceUrl = faceUrl;
    }

    public String getHeadImageUrl() {
      return headImageUrl;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setImage(String image) {
      this.image = image;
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

    public void setLastReplierId(String lastReplierId) {
      this.lastReplierId = lastReplierId;
    }

    public void setLastReplierName(String lastReplierName) {
      this.lastReplierName = lastReplierName;
    }

    public void setLastReplyTime(String lastReplyTime) {
      this.lastReplyTime = lastReplyTime;
    }

    public void setLikeCount(String likeCount) {
      this.likeCount = likeCount;
    }

    public void setLiked(boolean liked) {
      this.liked = liked;
    }

    public String getName() {
      return name;
    }

    public void setReplied(boolean replied) {
      this.replied = replied;
    }

    public int getReplyCount() {
      return replyCount;
    }

    public void setReplyCount(int replyCount) {
      this.replyCount = replyCount;
    }

    public void setThumbnail(String thumbnail) {
      this.thumbnail = thumbnail;
    }

    public String getTime() {
      return time;
    }

    public void setTime(String time) {
      this.time = time;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setTop(String top) {
      this.top = top;
    }

    public String getTopicId() {
      return topicId;
    }

    public void setTopicId(String topicId) {
      this.topicId = topicId;
    }

    public int getUpCount() {
      return upCount;
    }

    public void setUpCount(int upCount) {
      this.upCount = upCount;
    }

    public void setVideo(String video) {
      this.video = video;
    }

    public String getViewCount() {
      return viewCount;
    }

    public void setViewCount(String viewCount) {
      this.viewCount = viewCount;
    }

    /**
     * Returns the same voted flag as isVoted; both are false until the flag is set.
     */
    public boolean hasVoted() {
      return voted;
    }

    public boolean isVoted() {
      return voted;
    }

    public void setZoneId(String zoneId) {
      this.zoneId = zoneId;
    }

    public void setAvatarUrl(String avatarUrl) {
      this.avatarUrl = avatarUrl;
    }

    public void setThumbUrl(String thumbUrl) {
      this.thumbUrl = thumbUrl;
    }

    public void setTrainId(String trainId) {
      this.trainId = trainId;
    }
  }
}
