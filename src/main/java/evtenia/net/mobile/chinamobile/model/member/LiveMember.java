/*
 * Describes one member of a live course, the element type of the list that CourseInfo.setMembers
 * stores. Account, profile, organization and counts are all kept as strings. The class declares
 * only setters, each writing the single field it names with no checks.
 */
package evtenia.net.mobile.chinamobile.model.member;

public class LiveMember {

  private String account;
  private String avatarUrl;
  private String courseCount;
  private String department;
  /**
   * id and userId are separate fields; setId and setUserId each write only their own, so one may
   * be set while the other stays null.
   */
  private String id;
  private String introduction;
  private String level;
  private String loginName;
  private String name;
  private String organization;
  private String remark;
  /**
   * score, courseCount and studentCount are strings, so numeric values arrive as text and are not
   * parsed here.
   */
  private String score;
  private String studentCount;
  private String title;
  private String userId;

  public void setAccount(String account) {
    this.account = account;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public void setCourseCount(String courseCount) {
    this.courseCount = courseCount;
  }

  public void setDepartment(String department) {
    this.department = department;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIntroduction(String introduction) {
    this.introduction = introduction;
  }

  public void setLevel(String level) {
    this.level = level;
  }

  public void setLoginName(String loginName) {
    this.loginName = loginName;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOrganization(String organization) {
    this.organization = organization;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public void setScore(String score) {
    this.score = score;
  }

  public void setStudentCount(String studentCount) {
    this.studentCount = studentCount;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
