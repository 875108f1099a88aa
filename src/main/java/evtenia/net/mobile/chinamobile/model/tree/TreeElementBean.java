/*
 * Represents one node of a chapter tree: its id, name, level, path and type, plus the Chapter it
 * wraps. It also records its parent twice, as a Chapter and as an id, and keeps flags for expanded
 * state and for whether it has a child or a parent. getExpanded and isExpanded read the same flag,
 * and setParentId and setUpNodeId both write upNodeId.
 */
package evtenia.net.mobile.chinamobile.model.tree;

import java.io.Serializable;

import evtenia.net.mobile.chinamobile.model.chapter.Chapter;

public class TreeElementBean implements Serializable {

  private Chapter chapter;
  private boolean expanded;
  private boolean hasChild;
  private boolean hasParent;
  private String id;
  /**
   * level is an int that stays 0 for a node whose level was never set.
   */
  private int level;
  private String nodeName;
  /**
   * parentNode holds the parent Chapter object, while upNodeId holds only an id string; separate
   * setters keep them, so the two can disagree.
   */
  private Chapter parentNode;
  private String path;
  private int type;
  private String upNodeId;

  public Chapter getChapter() {
    return chapter;
  }

  public void setChapter(Chapter chapter) {
    this.chapter = chapter;
  }

  public boolean getExpanded() {
    return expanded;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  public boolean getHasChild() {
    return hasChild;
  }

  public void setHasChild(boolean hasChild) {
    this.hasChild = hasChild;
  }

  public void setHasParent(boolean hasParent) {
    this.hasParent = hasParent;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public String getNodeName() {
    return nodeName;
  }

  public void setNodeName(String nodeName) {
    this.nodeName = nodeName;
  }

  /** The parent's id, the node the tree hangs this one under. */
  public void setParentId(String parentId) {
    this.upNodeId = parentId;
  }

  public Chapter getParentNode() {
    return parentNode;
  }

  public void setParentNode(Chapter parentNode) {
    this.parentNode = parentNode;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  /** The title is the node's name, as the tree shows it. */
  public String getTitle() {
    return nodeName;
  }

  /**
   * Writes nodeName, so setTitle and setNodeName overwrite each other and the later call wins.
   */
  public void setTitle(String title) {
    this.nodeName = title;
  }

  public int getType() {
    return type;
  }

  public String getUpNodeId() {
    return upNodeId;
  }

  public void setUpNodeId(String upNodeId) {
    this.upNodeId = upNodeId;
  }
}
