/*
 * Base for the screen sections, each pairing a scraper with a panel. Every subclass sets
 * mainPanel, borderLabel and scraper in its constructor and implements setGUI to rebuild the panel
 * from the scraper's data. Callers start a section with downloadDefault and may later call
 * showOptions, which lets the user pick a Choice and downloads again with it. After a chosen
 * download the preferred size is recomputed and the listener is told to update, because the new
 * content can differ in size.
 */
package xyz.valrania.UserInterface.Content;

import com.googlecode.lanterna.gui2.Label;
import com.googlecode.lanterna.gui2.Panel;
import com.googlecode.lanterna.gui2.WindowBasedTextGUI;

import java.io.IOException;
import java.util.Optional;

import xyz.valrania.Scrape.JecnaScrape;
import xyz.valrania.Types.Choice;
import xyz.valrania.UserInterface.Dialogs.OptionsDialog;
import xyz.valrania.UserInterface.Listeners.UpdateListener;

public abstract class JecnaContent {
    protected Panel mainPanel;
    protected boolean hasStarted = false;
    protected Label borderLabel;
    protected UpdateListener listener;
    protected JecnaScrape scraper;

    /**
     * Must clear and refill mainPanel, since it runs after every download on the same panel.
     */
    protected abstract void setGUI();

    public JecnaContent(UpdateListener listener)
    {
        this.listener = listener;
    }

    /**
     * A null choice means the scraper's default download, and only a chosen download resizes the
     * panel and notifies the listener.
     */
    protected void download(Choice choice) throws IOException
    {
        if(choice != null)
        {
            scraper.download(choice);
            setGUI();
            mainPanel.setPreferredSize(mainPanel.calculatePreferredSize());
            listener.updatePanel();
        }
        else
        {
            scraper.download();
            setGUI();
        }

        // Reached only when the download and redraw did not throw, so an IOException leaves the
        // section marked as not started.
        hasStarted = true;
    }
    public void downloadDefault() throws IOException
    {
        download(null);
    }

    public void showOptions(WindowBasedTextGUI textGUI) throws IOException
    {
        // Sections whose scraper offers no options return without showing any dialog.
        if (scraper.getOptions() == null)
            return;

        OptionsDialog dialog = new OptionsDialog(scraper.getOptions());
        Optional<Choice> choice = dialog.showDialog(textGUI);
        if (choice.isPresent())
            download(choice.get());
    }

    public Panel getPanel() {
        return mainPanel;
    }

    public boolean hasStarted() {
        return hasStarted;
    }

    public Label getLabel()
    {
        return borderLabel;
    }
}
