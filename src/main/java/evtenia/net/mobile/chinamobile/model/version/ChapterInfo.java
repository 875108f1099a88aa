/*
 * Serializable holder for one chapter's version record: ids, names, a download URL, a local path,
 * an ordering index and an update type, all set and read through plain accessors that do no
 * checks.
 */
package evtenia.net.mobile.chinamobile.model.version;

import java.io.Serializable;

public class ChapterInfo implements Serializable {

  /**
   * Kept at 1 so that stored or passed copies still deserialize; changing it makes Java
   * serialization reject copies written earlier with an InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  private String description;
  private String downloadUrl;
  private String id;
  /**
   * Starts at 0 until set, as updateType does.
   */
  private int index;
  private String name;
  private String path;
  private String title;
  private int updateType;
  private String versionName;

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public int getUpdateType() {
    return updateType;
  }

  public void setUpdateType(int updateType) {
    this.updateType = updateType;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }
}
