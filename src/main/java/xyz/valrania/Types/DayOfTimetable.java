/*
 * Holds ten lesson slots for one day; unset slots stay null, and indexes outside 0 to 9 throw.
 */
package xyz.valrania.Types;

public class DayOfTimetable {
  private String[] subjects;
  
  public DayOfTimetable() {
    subjects = new String[10];
  }

  public String get(int index) {
    return subjects[index];
  }

  public void set(int index, String subject) {
    subjects[index] = subject;
  }
}
