package xyz.valrania.Types;

/**
 * A username and password pair for the school's site.
 */
public class Credentials {
  private String username;
  private String password;

  public Credentials(String username, String password) {
    this.username = username;
    this.password = password;
  }

  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }
}
