/*
 * Holds one mark with its number, its weight and the page text it came from. toString shows the
 * text, so non-numeric marks still display.
 */
package xyz.valrania.Types;

public class Mark {

  private int mark;
  private String markAsText;

  /** 2 = normální známka, 1 = malá známka */
  private int weight;

  public Mark(int mark, boolean isSmall, String markAsText) {
    this.mark = mark;
    this.weight =  isSmall ? 1 : 2;
    this.markAsText = markAsText;
  }

  public int getMark() {
    return mark;
  }

  public int getWeight() {
    return weight;
  }

  public String toString() {
    return markAsText;
  }
}
