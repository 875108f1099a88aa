/*
 * Serializable holder for two strings, a code and a name, each stored exactly as passed with no
 * checks or conversion.
 */
package evtenia.net.mobile.chinamobile.model.detail;

import java.io.Serializable;

public class LoginInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private String code;
  private String name;

  public void setCode(String code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
