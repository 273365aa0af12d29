/*
 * Drives the main screen: a row of tab labels above a bordered panel that shows one of four
 * content views at a time. Tab and Shift+Tab cycle the current index and rebuild both panels
 * through loadPanel, which downloads a view's default data the first time that view is shown.
 * Space opens the options of the current view, Escape opens the escape menu, and F1 opens the help
 * dialog. The class also serves as the views' update and reset listener. At startup it shows a
 * help dialog unless the config says to skip it.
 */
package xyz.valrania.UserInterface.Listeners;

import com.googlecode.lanterna.TerminalPosition;
import com.googlecode.lanterna.TerminalSize;
import com.googlecode.lanterna.gui2.Borders;
import com.googlecode.lanterna.gui2.Direction;
import com.googlecode.lanterna.gui2.Label;
import com.googlecode.lanterna.gui2.LinearLayout;
import com.googlecode.lanterna.gui2.Panel;
import com.googlecode.lanterna.gui2.Window;
import com.googlecode.lanterna.gui2.WindowBasedTextGUI;
import com.googlecode.lanterna.gui2.WindowListener;
import com.googlecode.lanterna.gui2.dialogs.MessageDialog;
import com.googlecode.lanterna.gui2.dialogs.MessageDialogButton;
import com.googlecode.lanterna.input.KeyStroke;
import com.googlecode.lanterna.input.KeyType;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.naming.ConfigurationException;

import xyz.valrania.Config.Config;
import xyz.valrania.UserInterface.Content.AbsenceList;
import xyz.valrania.UserInterface.Content.JecnaContent;
import xyz.valrania.UserInterface.Content.Marks;
import xyz.valrania.UserInterface.Content.Reports;
import xyz.valrania.UserInterface.Content.Timetable;
import xyz.valrania.UserInterface.Dialogs.EscapeDialog;
import xyz.valrania.UserInterface.Dialogs.HelpDialog;

public class WindowSwitchListener implements WindowListener, UpdateListener, ContentResetListener {

    private WindowBasedTextGUI textGUI;

    /**
     * Field initializers run before the constructor body, so each view receives this listener
     * before textGUI is assigned. The array order sets the tab order.
     */
    private JecnaContent[] contents = new JecnaContent[]{
            new Timetable(this),
            new Marks(this),
            new Reports(this),
            new AbsenceList(this)
    };

    private Label[] tabs = new Label[contents.length];

    private Panel tabsPanel = new Panel(new LinearLayout(Direction.HORIZONTAL));
    private Panel holderPanel = new Panel();

    /**
     * Index into both contents and tabs. next and previous keep it within 0 to contents.length -
     * 1.
     */
    int current = contents.length - 1; //allows to switch to 0 with tab

    public WindowSwitchListener(Panel holder, WindowBasedTextGUI textGUI) {
        this.textGUI = textGUI;

        holder.addComponent(tabsPanel);
        holder.addComponent(holderPanel.withBorder(Borders.singleLine()));

        for (int i = 0; i < contents.length; i++) {
            tabs[i] = contents[i].getLabel();
            tabsPanel.addComponent(tabs[i]);
        }

        // Moves from the last index to 0, so the first view is laid out before the help dialog
        // opens.
        this.next();
        showStartHelp();
    }

    private void showStartHelp() {
        Config config = Config.getInstance();

        boolean showDialog = true;

        try {
            String value = config.getConfig("dont_show_help_again");

            // Only the exact string "true" hides the dialog. A config read that throws leaves
            // showDialog true, so the help still appears.
            if (value.equals("true")) {
                showDialog = false;
            }
        } catch (ConfigurationException e) {
            e.printStackTrace();
        }

        if (showDialog) {
            HelpDialog dialog = new HelpDialog(true);
            Boolean dontShowDialog = dialog.showDialog(textGUI);

            // Only a ticked box is saved, as "true". An unticked box writes nothing, so the dialog
            // appears again on the next start.
            if (dontShowDialog) {
                config.addConfig("dont_show_help_again", dontShowDialog.toString());
                if (!config.writeConfig()) {
                    showException("Chyba ulozeni", "Nepodarilo se ulozit udaje");
                }
            }
        }
    }

    private void next() {

        // Wraps around: with four views, next from index 3 goes to 0, and previous from 0 goes to
        // 3.
        if ((current + 1) == contents.length) {
            current = 0;
        } else {
            current += 1;
        }

        loadPanel();
    }

    private void previous() {

        if ((current - 1) == -1) {
            current = contents.length -1;
        } else {
            current -= 1;
        }

        loadPanel();
    }

    private void loadPanel() {

        // The download runs before layout so the panel is sized with its data. The tabs are
        // cleared and re-added so that only the current tab gets the double border.
        checkIfDownloaded();

        holderPanel.removeAllComponents();
        tabsPanel.removeAllComponents();

        setPanelPreferredSize();

        updateLabels();
    }

    private void checkIfDownloaded() {
        // Each view downloads its default data only until it reports it has started. A failed
        // download shows the error message, and the panel is still placed.
        if (!contents[current].hasStarted()) {
            try {
                contents[current].downloadDefault();
            } catch (IOException e) {
                showException("Neco se nepovedlo", e.getLocalizedMessage());
            }
        }
    }

    private void setPanelPreferredSize() {
        // The panel is resized to its preferred size first, so the width comparison below uses
        // current columns.
        contents[current].getPanel().setSize(contents[current].getPanel().calculatePreferredSize());

        // This is the tab row's size from the last layout, because its components were just
        // removed.
        int labelTabColumnSize = tabsPanel.getSize().getColumns();
        int currentPanelColumnSize = contents[current].getPanel().getSize().getColumns();

        // Example: a tab row 60 columns wide and a panel of 40x10 give the panel a preferred size
        // of 60x10. The bordered view area is then at least as wide as the tabs.
        if (currentPanelColumnSize < labelTabColumnSize) {
            int currentPanelRowSize = contents[current].getPanel().getPreferredSize().getRows();

            holderPanel.addComponent(contents[current]
                    .getPanel()
                    .setPreferredSize(new TerminalSize(labelTabColumnSize, currentPanelRowSize))
            );

        } else {
            holderPanel.addComponent(contents[current].getPanel());
        }
    }

    private void updateLabels() {
        for (int i = 0; i < tabs.length; i++) {
            if (i == current) {
                tabsPanel.addComponent(tabs[i].withBorder(Borders.doubleLine()));
            } else {
                tabsPanel.addComponent(tabs[i].withBorder(Borders.singleLine()));
            }
        }
    }

    private void showOptions() {
        try {
            // Any IOException from the view is reported with a fixed connection message instead of
            // the exception text.
            contents[current].showOptions(textGUI);
        } catch (IOException e) {
            showException("Neco se nepovedlo", "Naskytl problem s pripojenim. Bud neni zadne, nebo prilis pomale.");
        }
    }

    /**
     * @param basePane The window that received the input
     */
    @Override
    public void onInput(Window basePane, KeyStroke keyStroke, AtomicBoolean deliverEvent) {
        KeyType type = keyStroke.getKeyType();

        switch (type) {
            case Character -> {
                if (keyStroke.getCharacter() == ' ') {
                    showOptions();
                }
            }
            case Escape -> {

                EscapeDialog dialog = new EscapeDialog(textGUI, this);

                dialog.showDialog(textGUI);
            }
            case F1 -> {
                HelpDialog helpDialog = new HelpDialog(false);

                helpDialog.showDialog(textGUI);
            }
            case Tab -> next(); // Switch next window
            case ReverseTab -> previous(); // Switch previous window
        }
    }

    @Override
    public void onUnhandledInput(Window basePane, KeyStroke keyStroke, AtomicBoolean hasBeenHandled) {
        // Marks every key that no component consumed as handled.
        hasBeenHandled.set(true);
    }

    @Override
    public void onResized(Window window, TerminalSize oldSize, TerminalSize newSize) {
        // Invalidating the window makes it redraw after the size or position change.
        window.invalidate();
    }

    @Override
    public void onMoved(Window window, TerminalPosition oldPosition, TerminalPosition newPosition) {
        window.invalidate();
    }

    @Override
    public void updatePanel() {
        holderPanel.removeAllComponents();
        setPanelPreferredSize();
        holderPanel.addComponent(contents[current].getPanel());
    }

    private void showException(String title, String text) {
        MessageDialog.showMessageDialog(textGUI ,title, text, MessageDialogButton.OK);
    }

    @Override
    public void reset() {
        contents = new JecnaContent[]{
                new Timetable(this),
                new Marks(this),
                new Reports(this),
                new AbsenceList(this)
        };

        this.loadPanel();
    }
}
