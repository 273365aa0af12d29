/*
 * Checks the grade rules of FinalMark and Subject. It covers mapping grade strings to FinalMark
 * constants, the weighted mean of a subject's marks, what a subject without grades gives, and a
 * set final mark taking the mean's place.
 */
package xyz.valrania.Types;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MarksRulesTest {

    @Test
    void finalMarkFromEachKindOfValue() {
        assertSame(FinalMark.VYBORNY, FinalMark.fromValue("1"));
        assertSame(FinalMark.NEDOSTATECNY, FinalMark.fromValue("5"));
        assertSame(FinalMark.NEHODNOCEN, FinalMark.fromValue("N"));
        assertSame(FinalMark.NAPOMENUT_ZA_NEKLASIFIKACI, FinalMark.fromValue("N?"));
        assertSame(FinalMark.UVOLNEN, FinalMark.fromValue("U"));
        assertSame(FinalMark.NAPOMENUT_ZA_ZAOSTAVANI, FinalMark.fromValue("5?"));
        // Values outside the known grades, such as "0", "10" and an empty string, map to UNKNOWN.
        assertSame(FinalMark.UNKNOWN, FinalMark.fromValue("0"));
        assertSame(FinalMark.UNKNOWN, FinalMark.fromValue("10"));
        assertSame(FinalMark.UNKNOWN, FinalMark.fromValue(""));
    }

    @Test
    void smallMarksWeighHalfInTheMean() {
        Subject subject = new Subject("M");
        subject.addMark(new Mark(1, false, "1"));
        subject.addMark(new Mark(4, true, "4"));
        // A small mark counts half: (1·1 + 4·0.5) / (1 + 0.5) = 3 / 1.5 = 2.0.
        assertEquals(2.0, subject.getFinalMark().getValue(), 1e-9);

        subject.addMark(new Mark(5, false, "5"));
        // Adding a full 5 gives (1 + 2 + 5) / (1 + 0.5 + 1) = 8 / 2.5 = 3.2.
        assertEquals(3.2, subject.getFinalMark().getValue(), 1e-9);
    }

    @Test
    void aSubjectWithoutGradesHasNothing() {
        Subject subject = new Subject("TV");
        assertSame(FinalMark.NOTHING, subject.getFinalMark());
        // A mark of value -1 is left out of the mean, so the subject still has NOTHING.
        subject.addMark(new Mark(-1, false, "N"));
        assertSame(FinalMark.NOTHING, subject.getFinalMark());
    }

    @Test
    void aFinalMarkIsShownInsteadOfTheMean() {
        Subject subject = new Subject("C", FinalMark.DOBRY);
        subject.addMark(new Mark(1, false, "1"));
        assertSame(FinalMark.DOBRY, subject.getFinalMark());
        assertTrue(subject.isFinal());
    }
}
