/*
 * Holds one person's sign-in record; getTel returns what setPhone stored and getSignStatus what
 * setStatus stored, under those other names.
 */
package evtenia.net.mobile.chinamobile.model.sign;

public class SignRecord {

  private String name;
  private String phone;
  private String status;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getSignStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getTel() {
    return phone;
  }
}
