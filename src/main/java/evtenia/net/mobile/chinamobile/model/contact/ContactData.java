/*
 * Holds one contact entry: a name and ids, text for departments and users, and two lists, one of
 * courses and one of account units, each stored and returned as given.
 */
package evtenia.net.mobile.chinamobile.model.contact;

import evtenia.net.mobile.chinamobile.model.account.AccountItem;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;
import java.util.List;

public class ContactData {

  private List<CourseInfo> courses;
  private String departments;
  private String id;
  private String name;
  private String siteId;
  private List<AccountItem> units;
  private String users;

  /**
   * The list is kept by reference, not copied, so later changes to the caller's list show through
   * getCourses; null is stored as is.
   */
  public void setCourses(List<CourseInfo> courses) {
    this.courses = courses;
  }

  public List<CourseInfo> getCourses() {
    return courses;
  }

  public String getDepartments() {
    return departments;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSiteId() {
    return siteId;
  }

  public List<AccountItem> getUnits() {
    return units;
  }

  /**
   * Stored by reference like the course list, null included.
   */
  public void setUnits(List<AccountItem> units) {
    this.units = units;
  }

  public String getUsers() {
    return users;
  }
}
