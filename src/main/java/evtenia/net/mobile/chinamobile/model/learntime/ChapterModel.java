package evtenia.net.mobile.chinamobile.model.learntime;

public class ChapterModel {

  private String duration;
  private String mobilePeriod;
  private String name;
  private String pcPeriod;
  private String state;
  private String time;
  private String title;
  private String totalPeriod;

  public String getDuration() {
    return duration;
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

  public String getTitle() {
    return title;
  }

  public void setTotalPeriod(String totalPeriod) {
    this.totalPeriod = totalPeriod;
  }
}
