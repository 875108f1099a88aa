package evtenia.net.mobile.chinamobile.model.learntime;

import java.util.List;

public class LearnTimeGroup {

  private List<ChapterModel> chapters;
  private int courseCount;
  private String date;
  private String id;
  private String name;
  private String title;
  private String totalDuration;

  public List<ChapterModel> getChapters() {
    return chapters;
  }

  /** The group's rows in the expandable list: its chapters. */
  public List<ChapterModel> getChildren() {
    return chapters;
  }

  public void setChapters(List<ChapterModel> chapters) {
    this.chapters = chapters;
  }

  public int getCourseCount() {
    return courseCount;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getTitle() {
    return title;
  }

  public String getTotalDuration() {
    return totalDuration;
  }
}
