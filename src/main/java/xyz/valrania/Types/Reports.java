/*
 * One record entry: its text and whether the page marked it as positive.
 */
package xyz.valrania.Types;

public class Reports {
  private String text;
  private boolean isPositive;

  public Reports(String text, boolean isPositive) {
    this.text = text;
    this.isPositive = isPositive;
  }

  public boolean isPositive() {
    return isPositive;
  }

  public String getText() {
    return text;
  }
}
