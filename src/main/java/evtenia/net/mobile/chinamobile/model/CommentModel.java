/*
 * Holds one comment as a plain bean, CommentItem, whose fields are filled through setters from
 * differently named server fields. Several getters fall back from one field to another, so a
 * reader gets a value whichever name was filled: createDate falls back to createTime, level to
 * score, oppositionCount to dislikeCount, and supportCount to likeCount. Two setters also write a
 * second field: imageSrcs goes into imageUrls, and rawContent into contentHtml. The id is kept as
 * a String but can be given as a String or a Long.
 */
package evtenia.net.mobile.chinamobile.model;

import java.util.List;

public class CommentModel {

  /**
   * Static nested, so it can be created without a CommentModel instance.
   */
  public static class CommentItem {

    private String author;
    private String avatarUrl;
    /**
     * Boxed, so it stays null until set.
     */
    private Long commentId;
    private String content;
    private String contentHtml;
    private String createDate;
    private String createImg;
    private String createrImg;
    private String createTime;
    private String creatorId;
    private String creatorName;
    /**
     * This primitive count starts at 0, which getOppositionCount then returns as "0" when no text
     * count was set.
     */
    private long dislikeCount;
    private String displayContent;
    private boolean emptyContent;
    private String floor;
    private String formattedContent;
    private boolean hasText;
    private String headImageUrl;
    private String htmlContent;
    private String id;
    private List<String> imageSrcs;
    private List<String> imageUrls;
    private String level;
    /**
     * Starts at 0; getSupportCount falls back to it as text.
     */
    private long likeCount;
    /**
     * Boxed, null until set.
     */
    private Long objectId;
    private String oppositionCount;
    private String photoUrl;
    private String plainContent;
    private String praiseCount;
    private boolean isPublic;
    private String quote;
    private String quoteAuthor;
    private String quoteContent;
    private String quoteName;
    private String rawContent;
    private String referContent;
    private String referDate;
    private String refHtml;
    private String refName;
    private String reply;
    /**
     * Starts as an empty string, so getReplyContent returns "" rather than null before any set.
     */
    private String replyContent = "";
    private String replyCount;
    private String score;
    private String summary;
    private String supportCount;
    private List<String> thumbnailUrls;
    private String time;
    private String title;
    private String userFaceUrl;
    /**
     * Boxed, null until setUserId parses a value.
     */
    private Long userId;
    private String userName;
    private String userPhoto;
    /**
     * False until setVoted is called.
     */
    private boolean voted;

    public String getAuthor() {
      return author;
    }

    public void setAuthor(String author) {
      this.author = author;
    }

    public void setAvatarUrl(String avatarUrl) {
      this.avatarUrl = avatarUrl;
    }

    public Long getCommentId() {
      return commentId;
    }

    public void setCommentId(Long commentId) {
      this.commentId = commentId;
    }

    public String getContent() {
      return content;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public String getContentHtml() {
      return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
      this.contentHtml = contentHtml;
    }

    public String getCreateDate() {
      // If createDate is null the time text is used instead, e.g. only createTime "10:30" set
      // returns "10:30"; both null returns null.
      return createDate != null ? createDate : createTime;
    }

    public String getCreateImg() {
      return createImg;
    }

    public String getCreaterImg() {
      return createrImg;
    }

    public void setCreaterImg(String createrImg) {
      this.createrImg = createrImg;
    }

    public String getCreateTime() {
      return createTime;
    }

    public void setCreateTime(String createTime) {
      this.createTime = createTime;
    }

    public void setCreatorId(String creatorId) {
      this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
      this.creatorName = creatorName;
    }

    public long getDislikeCount() {
      return dislikeCount;
    }

    public void setDislikeCount(long dislikeCount) {
      this.dislikeCount = dislikeCount;
    }

    public String getDisplayContent() {
      return displayContent;
    }

    public void setDisplayContent(String displayContent) {
      this.displayContent = displayContent;
    }

    public void setEmptyContent(boolean emptyContent) {
      this.emptyContent = emptyContent;
    }

    public void setFloor(String floor) {
      this.floor = floor;
    }

    public void setFormattedContent(String formattedContent) {
      this.formattedContent = formattedContent;
    }

    public void setHasText(boolean hasText) {
      this.hasText = hasText;
    }

    public void setHeadImageUrl(String headImageUrl) {
      this.headImageUrl = headImageUrl;
    }

    public String getHtmlContent() {
      return htmlContent;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setId(Long id) {
      // String.valueOf on a null Long stores the text "null", not a null id.
      this.id = String.valueOf(id);
    }

    /** The pictures in the comment: the same list as imageUrls, which the lists read. */
    public void setImageSrcs(List<String> imageSrcs) {
      // Both fields then refer to the same list object, so a change to it shows through either; a
      // later setImageUrls replaces only imageUrls.
      this.imageSrcs = imageSrcs;
      this.imageUrls = imageSrcs;
    }

    public List<String> getImageUrls() {
      return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
      this.imageUrls = imageUrls;
    }

    /** The comment's star level: its callers set it as the score. */
    public String getLevel() {
      // For example, level null and score "4" returns "4".
      return level != null ? level : score;
    }

    public long getLikeCount() {
      return likeCount;
    }

    public void setLikeCount(long likeCount) {
      this.likeCount = likeCount;
    }

    public void setObjectId(Long objectId) {
      this.objectId = objectId;
    }

    public String getOppositionCount() {
      // Never null: with oppositionCount null and dislikeCount 3 this returns "3".
      return oppositionCount != null ? oppositionCount : String.valueOf(dislikeCount);
    }

    public String getPhotoUrl() {
      return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
      this.photoUrl = photoUrl;
    }

    public String getPlainContent() {
      return plainContent;
    }

    public void setPlainContent(String plainContent) {
      this.plainContent = plainContent;
    }

    public void setPraiseCount(String praiseCount) {
      this.praiseCount = praiseCount;
    }

    public void setPublic(boolean isPublic) {
      this.isPublic = isPublic;
    }

    public void setQuote(String quote) {
      this.quote = quote;
    }

    public void setQuoteAuthor(String quoteAuthor) {
      this.quoteAuthor = quoteAuthor;
    }

    public void setQuoteContent(String quoteContent) {
      this.quoteContent = quoteContent;
    }

    public void setQuoteName(String quoteName) {
      this.quoteName = quoteName;
    }

    /**
     * Returns score directly, without the level lookup that getLevel does first.
     */
    public String getRating() {
      return score;
    }

    /** The comment's HTML as the server sent it: the same as contentHtml, which the lists read. */
    public void setRawContent(String rawContent) {
      this.rawContent = rawContent;
      // contentHtml holds whichever of setRawContent and setContentHtml ran last.
      this.contentHtml = rawContent;
    }

    public String getReferContent() {
      return referContent;
    }

    public String getReferDate() {
      return referDate;
    }

    public void setRefHtml(String refHtml) {
      this.refHtml = refHtml;
    }

    public void setRefName(String refName) {
      this.refName = refName;
    }

    public void setReplies(String replies) {
      // Stored as reply, which getReply returns.
      this.reply = replies;
    }

    public String getReply() {
      return reply;
    }

    public String getReplyContent() {
      return replyContent;
    }

    public void setReplyContent(String replyContent) {
      this.replyContent = replyContent;
    }

    public void setReplyCount(String replyCount) {
      this.replyCount = replyCount;
    }

    public void setScore(String score) {
      this.score = score;
    }

    public void setSummary(String summary) {
      this.summary = summary;
    }

    public String getSupportCount() {
      // Never null: with supportCount null and likeCount 12 this returns "12".
      return supportCount != null ? supportCount : String.valueOf(likeCount);
    }

    public void setThumbnailUrls(List<String> thumbnailUrls) {
      this.thumbnailUrls = thumbnailUrls;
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

    public String getUserFaceUrl() {
      return userFaceUrl;
    }

    public Long getUserId() {
      return userId;
    }

    public void setUserId(String userId) {
      // The text is parsed as a decimal, e.g. "42" gives 42; null or non-numeric text throws
      // NumberFormatException and leaves userId unchanged.
      this.userId = Long.valueOf(userId);
    }

    public String getUserName() {
      return userName;
    }

    public void setUserName(String userName) {
      this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
      this.userPhoto = userPhoto;
    }

    public boolean isVoted() {
      return voted;
    }

    public void setVoted(boolean voted) {
      this.voted = voted;
    }
  }
}
