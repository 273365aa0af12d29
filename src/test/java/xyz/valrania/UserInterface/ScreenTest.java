/*
 * Drives the whole program through Program as a user would, against the local school server and
 * the shared Config's file. Before each test the saved pair and the help-off flag are written to
 * that file, so a test starts logged in unless it changes the file first. Each test types keys,
 * awaits screen texts and then checks the screen or the saved file. The program is closed after
 * every test.
 */
package xyz.valrania.UserInterface;

import static com.googlecode.lanterna.input.KeyType.ArrowDown;
import static com.googlecode.lanterna.input.KeyType.ArrowUp;
import static com.googlecode.lanterna.input.KeyType.Enter;
import static com.googlecode.lanterna.input.KeyType.Escape;
import static com.googlecode.lanterna.input.KeyType.F1;
import static com.googlecode.lanterna.input.KeyType.ReverseTab;
import static com.googlecode.lanterna.input.KeyType.Tab;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xyz.valrania.StandIn;
import xyz.valrania.Config.Config;

/** The jobs on screen, as a user types them; the paths that end the program are left to a terminal run. */
class ScreenTest {
    private Program program;

    /** Each run starts logged in as novak from the saved pair, with the startup help turned off. */
    @BeforeEach
    void savedLogin() throws Exception {
        StandIn.start();
        // Written before the program starts, because the program reads the saved login and the
        // help flag when it starts.
        saved("user", "novak").addConfig("pass", "heslo1").addConfig("dont_show_help_again", "true").writeConfig();
    }

    @AfterEach
    void close() throws Exception {
        if (program != null) program.close();
    }

    private static Config saved(String key, String value) {
        // Only changes the shared Config; nothing reaches the file until writeConfig.
        return Config.getInstance().addConfig(key, value);
    }

    private static String configFile() throws Exception {
        // The file's text as saved, to check what the program itself wrote.
        return Files.readString(Path.of(Config.getInstance().getPath()));
    }

    private Program start() {
        return program = new Program();
    }

    @Test
    void loginDialogRefusesEmptyFieldsAndAWrongPairThenSavesTheLogin() throws Exception {
        // Removing the saved pair makes the login dialog appear.
        Config.getInstance().removeCredentials().writeConfig();
        // In the dialog Tab moves from the name field to the password field, to the Zapamatovat
        // checkbox, then to the confirm button: three Tabs submit empty fields.
        start().await("Prihlaseni", "Zapamatovat?").type(Tab, Tab, Tab, Enter)
            .await("Uzivatelske jmeno a heslo nemohou byt prazdne").type(Enter)
            .type(ReverseTab, ReverseTab, ReverseTab, "novak", Tab, "heslo2", Tab, Tab, Enter)
            .await("Incorrect username or password").type(Enter)
            .await("Prihlaseni").type("novak", Tab, "heslo1", Tab, " ", Tab, Enter)
            .await("Rozvrh", "PO M PV EK");
        assertTrue(configFile().contains("user=novak\n") && configFile().contains("pass=heslo1\n"));
        // The saved file keeps owner-only permissions.
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(Path.of(Config.getInstance().getPath()))));
    }

    @Test
    void savedPairLogsInWithoutTheDialogAndAWrongOneIsDropped() throws Exception {
        start().await("Rozvrh", "PO M PV EK");
        // A working saved pair logs in without showing the dialog.
        assertFalse(program.screen().contains("Prihlaseni"));
        program.close();

        saved("pass", "heslo2").writeConfig();
        // A wrong saved password shows the error and then the dialog.
        start().await("Incorrect username or password").type(Enter).await("Prihlaseni", "Zapamatovat?");
        // After the failure the wrong password is gone from the file.
        assertFalse(configFile().contains("pass="));
    }

    @Test
    void startupHelpCanBeTurnedOffAndF1ShowsIt() throws Exception {
        // With the flag removed, the help appears at startup with its checkbox.
        Config.getInstance().removeConfig("dont_show_help_again").writeConfig();
        // Space ticks "Znovu nezobrazovat", then Tab and Enter close the help; the tick is saved
        // as the flag.
        start().await("Napoveda", "Znovu nezobrazovat").type(" ", Tab, Enter).await("Rozvrh");
        assertTrue(configFile().contains("dont_show_help_again=true"));
        program.close();

        start().await("Rozvrh", "PO M PV EK");
        assertFalse(program.screen().contains("Napoveda"));
        // F1 shows the help on demand, without the checkbox.
        program.type(F1).await("Napoveda", "Kdykoliv stiskni F1");
        assertFalse(program.screen().contains("Znovu nezobrazovat"));
    }

    @Test
    void timetableForTheChosenPeriod() throws Exception {
        // Space on a tab opens the choice dialog; Tab moves to the period box, Enter opens it,
        // ArrowUp picks the entry above, Enter takes it, and Tab and Enter confirm.
        start().await("Rozvrh", "PO M PV EK AJ/NJ WA ZE F - - -").type(" ")
            .await("Vyber si \"Skolni R.\" a \"Obdobi\"", "2026/2027", "Od 01.02.2027 do 30.06.2027")
            .type(Tab, Enter, ArrowUp, Enter, Tab, Enter)
            .await("PO - CIT TV PSS M PV EK - - -");
    }

    @Test
    void marksForTheChosenYearAndHalfYear() throws Exception {
        // Tab moves from the timetable to the marks tab; this first switch downloads it.
        start().await("Rozvrh").type(Tab).await("M │ 2 2 │ 2.00", "PV │ 1 2 1 │ 2 ", "TV │ │ N").type(" ")
            .await("Vyber si \"Skolni R.\" a \"Pololeti\"", "2. pololeti")
            .type(Enter, ArrowUp, Enter, Tab, Enter, ArrowUp, Enter, Tab, Enter)
            .await("M │ 2 3 1 N │ 1.80", "CJ │ 3 4 │ 3.50");
    }

    @Test
    void recordsHaveTicksAndCrossesAndNoChoice() throws Exception {
        // The records tab has no choice, so space only shows a message.
        start().await("Rozvrh").type(Tab, Tab)
            .await("✓ Pochvala třídního učitele", "✗ Napomenutí třídního učitele").type(" ")
            .await("Zadny vyber", "Zde neni co vybirat");
    }

    @Test
    void absencesForTheChosenYear() throws Exception {
        // ReverseTab from the first tab wraps round to the absences tab.
        start().await("Rozvrh").type(ReverseTab).await("22.09.2026 - Rodinné důvody, omluveno").type(" ")
            .await("Vyber si \"Skolni R.\"").type(Enter, ArrowUp, Enter, Tab, Enter)
            .await("14.10.2025 - Nemoc, omluveno", "03.03.2026 - Lékař, omluveno");
        // The newer year's entry is gone, so a chosen download replaces the panel's content.
        assertFalse(program.screen().contains("22.09.2026"));
    }

    @Test
    void aTabDownloadsOnlyTheFirstTimeAndAFailureIsShown() throws Exception {
        // Opening the marks tab here downloads it while the server is still running.
        start().await("Rozvrh").type(Tab).await("2.00");
        // With the server stopped, a new download must fail; the next test's StandIn.start
        // launches a new one.
        StandIn.stop();
        // Reaching the next tab fails and shows the error; back on marks the old text stays,
        // because a tab downloads only the first time it is opened.
        program.type(Tab).await("Neco se nepovedlo").type(Enter).await("║Sdeleni R.║")
            .type(ReverseTab).await("║Znamky║", "2.00");
        assertFalse(program.screen().contains("Neco se nepovedlo"));
    }

    @Test
    void escapeMenuReturnsAndLogsOutToAnotherStudent() throws Exception {
        // Enter on the menu's first entry closes it, and Tab still reaches the marks tab.
        start().await("Rozvrh").type(Escape).await("Escape Menu", "Odhlasit").type(Enter, Tab).await("2.00");
        assertFalse(program.screen().contains("Escape Menu"));
        // ArrowDown, Enter picks the second entry, which logs out to the dialog; the second
        // student's first pair is refused.
        program.type(Escape).await("Escape Menu").type(ArrowDown, Enter)
            .await("Prihlaseni").type("svobodova", Tab, "heslo1", Tab, Enter)
            .await("Incorrect username or password").type(Enter)
            .await("Prihlaseni").type(Tab, Tab, Tab, Tab, Enter).type(Tab).await("Pochvala za sběr papíru");
        program.type(Escape).await("Escape Menu").type(ArrowDown, Enter)
            .await("Prihlaseni").type("svobodova", Tab, "heslo2", Tab, Tab, Enter)
            .type(ReverseTab).await("CH │ 1 2 │ 1.33", "IT │ 1 1 2 │ 1");
        // None of the first student's subjects remain.
        assertFalse(program.screen().contains("PV"));
    }

    @Test
    void deletingTheSavedLoginAsksForANewOne() throws Exception {
        start().await("Rozvrh").type(Tab).await("2.00").type(Escape)
            .await("Smazat ulozene udaje").type(ArrowDown, ArrowDown, Enter).await("Prihlaseni", "Zapamatovat?");
        assertFalse(configFile().contains("user="));
        // Tab, Tab after the password leaves the checkbox unticked, so neither login below is
        // saved.
        program.type("svobodova", Tab, "heslo1", Tab, Tab, Enter)
            .await("Incorrect username or password").type(Enter)
            .await("Prihlaseni").type("svobodova", Tab, "heslo2", Tab, Tab, Enter)
            .await("CH │ 1 2 │ 1.33");
        assertFalse(configFile().contains("user=") || configFile().contains("pass="));
    }
}
