package evtenia.net.mobile.chinamobile.model.vote;

import java.io.Serializable;

public class Vote implements Serializable {

  private static final long serialVersionUID = 1L;

  private String id;
  private String title;

  public String getId() {
    return id;
  }

  public void setId(long id) {
    this.id = String.valueOf(id);
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
