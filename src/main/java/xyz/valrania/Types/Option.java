/*
 * One dropdown entry: the text shown to the user, the value sent back in a Choice, and whether the
 * page had it selected.
 */
package xyz.valrania.Types;

public class Option {
  private String displayText;
  private String value;
  private boolean isDefault;

  public Option(String text, String value, boolean isDefault) {
    this.displayText = text;
    this.value = value;
    this.isDefault = isDefault;
  }

  public boolean isDefault() {
    return isDefault;
  }

  public String getValue() {
    return value;
  }

  public String toString() {
    return displayText;
  }
}
