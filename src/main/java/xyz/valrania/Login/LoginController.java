package xyz.valrania.Login;

import com.googlecode.lanterna.gui2.WindowBasedTextGUI;
import com.googlecode.lanterna.gui2.dialogs.MessageDialog;
import com.googlecode.lanterna.gui2.dialogs.MessageDialogButton;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Optional;
import java.util.concurrent.TimeoutException;

import javax.naming.ConfigurationException;
import javax.security.auth.login.CredentialException;

import xyz.valrania.Config.Config;
import xyz.valrania.Scrape.Downloader;
import xyz.valrania.Types.Credentials;
import xyz.valrania.Types.InputtedCredentials;

/**
 * Drives the login: saved credentials first, otherwise the dialog, repeating until a login
 * succeeds, the user cancels or an error ends the program.
 */
public class LoginController {
    private WindowBasedTextGUI textGUI;
    private CredentialsInput dialog;
    private Config config;
    private Login login;

    public LoginController(WindowBasedTextGUI textGUI) {
        this.textGUI = textGUI;
        this.config = Config.getInstance();
        this.login = new Login();
    }

    /**
     * This method takes control over every login to the ejcem system.
     * It loads the credentials and calls useCredentials(Credentials) with Credentials.class if it finds values for both user and password keys in the config and calls loginUsingGui() if it does not. 
     * You can force to call the GUI with forceGUI
     * @param forceGUI forces to call the logingui and ignore the values of credentials in the config 
     */
    public void login(boolean forceGUI) {
        // A forced GUI ignores saved credentials even when both keys exist.
        if (forceGUI || !config.checkIfCredentialsExist()) {
            Optional<Credentials> optional = loginUsingGui();
            if (optional.isEmpty()) {
                //close program if not yet initialized
                if (!Downloader.isInitialized()) System.exit(0);
                return;
            }
            useCredentials(optional.get());
        }
        else {
            try {
                useCredentials(config.getCredentials());
            } catch (ConfigurationException e) {
                e.printStackTrace();
                // An unreadable config falls back to the dialog instead of failing.
                login(true);
            }
        }

    }
    /**
     * Calls a GUI for you to fill in your credentials
     * @return Credentials object if the input was succesful, or an empty Optional if the dialog window was cancelled
     */
    public Optional<Credentials> loginUsingGui() {
        dialog = new CredentialsInput();
        
        Optional<InputtedCredentials> credentialsOptional = dialog.showDialog(textGUI);

        if (credentialsOptional.isEmpty()) {
            if (!Downloader.isInitialized()) System.exit(0);
            return Optional.empty();
        }
        InputtedCredentials inputtedCredentials = credentialsOptional.get();

        // Credentials are saved before the login is checked; a rejected login removes them again
        // in useCredentials.
        if (inputtedCredentials.save()) {
            config.addConfig("user", inputtedCredentials.getUsername());
            config.addConfig("pass", inputtedCredentials.getPassword());
            // A failed save is only reported; the login still goes ahead with the entered
            // credentials.
            if (!config.writeConfig()) {
                MessageDialog.showMessageDialog(textGUI, "Failed to save credentials", "Something has gone wrong while saving your credentials", MessageDialogButton.OK);
            }
        }
        return Optional.of(inputtedCredentials.getCredentials());
    }

    /**
     * This method takes the given Credentials and attempts to login to Jecna.
     * 
     * @param credentials Credentials to be used
     */
    private void useCredentials(Credentials credentials) {
        try {
            login.loginJecna(credentials);
        } catch (TimeoutException e) {
            // Timeouts, unknown hosts and other I/O errors end the program once the message is
            // dismissed.
            MessageDialog.showMessageDialog(textGUI, "Timeout", "The attempt to connect took too long. The app will quit", MessageDialogButton.OK);
            System.exit(0);
        } catch (UnknownHostException e) {
            MessageDialog.showMessageDialog(textGUI, "No Internet connection. The app will quit", e.getMessage(), MessageDialogButton.OK);
            System.exit(0);
        } catch (CredentialException e) {
            MessageDialog.showMessageDialog(textGUI, "Incorrect username or password", e.getMessage(), MessageDialogButton.OK);
            // Drops the saved pair and rewrites the file so the next start asks again; each
            // rejected attempt then recurses through login(true).
            Config.getInstance().removeCredentials().writeConfig();
            login(true);
        } catch (IOException e) {
            MessageDialog.showMessageDialog(textGUI, "There was an error. The app will quit", e.getMessage(), MessageDialogButton.OK);
            System.exit(0);
        }

    }
}
