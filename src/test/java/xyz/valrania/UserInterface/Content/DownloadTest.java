/*
 * Logs in to the local school server before each test, then downloads each content tab and
 * compares the text its panel shows. Each tab is checked once with downloadDefault and, where the
 * site offers a choice, once with a Choice of ids. The text comes from walking the panel's Label,
 * Table and Panel components. The updates counter records how often a content calls back, and the
 * tests expect exactly one call across a default and a chosen download.
 */
package xyz.valrania.UserInterface.Content;

import static org.junit.jupiter.api.Assertions.*;

import com.googlecode.lanterna.gui2.Component;
import com.googlecode.lanterna.gui2.Label;
import com.googlecode.lanterna.gui2.Panel;
import com.googlecode.lanterna.gui2.table.Table;

import java.util.List;
import java.util.stream.Collectors;

import javax.security.auth.login.CredentialException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xyz.valrania.StandIn;
import xyz.valrania.Login.Login;
import xyz.valrania.Types.Choice;
import xyz.valrania.Types.Credentials;

/** Logging in, and each tab's download, by default and by choice, against the stand-in. */
class DownloadTest {
    /**
     * JUnit builds a new test instance for each test, so this counter starts at 0 in every test.
     */
    private int updates;

    @BeforeEach
    void logIn() throws Exception {
        // StandIn.start reuses a running server, so calling it before every test starts only one.
        StandIn.start();
        new Login().loginJecna(new Credentials("novak", "heslo1"));
    }

    /** The text that a content's panel shows. */
    private static String text(Component component) {
        // Each label ends with a newline; a table gives its rows as the list's toString, such as
        // "[PO, M, ...]".
        if (component instanceof Label label) return label.getText() + "\n";
        if (component instanceof Table<?> table) return table.getTableModel().getRows().toString();
        // Children are joined in panel order, and any other component adds nothing.
        if (component instanceof Panel panel) {
            return panel.getChildrenList().stream().map(DownloadTest::text).collect(Collectors.joining());
        }
        return "";
    }

    private String downloaded(JecnaContent content, String... choice) throws Exception {
        // No ids means the default download; otherwise the ids go into one Choice in the order
        // given.
        if (choice.length == 0) content.downloadDefault();
        else content.download(new Choice(List.of(choice)));
        assertTrue(content.hasStarted());
        return text(content.getPanel());
    }

    @Test
    void loginTakesOnlyAStudentsOwnPair() throws Exception {
        // A wrong password for a known user and an unknown user are both refused.
        assertThrows(CredentialException.class, () -> new Login().loginJecna(new Credentials("novak", "heslo2")));
        assertThrows(CredentialException.class, () -> new Login().loginJecna(new Credentials("nikdo", "heslo1")));
        new Login().loginJecna(new Credentials("svobodova", "heslo2"));
        // The records shown here belong to the second student, so a later login replaces the
        // earlier one.
        assertTrue(downloaded(new Reports(() -> updates++)).contains("Pochvala ředitele školy"));
    }

    @Test
    void timetable() throws Exception {
        Timetable timetable = new Timetable(() -> updates++);
        assertTrue(downloaded(timetable).contains("[PO, M, PV, EK, AJ/NJ, WA, ZE, F,  - ,  - ,  - ]"));
        // With two ids the timetable changes; the " - " cells are empty hours.
        assertTrue(downloaded(timetable, "25", "251").contains("[PO,  - , EK, AJ/NJ, WA, ZE, F, OS,  - ,  - ,  - ]"));
        assertEquals(1, updates);
    }

    @Test
    void marks() throws Exception {
        Marks marks = new Marks(() -> updates++);
        assertEquals("M\nPV\nTV\n2\n2\n1\n2\n1\n\n2.00\n2\nN\n", downloaded(marks));
        assertEquals("M\nCJ\nTV\n2\n3\n1\nN\n3\n4\n\n1.80\n3.50\n\n", downloaded(marks, "25", "1"));
        assertEquals(1, updates);
    }

    @Test
    void records() throws Exception {
        Reports reports = new Reports(() -> updates++);
        String once = downloaded(reports);
        assertEquals("✓\nPochvala třídního učitele za reprezentaci školy\n✗\nNapomenutí třídního učitele za pozdní příchody\n"
            + "✓\nPochvala za sběr papíru\n", once);
        // A second download of the same Reports gives identical text, so entries are not added
        // twice.
        assertEquals(once, downloaded(reports));
    }

    @Test
    void absences() throws Exception {
        AbsenceList absences = new AbsenceList(() -> updates++);
        assertEquals("22.09.2026 - Rodinné důvody, omluveno\n10.11.2026 - Nemoc, omluveno\n", downloaded(absences));
        // Absences take a single id, and only that year's entries are shown.
        assertEquals("14.10.2025 - Nemoc, omluveno\n03.03.2026 - Lékař, omluveno\n", downloaded(absences, "25"));
        assertEquals(1, updates);
    }
}
