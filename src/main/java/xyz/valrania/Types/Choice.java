/*
 * Scrapers read these values by position to build their query strings, so the order must match the
 * dropdowns.
 */
package xyz.valrania.Types;

import java.util.List;

/** Uchovává možnosti zvolené ve spinerech */
public class Choice {
  private List<String> choices;

  public Choice(List<String> c) {
    this.choices = c;
  }

  public List<String> getChoices() {
    return choices;
  }
}
