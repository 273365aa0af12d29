/*
 * Starts the terminal UI: opens a terminal screen, builds a centred window with a bordered content
 * panel, runs the login flow and then blocks in addWindowAndWait until the window closes. Login
 * runs on the same text GUI before the main window is added. A window listener then receives the
 * content panel and the GUI. Terminal and screen are kept in fields so the finally block can reach
 * them however run ends.
 */
package xyz.valrania.UserInterface;

import com.googlecode.lanterna.TextColor;
import com.googlecode.lanterna.gui2.BasicWindow;
import com.googlecode.lanterna.gui2.Borders;
import com.googlecode.lanterna.gui2.DefaultWindowManager;
import com.googlecode.lanterna.gui2.Direction;
import com.googlecode.lanterna.gui2.EmptySpace;
import com.googlecode.lanterna.gui2.LinearLayout;
import com.googlecode.lanterna.gui2.MultiWindowTextGUI;
import com.googlecode.lanterna.gui2.Panel;
import com.googlecode.lanterna.gui2.Window;
import com.googlecode.lanterna.screen.Screen;
import com.googlecode.lanterna.screen.TerminalScreen;
import com.googlecode.lanterna.terminal.DefaultTerminalFactory;
import com.googlecode.lanterna.terminal.Terminal;

import java.io.IOException;
import java.util.Arrays;

import xyz.valrania.Login.LoginController;
import xyz.valrania.UserInterface.Listeners.WindowSwitchListener;

public class MainWindow {
    private Terminal terminal;
    private Screen screen;
    private Window window;
    private MultiWindowTextGUI textGUI;

    public void run() {
        try {
            // ------------------------------ TERMINAL INITIALISATION -----------------------------------------------
            terminal = new DefaultTerminalFactory().createTerminal();
            screen = new TerminalScreen(terminal);
            // The screen must be started before any GUI draws on it; stopScreen in finally
            // reverses this.
            screen.startScreen();

            window = new BasicWindow();
            window.setHints(Arrays.asList(Window.Hint.CENTERED));

            // Bright black fills the backdrop behind all windows.
            textGUI = new MultiWindowTextGUI(
                    screen,
                    new DefaultWindowManager(),
                    new EmptySpace(TextColor.ANSI.BLACK_BRIGHT));
            Panel mainPanel = new Panel(new LinearLayout(Direction.VERTICAL));

            window.setComponent(mainPanel);

            Panel content = new Panel();
            // The border titled Jecnak wraps content, while the listener below receives the
            // unwrapped panel.
            mainPanel.addComponent(content.withBorder(Borders.singleLine("Jecnak")));

            LoginController controller = new LoginController(textGUI);
            // Runs before the main window is added to the GUI, so the window only appears after
            // this call returns.
            controller.login(false);

            window.addWindowListener(new WindowSwitchListener(content, textGUI));
            // ------------------------------------------------------------------------------------------------------

            textGUI.addWindowAndWait(window);

        } catch (IOException e) {
            // Setup or event-loop I/O failures are printed, and the finally block still restores
            // the terminal.
            e.printStackTrace();
        } finally {
            // Gives the terminal back its normal mode and cursor however run() ends.
            try {
                // The null checks cover a failure while creating the terminal or screen; the
                // screen is stopped before the terminal it writes to is closed.
                if (screen != null) screen.stopScreen();
                if (terminal != null) terminal.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
