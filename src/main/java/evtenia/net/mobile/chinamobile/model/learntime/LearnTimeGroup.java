package evtenia.net.mobile.chinamobile.model.learntime;

import java.util.List;

public class LearnTimeGroup {

  private List<ChapterModel> chapters;
  private String date;
  private String id;
  private String name;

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

  /** One row a course studied. */
  public int getCourseCount() {
    return chapters == null ? 0 : chapters.size();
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

  /** The group's title: the name the server sends (the day). */
  public String getTitle() {
    return name;
  }

  /** The sum of its rows' times. */
  public String getTotalDuration() {
    int total = 0;
    for (int i = 0; chapters != null && i < chapters.size(); i++) {
      total += Integer.parseInt(chapters.get(i).getDuration());
    }
    return String.valueOf(total);
  }
}
