/*
 * Records where a downloaded course chapter is saved: the course and chapter ids can only be
 * written here, and only the save path can be read back.
 */
package evtenia.net.mobile.chinamobile.model.info;

public class DownloadInfo {

  private long chapterId;
  private long courseId;
  private String savePath;

  public void setChapterId(long chapterId) {
    this.chapterId = chapterId;
  }

  public void setCourseId(long courseId) {
    this.courseId = courseId;
  }

  public String getSavePath() {
    return savePath;
  }

  public void setSavePath(String savePath) {
    this.savePath = savePath;
  }
}
