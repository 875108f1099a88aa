/*
 * Describes one section of a home feed: its identity and title, its style and sort settings, a
 * link for more items, and the course items it shows. The accessors only store and return values,
 * and the lists are kept by reference, so changing a returned list changes this section.
 */
package evtenia.net.mobile.chinamobile.model.home;

import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import java.util.ArrayList;
import java.util.List;

public class HomeItem {

  /**
   * courseItems and courses are separate lists: setCourseItems does not touch courses, and only
   * courses can be read back here.
   */
  private List<CourseItem> courseItems;
  private List<CourseItem> courses;
  private String id;
  /**
   * Declared as ArrayList, so setLikeList accepts only that type and not any List.
   */
  private ArrayList<CourseItem> likeList;
  private String more;
  private String moreType;
  private String name;
  private String sort;
  private String sortId;
  /**
   * style and styleType have getters but no setters here, so they return null unless they are
   * assigned by other means.
   */
  private String style;
  private String styleId;
  private String styleType;
  private String title;
  private String type;
  private String url;

  public void setCourseItems(List<CourseItem> courseItems) {
    this.courseItems = courseItems;
  }

  public List<CourseItem> getCourses() {
    return courses;
  }

  public void setCourses(List<CourseItem> courses) {
    this.courses = courses;
  }

  public void setStyleId(String styleId) {
    this.styleId = styleId;
  }

  public void setLikeList(ArrayList<CourseItem> likeList) {
    this.likeList = likeList;
  }

  public String getMore() {
    return more;
  }

  public void setMore(String more) {
    this.more = more;
  }

  public String getMoreType() {
    return moreType;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSort() {
    return sort;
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

  public String getStyle() {
    return style;
  }

  public String getStyleId() {
    return styleId;
  }

  public String getStyleType() {
    return styleType;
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

  public void setUrl(String url) {
    this.url = url;
  }
}
