package xyz.valrania.Types;

/**
 * One absence-list entry: its date and its text.
 */
public class AbsenceList {
  private String date;
  private String description;

  public AbsenceList(String date, String description) {
    this.date = date;
    this.description = description;
  }

  public String getDate() {
    return date;
  }

  public String getDescription() {
    return description;
  }
}
