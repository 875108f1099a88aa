/*
 * Holds the user's profile and session data: identity, contact details, site, avatar links,
 * encrypted credentials, tokens and login flags. It implements Serializable. Many concepts live in
 * more than one field, so a maintainer must check which field a given accessor touches; userId,
 * for example, can be set from a long, an int or a String. Each setter simply overwrites its
 * field; only setUserId(String) and setSiteName(int) convert their input.
 */
package evtenia.net.mobile.chinamobile.model.user;

import java.io.Serializable;

public class UserInfo2 implements Serializable {

  /**
   * Fixed at 1L so a user object serialized earlier still reads back after compatible field
   * changes; changing it makes that data fail with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  private String account;
  private String accountType;
  private String avatarUrl;
  /**
   * counter is an int that stays 0 until setCounter runs.
   */
  private int counter;
  private String department;
  private String displayName;
  private String email;
  /**
   * encName, encPassword, encSite and encUserId are separate from the encrypted* fields below.
   * Each setter writes only its own field, and of all eight fields only encryptedUserId has a
   * getter.
   */
  private String encName;
  private String encPassword;
  private String encryptedName;
  private String encryptedPassword;
  private String encryptedSite;
  private String encryptedUserId;
  private String encSite;
  private String encUserId;
  private String faceUrl;
  /**
   * headImage, headUrl, faceUrl and avatarUrl are four independent image fields; setHeadImage does
   * not change what getHeadUrl returns.
   */
  private String headImage;
  private String headUrl;
  private String homeUrl;
  private long id;
  /**
   * loggedIn and login are separate flags, each false until its own setter runs.
   */
  private boolean loggedIn;
  private boolean login;
  private String loginName;
  private String loginTime;
  /**
   * mobilePhone and phone are kept apart, and the value passed to setMobile goes to userType
   * instead of either.
   */
  private String mobilePhone;
  private String name;
  private String newSiteName;
  private String nickName;
  private String number;
  private String password;
  private String phone;
  private String pushToken;
  private String sessionId;
  /**
   * An int, distinct from the String token field; setSessionToken leaves getToken unchanged.
   */
  private int sessionToken;
  private String signature;
  private String siteCode;
  /**
   * siteId is a long, while siteIdText and siteNameText hold separate text values; setting one
   * does not update the others.
   */
  private long siteId;
  private String siteIdText;
  private String siteName;
  private String siteNameText;
  private boolean tempUser;
  private String timestamp;
  private String token;
  private String unit;
  private String userExtra;
  /**
   * userId is a primitive long distinct from id; getId returns only id, which starts at 0.
   */
  private long userId;
  private String userIdText;
  private String userLevel;
  private String userLevelText;
  private String userName;
  private String userNumber;
  private String userType;

  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public void setAccountType(String accountType) {
    this.accountType = accountType;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public void setCounter(int counter) {
    this.counter = counter;
  }

  public String getDepartment() {
    return department;
  }

  public void setDepartment(String department) {
    this.department = department;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setEncName(String encName) {
    this.encName = encName;
  }

  public void setEncPassword(String encPassword) {
    this.encPassword = encPassword;
  }

  public void setEncryptedName(String encryptedName) {
    this.encryptedName = encryptedName;
  }

  public void setEncryptedPassword(String encryptedPassword) {
    this.encryptedPassword = encryptedPassword;
  }

  public void setEncryptedSite(String encryptedSite) {
    this.encryptedSite = encryptedSite;
  }

  public void setEncryptedUserId(String encryptedUserId) {
    this.encryptedUserId = encryptedUserId;
  }

  public void setEncSite(String encSite) {
    this.encSite = encSite;
  }

  public void setEncUserId(String encUserId) {
    this.encUserId = encUserId;
  }

  public String getFaceUrl() {
    return faceUrl;
  }

  public void setFaceUrl(String faceUrl) {
    this.faceUrl = faceUrl;
  }

  public void setHeadImage(String headImage) {
    this.headImage = headImage;
  }

  public String getHeadUrl() {
    return headUrl;
  }

  public void setHomeUrl(String homeUrl) {
    this.homeUrl = homeUrl;
  }

  public long getId() {
    return id;
  }

  /**
   * Reads loginTime, the same field as getLoginTime, so both return what setLoginTime stored.
   */
  public String getLastLoginTime() {
    return loginTime;
  }

  public void setLoggedIn(boolean loggedIn) {
    this.loggedIn = loggedIn;
  }

  public void setLogin(boolean login) {
    this.login = login;
  }

  public String getLoginName() {
    return loginName;
  }

  public void setLoginName(String loginName) {
    this.loginName = loginName;
  }

  public String getLoginTime() {
    return loginTime;
  }

  public void setLoginTime(String loginTime) {
    this.loginTime = loginTime;
  }

  /** The mobile account of the login answer, its user type (getUserType). */
  public void setMobile(String mobile) {
    this.userType = mobile;
  }

  public String getMobilePhone() {
    return mobilePhone;
  }

  public void setMobilePhone(String mobilePhone) {
    this.mobilePhone = mobilePhone;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getNewSiteName() {
    return newSiteName;
  }

  public void setNewSiteName(String newSiteName) {
    this.newSiteName = newSiteName;
  }

  public String getNickName() {
    return nickName;
  }

  public String getNumber() {
    return number;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getPushToken() {
    return pushToken;
  }

  public void setPushToken(String pushToken) {
    this.pushToken = pushToken;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setSessionToken(int sessionToken) {
    this.sessionToken = sessionToken;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public void setSiteCode(String siteCode) {
    this.siteCode = siteCode;
  }

  public long getSiteId() {
    return siteId;
  }

  public void setSiteId(long siteId) {
    this.siteId = siteId;
  }

  public void setSiteIdText(String siteIdText) {
    this.siteIdText = siteIdText;
  }

  public String getSiteName() {
    return siteName;
  }

  public void setSiteName(String siteName) {
    this.siteName = siteName;
  }

  /**
   * Stores the number as text: setSiteName(12) makes getSiteName return "12".
   */
  public void setSiteName(int siteName) {
    this.siteName = String.valueOf(siteName);
  }

  public void setSiteNameText(String siteNameText) {
    this.siteNameText = siteNameText;
  }

  public void setTempUser(boolean tempUser) {
    this.tempUser = tempUser;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getUnit() {
    return unit;
  }

  public void setUserExtra(String userExtra) {
    this.userExtra = userExtra;
  }

  public long getUserId() {
    return userId;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  /**
   * Parses the text with Long.parseLong, so "1024" gives 1024. Null, empty or non-numeric text
   * throws NumberFormatException and leaves userId unchanged.
   */
  public void setUserId(String userId) {
    this.userId = Long.parseLong(userId);
  }

  /**
   * The int widens to long without loss, so setUserId(5) and setUserId(5L) store the same value.
   */
  public void setUserId(int userId) {
    this.userId = userId;
  }

  /** The user id as the ad page and the course lists send it. */
  public String getUserIdStr() {
    // Converts with String.valueOf, so a userId never set yields "0" and 1024 yields "1024".
    return String.valueOf(userId);
  }

  public void setUserIdText(String userIdText) {
    this.userIdText = userIdText;
  }

  public void setUserLevel(String userLevel) {
    this.userLevel = userLevel;
  }

  public void setUserLevelText(String userLevelText) {
    this.userLevelText = userLevelText;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  /** The login account (the user table's username column): the same value as getAccount. */
  public String getUsername() {
    return account;
  }

  /**
   * Writes account, which setAccount also writes, so whichever runs last decides both getAccount
   * and getUsername.
   */
  public void setUsername(String username) {
    this.account = username;
  }

  /** The login answer's user type (its mobile account), which the offline progress upload sends back. */
  public void setUserNameText(String userType) {
    this.userType = userType;
  }

  public String getUserNumber() {
    return userNumber;
  }

  /**
   * Returns userType as last written by setMobile or setUserNameText; no method named setUserType
   * exists.
   */
  public String getUserType() {
    return userType;
  }

  public String getEncryptedUserId() {
    return encryptedUserId;
  }
}
