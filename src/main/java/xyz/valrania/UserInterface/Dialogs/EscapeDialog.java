/*
 * Builds a centered menu of four buttons that opens on Escape: return, log out, delete saved
 * credentials, and quit. Each handler first closes the dialog. The logout and delete paths then
 * start a new LoginController on the shared text GUI and call the reset listener, so the owner
 * rebuilds its content for the new session.
 */
package xyz.valrania.UserInterface.Dialogs;

import com.googlecode.lanterna.gui2.Button;
import com.googlecode.lanterna.gui2.Direction;
import com.googlecode.lanterna.gui2.GridLayout;
import com.googlecode.lanterna.gui2.LinearLayout;
import com.googlecode.lanterna.gui2.Panel;
import com.googlecode.lanterna.gui2.WindowBasedTextGUI;
import com.googlecode.lanterna.gui2.dialogs.DialogWindow;

import java.util.Arrays;

import xyz.valrania.Config.Config;
import xyz.valrania.Login.LoginController;
import xyz.valrania.UserInterface.Listeners.ContentResetListener;

public class EscapeDialog extends DialogWindow {

    private WindowBasedTextGUI textGUI;
    /**
     * Called after the new login so the owner recreates its views; WindowSwitchListener passes
     * itself here.
     */
    private ContentResetListener resetListener;

    public EscapeDialog(
            WindowBasedTextGUI textGUI,
            ContentResetListener resetListener
    ) {
        super("Escape Menu");

        this.textGUI = textGUI;
        this.resetListener = resetListener;

        Panel mainPanel = new Panel(new GridLayout(1)
                .setLeftMarginSize(1)
                .setRightMarginSize(1));

        Panel buttons = new Panel(new LinearLayout(Direction.VERTICAL));

        buttons.addComponent(new Button("Zpet", this::onReturn))
                .addComponent(new Button("Odhlasit", this::onLogout))
                .addComponent(new Button("Smazat ulozene udaje", this::onDeleteLogin))
                .addComponent(new Button("Ukoncit", this::onExit))
                .addTo(mainPanel);

        setHints(Arrays.asList(Hint.CENTERED));
        setComponent(mainPanel);
    }

    public void onReturn() {
        this.close();
    }

    public void onDeleteLogin() {
        this.close();

        // Credentials are removed and written to disk before the new login starts, so the stored
        // config no longer holds them at that point.
        Config.getInstance().removeCredentials().writeConfig();

        LoginController controller = new LoginController(textGUI);
        controller.login(true);
        resetListener.reset();
    }

    public void onLogout() {
        this.close();

        LoginController controller = new LoginController(textGUI);
        controller.login(true);

        resetListener.reset();
    }

    public void onExit() {
        this.close();
        // Stops the JVM with status 0 right after closing; no code after this call runs.
        System.exit(0);
    }

    /**
     * Delegates unchanged and returns once a button handler has closed the window.
     */
    @Override
    public Object showDialog(WindowBasedTextGUI textGUI) {
        return super.showDialog(textGUI);
    }
}
