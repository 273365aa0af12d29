/*
 * Collects a username and password in a centered terminal dialog and returns them, with a flag for
 * saving them, from showDialog. The constructor builds the layout, with the two text fields, an
 * optional remember row and the OK and Cancel buttons. Pressing OK copies and checks the fields,
 * and pressing Cancel records that choice. Once the window closes, showDialog turns that state
 * into either an empty Optional or an InputtedCredentials.
 */
package xyz.valrania.Login;

import com.googlecode.lanterna.TerminalSize;
import com.googlecode.lanterna.gui2.Button;
import com.googlecode.lanterna.gui2.CheckBox;
import com.googlecode.lanterna.gui2.EmptySpace;
import com.googlecode.lanterna.gui2.GridLayout;
import com.googlecode.lanterna.gui2.Label;
import com.googlecode.lanterna.gui2.LocalizedString;
import com.googlecode.lanterna.gui2.Panel;
import com.googlecode.lanterna.gui2.TextBox;
import com.googlecode.lanterna.gui2.Window;
import com.googlecode.lanterna.gui2.WindowBasedTextGUI;
import com.googlecode.lanterna.gui2.dialogs.DialogWindow;
import com.googlecode.lanterna.gui2.dialogs.MessageDialog;
import com.googlecode.lanterna.gui2.dialogs.MessageDialogButton;

import java.util.Arrays;
import java.util.Optional;

import xyz.valrania.Config.Config;
import xyz.valrania.Types.InputtedCredentials;

public class CredentialsInput extends DialogWindow {
    private TextBox username;
    private TextBox password;
    private String user;
    private String pass;
    /**
     * Set only by onCancel; showDialog reads it after the window has closed to decide whether to
     * return an empty result.
     */
    private boolean wasCanceled = false;

    private CheckBox remember;

    public CredentialsInput() {
        super("Prihlaseni");
        
        this.user = null;
        this.pass = null;

        this.username = new TextBox();
        // The mask shows each typed character as an asterisk, while getText still returns the real
        // password.
        this.password = new TextBox().setMask('*');

        this.remember = new CheckBox();

        Panel buttonPanel = new Panel(new GridLayout(2).setHorizontalSpacing(1))
            .addComponent(new Button(LocalizedString.OK.toString(), this::onOK)
                .setLayoutData(GridLayout.createLayoutData(GridLayout.Alignment.CENTER, GridLayout.Alignment.CENTER, true, false)))
            .addComponent(new Button(LocalizedString.Cancel.toString(), this::onCancel));

        Panel mainPanel = new Panel(new GridLayout(1).setLeftMarginSize(1).setRightMarginSize(1));
        mainPanel.addComponent(new Label("Zadej sve jmeno a heslo"));
        mainPanel.addComponent(new EmptySpace(TerminalSize.ONE));

        Panel userPanel = new Panel(new GridLayout(3)).setLayoutData(GridLayout.createLayoutData(GridLayout.Alignment.FILL, GridLayout.Alignment.CENTER, true, false));
        username.setLayoutData(GridLayout.createLayoutData(GridLayout.Alignment.FILL, GridLayout.Alignment.CENTER, true, false));
        userPanel.addComponent(new Label("Jmeno: ")).addComponent(username).addTo(mainPanel);
        password.setLayoutData(GridLayout.createLayoutData(GridLayout.Alignment.FILL, GridLayout.Alignment.CENTER, true, false));
        Panel passPanel = new Panel(new GridLayout(3)).setLayoutData(GridLayout.createLayoutData(GridLayout.Alignment.FILL, GridLayout.Alignment.CENTER, true, false));
        passPanel.addComponent(new Label("Heslo: ")).addComponent(password).addTo(mainPanel);
        // The remember row appears only when the config lacks a user or a pass key. When
        // credentials are already stored, the checkbox is never shown and stays unchecked, so
        // showDialog asks for no save.
        if (!Config.getInstance().checkIfCredentialsExist()) {
            Panel rememberPanel = new Panel(new GridLayout(3)).setLayoutData(GridLayout.createLayoutData(GridLayout.Alignment.FILL, GridLayout.Alignment.CENTER, true, false));
            rememberPanel.addComponent(new Label("Zapamatovat?")).addComponent(remember).addTo(mainPanel);
        }
        mainPanel.addComponent(new EmptySpace(TerminalSize.ONE));

        buttonPanel.setLayoutData(GridLayout.createLayoutData(GridLayout.Alignment.END, GridLayout.Alignment.CENTER, false, false)).addTo(mainPanel);
        
        setHints(Arrays.asList(Window.Hint.CENTERED));
        setComponent(mainPanel);          
    }

    /**
     * Both fields are copied before they are checked. If either is empty, a message is shown and
     * the method returns without close(), so the dialog stays open for another try.
     */
    public void onOK() {
        this.user = username.getText();
        this.pass = password.getText();
        if (user.isEmpty() || pass.isEmpty()) {
            MessageDialog.showMessageDialog(getTextGUI(), getTitle(), "Uzivatelske jmeno a heslo nemohou byt prazdne", MessageDialogButton.OK);
            return;
        }
        close();
    }

    public void onCancel() {
        close();
        wasCanceled = true;
    }
    
    @Override
    public Optional<InputtedCredentials> showDialog(WindowBasedTextGUI textGUI) {
        // The call blocks until one of the buttons closes the window, so the fields and the cancel
        // flag are read only after input has finished.
        super.showDialog(textGUI);
        if (wasCanceled) return Optional.empty();
        // Uses the values that onOK stored just before it closed the window.
        return Optional.of(new InputtedCredentials(this.user, this.pass, remember.isChecked()));
    }
}
