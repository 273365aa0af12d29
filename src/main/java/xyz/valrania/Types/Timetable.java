/*
 * Holds five days, each created with an empty DayOfTimetable, so get returns a usable day for
 * indexes 0 to 4.
 */
package xyz.valrania.Types;

public class Timetable {
  private DayOfTimetable[] timetable;

  public Timetable() {
    timetable = new DayOfTimetable[5];
    for (int i = 0; i < timetable.length; i++) {
      timetable[i] = new DayOfTimetable();
    }
  }

  public DayOfTimetable get(int day) {
    return timetable[day];
  }
}
