/*
 * Holds one class as a code, a name and a boxed Long id; getId returns null until setId runs, so
 * unboxing it first would throw.
 */
package evtenia.net.mobile.chinamobile.model.signup;

public class ClassItem {

  private String code;
  private Long id;
  private String name;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
