package evtenia.net.mobile.chinamobile.model.learntime;

public class ChapterModel {

  private String mobilePeriod;
  private String name;
  private String pcPeriod;
  private String state;
  private String time;
  private String totalPeriod;

  /** The time studied, as the server sends it (its total period). */
  public String getDuration() {
    return totalPeriod;
  }

  public void setMobilePeriod(String mobilePeriod) {
    this.mobilePeriod = mobilePeriod;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPcPeriod(String pcPeriod) {
    this.pcPeriod = pcPeriod;
  }

  public String getState() {
    return state;
  }

  public String getTime() {
    return time;
  }

  /** The row's title: the name the server sends. */
  public String getTitle() {
    return name;
  }

  public void setTotalPeriod(String totalPeriod) {
    this.totalPeriod = totalPeriod;
  }
}
