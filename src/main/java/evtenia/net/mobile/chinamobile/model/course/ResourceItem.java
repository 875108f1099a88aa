/*
 * Holds one entry of a resource tree: children is a list of the same type, and parentId, level and
 * the sort fields place a node within it. The class is Serializable, so serializing a node also
 * writes its whole child subtree. Accessors store values as given, apart from the setId overloads,
 * which all end in the same long id.
 */
package evtenia.net.mobile.chinamobile.model.course;

import java.io.Serializable;
import java.util.List;

public class ResourceItem implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * No initializer: getChildren returns null, not an empty list, until setChildren is called.
   */
  private List<ResourceItem> children;
  private String count;
  private String description;
  private int groupId;
  /**
   * Primitive, so it reads 0 until one of the setId overloads runs.
   */
  private long id;
  private String imageUrl;
  private String img;
  private String level;
  private String name;
  private String other;
  private String parentId;
  private String sort;
  private String sortId;
  private String sortOrder;
  private String time;
  private String title;
  private String type;
  private String url;

  public List<ResourceItem> getChildren() {
    return children;
  }

  public void setChildren(List<ResourceItem> children) {
    this.children = children;
  }

  public void setCount(String count) {
    this.count = count;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public int getGroupId() {
    return groupId;
  }

  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }

  public long getId() {
    return id;
  }

  /**
   * Unboxes the Long, so a null argument throws NullPointerException and the id keeps its old
   * value.
   */
  public void setId(Long id) {
    this.id = id;
  }

  /**
   * Parses decimal text, for example "42" to 42; null, empty, non-numeric or out-of-range text
   * throws NumberFormatException and leaves the id unchanged.
   */
  public void setId(String id) {
    this.id = Long.parseLong(id);
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getImg() {
    return img;
  }

  public void setImg(String img) {
    this.img = img;
  }

  public String getLevel() {
    return level;
  }

  public void setLevel(String level) {
    this.level = level;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getOther() {
    return other;
  }

  public void setOther(String other) {
    this.other = other;
  }

  public String getParentId() {
    return parentId;
  }

  public void setParentId(String parentId) {
    this.parentId = parentId;
  }

  public void setSort(String sort) {
    this.sort = sort;
  }

  public String getSortId() {
    return sortId;
  }

  public void setSortId(String sortId) {
    this.sortId = sortId;
  }

  public void setSortOrder(String sortOrder) {
    this.sortOrder = sortOrder;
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

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getUrl() {
    return url;
  }
}
