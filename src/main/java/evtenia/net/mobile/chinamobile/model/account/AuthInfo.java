/*
 * Holds the app id and secret, token, user id, avatar and nickname as plain String fields with
 * accessors; every field is null until set.
 */
package evtenia.net.mobile.chinamobile.model.account;

public class AuthInfo {

  private String appId;
  private String appSecret;
  private String avatar;
  private String nickname;
  private String token;
  private String userId;

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getAppSecret() {
    return appSecret;
  }

  public void setAppSecret(String appSecret) {
    this.appSecret = appSecret;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getNickname() {
    return nickname;
  }

  /**
   * Null until setToken is called.
   */
  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
