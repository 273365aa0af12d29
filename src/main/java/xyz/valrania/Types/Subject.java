/*
 * Collects a subject's marks and gives its final mark. This is either the fixed mark from the page
 * or, when none was given, a weighted mean of the marks.
 */
package xyz.valrania.Types;

import java.util.ArrayList;
import java.util.List;

public class Subject {
  private ArrayList<Mark> marks = new ArrayList<Mark>();
  private String subjectName = "";

  private boolean isFinal = false;
  private FinalMark finalMark = FinalMark.UNKNOWN;

  public Subject(String subjectName) {
    this.subjectName = subjectName;
  }

  public Subject(String subjectName, FinalMark finalMark) {
    this.subjectName = subjectName;
    this.finalMark = finalMark;
    isFinal = true;
  }

  public void addMark(final Mark newMark) {
    marks.add(newMark);
  }

  private void calculateFinalMark() {
    // A mark whose text is not a digit (value -1, e.g. "N") is not a grade and stays out of the mean.
    final List<Mark> graded = marks.stream().filter(z -> z.getMark() >= 0).toList();
    if (graded.isEmpty()) this.finalMark = FinalMark.NOTHING;
    else {
      // Each mark counts its value times its weight: a normal 1 (weight 2) and a small 3 (weight
      // 1) give (2 + 3) / 3 ≈ 1.67.
      final int total = graded.stream().mapToInt(z -> z.getMark() * z.getWeight()).sum();
      final int weight = graded.stream().mapToInt(z -> z.getWeight()).sum();
      final double finalMark = (double) total / weight;
      this.finalMark = new FinalMark(finalMark);
    }
  }

  public FinalMark getFinalMark() {
    // A non-final subject recomputes on every call, so marks added later are always included.
    if(!isFinal) calculateFinalMark();
    return finalMark;
  }

  public boolean isFinal() {
    return isFinal;
  }

  public String getSubjectName() { 
    return subjectName;
  }

  public ArrayList<Mark> getMarks() {
    return marks;
  }
}
