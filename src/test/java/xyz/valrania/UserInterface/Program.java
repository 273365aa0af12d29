/*
 * Runs the program's login dialog and content window on a GUI thread over a 160×45 Lanterna
 * virtual terminal, so tests can drive it without a real terminal. Tests queue keystrokes with
 * type, and await polls the screen text until every expected string appears. Anything the GUI
 * thread throws is stored and reported by the next await. close shuts every window and waits for
 * the GUI thread to end.
 */
package xyz.valrania.UserInterface;

import static org.junit.jupiter.api.Assertions.fail;

import com.googlecode.lanterna.TerminalSize;
import com.googlecode.lanterna.TextColor;
import com.googlecode.lanterna.gui2.BasicWindow;
import com.googlecode.lanterna.gui2.DefaultWindowManager;
import com.googlecode.lanterna.gui2.EmptySpace;
import com.googlecode.lanterna.gui2.MultiWindowTextGUI;
import com.googlecode.lanterna.gui2.Panel;
import com.googlecode.lanterna.gui2.Window;
import com.googlecode.lanterna.input.KeyStroke;
import com.googlecode.lanterna.input.KeyType;
import com.googlecode.lanterna.screen.TerminalScreen;
import com.googlecode.lanterna.terminal.virtual.DefaultVirtualTerminal;

import java.util.ArrayList;
import java.util.Arrays;

import xyz.valrania.Login.LoginController;
import xyz.valrania.UserInterface.Listeners.WindowSwitchListener;

/**
 * The program's classes, joined as MainWindow joins them, on Lanterna's virtual terminal: keys are
 * queued as a user types them and the screen is read as text.
 */
class Program implements AutoCloseable {
    /**
     * 160 columns by 45 rows; await matches against what fits in this grid.
     */
    private final DefaultVirtualTerminal terminal = new DefaultVirtualTerminal(new TerminalSize(160, 45));
    /**
     * A daemon thread, so a GUI that never ends cannot keep the test JVM alive.
     */
    private final Thread thread = new Thread(this::run);
    /**
     * Volatile because the GUI thread writes these fields and the test thread reads them.
     */
    private volatile MultiWindowTextGUI textGUI;
    private volatile Throwable failure;

    Program() {
        thread.setDaemon(true);
        thread.start();
    }

    private void run() {
        try {
            TerminalScreen screen = new TerminalScreen(terminal);
            screen.startScreen();
            textGUI = new MultiWindowTextGUI(screen, new DefaultWindowManager(), new EmptySpace(TextColor.ANSI.BLACK_BRIGHT));
            Window window = new BasicWindow();
            Panel content = new Panel();
            window.setComponent(content);
            // The login dialog comes first; the window and its switch listener are added after it.
            new LoginController(textGUI).login(false);
            window.addWindowListener(new WindowSwitchListener(content, textGUI));
            // Blocks until the window closes, which ends the thread.
            textGUI.addWindowAndWait(window);
        } catch (Throwable e) {
            failure = e;
        }
    }

    /** The screen's text, each run of spaces made one. */
    String screen() {
        StringBuilder text = new StringBuilder();
        TerminalSize size = terminal.getTerminalSize();
        for (int row = 0; row < size.getRows(); row++) {
            for (int column = 0; column < size.getColumns(); column++) {
                // Reads every cell row by row, ending each row with a newline.
                text.append(terminal.getCharacter(column, row).getCharacterString());
            }
            text.append('\n');
        }
        // Collapsing runs of spaces lets a test match "PO M PV EK" however wide the table columns
        // are.
        return text.toString().replaceAll(" +", " ");
    }

    /** Waits until the screen shows every text. */
    Program await(String... texts) throws InterruptedException {
        // Polls every 20 ms for up to 20 s.
        for (long end = System.currentTimeMillis() + 20_000; ; Thread.sleep(20)) {
            String screen = screen();
            // A failure is checked before matching, so a crashed GUI reports its cause instead of
            // timing out.
            if (failure != null) throw new AssertionError("the program failed", failure);
            if (Arrays.stream(texts).allMatch(screen::contains)) return this;
            // On timeout the message includes the whole screen, to show what was on it instead.
            if (System.currentTimeMillis() > end) fail("not shown: " + Arrays.toString(texts) + "\n" + screen);
        }
    }

    /** Types text, characters and special keys, in order. */
    Program type(Object... keys) {
        for (Object key : keys) {
            if (key instanceof KeyType type) {
                terminal.addInput(new KeyStroke(type));
            } else {
                // Anything that is not a KeyType is typed through its toString, one keystroke per
                // character with no Ctrl or Alt; " " is a single space keystroke.
                key.toString().chars().forEach(c -> terminal.addInput(new KeyStroke((char) c, false, false)));
            }
        }
        return this;
    }

    @Override
    public void close() throws InterruptedException {
        // textGUI is still null when run failed before building it, and then there is nothing to
        // close.
        if (textGUI != null) {
            // Windows are closed on the GUI thread, from a copy of the list, because closing
            // removes each one from the GUI's own list.
            textGUI.getGUIThread().invokeLater(() -> new ArrayList<>(textGUI.getWindows()).forEach(Window::close));
        }
        // Waits at most 5 s.
        thread.join(5000);
    }
}
