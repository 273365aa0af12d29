/*
 * Holds credentials entered by the user together with a flag saying whether they should be stored.
 * getCredentials copies the username and password into a plain Credentials without that flag.
 */
package xyz.valrania.Types;

public class InputtedCredentials extends Credentials {
  private boolean save;

  public InputtedCredentials(String username, String password, boolean save) {
    super(username, password);
    this.save = save;
  }

  public InputtedCredentials(Credentials credentials, boolean save) {
    super(credentials.getUsername(), credentials.getPassword());
    this.save = save;
  }

  public Credentials getCredentials() {
    return new Credentials(getUsername(), getPassword());
  }

  public boolean save() {
    return save;
  }
}
