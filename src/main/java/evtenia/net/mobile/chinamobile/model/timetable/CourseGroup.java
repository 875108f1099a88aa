/*
 * Groups Course objects under a name, title and description; setCourses stores the caller's
 * ArrayList itself, so later changes to that list show through getCourses.
 */
package evtenia.net.mobile.chinamobile.model.timetable;

import evtenia.net.mobile.chinamobile.model.course.Course;
import java.util.ArrayList;

public class CourseGroup {

  private ArrayList<Course> courses;
  private String description;
  private String name;
  private String title;

  public ArrayList<Course> getCourses() {
    return courses;
  }

  public void setCourses(ArrayList<Course> courses) {
    this.courses = courses;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getTitle() {
    return title;
  }
}
