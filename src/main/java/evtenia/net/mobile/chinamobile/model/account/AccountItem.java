/*
 * Holds one account's identity, contact and site fields as a plain bean. The numeric id can be set
 * from a long, from an int, which is widened, or from a String parsed as a decimal; idText and
 * siteNameText are separate text fields that do not affect id or siteName.
 */
package evtenia.net.mobile.chinamobile.model.account;

public class AccountItem {

  private String account;
  private String address;
  private String code;
  private String deptId;
  /**
   * 0 until one of the setId overloads runs.
   */
  private long id;
  private String idText;
  private String loginName;
  private String mobile;
  private String name;
  private String phone;
  private String postId;
  /**
   * 0 until setSiteId.
   */
  private long siteId;
  private String siteName;
  private String siteNameText;
  private String userId;
  private String userName;

  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setDeptId(String deptId) {
    this.deptId = deptId;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setId(String id) {
    // Parses a decimal, e.g. "123" gives 123; null, empty or non-numeric text throws
    // NumberFormatException and keeps the previous id.
    this.id = Long.parseLong(id);
  }

  public void setId(int id) {
    // The int widens to long with its value unchanged, e.g. -1 stays -1.
    this.id = id;
  }

  public void setIdText(String idText) {
    // Stored apart from id; setting it does not change getId.
    this.idText = idText;
  }

  public String getLoginName() {
    return loginName;
  }

  public void setLoginName(String loginName) {
    this.loginName = loginName;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setPostId(String postId) {
    this.postId = postId;
  }

  public long getSiteId() {
    return siteId;
  }

  public void setSiteId(long siteId) {
    this.siteId = siteId;
  }

  public String getSiteName() {
    return siteName;
  }

  public void setSiteName(String siteName) {
    this.siteName = siteName;
  }

  public void setSiteNameText(String siteNameText) {
    // Stored apart from siteName; getSiteName does not read it.
    this.siteNameText = siteNameText;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }
}
