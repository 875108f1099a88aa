/*
 * Holds one file of a live course as plain strings, written only through setters. Two sets of
 * fields, fileId, fileName, fileUrl and id, name, url, are kept apart: each setter writes only its
 * own field, so filling one set leaves the other null.
 */
package evtenia.net.mobile.chinamobile.model.live;

public class CourseFile {

  private String fileId;
  private String fileName;
  private String fileUrl;
  private String index;
  private String name;
  private String path;
  private String id;
  private String url;

  public void setFileId(String fileId) {
    this.fileId = fileId;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public void setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
  }

  public void setIndex(String index) {
    this.index = index;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
