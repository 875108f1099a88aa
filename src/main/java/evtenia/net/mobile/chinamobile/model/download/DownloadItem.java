/*
 * Plain record, not Serializable, for one download's chapter and course ids, source file path,
 * save path, notification id and int state; only the state is written through a method here.
 */
package evtenia.net.mobile.chinamobile.model.download;

public class DownloadItem {

  private long chapterId;
  private long courseId;
  private String filePath;
  private int notificationId;
  private String savePath;
  private int state;

  public long getChapterId() {
    return chapterId;
  }

  public long getCourseId() {
    return courseId;
  }

  public String getFilePath() {
    return filePath;
  }

  public int getNotificationId() {
    return notificationId;
  }

  public String getSavePath() {
    return savePath;
  }

  public void setState(int state) {
    this.state = state;
  }
}
