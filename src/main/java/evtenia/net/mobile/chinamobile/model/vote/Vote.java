/*
 * Serializable pair of a numeric vote id and its title; the id can be read back, and the title can
 * only be set.
 */
package evtenia.net.mobile.chinamobile.model.vote;

import java.io.Serializable;

public class Vote implements Serializable {

  private static final long serialVersionUID = 1L;

  private long id;
  private String title;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
